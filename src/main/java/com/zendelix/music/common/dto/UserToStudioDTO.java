/*
 * Names a studio for a user request; the two studio update DTOs extend it and inherit the check.
 */
package com.zendelix.music.common.dto;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

public class UserToStudioDTO extends BasicUserDTO {

    /**
     * An unset id stays 0 and fails the minimum of 1.
     */
    @NotNull
    @Min(value = 1)
    private long studioId;

    public long getStudioId() {
        return studioId;
    }

    public void setStudioId(long studioId) {
        this.studioId = studioId;
    }
}
