package com.norvelix.wayangforce.configuration;

/**
 * The grid and cover sizes that suit a screen of the given width and height.
 */
public abstract class AbstractConfiguration {
	/**
	 * The screen size this configuration is made for. The other fields are left to subclasses.
	 */
	protected final int width;
	protected final int height;
	protected String configurationName;
	protected int gridViewColumnWidth, gridViewColumnHeight;
	protected int coverWidth, coverHeight;
	protected int imageViewWidth, imageViewHeight;
	protected int numColumns;

	protected AbstractConfiguration(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public String getConfigurationName() {
		return configurationName;
	}

	/**
	 * How far a screen of width x height is from this configuration's: 0 is an exact fit.
	 */
	public int calcMatch(int width, int height) {
		// A 480x800 configuration against a 540x960 screen gives 60 + 160 = 220. The smallest
		// value is the closest fit.
		return Math.abs(this.width - width) + Math.abs(this.height - height);
	}
}
