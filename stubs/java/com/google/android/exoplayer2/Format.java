// Stand-in for ExoPlayer 2.x's Format (old API, not served): only the video size the app reads.
package com.google.android.exoplayer2;

public final class Format {
    public final int width;
    public final int height;

    public Format(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
