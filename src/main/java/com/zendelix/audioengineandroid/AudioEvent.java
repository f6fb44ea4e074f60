/*
 * Pairs an event code from the constants below with a long payload; the no-argument constructor
 * leaves type at 0, which equals CLIP_LOADED.
 */
package com.zendelix.audioengineandroid;

public class AudioEvent {
    public int type;
    public long data;
    public static final int CLIP_LOADED = 0;
    public static final int RECORD_ENDED = 1;
    public static final int RECORD_RENDERING = 2;
    public static final int SONG_ENDED = 3;
    public static final int LOADING_FAILED = 4;
    public static final int NEW_MIC_DATA = 5;

    public AudioEvent() {
    }

    public AudioEvent(int type, long data) {
        this.type = type;
        this.data = data;
    }
}
