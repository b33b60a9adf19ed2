/*
 * Holds one book's ten properties as plain nullable fields, filled either all at once through the
 * full constructor or one at a time through the setters. Nothing validates or derives values, so
 * any property can be null, including the boxed numbers; unboxing such as getPrice().longValue()
 * throws on a book read without a price.
 */
package com.norvelix.wayangforce.orm;

import java.util.Date;

/**
 * A store book as the store JSON sends it; orm.parcel.BookParcel reads the protected fields.
 */
public class Book {

	public Book() {
		super();
	}

	/**
	 * Arguments are positional and their order differs from the field order: title and description
	 * come second and third, and masterBookName precedes authorName, so swapped strings still
	 * compile.
	 */
	public Book(Long bookId, String title, String description, String link, Date publishDate, Long price,
			Long masterBookId, String masterBookName, String authorName, String bookType) {
		super();
		this.bookId = bookId;
		this.title = title;
		this.description = description;
		this.link = link;
		this.publishDate = publishDate;
		this.price = price;
		this.masterBookId = masterBookId;
		this.masterBookName = masterBookName;
		this.authorName = authorName;
		this.bookType = bookType;
	}

	protected Long bookId;
	protected String link;
	protected Date publishDate;
	protected Long price;
	protected String title;
	protected String description;
	protected Long masterBookId;
	protected String authorName;
	protected String masterBookName;
	protected String bookType;

	public Long getBookId() { return bookId; }
	public void setBookId(Long bookId) { this.bookId = bookId; }
	public String getLink() { return link; }
	public void setLink(String link) { this.link = link; }
	public Date getPublishDate() { return publishDate; }
	/**
	 * The setter keeps the caller's Date object itself, so changing that object later changes this
	 * book's date too.
	 */
	public void setPublishDate(Date publishDate) { this.publishDate = publishDate; }
	public Long getPrice() { return price; }
	public void setPrice(Long price) { this.price = price; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public Long getMasterBookId() { return masterBookId; }
	public void setMasterBookId(Long masterBookId) { this.masterBookId = masterBookId; }
	public String getAuthorName() { return authorName; }
	public void setAuthorName(String authorName) { this.authorName = authorName; }
	public String getMasterBookName() { return masterBookName; }
	public void setMasterBookName(String masterBookName) { this.masterBookName = masterBookName; }
	public String getBookType() { return bookType; }
	public void setBookType(String bookType) { this.bookType = bookType; }
}
