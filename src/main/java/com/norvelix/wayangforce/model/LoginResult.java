/*
 * Deprecated DefaultResult subclass that adds no state. Both constructors forward to
 * DefaultResult, and the two-argument one fills the other five fields with empty strings.
 */
package com.norvelix.wayangforce.model;

/**
 * <h1>DEPRECATED</h1>
 */
@Deprecated
public class LoginResult extends DefaultResult {	
	public LoginResult(Integer errorType, String errorStatement) {
		this(errorType, "", errorStatement, "", "", "", ""); 
	}
	
	public LoginResult(Integer errorType, String userId, String errorStatement, String imei,
			String device, String key, String manufacture) {
		super(errorType, userId, errorStatement, imei, device, key, manufacture);
	}
	
	
}
