/*
 * Integer result codes for a password reset, 0 for success and 2 or 3 when the account uses
 * Facebook or Google sign-in.
 */
package com.zendelix.music.common.response;

public class ResetPasswordStatus {
	public static final int OK = 0;
	public static final int FAILED = 1;
	public static final int ALREADY_FACEBOOK_USER = 2;
	public static final int ALREADY_GOOGLE_USER = 3;
}
