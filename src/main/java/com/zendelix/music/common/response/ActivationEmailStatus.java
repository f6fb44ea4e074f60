/*
 * Integer result codes for an activation-email request, with 0 meaning success.
 */
package com.zendelix.music.common.response;

public class ActivationEmailStatus {
	public static final int OK = 0;
	public static final int FAILED = 1;
	public static final int FAILED_SEND_EMAIL = 2;
}
