package com.norvelix.helper;

import java.util.Date;

/**
 * One news item of the home strip or of a news feed.
 */
public class News {
	/**
	 * The fields are package-private: code in this package reads them directly, and only four of
	 * them have getters.
	 */
	String thumbnail;
	String title;
	String posted_by;
	Date posted_date;
	String desc;
	String link;
	String content;
	String detail;
	String urlProfile;
	String author_id;

	/**
	 * thumbnail is the news id on the home strip and the picture's address in a feed; detail is
	 * the address of the whole item.
	 */
	public News(String thumbnail, String title, String posted_by, Date posted_date, String desc, String link,
			String content, String detail, String urlProfile, String author_id) {
		this.thumbnail = thumbnail;
		this.title = title;
		this.posted_by = posted_by;
		this.posted_date = posted_date;
		this.desc = desc;
		this.link = link;
		this.content = content;
		this.detail = detail;
		this.urlProfile = urlProfile;
		this.author_id = author_id;
	}

	/**
	 * On the home strip this is a news id, not a picture address, so it cannot be loaded as an
	 * image there.
	 */
	public String getThumbnail() {
		return thumbnail;
	}

	public String getTitle() {
		return title;
	}

	public Date getPosted_date() {
		return posted_date;
	}

	public String getDetail() {
		return detail;
	}
}
