/*
 * Result codes for a user-info lookup, declared as boxed Integer objects, so comparisons against
 * them should use equals or unboxed values rather than reference equality.
 */
package com.zendelix.music.common.response;

public class UserInfoStatus {
    public static final Integer OK = 0;
    public static final Integer FAILED = 1;
    public static final Integer NOT_EXIST = 2;

    public UserInfoStatus() {}
}
