/*
 * Builds statements for the downloading table, which records each item's cover key, title, start
 * date, total progress, pause flag and master id.
 */
package com.norvelix.wayangforce.business;

public class DownloadingBusiness extends BaseBusiness{
	
	private static DownloadingBusiness downloadingBusiness;
	
	public static DownloadingBusiness getInstance(){
		return (downloadingBusiness!=null)?downloadingBusiness:new DownloadingBusiness("downloading");
	}
	
	protected DownloadingBusiness(String tableName) {
		super(tableName);
	}

	@Override
	public String createTable() {
		String createQuery = "";
		createQuery += "id integer primary key, ";
		createQuery += "cover_key varchar(100), ";
		createQuery += "title varchar(500), ";
		createQuery += "date_start varchar(30), ";
		createQuery += "total_progress integer, ";
		// The pause flag and the start date are text columns, not boolean or date types.
		createQuery += "is_paused varchar(10), ";
		createQuery += "master_id integer";
		return makeCreateTable(new StringBuffer(createQuery));
	}

	@Override
	public String insertTable() {
		// The seven placeholders bind by position in the column order above.
		return "insert into "+tableName+"(id,cover_key,title,date_start,total_progress,is_paused,master_id) values(?,?,?,?,?,?,?)";
	}

}
