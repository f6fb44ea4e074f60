/*
 * Holds one song's details, owner ids, file names, privacy flag, status and mix settings as a
 * mutable bean that Gson reads and writes. Every member is a plain field with a getter and setter,
 * and no accessor touches any field but its own. Fields marked transient (metadata, channels,
 * participants) are skipped by Gson in both directions, so after parsing they stay null until code
 * calls their setters. participantAndChannelsList, activity and genre do travel in the JSON.
 * SongMetadata links back to this type through its rootSong field.
 */
package com.zendelix.music.common.response;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;

public class SongInfoResponse {
    /**
     * The elements are typed only as Object, so Gson reads them as generic values (maps, lists,
     * strings, numbers) rather than as any specific response class.
     */
    protected Collection<Object> participantAndChannelsList;
    protected long songId;
    /**
     * Boxed so it stays null when the JSON has no duration, while the primitive long ids and
     * dateCreated fall back to 0.
     */
    protected Integer duration;
    protected String title;
    protected String description;
    protected long dateCreated;
    protected long masterId;
    protected String songFilename;
    protected String videoFilename;
    protected String imageFilename;
    protected long studioId;
    /**
     * transient, so it is neither sent nor read by Gson; a parsed instance has null metadata until
     * setMetadata is called.
     */
    protected transient SongMetadata metadata;
    protected FeedActivityElement activity;

    /**
     * The JSON key is "private", a Java reserved word, so the field carries another name and this
     * annotation maps the two.
     */
    @SerializedName("private")
    protected boolean isPrivate;

    protected Integer status;

    //Mix data
    protected Float micPan = 0.5f;
    /**
     * Gson builds this class through its no-argument constructor before it sets the keys that are
     * present. So when the JSON omits them, these 4 bars, 4 beats and 120 bpm, and the 0.5 micPan
     * above, remain.
     */
    protected Integer metronomeSigBars = 4, metronomeSigBeats = 4, metronomeBpm = 120;
    /**
     * Both collections are transient like metadata, so they exist only in memory and must be
     * filled with the setters after parsing.
     */
    protected transient Collection<MiniChannelInfoResponse> channels;
    protected transient Collection<MiniUserInfoResponse> participants;
    protected GenreResponse genre;

    public Collection<MiniChannelInfoResponse> getChannels() {
        return channels;
    }

    public void setChannels(Collection<MiniChannelInfoResponse> channels) {
        this.channels = channels;
    }

    public long getSongId() {
        return songId;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageFilename() {
        return imageFilename;
    }

    public void setImageFilename(String imageFilename) {
        this.imageFilename = imageFilename;
    }

    public String getSongFilename() {
        return songFilename;
    }

    public void setSongFilename(String songFilename) {
        this.songFilename = songFilename;
    }

    public String getVideoFilename() {
        return videoFilename;
    }

    public void setVideoFilename(String videoFilename) {
        this.videoFilename = videoFilename;
    }

    public Collection<MiniUserInfoResponse> getParticipants() {
        return participants;
    }

    public void setParticipants(Collection<MiniUserInfoResponse> participants) {
        this.participants = participants;
    }

    public Collection<Object> getParticipantAndChannelsList() {
        return participantAndChannelsList;
    }

    public void setParticipantAndChannelsList(Collection<Object> participantAndChannelsList) {
        this.participantAndChannelsList = participantAndChannelsList;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public long getMasterId() {
        return this.masterId;
    }

    public void setMasterId(long masterId) {
        this.masterId = masterId;
    }

    public GenreResponse getGenre() {
        return genre;
    }

    public void setGenre(GenreResponse genre) {
        this.genre = genre;
    }

    public long getStudioId() {
        return studioId;
    }

    public void setStudioId(long studioId) {
        this.studioId = studioId;
    }

    public SongMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(SongMetadata metadata) {
        this.metadata = metadata;
    }

    public FeedActivityElement getActivity() {
        return activity;
    }

    public void setActivity(FeedActivityElement activity) {
        this.activity = activity;
    }

    /**
     * These accessors follow the bean naming for a boolean; the JSON key still comes from the
     * annotation on the field.
     */
    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Float getMicPan() {
        return micPan;
    }

    public void setMicPan(Float micPan) {
        this.micPan = micPan;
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

    public Integer getMetronomeBpm() {
        return metronomeBpm;
    }

    public void setMetronomeBpm(Integer metronomeBpm) {
        this.metronomeBpm = metronomeBpm;
    }
}
