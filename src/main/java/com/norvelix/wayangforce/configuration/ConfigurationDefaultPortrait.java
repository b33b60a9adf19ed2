/*
 * Sets fixed sizes for DEFAULT_PORTRAIT, matching the landscape default except that it uses two
 * columns instead of three.
 */
package com.norvelix.wayangforce.configuration;

public class ConfigurationDefaultPortrait extends AbstractConfiguration {

	public ConfigurationDefaultPortrait(int width, int height) {
		super(width, height);
		this.configurationName = "DEFAULT_PORTRAIT";
		this.gridViewColumnWidth = 120;
		this.gridViewColumnHeight = 190;
		
		this.coverWidth = 120;
		this.coverHeight = 160;
		
		this.imageViewWidth = 120;
		this.imageViewHeight = 160;
		
		// Two columns of width 120 span 240.
		this.numColumns = 2;
	}
	
	

}
