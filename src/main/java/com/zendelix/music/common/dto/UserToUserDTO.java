/*
 * Carries the id of the user the request concerns.
 */
package com.zendelix.music.common.dto;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

public class UserToUserDTO extends BasicUserDTO {

    @Min(value = 1)
    @NotNull
    private long currentUserId;


    public void setCurrentUserId(long currentUserId) {
        this.currentUserId = currentUserId;
    }

    public long getCurrentUserId() {
        return currentUserId;
    }
}
