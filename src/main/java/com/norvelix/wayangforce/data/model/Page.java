package com.norvelix.wayangforce.data.model;

/**
 * A page of a book and the keys of its full image and its thumbnail.
 */
public class Page {
	private String bookId, originalKey, originalPage, thumbnailKey, thumbnailPage;

	public String getBookId() { return bookId; }
	public String getOriginalKey() { return originalKey; }
	public String getOriginalPage() { return originalPage; }
	public String getThumbnailKey() { return thumbnailKey; }
	public String getThumbnailPage() { return thumbnailPage; }
}
