/*
 * Holds the app's shared settings as static finals: web endpoints built by adding paths to one
 * base URL, socket "host:port" lists, the local database name and version, image-variant codes,
 * cover sizes and storage folders, and limits for retries, progress and notifications. There is no
 * state; callers read the values directly.
 */
package com.norvelix.wayangforce.util;

public final class Constant {
	public static final String BASE_URL = "http://www.bookstore.example/";
	public static final String BANNER_BASE_URL = BASE_URL + "banner/";
	public static final String COVER_BASE_URL = BASE_URL + "wayangcover/";
	public static final String PREVIEW_BASE_URL = BASE_URL + "download/preview/";
	public static final String JSON_BASE_URL = BASE_URL + "json/";
	public static final String FORGOT_PWD = BASE_URL + "index.php/android/forgot_password";
	public static final String NEWS_BASE_URL = BASE_URL + "img_news/";
	/**
	 * Each entry is a "host:port" string; the second entry's port equals SERVER_PORT.
	 */
	public static final String[] SERVER = {
		"app.bookstore.example:23000",
		"app.bookstore.example:25000"
	};

	public static final String[] PYTHON = {
		"bookstore.example:16555"
	};

    public static final int SERVER_PORT = 25000;

	public static final int DATABASE_VERSION  = 2;

	public static final String PORTRAIT_THUMBNAIL = "PT";
	public static final String PORTRAIT_NORMAL = "PN";
	public static final String LANDSCAPE_THUMBNAIL = "LT";
	public static final String LANDSCAPE_NORMAL = "LN";
	public static final String DATABASE_NAME = "wayangforce.orm.db";

	public static final int COVER_HEIGHT = 0;
	public static final int COVER_WIDTH = 0;
	public static final int COVER_WIDTH_VIEW_PORTRAIT = 202;
	public static final int COVER_HEIGHT_VIEW_PORTRAIT = 274;
	public static final int COVER_WIDTH_VIEW_LANDSCAPE = 202;
	public static final int COVER_HEIGHT_VIEW_LANDSCAPE = 244;
	/**
	 * A relative folder; callers add it to a storage root themselves.
	 */
	public static final String COVER_PATH = ".wayangforce/.cover/";
	/**
	 * 24*60*60*1000 = 86,400,000 ms per day, times 3 gives 259,200,000 ms; the L suffix makes the
	 * whole product long.
	 */
	public static final long cover_lifespan = 24 * 60 * 60 * 1000L * 3; //3 day
	public static final String google_play_address = "market://details?id=com.norvelix.wayangforce";
	public static final String app_settings = "app_settings";
	public static final String rating = "rating";

	/**
	 * FileUtility prefixes this with the external storage root and then a per-user folder name.
	 */
	public static final String STORAGE_PATH = ".wayangforce/.document/";
	public static final int STORE_ID = 1;
	public static final int PROGRESS_MAX = 100;
	/**
	 * Computed in int arithmetic: 20*60*1000*1000 = 1,200,000,000, which still fits under
	 * Integer.MAX_VALUE (2,147,483,647); a larger factor would overflow silently.
	 */
	public static final int TIME_OUT = 20 * 60 * 1000 * 1000;
	public static final int MAX_RETRY = 5;
	public static final int DEVICE_ID = 1;
	public static final int NOTIFICATION_ID = 10001;
	public static final CharSequence LABEL_LOADING = "Loading...";
}
