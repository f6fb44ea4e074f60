// Stand-in for ExoPlayer 2.4's SimpleExoPlayer (old API, not served): loads the source on a worker thread and plays by the clock; nothing is decoded, rendered or sounded.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Playback is only a clock: the position advances from the last state change or seek while
 * playWhenReady is set and the state is READY, and a posted task sets ENDED at the duration.
 * Unlike the real player, the whole source is loaded before READY, so once loaded the buffered
 * position is the full duration; the duration is -1 until then; and this player never calls
 * onTimelineChanged, onTracksChanged, onPositionDiscontinuity or onPlaybackParametersChanged.
 */
public class SimpleExoPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<ExoPlayer.EventListener> listeners = new CopyOnWriteArraySet<>();
    private ExtractorMediaSource source;
    private int state = ExoPlayer.STATE_IDLE;
    private boolean playWhenReady;
    private long durationMs = -1, positionMs, clockBaseMs;
    private Format videoFormat;
    private final Runnable endOfMedia = () -> {
        positionMs = durationMs;
        setState(ExoPlayer.STATE_ENDED);
    };

    SimpleExoPlayer() {
    }

    public void addListener(ExoPlayer.EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(ExtractorMediaSource mediaSource) {
        handler.removeCallbacksAndMessages(null);
        source = mediaSource;
        state = ExoPlayer.STATE_IDLE;
        durationMs = -1;
        positionMs = 0;
        videoFormat = null;
        setState(ExoPlayer.STATE_BUFFERING);
        setLoading(true);
        new Thread(() -> {
            try {
                mediaSource.load();
                handler.post(() -> {
                    if (source != mediaSource) return;
                    durationMs = mediaSource.durationMs;
                    videoFormat = mediaSource.videoFormat;
                    setLoading(false);
                    setState(ExoPlayer.STATE_READY);
                });
            } catch (IOException e) {
                handler.post(() -> {
                    if (source != mediaSource) return;
                    setLoading(false);
                    setState(ExoPlayer.STATE_IDLE);
                    ExoPlaybackException error = new ExoPlaybackException(e);
                    for (ExoPlayer.EventListener listener : listeners) listener.onPlayerError(error);
                });
            }
        }, "ExoPlayer:Loader").start();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        positionMs = getCurrentPosition();
        clockBaseMs = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
        notifyStateChanged();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public long getCurrentPosition() {
        if (!isPlaying()) return positionMs;
        return Math.min(durationMs, positionMs + SystemClock.elapsedRealtime() - clockBaseMs);
    }

    public long getBufferedPosition() {
        return Math.max(durationMs, 0);
    }

    public long getDuration() {
        return durationMs;
    }

    /** A seek after the end makes the player ready again, as a posted event like the real player's. */
    public void seekTo(long positionMs) {
        this.positionMs = durationMs < 0 ? positionMs : Math.max(0, Math.min(positionMs, durationMs));
        clockBaseMs = SystemClock.elapsedRealtime();
        if (state == ExoPlayer.STATE_ENDED) handler.post(() -> {
            if (state == ExoPlayer.STATE_ENDED) setState(ExoPlayer.STATE_READY);
        });
        scheduleEnd();
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        source = null;
        setState(ExoPlayer.STATE_IDLE);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        source = null;
        listeners.clear();
        state = ExoPlayer.STATE_IDLE;
    }

    /** No sound is made. */
    public void setVolume(float volume) {
    }

    /** No video is rendered. */
    public void setVideoScalingMode(int videoScalingMode) {
    }

    /** No video is rendered. */
    public void setVideoTextureView(TextureView textureView) {
    }

    public Format getVideoFormat() {
        return videoFormat;
    }

    private boolean isPlaying() {
        return playWhenReady && state == ExoPlayer.STATE_READY;
    }

    private void setState(int state) {
        positionMs = getCurrentPosition();
        clockBaseMs = SystemClock.elapsedRealtime();
        this.state = state;
        notifyStateChanged();
    }

    private void setLoading(boolean loading) {
        for (ExoPlayer.EventListener listener : listeners) listener.onLoadingChanged(loading);
    }

    private void notifyStateChanged() {
        scheduleEnd();
        for (ExoPlayer.EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, state);
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endOfMedia);
        if (isPlaying()) handler.postDelayed(endOfMedia, Math.max(0, durationMs - positionMs));
    }
}
