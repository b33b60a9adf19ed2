/*
 * Holds one user row as six strings, built empty, from explicit values, or from a Cursor's current
 * row. The Cursor constructor reads the six columns by name and hands them to the value
 * constructor, so both paths build the same state. code is stored but has no getter or setter.
 */
package com.norvelix.wayangforce.data.model;

import android.database.Cursor;

/**
 * A row of the userlist table (see business.UserBusiness); is_default '1' marks the active user.
 */
public class User {
	private String id;
	private String uname;
	private String reqkey;
	private String last_login;
	private String is_default;
	private String code;

	public User() {
	}

	/**
	 * The Cursor must already be on a row; it is only read, never moved or closed.
	 */
	public User(Cursor c) {
		this(c.getString(c.getColumnIndex("id")), c.getString(c.getColumnIndex("uname")),
				c.getString(c.getColumnIndex("reqkey")), c.getString(c.getColumnIndex("last_login")),
				c.getString(c.getColumnIndex("is_default")), c.getString(c.getColumnIndex("code")));
	}

	/**
	 * Stores each argument as given, nulls included.
	 */
	public User(String id, String uname, String reqkey, String last_login, String is_default, String code) {
		this.id = id;
		this.uname = uname;
		this.reqkey = reqkey;
		this.last_login = last_login;
		this.is_default = is_default;
		this.code = code;
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getUname() { return uname; }
	public void setUname(String uname) { this.uname = uname; }
	public String getReqkey() { return reqkey; }
	public void setReqkey(String reqkey) { this.reqkey = reqkey; }
	public String getLast_login() { return last_login; }
	public void setLast_login(String last_login) { this.last_login = last_login; }
	public String getIs_default() { return is_default; }
	public void setIs_default(String is_default) { this.is_default = is_default; }
}
