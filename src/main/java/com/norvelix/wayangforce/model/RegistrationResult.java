/*
 * Deprecated, mutable pair of an error code and a statement that stands apart from DefaultResult,
 * though it repeats DefaultResult's two error key constants. Defaults are errorType 0 and an empty
 * statement. The two-argument constructor assigns both through the setters.
 */
package com.norvelix.wayangforce.model;

/**
 * <h1>DEPRECATED</h1>
 */
@Deprecated
public class RegistrationResult {
	public static String JSON_ERROR_TYPE = "errorType";
	public static String JSON_ERROR_STATEMENT = "errorStatement";
	
	private Integer errorType = 0;
	private String errorStatement = "";
	
	public RegistrationResult() {}
	
	public RegistrationResult(Integer errorType, String errorStatement) {
		this.setErrorType(errorType);
		this.setErrorStatement(errorStatement);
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
}
