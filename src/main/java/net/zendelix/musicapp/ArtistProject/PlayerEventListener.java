/*
 * Receives ExoPlayer callbacks for a ProjectFragment and shows the playback state in that
 * fragment's bound view, reading and writing its package-visible fields directly. Most callbacks
 * only log. onPlayerStateChanged does the real work: buffering shows the loading state, the end of
 * the clip rewinds and pauses, and becoming ready sizes the video, fills in the duration, counts
 * the song's first play and shows play or pause. The ENDED and READY branches work together
 * through the fragment's rewindAtEnd flag.
 */
package net.zendelix.musicapp.ArtistProject;

import android.view.View;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.Locale;

import net.zendelix.musicapp.DataManager;
import net.zendelix.musicapp.Misc.Report;
import net.zendelix.musicapp.Util;

class PlayerEventListener implements ExoPlayer.EventListener {

    final ProjectFragment fragment;
    PlayerEventListener(ProjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        Util.log("ExoPlayer onTimelineChanged: " + timeline + " " + manifest);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        Util.log("ExoPlayer onTracksChanged");
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

        Util.log("ExoPlayer onLoadingChanged: " + isLoading);
        if (isLoading) return;
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {
        Util.log("ExoPlayer onPlaybackParametersChanged: " + parameters);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Util.log("ExoPlayer onPlayerStateChanged: " + playWhenReady +  " " + playbackState);
        switch (playbackState) {
            case ExoPlayer.STATE_BUFFERING:
                fragment.xml.setState("LOAD");
                break;
            case ExoPlayer.STATE_ENDED:
                // This runs only when the position is past zero. Seeking to 0 sends the player
                // through buffering back to READY, where rewindAtEnd makes that branch show PAUSE
                // and skip duration setup and play counting. Play is turned off so the clip waits
                // at its start.
                if (fragment.player.getCurrentPosition() > 0) {
                    fragment.player.seekTo(0);
                    fragment.rewindAtEnd = true;
                    fragment.player.setPlayWhenReady(false);
                }
                break;
            case ExoPlayer.STATE_READY:
                // The pivot is put at the surface centre so that the scaling set by fixVideoSize
                // grows or shrinks the picture around its middle.
                fragment.xml.surface.setPivotX(fragment.xml.surface.getWidth()/2);
                fragment.xml.surface.setPivotY(fragment.xml.surface.getHeight()/2);
                fragment.fixVideoSize(fragment.xml.surface.getHeight());
                fragment.isPrepared = true;
                long position = fragment.player.getCurrentPosition();
                if (fragment.rewindAtEnd) {
                    fragment.xml.setState("PAUSE");
                    fragment.rewindAtEnd = false;
                } else {
                    if (fragment.player.getDuration() > 0) {
                        // Converts the duration in ms to mm:ss, e.g. 125000 gives 125/60 = 2
                        // minutes and 125 % 60 = 5 seconds, so "02:05". The seek bar max takes the
                        // same ms value, so seek bar progress is a position in ms.
                        fragment.xml.totalTime.setText(String.format(Locale.US, "%02d:%02d", fragment.player.getDuration()/1000/60, (fragment.player.getDuration()/1000)%60));
                        fragment.xml.seekBar.setMax((int) fragment.player.getDuration());
                    }
                    fragment.xml.songPicture.animate().alpha(0).setDuration(100).withEndAction(() -> fragment.xml.songPicture.setVisibility(View.GONE));
                    // Counts one play per song: records it with DataManager and Report, raises the
                    // local play count, and refreshes the header and the list row at the static
                    // playingPosition. The fragment clears alreadyPlayed when it switches songs.
                    if (!fragment.alreadyPlayed) {
                        DataManager.getInstance().playSong(fragment.song.getSongId());
                        Report.videoPlayed(fragment.song.getSongId());
                        fragment.song.getMetadata().setPlayedCount(fragment.song.getMetadata().getPlayedCount() + 1);
                        fragment.xml.setSong(fragment.song);
                        fragment.adapter.notifyItemChanged(ProjectFragment.playingPosition);
                        fragment.alreadyPlayed = true;
                    }
                    if (fragment.player.getPlayWhenReady()) {
                        fragment.xml.setState("PLAY");
                        // A 3000 ms fade timer lets the fragment's once-a-second updater hide the
                        // controls on its third tick.
                        fragment.fadeTimer = 3000;
                    } else {
                        fragment.xml.setState("PAUSE");

                    }
                }
                break;
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Util.log("ExoPlayer onPlayerError: " + error.getMessage() + "\n Filename: " + fragment.song.getVideoFilename());
    }

    @Override
    public void onPositionDiscontinuity() {
        Util.log("ExoPlayer: onPositionDiscontinuity");
    }
}
