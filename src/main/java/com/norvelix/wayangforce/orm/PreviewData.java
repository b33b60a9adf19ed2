package com.norvelix.wayangforce.orm;

/**
 * The address of one preview page image.
 */
public class PreviewData {
	/**
	 * This is set only in the constructor, and there is no setter.
	 */
	private String url;

	public PreviewData(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
