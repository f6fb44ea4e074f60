/*
 * Describes a song to be created: title, genre, cover image, channels, privacy flag, song file,
 * duration and metronome settings. isChannelExist looks up a channel id among the carried
 * channels.
 */
package com.zendelix.music.common.dto;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;

public class NewSongDTO extends BasicUserDTO {

    private String title;
    private Integer genre;
    private String imageFilename;
    private Collection<RawChannelDTO> channels;
    /**
     * Deprecated; it is still copied through its accessors.
     */
    @Deprecated
    private Long taskId;
    /**
     * Gson reads and writes this under the JSON key "private", which cannot be a Java field name.
     */
    @SerializedName("private")
    protected boolean isPrivate;
    private String songFilename;
    /**
     * These boxed values stay null when absent from the input.
     */
    private Integer duration;
    private Integer metronomeBpm;
    private Integer metronomeSigBars;
    private Integer metronomeSigBeats;
    private Float micPan;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getGenre() {
        return genre;
    }

    public void setGenre(Integer genre) {
        this.genre = genre;
    }

    public String getImageFilename() {
        return imageFilename;
    }

    public void setImageFilename(String imageFilename) {
        this.imageFilename = imageFilename;
    }

    public Collection<RawChannelDTO> getChannels() {
        return channels;
    }

    public void setChannels(Collection<RawChannelDTO> channels) {
        this.channels = channels;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    /**
     * Returns the primitive boxed, so the result is never null.
     */
    public Boolean isPrivate() {
        return isPrivate;
    }

    /**
     * Takes a Boolean but stores a primitive, so passing null throws NullPointerException on
     * unboxing.
     */
    public void setPrivate(Boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public String getSongFilename() {
        return songFilename;
    }

    public void setSongFilename(String songFilename) {
        this.songFilename = songFilename;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getMetronomeBpm() {
        return metronomeBpm;
    }

    public void setMetronomeBpm(Integer metronomeBpm) {
        this.metronomeBpm = metronomeBpm;
    }

    public Integer getMetronomeSigBars() {
        return metronomeSigBars;
    }

    public void setMetronomeSigBars(Integer metronomeSigBars) {
        this.metronomeSigBars = metronomeSigBars;
    }

    public Integer getMetronomeSigBeats() {
        return metronomeSigBeats;
    }

    public void setMetronomeSigBeats(Integer metronomeSigBeats) {
        this.metronomeSigBeats = metronomeSigBeats;
    }

    public Float getMicPan() {
        return micPan;
    }

    public void setMicPan(Float micPan) {
        this.micPan = micPan;
    }

    /**
     * Scans the channels in order and returns true on the first matching id; with ids 3 and 7,
     * chId 7 matches on the second pass and chId 5 returns false. An empty collection gives false,
     * and a null collection throws NullPointerException.
     */
    public boolean isChannelExist(long chId) {
        for (RawChannelDTO new_channel: getChannels()) {
            if(new_channel.getChannelId()==chId)
                return true;
        }
        return false;
    }
}
