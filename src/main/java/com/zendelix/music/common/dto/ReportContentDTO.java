/*
 * Carries a report about some object: its id, a type code and a message.
 */
package com.zendelix.music.common.dto;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

public class ReportContentDTO extends BasicUserDTO {

    // Id of the reported object
    private long objectId;
    // Type of the reported object
    private Integer objectType;
    private String message;

    @Min(value = 1)
    @NotNull
    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    /**
     * Rejects null or empty text; a single character passes.
     */
    @NotNull
    @Size(min = 1)
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Max(value = 3)
    @Min(value = 1)
    @NotNull
    public Integer getObjectType() {
        return objectType;
    }

    public void setObjectType(Integer objectType) {
        this.objectType = objectType;
    }
}
