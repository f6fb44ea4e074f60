/*
 * One follow relation, holding its id, creation time, a user profile and the iFollowHim flag.
 */
package com.zendelix.music.common.response;

public class SingleFollowResponse  {
	protected long followId;
	protected long dateCreated;
	/**
	 * transient, so Gson leaves the profile out of the JSON; only followId, dateCreated and
	 * iFollowHim are written.
	 */
	private transient MiniUserInfoResponse userInfo;
	private boolean iFollowHim;
	
	public SingleFollowResponse() {
		
	}
	
	/**
	 * Leaves userInfo null and iFollowHim false until their setters run.
	 */
	public SingleFollowResponse(long followId, long dateCreated) {
		this.followId = followId;
		this.dateCreated = dateCreated;
	}

	public long getFollowId() {
		return followId;
	}

	public void setFollowId(long followId) {
		this.followId = followId;
	}

	public MiniUserInfoResponse getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(MiniUserInfoResponse userInfo) {
		this.userInfo = userInfo;
	}

	public long getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(long dateCreated) {
		this.dateCreated = dateCreated;
	}

	/**
	 * @return the iFollowHim
	 */
	public boolean isiFollowHim() {
		// The accessor names isiFollowHim and setiFollowHim keep the field's leading lower-case i,
		// so property-based tools see that exact spelling.
		return iFollowHim;
	}

	/**
	 * @param iFollowHim the iFollowHim to set
	 */
	public void setiFollowHim(boolean iFollowHim) {
		this.iFollowHim = iFollowHim;
	}
}
