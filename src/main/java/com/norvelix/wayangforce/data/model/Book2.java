/*
 * Mutable holder of one store book, with a getter and setter for each field: ids of the book and
 * its master book, master book name, title, author, price, description, date and link. The boxed
 * Long fields stay null, not 0, until they are set.
 */
package com.norvelix.wayangforce.data.model;

import java.util.Date;

/**
 * A store book as getbook11.php sends it; fields are protected so parcel.Book2Parcel can fill them.
 */
public class Book2 {
	
	protected Long bookid;
	protected String masterbookname;
	protected Long masterbookid;
	protected String title;
	protected String authorname;
	protected Long price;
	protected String description;
	/**
	 * The Date is stored and returned by reference, so changing it after set or get changes this
	 * book's date too.
	 */
	protected Date date;
	protected String link;

	public Long getBookid() { return bookid; }
	public void setBookid(Long bookid) { this.bookid = bookid; }
	public String getMasterbookname() { return masterbookname; }
	public void setMasterbookname(String masterbookname) { this.masterbookname = masterbookname; }
	public Long getMasterbookid() { return masterbookid; }
	public void setMasterbookid(Long masterbookid) { this.masterbookid = masterbookid; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getAuthorname() { return authorname; }
	public void setAuthorname(String authorname) { this.authorname = authorname; }
	public Long getPrice() { return price; }
	public void setPrice(Long price) { this.price = price; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public Date getDate() { return date; }
	public void setDate(Date date) { this.date = date; }
	public String getLink() { return link; }
	public void setLink(String link) { this.link = link; }
}
