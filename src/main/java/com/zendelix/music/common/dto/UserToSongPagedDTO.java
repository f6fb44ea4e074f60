/*
 * A page request tied to one song, whose id validation requires to be at least 1.
 */
package com.zendelix.music.common.dto;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

public class UserToSongPagedDTO extends UserPagedDTO {

    @NotNull
    @Min(value = 1)
    private long songId;

    public void setSongId(long songId) {
        this.songId = songId;
    }
}
