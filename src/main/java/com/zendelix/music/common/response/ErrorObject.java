/*
 * An error message and an integer status, set only in the constructor and read through getters.
 */
package com.zendelix.music.common.response;

public class ErrorObject {

	private String message;
	private int status;

	public ErrorObject(String message, int status) {
		this.message = message;
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public int getStatus() {
		return status;
	}
}
