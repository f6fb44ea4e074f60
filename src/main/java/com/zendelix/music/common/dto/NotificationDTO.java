package com.zendelix.music.common.dto;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

public class NotificationDTO extends BasicUserDTO {

    /**
     * Id must be at least 1, so the default of 0 fails. The constraint sits on the field.
     */
    @Min(value = 1)
    @NotNull
    private long notificationId;

    public long getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }
}
