/*
 * Sets fixed grid, cover and image sizes for the 480x800 layout after the superclass constructor
 * runs, overriding any values it set.
 */
package com.norvelix.wayangforce.configuration;

public class Configuration480x800 extends AbstractConfiguration {

	public Configuration480x800(int width, int height) {
		super(width, height);
		this.configurationName = "480x800";
		this.gridViewColumnWidth = 200;
		this.gridViewColumnHeight = 300;
		
		this.coverWidth = 200;
		this.coverHeight = 260;
		
		this.imageViewWidth = 200;
		this.imageViewHeight = 260;
		
		// Two columns of width 200 span 400.
		this.numColumns = 2;
	}

}
