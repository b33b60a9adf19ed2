/*
 * Binds the table name bookshelf, so the inherited dropTable returns drop table if exists
 * bookshelf.
 */
package com.norvelix.wayangforce.business;

public class BookshelfBusiness extends BaseBusiness {
	
	private static BookshelfBusiness bookshelfBusiness;

	protected BookshelfBusiness(String tableName) {
		super(tableName);		
	}
	
	public static BookshelfBusiness getInstance(){
		// Returns the static field when it is set; otherwise builds a new object for bookshelf.
		return (bookshelfBusiness!=null)?bookshelfBusiness:new BookshelfBusiness("bookshelf");
	}

	@Override
	public String createTable() {
		StringBuffer sb = new StringBuffer();
		sb.append("id integer,");
		return null;
	}

	@Override
	public String insertTable() {
		return null;
	}

}
