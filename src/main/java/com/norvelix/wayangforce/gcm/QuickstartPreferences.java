/*
 * Declares two public string constants for other code to share as fixed key names.
 */
package com.norvelix.wayangforce.gcm;

public class QuickstartPreferences {
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
}
