/*
 * Holds basic user info as plain fields with getters and setters. getFullName builds a display
 * name from name and lastName. metadata has no setter here, so code outside the class can only
 * read it. instruments is returned and stored by reference, so callers that keep the list share it
 * with this object.
 */
package com.zendelix.music.common.response;

import java.util.ArrayList;

/**
 * Basic user info. metadata and instruments are transient, so subclasses may keep their own
 * typed fields under the same JSON names.
 */
public class MiniUserInfoResponse {
	protected long userId;
	protected String name;
	protected String lastName;
	protected String avatarFilename;
	protected String location;
	protected String inUserMind;
	protected Integer userLevel;
	protected transient UserMetadata metadata;
	/**
	 * getInstruments hands out this list itself, and setInstruments stores the caller's list, so
	 * edits made through either one show here.
	 */
	protected transient ArrayList<InstrumentResponse> instruments;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * First name, then the last name when there is one.
	 */
	public String getFullName() {
		String last = getLastName();
		// A null or empty lastName gives the name alone: name "A" with lastName "" gives "A", and
		// with lastName "B" it gives "A B". A null name with a last name present gives "null B".
		return last == null || last.isEmpty() ? getName() : getName() + " " + last;
	}

	public String getAvatarFilename() {
		return avatarFilename;
	}

	public void setAvatarFilename(String avatarFilename) {
		this.avatarFilename = avatarFilename;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getInUserMind() {
		return inUserMind;
	}

	public void setInUserMind(String inUserMind) {
		this.inUserMind = inUserMind;
	}

	public Integer getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(Integer userLevel) {
		this.userLevel = userLevel;
	}

	public UserMetadata getMetadata() {
		return metadata;
	}

	public ArrayList<InstrumentResponse> getInstruments() {
		return instruments;
	}

	public void setInstruments(ArrayList<InstrumentResponse> instruments) {
		this.instruments = instruments;
	}
}
