package com.norvelix.wayangforce.data.model;

import android.database.Cursor;

/**
 * A row of the bookrate table (see business.BookRateBusiness).
 */
public class BookRate {
	private String bookId, rate;

	public BookRate(Cursor c) {
		// The cursor must hold both columns, because getColumnIndex gives -1 for a missing one.
		bookId = c.getString(c.getColumnIndex("book_id"));
		rate = c.getString(c.getColumnIndex("rate"));
	}

	public String getBookId() { return bookId; }
	public String getRate() { return rate; }
}
