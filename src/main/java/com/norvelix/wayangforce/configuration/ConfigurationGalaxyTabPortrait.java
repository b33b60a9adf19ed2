/*
 * Sets fixed sizes for GALAXY_TAB_PORTRAIT, where the image view matches the 230x260 cover size
 * exactly.
 */
package com.norvelix.wayangforce.configuration;

public class ConfigurationGalaxyTabPortrait extends AbstractConfiguration {

	public ConfigurationGalaxyTabPortrait(int width, int height) {
		super(width, height);
		this.configurationName = "GALAXY_TAB_PORTRAIT";
		this.gridViewColumnWidth = 230;
		this.gridViewColumnHeight = 300;
		
		this.coverWidth = 230;
		this.coverHeight = 260;
		
		this.imageViewWidth = 230;
		this.imageViewHeight = 260;
		
		// Two columns of width 230 span 460.
		this.numColumns = 2;
	}

}
