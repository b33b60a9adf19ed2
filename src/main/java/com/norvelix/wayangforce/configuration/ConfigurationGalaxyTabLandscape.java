/*
 * Sets fixed sizes for GALAXY_TAB_LANDSCAPE; covers are 230x260, while each grid column is 180
 * wide.
 */
package com.norvelix.wayangforce.configuration;

public class ConfigurationGalaxyTabLandscape extends AbstractConfiguration {

	public ConfigurationGalaxyTabLandscape(int width, int height) {
		super(width, height);
		this.configurationName = "GALAXY_TAB_LANDSCAPE";
		this.gridViewColumnWidth = 180;
		this.gridViewColumnHeight = 260;
		
		this.coverWidth = 230;
		this.coverHeight = 260;
		
		this.imageViewWidth = 180;
		this.imageViewHeight = 220;
		
		// Four columns of width 180 span 720.
		this.numColumns = 4;
	}

}
