/*
 * Builds statements for the bookrate table, which holds an integer id, a book id and a rate, with
 * the last two stored as text.
 */
package com.norvelix.wayangforce.business;

public class BookRateBusiness extends BaseBusiness{
	
	private static BookRateBusiness bookRateBusiness;
	
	public static BookRateBusiness getInstance(){
		return (bookRateBusiness!=null)?bookRateBusiness:new BookRateBusiness("bookrate");
	}	

	protected BookRateBusiness(String tableName) {
		super(tableName);		
	}

	@Override
	public String createTable() {
		StringBuffer sb = new StringBuffer();
		sb.append("id integer primary key, ");
		sb.append("book_id varchar(100), ");
		sb.append("rate varchar(5)");
		return makeCreateTable(sb);
	}

	@Override
	public String insertTable() {
		// The three positional placeholders follow the column order; book_id and rate are declared
		// varchar.
		return "insert into "+tableName+"(id,book_id,rate) values(?,?,?)";
	}	

}
