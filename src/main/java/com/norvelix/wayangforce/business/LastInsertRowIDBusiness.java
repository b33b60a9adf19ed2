/*
 * Builds statements for the last_insert table, whose only column is row_id.
 */
package com.norvelix.wayangforce.business;

public class LastInsertRowIDBusiness extends BaseBusiness{
	
	private static LastInsertRowIDBusiness lastInsertRowIDBusiness;
	
	public static LastInsertRowIDBusiness getInstance(){
		return (lastInsertRowIDBusiness!=null)?lastInsertRowIDBusiness:new LastInsertRowIDBusiness("last_insert");
	}
	
	protected LastInsertRowIDBusiness(String tableName) {
		super(tableName);
	}

	@Override
	public String createTable() {
		return makeCreateTable(new StringBuffer("row_id integer"));
	}

	@Override
	public String insertTable() {
		// No column list is given, so the value -1 goes into row_id, the table's single column.
		return "INSERT INTO "+this.tableName+" VALUES (-1)";
	}

}
