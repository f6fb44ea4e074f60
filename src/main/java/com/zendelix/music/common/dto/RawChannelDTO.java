/*
 * Describes a single channel as carried in song data: id, instrument, duration, level, file, mute
 * state, effect placement, pan, color and takes. Bean Validation constraints sit on the getters.
 */
package com.zendelix.music.common.dto;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

public class RawChannelDTO extends BasicUserDTO {

    /**
     * Has no constraint; NewSongDTO.isChannelExist matches channels on this id.
     */
    private long channelId;

    private long instrumentId;

    private int duration;

    private float volume;

    private String filename;

    private boolean muted;

    private String displayName;

    // FX
    private Integer effectId;
    private float effectPositionX;
    private float effectPositionY;
    /**
     * Starts at 0.5, whereas NewChannelDTO starts pan at 0.
     */
    private float panValue = 0.5f;

    private String color = "5677fc";

    /**
     * Starts as an empty list, but setTakes accepts null, so readers should still expect null.
     */
    @Nullable
    private Collection<TakeDTO> takes = new ArrayList<TakeDTO>();

    /**
     * Accepts instrument ids from 1 through 79; the unset value 0 fails.
     */
    @Max(value = 79)
    @Min(value = 1)
    public long getInstrumentId() {
        return instrumentId;
    }

    public void setInstrumentId(long instrumentId) {
        this.instrumentId = instrumentId;
    }

    @Min(value = 1)
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Accepts 0 to 1 inclusive.
     */
    @Max(value = 1)
    @Min(value = 0)
    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    /**
     * Requires a name of at least five characters.
     */
    @NotNull
    @Size(min = 5)
    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Integer getEffectId() {
        return effectId;
    }

    public void setEffectId(Integer effectId) {
        this.effectId = effectId;
    }

    public float getEffectPositionX() {
        return effectPositionX;
    }

    public void setEffectPositionX(float effectPositionX) {
        this.effectPositionX = effectPositionX;
    }

    public float getEffectPositionY() {
        return effectPositionY;
    }

    public void setEffectPositionY(float effectPositionY) {
        this.effectPositionY = effectPositionY;
    }

    public float getPanValue() {
        return panValue;
    }

    public void setPanValue(float panValue) {
        this.panValue = panValue;
    }

    public Collection<TakeDTO> getTakes() {
        return takes;
    }

    public void setTakes(Collection<TakeDTO> takes) {
        this.takes = takes;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
