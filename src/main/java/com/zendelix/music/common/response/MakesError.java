/*
 * Contract for objects that can record an error with a message and status, and report whether one
 * is set.
 */
package com.zendelix.music.common.response;

public interface MakesError {
	void makeNewError(String message, int status);
	boolean hasError();
}
