/*
 * Sets fixed sizes for the 800x480 layout; the 200x260 covers are larger than the 180x230 image
 * view.
 */
package com.norvelix.wayangforce.configuration;

public class Configuration800x480 extends AbstractConfiguration {

	public Configuration800x480(int width, int height) {
		super(width, height);
		this.configurationName = "800x480";
		this.gridViewColumnWidth = 180;
		this.gridViewColumnHeight = 270;
		
		this.coverWidth = 200;
		this.coverHeight = 260;
		
		this.imageViewWidth = 180;
		this.imageViewHeight = 230;
		
		// Four columns of width 180 span 720.
		this.numColumns = 4;
	}
	
	
}
