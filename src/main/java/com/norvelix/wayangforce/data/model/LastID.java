package com.norvelix.wayangforce.data.model;

import android.database.Cursor;

/**
 * The single row of the last_insert table (see business.LastInsertRowIDBusiness).
 */
public class LastID {
	private String rowId;

	public LastID(Cursor c) {
		// row_id must be in the cursor and is read as text.
		rowId = c.getString(c.getColumnIndex("row_id"));
	}

	public String getRowId() { return rowId; }
}
