/*
 * A paged request with a search text, which validation requires to be non-null.
 */
package com.zendelix.music.common.dto;

import javax.validation.constraints.NotNull;

public class TextSearchDTO extends UserPagedDTO {

    @NotNull
    private String text;

    public void setText(String text) {
        this.text = text;
    }
}
