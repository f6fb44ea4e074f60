/*
 * Base response that carries an optional ErrorObject. A response counts as failed exactly when
 * that error is non-null, whether it was set through setError or created by makeNewError.
 */
package com.zendelix.music.common.response;

public class BasicResponse implements MakesError {

	protected ErrorObject error; 

	public ErrorObject getError() {
		return error;
	}

	public void setError(ErrorObject error) {
		this.error = error;
	}

	@Override
	public void makeNewError(String message, int status) {
		// Replaces any earlier error instead of keeping both, so only the last message and status
		// survive.
		error = new ErrorObject(message, status);
	}

	@Override
	public boolean hasError() {
		return getError() != null;
	}
}
