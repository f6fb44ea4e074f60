// Stand-in for ExoPlayer 2.x's DefaultTrackSelector (old API, not served): the stand-in player has a single track, so nothing is selected.
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector {
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
