/*
 * Adds one payload of a caller-chosen type T to the status fields of BasicResponseWithStatus.
 */
package com.zendelix.music.common.response;

public class BasicResponseWithObjectAndStatus<T> extends BasicResponseWithStatus {
	private T object;

	public T getObject() {
		return object;
	}

	public void setObject(T object) {
		this.object = object;
	}
}
