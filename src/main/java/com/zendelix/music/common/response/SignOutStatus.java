/*
 * Integer result codes for sign-out: 0 for success and 1 for failure.
 */
package com.zendelix.music.common.response;

public class SignOutStatus {
	public static final int OK = 0;
	public static final int FAILED = 1;
}
