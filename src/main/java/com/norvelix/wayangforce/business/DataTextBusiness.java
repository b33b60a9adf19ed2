/*
 * Builds statements for the datatext table, either with placeholders through insertTable or with
 * literal values written into the SQL by initData.
 */
package com.norvelix.wayangforce.business;

public class DataTextBusiness extends BaseBusiness{
	
	private static DataTextBusiness dataTextBusiness;
	
	public static DataTextBusiness getInstance(){
		return (dataTextBusiness!=null)?dataTextBusiness:new DataTextBusiness("datatext");
	}

	protected DataTextBusiness(String tableName) {
		super(tableName);
	}

	@Override
	public String createTable() {
		StringBuffer sb = new StringBuffer();
		// No column here is declared primary key, so the table definition does not reject repeated
		// id values.
		sb.append("id integer,");
        sb.append("data_type varchar(10),");
		sb.append("data_id integer,");				
		sb.append("data_text text,");							
		sb.append("last_update varchar(15)");
		return makeCreateTable(sb);		
	}
	
	/**
	 * Each string argument passes through escape, so O'Neil is written as 'O''Neil'. dataId is
	 * quoted as text, and a null string is joined in as the word null inside quotes.
	 */
	public String initData(long id , String dataType , long dataId, String dataText, String lastUpdate){
		return "insert into "+tableName+"(id,data_type,data_id,data_text,last_update) values ("+id+",'"+escape(dataType)+"','"+dataId+"','"+escape(dataText)+"','"+escape(lastUpdate)+"')";		
	}

	// doubles single quotes so the value stays inside its SQL string literal
	private static String escape(String value){
		return (value==null)?null:value.replace("'", "''");
	}

	@Override
	public String insertTable() {
		return "insert into "+tableName+"(id,data_type,data_id,data_text,last_update) values (?,?,?,?,?)";
	}

}
