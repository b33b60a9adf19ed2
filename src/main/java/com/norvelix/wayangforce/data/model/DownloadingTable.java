/*
 * Reads one download's state from the Cursor's current row by column name: id, cover key, title,
 * start date, total progress and paused flag. The start date and paused flag stay strings as
 * stored, while the progress is read as a double and boxed.
 */
package com.norvelix.wayangforce.data.model;

import android.database.Cursor;

/**
 * A row of the downloading table (see business.DownloadingBusiness).
 */
public class DownloadingTable {
	private long id;
	private String coverKey, title, dateStart, isPaused;
	private Double totalProgress;

	public DownloadingTable(Cursor c) {
		id = c.getLong(c.getColumnIndex("id"));
		coverKey = c.getString(c.getColumnIndex("cover_key"));
		title = c.getString(c.getColumnIndex("title"));
		dateStart = c.getString(c.getColumnIndex("date_start"));
		totalProgress = c.getDouble(c.getColumnIndex("total_progress"));
		isPaused = c.getString(c.getColumnIndex("is_paused"));
	}

	public long getId() { return id; }
	public String getCoverKey() { return coverKey; }
	public String getTitle() { return title; }
	public String getDateStart() { return dateStart; }
	public Double getTotalProgress() { return totalProgress; }
	public String getIsPaused() { return isPaused; }
}
