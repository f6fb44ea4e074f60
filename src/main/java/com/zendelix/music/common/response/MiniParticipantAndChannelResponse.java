/*
 * Deprecated pairing of one participant's basic profile with that participant's channels. Both
 * fields start as empty, non-null objects, so the getters return usable values until a setter
 * replaces them.
 */
package com.zendelix.music.common.response;

import java.util.ArrayList;

@Deprecated
public class MiniParticipantAndChannelResponse {
	private MiniUserInfoResponse userInfo = new MiniUserInfoResponse();
	private ArrayList<MiniChannelInfoResponse> channelsList = new ArrayList<MiniChannelInfoResponse>();
	
	public MiniUserInfoResponse getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(MiniUserInfoResponse userInfo) {
		this.userInfo = userInfo;
	}
	public ArrayList<MiniChannelInfoResponse> getChannelsList() {
		return channelsList;
	}
	public void setChannelsList(ArrayList<MiniChannelInfoResponse> channelsList) {
		this.channelsList = channelsList;
	}
}
