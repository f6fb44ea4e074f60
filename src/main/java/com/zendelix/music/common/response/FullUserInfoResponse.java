/*
 * Extended user profile built on MiniUserInfoResponse. It adds type, gender, coordinates, Facebook
 * id, registration and birth dates, activity count and genres. Several inherited getters and
 * setters are overridden to read and write the inherited fields directly. update copies the
 * editable profile fields from a UserDetailsDTO and returns the same object, so the call can be
 * chained.
 */
package com.zendelix.music.common.response;

import com.zendelix.music.common.dto.UserDetailsDTO;

import java.util.Collection;

public class FullUserInfoResponse extends MiniUserInfoResponse {
	protected Integer userType;
	
	protected Integer gender;
	
	/**
	 * Longitude and latitude are boxed so they can be absent; the getters report absence as 0.0.
	 */
	protected Double longitude;
	
	protected Double latitude;
	
	protected String facebookId;
	
	protected long registrationDate;
	
	/**
	 * Boxed for the same reason; getBirthday reports null as 0.
	 */
	protected Long birthday;
	
	protected Long activitiesCount;
	
	protected Collection<GenreResponse> userGenres;
	
	@Override
	public long getUserId() {
		return userId;
	}
	
	/**
	 * Overload taking a boxed Long that sits beside the long override. A call with a Long argument
	 * binds here, and a call with a long binds to the override.
	 */
	public void setUserId(Long userId) {
		this.userId = userId;
	}

	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getLastName() {
		return lastName;
	}

	@Override
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public Integer getUserType() {
		return userType;
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}
	
	@Override
	public String getAvatarFilename() {
		return avatarFilename;
	}
	
	@Override
	public void setAvatarFilename(String avatarFilename) {
		this.avatarFilename = avatarFilename;
	}

	public Integer getGender() {
		return gender;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	public double getLongitude() {
		// A missing value and a stored 0.0 coordinate look the same to callers.
		return longitude != null ? longitude : 0d;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude != null ? latitude : 0d;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	@Override
	public String getLocation() {
		return location;
	}

	@Override
	public void setLocation(String location) {
		this.location = location;
	}

	public String getFacebookId() {
		return facebookId;
	}

	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}
	
	public long getRegistrationDate() {
		return registrationDate;
	}
	
	public void setRegistrationDate(long registrationDate) {
		this.registrationDate = registrationDate;
	}
	
	public long getBirthday() {
		// Likewise, null and a stored 0 both read as 0.
		return birthday != null ? birthday : 0L;
	}
	
	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	@Override
	public void setUserId(long userId) {
		this.userId = userId;
	}

	public Long getActivitiesCount() {
		return activitiesCount;
	}

	public void setActivitiesCount(Long activitiesCount) {
		this.activitiesCount = activitiesCount;
	}

	@Override
	public Integer getUserLevel() {
		return userLevel;
	}

	@Override
	public void setUserLevel(Integer userLevel) {
		this.userLevel = userLevel;
	}

	public Collection<GenreResponse> getUserGenres() {
		return userGenres;
	}

	public void setUserGenres(Collection<GenreResponse> userGenres) {
		this.userGenres = userGenres;
	}

	/**
	 * Overwrites seven fields: first and last name, location, avatar, inUserMind, latitude and
	 * longitude. It leaves userType, gender, facebookId, registrationDate, birthday,
	 * activitiesCount, userGenres and userLevel unchanged. Returning this lets callers use
	 * response.update(dto) inline.
	 */
	public FullUserInfoResponse update(UserDetailsDTO userDetails) {
		this.name = userDetails.getFirstName();
		this.lastName = userDetails.getLastName();
		this.location = userDetails.getLocation();
		this.avatarFilename = userDetails.getAvatarFilename();
		this.inUserMind = userDetails.getInUserMind();
		// Whatever the DTO returns replaces the coordinate fields; if that is null, the getters
		// then fall back to 0.0.
		this.latitude = userDetails.getLatitude();
		this.longitude = userDetails.getLongitude();
		
		return this;
	}
}
