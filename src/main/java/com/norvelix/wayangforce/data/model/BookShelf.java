package com.norvelix.wayangforce.data.model;

/**
 * One book on a user's shelf: the owner, the book and the size of its served file.
 */
public class BookShelf {
	private Long userid;
	private Long bookid;
	private Long filesize;

	public BookShelf() {
	}

	public BookShelf(Long userid, Long bookid, Long filesize) {
		this.userid = userid;
		this.bookid = bookid;
		this.filesize = filesize;
	}

	public Long getUserid() {
		return userid;
	}

	public void setUserid(Long userid) {
		this.userid = userid;
	}

	public Long getBookid() {
		return bookid;
	}

	public void setBookid(Long bookid) {
		this.bookid = bookid;
	}

	public Long getFilesize() {
		return filesize;
	}
}
