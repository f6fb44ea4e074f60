// Stand-in for ExoPlayer 2.x's C constants (old API, not served): only the members the app calls.
package com.google.android.exoplayer2;

public final class C {
    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 2;
}
