/*
 * Builds SQL statement text for one named table. Subclasses pass the table name to the constructor
 * and their column definitions to makeCreateTable.
 */
package com.norvelix.wayangforce.business;

public abstract class BaseBusiness {
	
	public abstract String createTable();
	
	public abstract String insertTable();
	
	protected String tableName;	
	
	protected BaseBusiness(String tableName){
		this.tableName = tableName;
	}
	
	public String dropTable(){
		return " drop table if exists "+tableName;
	}
	
	
	/**
	 * Wraps the column list in a create statement: tableName bookrate with detail "id integer"
	 * gives " create table if not exists bookrate ( id integer ) ".
	 */
	public String makeCreateTable(StringBuffer tableDetail){
		StringBuffer createTableQuery = new StringBuffer();
		createTableQuery.append(" create table if not exists ");
		createTableQuery.append(tableName);
		createTableQuery.append(" ( ").append(tableDetail.toString()).append(" ) ");		
		return createTableQuery.toString();
	}

}
