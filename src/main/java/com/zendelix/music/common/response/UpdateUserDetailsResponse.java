/*
 * Integer result codes for a user-details update: 0 success, 1 failure, 2 the user was not found.
 */
package com.zendelix.music.common.response;

public class UpdateUserDetailsResponse {
    public static final int OK = 0;
    public static final int FAILED = 1;
    public static final int USER_NOT_FOUND = 2;
}
