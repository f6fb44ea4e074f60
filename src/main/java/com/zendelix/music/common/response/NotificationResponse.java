/*
 * Notification payload with id, type code, message, creation time and read flag. It adds an
 * auxiliary helperId and optional channel, song and user objects for context. Because it extends
 * BasicResponse, a notification response can also carry an error.
 */
package com.zendelix.music.common.response;

public class NotificationResponse extends BasicResponse {
	protected long notificationId;
	protected long helperId;
	protected int type;
	protected String message;
	protected long dateCreated;
	/**
	 * read defaults to false, so a notification counts as unread until setRead(true) is called.
	 */
	protected boolean read;
	
	/**
	 * The three nested responses are independent and start null; any combination of them may be
	 * set or left empty.
	 */
	private MiniChannelInfoResponse channelResponse;
	
	private SongInfoResponse songInfoResponse;
	
	private MiniUserInfoResponse userInfoResponse;
	
	public long getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(long notificationId) {
		this.notificationId = notificationId;
	}

	public long getHelperId() {
		return helperId;
	}

	public void setHelperId(long helperId) {
		this.helperId = helperId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public long getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(long dateCreated) {
		this.dateCreated = dateCreated;
	}

	public MiniChannelInfoResponse getChannelResponse() {
		return channelResponse;
	}

	public void setChannelResponse(MiniChannelInfoResponse channelResponse) {
		this.channelResponse = channelResponse;
	}

	public SongInfoResponse getSongInfoResponse() {
		return songInfoResponse;
	}

	public void setSongInfoResponse(SongInfoResponse songInfoResponse) {
		this.songInfoResponse = songInfoResponse;
	}

	public MiniUserInfoResponse getUserInfoResponse() {
		return userInfoResponse;
	}

	public void setUserInfoResponse(MiniUserInfoResponse userInfoResponse) {
		this.userInfoResponse = userInfoResponse;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
