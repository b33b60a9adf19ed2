package com.norvelix.wayangforce.model;

import java.util.Date;

/**
 * Fields are package-private, so only classes in this package can read them.
 */
public class StoreItem {
	
	Long bookid;
	String masterbookname;
	Long masterbookid;
	String title;
	String authorname;
	Long price;
	String description;
	Date date;
	String link;
	
}
