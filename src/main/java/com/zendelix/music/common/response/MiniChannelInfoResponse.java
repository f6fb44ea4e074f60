/*
 * Describes one channel of a recording: ids, owner, instrument, status, audio file, lock and mute
 * state, volume, duration, effect and pan settings, and its takes. Takes are kept twice: takes
 * holds the collection as given, and internalTakes holds a copy sorted by take id. setTakes fills
 * both. getTakes rebuilds the sorted copy from takes while that copy is empty, which covers
 * objects whose takes field was filled without the setter, as Gson does by reflection.
 */
package com.zendelix.music.common.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

public class MiniChannelInfoResponse {

	protected long channelId;
	protected long rootChannelId;
	protected long userId;
	protected long dateCreated;
	protected InstrumentResponse instrument;
	protected Integer status;
	protected String filename;

	/**
	 * The Java field isLocked maps to the JSON key "locked".
	 */
	@SerializedName("locked")
	protected boolean isLocked;
	protected Integer duration;
	protected float volume;
	protected long dateStatusChanged;
	protected boolean muted;
	protected long studioId;
	protected String displayName;

	/**
	 * effectId starts at 0 and panValue at 0.5; a new channel carries these values until they are
	 * set.
	 */
	protected Integer effectId = 0;
	protected float effectPositionX;
	protected float effectPositionY;
	protected float panValue = 0.5f;
	
	protected Collection<ChannelTakeResponse> takes;

	/**
	 * Initialized empty, and setTakes always replaces it with a new list, so getTakes never
	 * returns null.
	 */
	private ArrayList<ChannelTakeResponse> internalTakes = new ArrayList<ChannelTakeResponse>();

	public MiniChannelInfoResponse() {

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

	public long getRootChannelId() {
		return rootChannelId;
	}

	public void setRootChannelId(long rootChannelId) {
		this.rootChannelId = rootChannelId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(long dateCreated) {
		this.dateCreated = dateCreated;
	}

	public InstrumentResponse getInstrument() {
		return instrument;
	}

	public void setInstrument(InstrumentResponse instrument) {
		this.instrument = instrument;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	/**
	 * Returns a boxed Boolean from the primitive field, so the result is never null.
	 */
	public Boolean isLocked() {
		return isLocked;
	}

	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}

	public Integer getDuration() {
		return duration;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	public float getVolume() {
		return volume;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	public long getDateStatusChanged() {
		return dateStatusChanged;
	}

	public void setDateStatusChanged(long dateStatusChanged) {
		this.dateStatusChanged = dateStatusChanged;
	}
	
	public long getStudioId() {
		return studioId;
	}

	public void setStudioId(long studioId) {
		this.studioId = studioId;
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
	
	public ArrayList<ChannelTakeResponse> getTakes() {
		// An empty copy with a non-null takes means the sorted copy has not been built yet. If
		// takes itself is empty, the rebuild runs again on every call and still yields an empty
		// list.
		if (internalTakes.isEmpty() && takes != null) {
			setTakes(takes);
		}
		return internalTakes;
	}

	/**
	 * Passing null throws NullPointerException from the ArrayList copy constructor, after takes
	 * has already been set to null.
	 */
	public void setTakes(Collection<ChannelTakeResponse> takes) {
		this.takes = takes;
		
		// Copies into a new list, so sorting never reorders the caller's collection, and later
		// changes to that collection do not show up here.
		internalTakes = new ArrayList<ChannelTakeResponse>(takes);
		
		// Sorts ascending by take id: ids 7, 3, 5 come out as 3, 5, 7.
		Collections.sort(internalTakes, new Comparator<ChannelTakeResponse>() {
			@Override
			public int compare(ChannelTakeResponse lhs, ChannelTakeResponse rhs) {
				return (int) (lhs.getTakeId() - rhs.getTakeId());
			}
		});
	}
}
