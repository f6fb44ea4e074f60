/*
 * Adds comment text to the fields of UserToSongDTO; validation requires the body to be non-null
 * and at least one character long.
 */
package com.zendelix.music.common.dto;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

public class SongCommentDTO extends UserToSongDTO {

    @NotNull
    @Size(min = 1)
    private String body;

    public void setBody(String body) {
        this.body = body;
    }
}
