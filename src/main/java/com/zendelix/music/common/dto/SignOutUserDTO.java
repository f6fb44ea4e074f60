/*
 * A request holding just the user id, which its constructor sets through the inherited setter.
 */
package com.zendelix.music.common.dto;

public class SignOutUserDTO extends BasicUserDTO {

    public SignOutUserDTO(long userId) {
        setUserId(userId);
    }
}
