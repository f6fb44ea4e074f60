/*
 * Describes a channel to be created in a song: its audio file, instrument, level, mute state,
 * effect placement, pan, color and takes. Bean Validation constraints sit on the getters.
 */
package com.zendelix.music.common.dto;

import java.util.Collection;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

public class NewChannelDTO extends BasicUserDTO {
    private String filename;
    private long instrumentId;
    private long songId;
    private Integer duration;
    private Integer effectId;
    private boolean makePublic;
    private float volume;
    private boolean muted;
    private String displayName;

    // FX
    private float effectPositionX;
    private float effectPositionY;
    /**
     * Defaults to 0 here, whereas RawChannelDTO starts pan at 0.5.
     */
    private float panValue;

    /**
     * Starts as null, unlike RawChannelDTO, which starts with an empty list.
     */
    private Collection<TakeDTO> takes;

    /**
     * Hex color without a leading '#'.
     */
    private String color = "5677fc";


    /**
     * An unset id stays 0 and is rejected by the minimum of 1.
     */
    @Min(value = 1)
    public long getSongId() {
        return songId;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    /**
     * Accepts instrument ids from 1 through 79.
     */
    @Max(value = 79)
    @Min(value = 1)
    public long getInstrumentId() {
        return instrumentId;
    }

    public void setInstrumentId(long instrumentId) {
        this.instrumentId = instrumentId;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Min(value = 1)
    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    /**
     * Requires a name of at least five characters; a four-character name fails.
     */
    @NotNull
    @Size(min = 5)
    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * The default 0 lies inside the 0 to 1 range and passes.
     */
    @Max(value = 1)
    @Min(value = 0)
    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public boolean isMakePublic() {
        return makePublic;
    }

    public void setMakePublic(boolean makePublic) {
        this.makePublic = makePublic;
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
