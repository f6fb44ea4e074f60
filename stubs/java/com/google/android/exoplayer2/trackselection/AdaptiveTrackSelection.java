// Stand-in for ExoPlayer 2.x's AdaptiveTrackSelection (old API, not served): the stand-in player has a single track, so nothing is selected.
package com.google.android.exoplayer2.trackselection;

public final class AdaptiveTrackSelection {
    public static final class Factory {
        public Factory(Object bandwidthMeter) {
        }
    }
}
