/*
 * Supplies the create and insert statements for the book table, whose fifteen columns include
 * price, rating and purchase counters.
 */
package com.norvelix.wayangforce.business;

public class BookBusiness extends BaseBusiness{
	
	private static BookBusiness bookBusiness;
		
	public static BookBusiness getInstance(){
		// Returns the static field when it is set; otherwise builds a new object bound to the
		// table name book.
		return (bookBusiness!=null)?bookBusiness:new BookBusiness("book");
	}	

	protected BookBusiness(String tableName) {
		super(tableName);		
	}

	@Override
	public String createTable() {
		// The last column has no trailing comma, because makeCreateTable closes the list with a
		// parenthesis.
		String createQuery = "";
		createQuery += "bookId integer primary key,";
		createQuery += "bookCategoryId integer,";
		createQuery += "bookType integer,";
		createQuery += "authorName varchar(100),";
		createQuery += "publisherName varchar(100),";
		createQuery += "title varchar(100),";
		createQuery += "pages integer,";
		createQuery += "description varchar(500),";
		createQuery += "rateSum integer,";
		createQuery += "rateCounter integer,";
		createQuery += "postingDate varchar(20),";
		createQuery += "masterBookId integer,";
		createQuery += "publishDate varchar(20),";
		createQuery += "bookPrice integer,";
		createQuery += "buyCounter integer";
		return makeCreateTable(new StringBuffer(createQuery));		
	}

	@Override
	public String insertTable() {
		// The fifteen placeholders bind by position, so callers must set values in this column
		// order.
		return "insert into "+tableName+"(bookId,bookCategoryId,bookType,authorName,publisherName,title,pages,description,rateSum,rateCounter,postingDate,masterBookId,publishDate,bookPrice,buyCounter) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	}		

}
