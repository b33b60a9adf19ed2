/*
 * Fills every Book field and six more from the Cursor's current row, looking each column up by
 * name. The Cursor must already be on a row; the constructor only reads it and neither moves nor
 * closes it.
 */
package com.norvelix.wayangforce.data.model;

import android.database.Cursor;

/**
 * A whole row of the book table (see business.BookBusiness): the Book columns and the rest.
 */
public class BookTable extends Book {
	private long bookType, pages, rateSum, rateCounter, buyCounter;
	private String publishDate;

	/**
	 * getColumnIndex gives -1 for a column the query did not select, so the query must select
	 * every column named here.
	 */
	public BookTable(Cursor c) {
		bookId = c.getLong(c.getColumnIndex("bookId"));
		bookType = c.getLong(c.getColumnIndex("bookType"));
		authorName = c.getString(c.getColumnIndex("authorName"));
		title = c.getString(c.getColumnIndex("title"));
		pages = c.getLong(c.getColumnIndex("pages"));
		description = c.getString(c.getColumnIndex("description"));
		rateSum = c.getLong(c.getColumnIndex("rateSum"));
		rateCounter = c.getLong(c.getColumnIndex("rateCounter"));
		postingDate = c.getString(c.getColumnIndex("postingDate"));
		masterBookId = c.getLong(c.getColumnIndex("masterBookId"));
		publishDate = c.getString(c.getColumnIndex("publishDate"));
		bookPrice = c.getLong(c.getColumnIndex("bookPrice"));
		buyCounter = c.getLong(c.getColumnIndex("buyCounter"));
	}

	public long getBookType() { return bookType; }
	public long getPages() { return pages; }
	public long getRateSum() { return rateSum; }
	public long getRateCounter() { return rateCounter; }
	public String getPublishDate() { return publishDate; }
	public long getBuyCounter() { return buyCounter; }
}
