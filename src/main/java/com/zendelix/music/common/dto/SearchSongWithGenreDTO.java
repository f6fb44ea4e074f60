/*
 * Adds a required genre to the fields inherited from SearchSongDTO.
 */
package com.zendelix.music.common.dto;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

public class SearchSongWithGenreDTO extends SearchSongDTO {
    /**
     * Accepts genre ids from 1 through 27; the unset value 0 fails.
     */
    @Max(value = 27)
    @Min(value = 1)
    @NotNull
    private int genre;

    public int getGenre() {
        return genre;
    }

    public void setGenre(int genre) {
        this.genre = genre;
    }

}
