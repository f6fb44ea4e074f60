/*
 * Describes one take placed on a channel: its id, start and end positions in milliseconds, and a
 * display color. The padding helpers convert those positions to and from seconds, with end padding
 * measured back from the take's duration. The color is stored without '#' and returned with it.
 */
package com.zendelix.music.common.response;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

public class ChannelTakeResponse {
	/**
	 * Validation requires a takeId of at least 1.
	 */
	@NotNull
	@Min(1)
	private long takeId;
	
	private int startPosition;
	private int endPosition;
	private String color;
	
	public ChannelTakeResponse() {
		
	}
	
	public ChannelTakeResponse(long takeId, int startPosition, int endPosition, String color) {
		this.takeId = takeId;
		this.startPosition = startPosition;
		this.endPosition = endPosition;
		this.color = color;
	}
	
	public long getTakeId() {
		return takeId;
	}
	
	public void setTakeId(long takeId) {
		this.takeId = takeId;
	}
	
	public int getStartPosition() {
		return startPosition;
	}
	
	public void setStartPosition(int startPosition) {
		this.startPosition = startPosition;
	}

	public int getEndPosition() {
		return endPosition;
	}

	public void setEndPosition(int endPosition) {
		this.endPosition = endPosition;
	}

	public String getColor() {
		// Adds '#' only when it is not already at index 0, so a prefixed value passed through the
		// constructor is not doubled: "ff0000" and "#ff0000" both return "#ff0000".
		if(color != null && color.indexOf('#') != 0) {
			return "#" + color;
		}
		
		return color;
	}

	public void setColor(String color) {
		// Strips every '#', not only a leading one. A null argument makes replace throw
		// NullPointerException.
		this.color = color.replace("#", "");
	}
	
	/**
	 * @return padding in seconds
	 */
	public double getPaddingStart() {
		// Example: startPosition 1500 gives 1.5 seconds.
		return (double) startPosition / 1000;
	}
	
	/**
	 * @param takeDuration
	 * 
	 * @return padding in seconds
	 */
	public double getPaddingEnd(int takeDuration) {
		// Example: takeDuration 10000 and endPosition 8000 give 2.0 seconds of end padding.
		return (double) (takeDuration - endPosition) / 1000;
	}
	
	/**
	 * @param paddingStart in seconds
	 */
	public void setPaddingStart(double paddingStart) {
		// The cast truncates toward zero, so 1.2345 seconds becomes 1234 ms.
		startPosition = (int) (paddingStart * 1000);
	}

	/**
	 * @param takeDuration in ms
	 * @param paddingEnd in seconds
	 */
	public void setPaddingEnd(int takeDuration, double paddingEnd) {
		// Inverse of getPaddingEnd: takeDuration 10000 with paddingEnd 2.0 sets endPosition to
		// 8000.
		endPosition = takeDuration - (int) (paddingEnd * 1000);
	}
}
