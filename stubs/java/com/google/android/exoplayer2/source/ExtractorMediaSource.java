// Stand-in for ExoPlayer 2.4's ExtractorMediaSource (old API, not served): loads the whole file and reads the duration and video size from its MP4 header, else counts the bytes as 44.1kHz 16-bit stereo PCM.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ExtractorMediaSource {

    public interface EventListener {
        void onLoadError(IOException error);
    }

    private final Uri uri;
    private final DefaultDataSourceFactory dataSourceFactory;
    private final Handler eventHandler;
    private final EventListener eventListener;
    /** Set by load(). */
    public long durationMs;
    public Format videoFormat;

    public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory, DefaultExtractorsFactory extractorsFactory,
                                Handler eventHandler, EventListener eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    /** Blocking: call off the main thread. A failure is also posted to the EventListener. */
    public void load() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = dataSourceFactory.open(uri)) {
            byte[] buffer = new byte[64 * 1024];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            eventHandler.post(() -> eventListener.onLoadError(e));
            throw e;
        }
        byte[] data = out.toByteArray();
        durationMs = data.length * 1000L / (44100 * 4);
        int mvhd = indexOf(data, "mvhd", 0);
        if (mvhd >= 0) {
            int p = mvhd + 4;
            boolean v1 = readInt(data, p, 1) == 1;
            long timescale = readInt(data, p + (v1 ? 20 : 12), 4);
            long duration = readInt(data, p + (v1 ? 24 : 16), v1 ? 8 : 4);
            if (timescale > 0) durationMs = duration * 1000 / timescale;
        }
        for (int tkhd = indexOf(data, "tkhd", 0); tkhd >= 0 && videoFormat == null; tkhd = indexOf(data, "tkhd", tkhd + 4)) {
            int p = tkhd + 4 + (readInt(data, tkhd + 4, 1) == 1 ? 88 : 76);
            int width = (int) (readInt(data, p, 4) >> 16), height = (int) (readInt(data, p + 4, 4) >> 16);
            if (width > 0 && height > 0) videoFormat = new Format(width, height);
        }
    }

    private static int indexOf(byte[] data, String type, int from) {
        outer:
        for (int i = from; i + 4 <= data.length; i++) {
            for (int j = 0; j < 4; j++) if (data[i + j] != type.charAt(j)) continue outer;
            return i;
        }
        return -1;
    }

    /** Big-endian unsigned value of n bytes at p, or 0 past the end. */
    private static long readInt(byte[] data, int p, int n) {
        if (p < 0 || p + n > data.length) return 0;
        long value = 0;
        for (int i = 0; i < n; i++) value = (value << 8) | (data[p + i] & 0xff);
        return value;
    }
}
