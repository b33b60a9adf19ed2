/*
 * Builds statements for the userlist table, which stores for each user a name, request key, last
 * login, default flag and code.
 */
package com.norvelix.wayangforce.business;

public class UserBusiness extends BaseBusiness {
	
	private static UserBusiness userBusiness;
	
	public static UserBusiness getInstance(){
		return (userBusiness!=null)?userBusiness:new UserBusiness("userlist");
	}

	protected UserBusiness(String tableName) {
		super(tableName);
	}

	@Override
	public String createTable() {
		StringBuffer sb = new StringBuffer();
		sb.append("id integer primary key, ");
		sb.append("uname varchar(100), ");
		sb.append("reqkey varchar(100), ");
		sb.append("last_login varchar(100), ");
		// is_default is varchar(2), so the flag is stored as short text.
		sb.append("is_default varchar(2), ");
		sb.append("code varchar(250) ");
		return makeCreateTable(sb);
	}

	@Override
	public String insertTable() {
		// The six placeholders bind by position: id, uname, reqkey, last_login, is_default, code.
		return "insert into "+tableName+"(id,uname,reqkey,last_login,is_default,code) values(?,?,?,?,?,?)";
	}

}
