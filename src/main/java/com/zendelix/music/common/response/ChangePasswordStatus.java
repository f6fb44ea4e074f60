/*
 * Integer result codes for a password change, 0 for success and 1 to 3 for the failure kinds.
 */
package com.zendelix.music.common.response;

public class ChangePasswordStatus {
	public static final int OK = 0;
	public static final int FAILED = 1;
	public static final int INVALID_TOKEN = 2;
	public static final int INVALID_PASS = 3;
}
