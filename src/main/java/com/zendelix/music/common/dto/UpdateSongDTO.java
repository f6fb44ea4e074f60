package com.zendelix.music.common.dto;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

/**
 * NewSongDTO plus the id of the song to update and its description.
 */
public class UpdateSongDTO extends NewSongDTO {

    @NotNull
    @Min(value = 1)
    private long songId;
    private String description;

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
