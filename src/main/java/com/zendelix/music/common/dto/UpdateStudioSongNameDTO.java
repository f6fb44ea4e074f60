/*
 * Pairs a studio id, inherited from UserToStudioDTO, with a new song name.
 */
package com.zendelix.music.common.dto;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

public class UpdateStudioSongNameDTO extends UserToStudioDTO {

    private String songName;

    /**
     * Rejects a null or empty name.
     */
    @NotNull
    @Size(min = 1)
    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }
}
