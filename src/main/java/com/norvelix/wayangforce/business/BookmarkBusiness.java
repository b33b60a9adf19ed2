/*
 * Builds statements for the bookmark table, which pairs a book id with a page code, both text,
 * under an integer key.
 */
package com.norvelix.wayangforce.business;

public class BookmarkBusiness extends BaseBusiness{
	
	private static BookmarkBusiness bookmarkBusiness;
	
	public static BookmarkBusiness getInstance(){
		return (bookmarkBusiness!=null)?bookmarkBusiness:new BookmarkBusiness("bookmark");
	}	

	protected BookmarkBusiness(String tableName) {
		super(tableName);		
	}

	@Override
	public String createTable() {
		StringBuffer sb = new StringBuffer();
		sb.append("id integer primary key,");
		sb.append("book_id varchar(100),");
		sb.append("page_code varchar(100)");
		return makeCreateTable(sb);
	}

	@Override
	public String insertTable() {
		// Values bind by position: id, then book_id, then page_code.
		return "insert into "+tableName+"(id,book_id,page_code) values (?,?,?)";
	}

}
