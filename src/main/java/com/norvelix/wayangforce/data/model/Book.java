package com.norvelix.wayangforce.data.model;

/**
 * A book as the local book table and the book detail call know it; parcel.BookParcel reads the
 * protected fields.
 */
public class Book {
	/**
	 * The boxed fields are null until filled, and the getters return them as they are.
	 */
	protected Long bookId;
	protected String authorName;
	protected String title;
	protected String description;
	protected String postingDate;
	protected Long masterBookId;
	protected Long bookPrice;
	/**
	 * owned is not a table column. BookTable never sets it, so it stays false there until
	 * setOwned.
	 */
	private boolean owned;

	public Book() {
	}

	public Long getBookId() { return bookId; }
	public void setBookId(Long bookId) { this.bookId = bookId; }
	public String getAuthorName() { return authorName; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getDescription() { return description; }
	public String getPostingDate() { return postingDate; }
	public Long getMasterBookId() { return masterBookId; }
	public Long getBookPrice() { return bookPrice; }
	public boolean isOwned() { return owned; }
	public void setOwned(boolean owned) { this.owned = owned; }
}
