/*
 * Error-capable response with an integer status, given either directly or as an enum constant
 * whose ordinal becomes the status.
 */
package com.zendelix.music.common.response;

public class BasicResponseWithStatus extends BasicResponse {
	private Integer status;
	
	public BasicResponseWithStatus(Integer status) {
		setStatus(status);
	}
	
	public BasicResponseWithStatus(Enum<?> statusValue) {
		// Ordinals are zero-based: for an enum declared OK, FAILED, passing FAILED stores 1, so
		// reordering the enum changes the codes sent.
		setStatus((int) statusValue.ordinal());
	}
	
	/**
	 * Leaves status null until a setter is called.
	 */
	public BasicResponseWithStatus() {
		
	}
	
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
	
	public void setStatus(Enum<?> statusValue) {
		this.status = (int) statusValue.ordinal();
	}
}
