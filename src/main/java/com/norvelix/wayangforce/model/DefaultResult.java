/*
 * Mutable result record for a server call: an error code and statement plus the user id, imei,
 * device, key and manufacture returned with it. The JSON_* constants hold the key names for those
 * values, but nothing here parses JSON. Every field has a getter and setter, and LoginResult
 * extends this class without adding state.
 */
package com.norvelix.wayangforce.model;

public class DefaultResult {
	/**
	 * Static but not final, so reassigning one changes the key name for every user of the class.
	 */
	public static String JSON_ERROR_TYPE = "errorType";
	public static String JSON_ERROR_STATEMENT = "errorStatement";
	public static String JSON_USER_ID = "user_id";
	public static String JSON_IMEI = "imei";
	public static String JSON_DEVICE = "device";
	public static String JSON_KEY = "key";
	public static String JSON_MANUFACTURE = "manufacture";
	
	/**
	 * No-argument defaults are errorType 0 and userId "0", with every other string set to "-".
	 */
	private Integer errorType = 0;
	private String errorStatement = "-";
	private String imei = "-";
	private String userId = "0";
	private String device = "-";
	private String key = "-";
	private String manufacture = "-";
	
	public DefaultResult() {}
	
	/**
	 * Parameter order is errorType, userId, errorStatement, imei, device, key, manufacture, which
	 * differs from the field order, so positional callers must follow this list.
	 */
	public DefaultResult(Integer errorType, String userId, String errorStatement, String imei,
			String device, String key, String manufacture) {
		super();
		this.errorType = errorType;
		this.errorStatement = errorStatement;
		this.imei = imei;
		this.device = device;
		this.key = key;
		this.userId = userId;
		this.manufacture = manufacture;
	}
	
	/**
	 * Fills the five extra fields with "" rather than the field defaults. For example, new
	 * DefaultResult(1, "fail") has userId "" and imei "", while new DefaultResult() has userId "0"
	 * and imei "-".
	 */
	public DefaultResult(Integer errorType, String errorStatement) {
		this(errorType, "", errorStatement, "", "", "", ""); 
	}

	public Integer getErrorType() {
		return errorType;
	}

	public void setErrorType(Integer errorType) {
		this.errorType = errorType;
	}

	public String getErrorStatement() {
		return errorStatement;
	}

	public void setErrorStatement(String errorStatement) {
		this.errorStatement = errorStatement;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}
	
	public String getDevice() {
		return device;
	}
	
	public void setDevice(String device) {
		this.device = device;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getManufacture() {
		return manufacture;
	}

	public void setManufacture(String manufacture) {
		this.manufacture = manufacture;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
