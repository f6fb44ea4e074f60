/*
 * Carries a channel id and a new channel volume, with the user fields inherited from BasicUserDTO.
 */
package com.zendelix.music.common.dto;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

public class ChangeVolumeDTO extends BasicUserDTO {

    private long channelId;
    private float channelVolume;

    @Max(value = 1)
    @Min(value = 0)
    @NotNull
    public float getChannelVolume() {
        return channelVolume;
    }

    public void setChannelVolume(float channelVolume) {
        this.channelVolume = channelVolume;
    }

    /**
     * An unset id stays 0 and fails the minimum of 1.
     */
    @NotNull
    @Min(value = 1)
    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }
}
