package com.zendelix.music.common.dto;

/**
 * Positions are in milliseconds; color is six hex digits without '#'.
 */
public class TakeDTO {
    private long takeId;
    private int startPosition;
    private int endPosition;
    private String color;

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

    public void setColor(String color) {
        this.color = color;
    }
}
