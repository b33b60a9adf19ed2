/*
 * Holds a master book's id, name and a count, each boxed so it may be null; the no-argument
 * constructor leaves all three null.
 */
package com.norvelix.wayangforce.orm;

/**
 * The Master book entity.
 */
public class MasterBook{

	public MasterBook()
	{
		super();
	}

	public MasterBook(Long masterbookid,String masterbookname, Integer count)
	{
		super();
		this.masterbookId = masterbookid;
		this.masterbookName = masterbookname;
		this.count = count;
	}

	protected Long masterbookId;

	protected String masterbookName;

	/**
	 * Read and written only through the plain accessors below, with no range or null check.
	 */
	protected Integer count;

	public Long getMasterbookId()
	{
		return this.masterbookId;
	}

	public void setMasterbookId(Long masterbookid)
	{
		this.masterbookId = masterbookid;
	}

	public String getMasterbookName()
	{
		return this.masterbookName;
	}

	public void setMasterbookName(String masterbookName)
	{
		this.masterbookName = masterbookName;
	}

	public Integer getCount()
	{
		return this.count;
	}

	public void setCount(Integer count)
	{
		this.count = count;
	}
}
