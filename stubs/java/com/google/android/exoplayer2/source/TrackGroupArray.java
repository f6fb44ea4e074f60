// Stand-in for ExoPlayer 2.x's TrackGroupArray (old API, not served): a type in EventListener only; never sent.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
