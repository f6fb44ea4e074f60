// Stand-in for ExoPlayer 2.x's DefaultExtractorsFactory (old API, not served): ExtractorMediaSource reads the header itself.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
