package com.zendelix.music.common.response;

/**
 * Optional extra data attached to a feed activity. Every field is a nullable wrapper, so a value
 * that was never set stays null rather than zero or false.
 */
public class ActivityElementMetadata {
	private Boolean followed;
	private Long commentId;
	private Long messageId;
	private Long channelId;
	private InstrumentResponse instrument;
	
	private Integer appAction;
	
	public void setFollowed(Boolean followed) {
		this.followed = followed;
	}
	
	/**
	 * Returns the Boolean as stored, so callers must handle null when followed was never set.
	 */
	public Boolean isFollowed() {
		return followed;
	}

	/**
	 * @param commentId the commentId to set
	 */
	public void setCommentId(Long commentId) {
		this.commentId = commentId;
	}

	/**
	 * @return the commentId
	 */
	public Long getCommentId() {
		return commentId;
	}

	/**
	 * @param messageId the messageId to set
	 */
	public void setMessageId(Long messageId) {
		this.messageId = messageId;
	}

	/**
	 * @return the messageId
	 */
	public Long getMessageId() {
		return messageId;
	}

	/**
	 * @param channelId the channelId to set
	 */
	public void setChannelId(Long channelId) {
		this.channelId = channelId;
	}

	/**
	 * @return the channelId
	 */
	public Long getChannelId() {
		return channelId;
	}

	/**
	 * @param instrument the instrument to set
	 */
	public void setInstrument(InstrumentResponse instrument) {
		this.instrument = instrument;
	}

	/**
	 * @return the instrument
	 */
	public InstrumentResponse getInstrument() {
		return instrument;
	}

	/**
	 * @param appAction the appAction to set
	 */
	public void setAppAction(Integer appAction) {
		this.appAction = appAction;
	}

	/**
	 * @return the appAction
	 */
	public Integer getAppAction() {
		return appAction;
	}
}
