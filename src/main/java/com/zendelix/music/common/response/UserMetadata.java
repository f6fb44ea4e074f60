package com.zendelix.music.common.response;

/**
 * Per-user counters and viewer state. Values stay null until sent; followed means the viewer
 * follows this user, following that this user follows the viewer.
 */
public class UserMetadata {
	protected Boolean followed;
	protected Boolean following;
	protected Integer followersCount;
	protected Integer followingCount;
	protected String searchTitle;
	protected String searchDesc;

	public Boolean isFollowed() {
		return followed;
	}

	public void setFollowed(Boolean followed) {
		this.followed = followed;
	}

	public Boolean isFollowing() {
		return following;
	}

	public void setFollowing(Boolean following) {
		this.following = following;
	}

	public Integer getFollowersCount() {
		return followersCount;
	}

	public void setFollowersCount(Integer followersCount) {
		this.followersCount = followersCount;
	}

	public Integer getFollowingCount() {
		return followingCount;
	}

	public void setFollowingCount(Integer followingCount) {
		this.followingCount = followingCount;
	}

	public String getSearchTitle() {
		return searchTitle;
	}

	public void setSearchTitle(String searchTitle) {
		this.searchTitle = searchTitle;
	}

	public String getSearchDesc() {
		return searchDesc;
	}

	public void setSearchDesc(String searchDesc) {
		this.searchDesc = searchDesc;
	}
}
