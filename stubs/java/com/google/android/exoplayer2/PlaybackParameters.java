// Stand-in for ExoPlayer 2.x's PlaybackParameters (old API, not served): a type in EventListener only; never sent.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
