/*
 * Pairs a studio id, with its checks inherited from UserToStudioDTO, with the new image filename.
 */
package com.zendelix.music.common.dto;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

public class UpdateStudioImageDTO extends UserToStudioDTO {

    private String imageFileName;

    /**
     * Rejects a null or empty filename.
     */
    @NotNull
    @Size(min = 1)
    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }
}
