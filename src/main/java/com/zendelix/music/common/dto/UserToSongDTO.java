/*
 * Names a song for a user request; its id must be at least 1.
 */
package com.zendelix.music.common.dto;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

public class UserToSongDTO extends BasicUserDTO {

    @NotNull
    @Min(value = 1)
    private long songId;

    public long getSongId() {
        return songId;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }
}
