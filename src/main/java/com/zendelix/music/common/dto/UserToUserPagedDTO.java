/*
 * A page request that also names currentUserId, which validation requires to be at least 1; userId
 * still comes from BasicUserDTO.
 */
package com.zendelix.music.common.dto;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

public class UserToUserPagedDTO extends UserPagedDTO {

    @Min(value = 1)
    @NotNull
    private long currentUserId;

    public void setCurrentUserId(long currentUserId) {
        this.currentUserId = currentUserId;
    }
}
