package com.norvelix.wayangforce.exception;

import com.norvelix.wayangforce.model.DefaultResult;

/**
 * Exceptions for general WayangForce
 */
public final class DefaultException extends Exception {
    private static final long serialVersionUID = 8316003930191258607L;
    
    // Errors
    public static final int ERR_ = 900;
    
    // Timeout connection error
    public static final int ERR_TIMEOUT = 901;
    
    // Offline error
    public static final int ERR_OFFLINE = 902;
    
    // Insufficient Balance
    public static final int ERR_INSF_BLNC = 903;
    
    // Session error
    public static final int ERR_SESSION = 403;
    
    // Error message
    private final String ERR_MESG_ = "Cannot connect to server";
    
    private final String ERR_MESG_TIMEOUT = "Server Request Timeout";
    
    public static final String ERR_MESG_OFFLINE = "No Internet Connection ";

    private final String ERR_UNKNOWN = "Unknown Error";
    
    /**
     * Starts at ERR_ (900) and is always overwritten by every constructor.
     */
    private int errorCode = ERR_;
    
    private String errorMessage = "";

    /**
     * Constructor
     * @param ERR_CODE Error Code
     */
    public DefaultException(int ERR_CODE){
        super();
        errorCode = ERR_CODE;        
    }
    
    /**
     * Constructor
     * @param ERR_CODE Error Code
     * @param ERR_MSG Error message
     */
    public DefaultException(int ERR_CODE, String ERR_MSG){
        super();
        errorCode = ERR_CODE;    
        errorMessage = ERR_MSG;
    }
    
    /**
     * Constructor
     * @param ERR_MESG_ Error message
     */
    public DefaultException(String ERR_MESG_) {
    	errorMessage = ERR_MESG_;
		// Code 1 marks a message-only error, so get() returns this message unchanged.
		errorCode = 1;
    }

    /**
     * Get default result
     * @return Default result
     */
    public DefaultResult get(){
        // Codes 1, ERR_SESSION and ERR_INSF_BLNC return the stored message, which stays empty when
        // the code-only constructor was used; any code not listed falls back to "Unknown Error".
        String err_msg = ERR_UNKNOWN;
        switch (errorCode) {
            case 1: err_msg = errorMessage; break;
            case ERR_SESSION: err_msg = errorMessage; break;
            case ERR_: err_msg = ERR_MESG_; break;
            case ERR_TIMEOUT: err_msg = ERR_MESG_TIMEOUT; break;
            case ERR_OFFLINE: err_msg = ERR_MESG_OFFLINE; break;
            case ERR_INSF_BLNC: err_msg = errorMessage; break;
            default: break;
        }
        return new DefaultResult(errorCode, err_msg);
    }
}
