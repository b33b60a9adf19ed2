/*
 * Reads one bookmark's id, book id and page code as strings from the Cursor's current row, by
 * column name, without moving or closing the cursor.
 */
package com.norvelix.wayangforce.data.model;

import android.database.Cursor;

/**
 * A row of the bookmark table (see business.BookmarkBusiness).
 */
public class Bookmark {
	private String id, bookId, pageCode;

	public Bookmark(Cursor c) {
		id = c.getString(c.getColumnIndex("id"));
		bookId = c.getString(c.getColumnIndex("book_id"));
		pageCode = c.getString(c.getColumnIndex("page_code"));
	}

	public String getId() { return id; }
	public String getBookId() { return bookId; }
	public String getPageCode() { return pageCode; }
}
