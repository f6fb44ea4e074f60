/*
 * Integer result codes for Facebook login, 0 for success; 5 marks an account already tied to
 * Google sign-in.
 */
package com.zendelix.music.common.response;

public class FacebookLoginStatus {
	public static final int OK = 0;
	public static final int FAILED = 1;
	public static final int TOO_MANY_ATTEMPTS = 2;
	public static final int NO_FACEBOOK_USER = 3;
	public static final int FAILED_SIGNUP = 4;
	public static final int ALREADY_GOOGLE_USER = 5;
}
