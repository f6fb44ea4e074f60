/*
 * One comment on a song: its id, body text, creation time as a long, and the author's basic info.
 * The author's info is the only field with a setter.
 */
package com.zendelix.music.common.response;

public class SingleSongCommentResponse {
	protected long commentId;
	protected String body;
	protected long dateCreated;
	protected MiniUserInfoResponse userInfo;

	public long getCommentId() {
		return commentId;
	}

	public String getBody() {
		return body;
	}

	public long getDateCreated() {
		return dateCreated;
	}

	public MiniUserInfoResponse getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(MiniUserInfoResponse userInfo) {
		this.userInfo = userInfo;
	}
}
