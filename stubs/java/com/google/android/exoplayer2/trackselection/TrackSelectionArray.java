// Stand-in for ExoPlayer 2.x's TrackSelectionArray (old API, not served): a type in EventListener only; never sent.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
