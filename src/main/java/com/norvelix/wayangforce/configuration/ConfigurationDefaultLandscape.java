/*
 * Sets fixed sizes for DEFAULT_LANDSCAPE, using the same 120-wide sizes as the portrait default
 * but with three columns.
 */
package com.norvelix.wayangforce.configuration;

public class ConfigurationDefaultLandscape extends AbstractConfiguration {

	public ConfigurationDefaultLandscape(int width, int height) {
		super(width, height);
		this.configurationName = "DEFAULT_LANDSCAPE";
		this.gridViewColumnWidth = 120;
		this.gridViewColumnHeight = 190;
		
		this.coverWidth = 120;
		this.coverHeight = 160;
		
		this.imageViewWidth = 120;
		this.imageViewHeight = 160;
		
		// Three columns of width 120 span 360.
		this.numColumns = 3;
	}

}
