// Stand-in for ExoPlayer 2.x's ExoPlaybackException (old API, not served): a load failure passed to onPlayerError.
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {
    ExoPlaybackException(IOException cause) {
        super(cause);
    }
}
