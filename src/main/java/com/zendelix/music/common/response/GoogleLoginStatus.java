/*
 * Integer result codes for Google login, 0 for success; 3 covers an unverified account and 4 one
 * already tied to Facebook.
 */
package com.zendelix.music.common.response;

public class GoogleLoginStatus {
	public static final int OK = 0;
	public static final int FAILED = 1;
	public static final int TOO_MANY_ATTEMPTS = 2;
	public static final int UNVERIFIED_USER = 3;
	public static final int ALREADY_FACEBOOK_USER = 4;
}
