/*
 * Integer codes for a login outcome: 0 means success, and 1 to 7 each name a distinct reason it
 * did not succeed. All members are static, so an instance made through the public constructor
 * carries no state.
 */
package com.zendelix.music.common.response;

public class StandardLoginStatus {
    public static final int OK = 0;
    public static final int FAILED = 1;
    public static final int TOO_MANY_ATTEMPTS = 2;
    public static final int ALREADY_FACEBOOK_USER = 3;
    public static final int ALREADY_GOOGLE_USER = 4;
    public static final int ACCOUNT_IS_NOT_ACTIVATED = 5;
    public static final int USER_NOT_REGISTERED = 6;
    public static final int WRONG_PASSWORD = 7;

    public StandardLoginStatus(){}
}
