/*
 * Integer result codes for registration: 0 for success, 1 for failure, 2 for a user already
 * registered.
 */
package com.zendelix.music.common.response;

public class RegistrationStatus {
	public static final int OK = 0;
	public static final int FAILED = 1;
	public static final int ALREADY_REGISTER_USER = 2;
}
