/*
 * One entry in an activity feed, holding id, message, time, an action code, a new-flag, optional
 * metadata, and related user, artist and song objects. Gson leaves the transient user, artist and
 * song fields out of its JSON, so they serve only in memory, while metadata is written.
 */
package com.zendelix.music.common.response;

import com.google.gson.annotations.SerializedName;

public class FeedActivityElement {
	protected long id;
	protected String message;
	protected long time;
	/**
	 * The field is named isNew because new is a Java keyword; the annotation keeps the JSON key
	 * "new".
	 */
	@SerializedName("new")
	protected Boolean isNew;
	protected int action;
	protected transient MiniUserInfoResponse user;
	protected transient MiniUserInfoResponse artist;
	protected ActivityElementMetadata metadata;
	protected transient SongInfoResponse song;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	/**
	 * Returns a Boolean, so null means the flag was never set.
	 */
	public Boolean getNew() {
		return isNew;
	}
	public void setNew(Boolean isNew) {
		this.isNew = isNew;
	}
	public int getAction() {
		return action;
	}
	public void setAction(int action) {
		this.action = action;
	}
	public MiniUserInfoResponse getUser() {
		return user;
	}
	public void setUser(MiniUserInfoResponse user) {
		this.user = user;
	}
	public MiniUserInfoResponse getArtist() {
		return artist;
	}
	public void setArtist(MiniUserInfoResponse artist) {
		this.artist = artist;
	}
	public ActivityElementMetadata getMetadata() {
		return metadata;
	}
	public void setMetadata(ActivityElementMetadata metadata) {
		this.metadata = metadata;
	}
	
	/**
	 * @return the song
	 */
	public SongInfoResponse getSong() {
		return song;
	}
	/**
	 * @param song the song to set
	 */
	public void setSong(SongInfoResponse song) {
		this.song = song;
	}
}
