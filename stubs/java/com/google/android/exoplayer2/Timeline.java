// Stand-in for ExoPlayer 2.x's Timeline (old API, not served): a type in EventListener only; never sent.
package com.google.android.exoplayer2;

public final class Timeline {
}
