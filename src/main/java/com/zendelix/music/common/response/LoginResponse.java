/*
 * Login result carrying the inherited status and error, plus an auth token, two storage access
 * strings and the signed-in user's basic profile. update only stores the given profile, exactly as
 * setUserInfoResponse does.
 */
package com.zendelix.music.common.response;

public class LoginResponse extends BasicResponseWithStatus {
	private String authToken;
	private String AWSSecretKey;
	private String S3AcessKey;
	
	/**
	 * Typed as MiniUserInfoResponse, so a FullUserInfoResponse subclass instance can be stored
	 * here as well.
	 */
	private MiniUserInfoResponse userInfoResponse;
	
	// Helper methods
	
	public void update(MiniUserInfoResponse userInfoResponse) {
		setUserInfoResponse(userInfoResponse);
	}
	
	// Getter & Setter
	
	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}
	
	public String getAWSSecretKey() {
		return AWSSecretKey;
	}

	public void setAWSSecretKey(String aWSSecretKey) {
		AWSSecretKey = aWSSecretKey;
	}

	public String getS3AcessKey() {
		return S3AcessKey;
	}

	public void setS3AcessKey(String s3AcessKey) {
		S3AcessKey = s3AcessKey;
	}
	
	public MiniUserInfoResponse getUserInfoResponse() {
		return userInfoResponse;
	}

	public void setUserInfoResponse(MiniUserInfoResponse userInfoResponse) {
		this.userInfoResponse = userInfoResponse;
	}
}
