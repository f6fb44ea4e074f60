/*
 * Models one recorded take on a channel timeline. startTime and duration describe the full
 * recording, and startPadding and endPadding trim it from each end. getStartTime, getEndTime and
 * getDuration report the trimmed span, while getFullStartTime and getFullDuration give the
 * untrimmed one. startX and endX hold a screen span for positionInsideFrame, and getDTO converts
 * the trimmed span to milliseconds.
 */
package net.zendelix.musicapp.Data.Model;

import com.zendelix.music.common.dto.TakeDTO;

import java.util.ArrayList;

public class Take {
    public long takeId = 0;
    public long takeServerId;
    private double startTime = 0;
    private double duration = 0;
    public double startPadding = 0;
    public double endPadding = 0;
    public int startX;
    public int endX;
    public ArrayList<Byte> waveform = new ArrayList<>();
    public boolean muted = false;
    public boolean deleted = false;
    public int color = 0xFF5AC8FA;

    public double getStartTime() {
        return startTime + startPadding;
    }

    /**
     * Sets the visible start and moves the stored start so that getStartTime returns d; padding
     * 0.5 with d 2.0 stores 1.5.
     */
    public void setStartTime(double d) {
        startTime = d - startPadding;
    }

    public double getEndTime() {
        return startTime + duration - endPadding;
    }

    public Take update(Take take) {
        takeId = take.takeId;
        takeServerId = take.takeServerId;
        startTime = take.startTime;
        duration = take.duration;
        startPadding = take.startPadding;
        endPadding = take.endPadding;
        waveform.clear();
        waveform.addAll(take.waveform);
        muted = take.muted;
        deleted = take.deleted;
        color = take.color;
        return this;
    }

    /**
     * Returns screenX's fraction of the way across startX..endX, from 0 to 1, or -1 when screenX
     * lies outside that span.
     */
    public double positionInsideFrame(int screenX) {
        if (screenX < startX || screenX > endX)
            return -1;
        else
            return ((screenX - startX) * 1. / (endX - startX));
    }

    /**
     * Keeps the caller's list itself, unlike update, which copies its elements.
     */
    public void setWaveform(ArrayList<Byte> array) {
        this.waveform = array;
    }

    public double getDuration() {
        return duration - startPadding - endPadding;
    }

    public void setDuration(double d) {
        duration = d;
    }

    public double getFullDuration() {
        return duration;
    }

    public double getFullStartTime() { return startTime; }

    public TakeDTO getDTO() {
        TakeDTO ret = new TakeDTO();
        ret.setTakeId(takeServerId);
        ret.setColor(String.format("%06X", (0xFFFFFF & color)));
        // Truncates to whole milliseconds, so 1.2345 s becomes 1234.
        ret.setStartPosition((int) (getStartTime() * 1000));
        ret.setEndPosition((int) (getEndTime() * 1000));
        return ret;
    }
}
