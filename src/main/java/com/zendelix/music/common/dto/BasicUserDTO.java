package com.zendelix.music.common.dto;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

/**
 * Base of the requests a signed-in user makes: the id of that user.
 */
public class BasicUserDTO {

    @Min(value = 1)
    @NotNull
    private long userId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
