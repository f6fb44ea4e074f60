/*
 * Drives a sliding-up music player. EventBus events load, play, pause, toggle or dismiss a song,
 * and one ExoPlayer is built for each newly loaded song. Playback state is shown in data-bound
 * views and in a status notification. The main activity's sliding panel is shared state: its slide
 * offset drives the header animation, collapsing it calls the stored listener, and hiding it goes
 * with pausing and clearing the song. A handler loop refreshes the time and progress bars every
 * 250 ms. Many callbacks check the field song, so after stopAndHide sets it to null, late
 * song-info replies and ready-state callbacks do nothing.
 */
package net.zendelix.musicapp.Song;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.PopupMenu;
import android.widget.RemoteViews;
import android.widget.SeekBar;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.util.Locale;

import net.zendelix.musicapp.ArtistProject.ParticipantsAdapter;
import net.zendelix.musicapp.ArtistProject.ProjectFragment;
import net.zendelix.musicapp.CommentsFragment;
import net.zendelix.musicapp.Data.Model.Song;
import net.zendelix.musicapp.Data.Model.User;
import net.zendelix.musicapp.DataManager;
import net.zendelix.musicapp.Interfaces;
import net.zendelix.musicapp.MainActivity;
import net.zendelix.musicapp.MainPage.Home.GeneralHolder;
import net.zendelix.musicapp.Misc.CustomViews.BetterFragment;
import net.zendelix.musicapp.Misc.Report;
import net.zendelix.musicapp.Misc.SlidingUpPanelLayout;
import net.zendelix.musicapp.Notification;
import net.zendelix.musicapp.ProfileArtistFragment;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.Studio.StudioFragment;
import net.zendelix.musicapp.UserProfile.ProfileUserFragment;
import net.zendelix.musicapp.Util;
import net.zendelix.musicapp.databinding.FragmentSongBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SongPlayerFragment extends BetterFragment
        implements CollaborationsAdapter.Listener,
        ParticipantsAdapter.ParticipantsAdapterListener, Interfaces.BigFacesHandler {
    /**
     * Callback from the PlayEvent that last loaded a new song; it is called each time the panel
     * reaches COLLAPSED.
     */
    PlayerListener listener;
    FragmentSongBinding xml;
    private SimpleExoPlayer player;
    /**
     * Layout measurements in pixels, filled in by the global-layout callback in onCreateView and
     * read by animatePlayerTop; they stay zero until the first layout pass.
     */
    float scrollMaxHeight, songPictureHeight, thresholdPicResizeOffset, playerMinHeight, lowestPlayerOffset;
    CommentsFragment commentsFrag;
    UserPickerFragment usersFrag;
    SlidingUpPanelLayout slidingPanel;
    /**
     * exiting is set in onDestroyView and stops both the StatusUpdater loop and onSongInfoArrived;
     * popupPanelExpanded records whether the participants popup is open, for outside clicks.
     */
    boolean exiting = false, popupPanelExpanded = false;
    Handler handler;
    /**
     * isPrepared turns true on STATE_READY and is reset when a new source is prepared;
     * seekInProgress is true while the user drags the seek bar, so StatusUpdater does not move the
     * thumb under the finger.
     */
    boolean isPrepared, seekInProgress = false;
    /**
     * Marks that the volume was lowered for a duckable focus loss, so a later focus gain restores
     * full volume and resumes.
     */
    boolean isDucked = false;
    private Song song;
    NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private RemoteViews remoteViews;
    /**
     * Reacts to audio focus changes for the focus requested in getAudioFocus; isPlaying
     * dereferences player, so these branches assume a player exists.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = focusChange -> {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Only a ducked session is resumed on gain; after a transient loss playback was
                // paused, isDucked stays false, and regaining focus leaves it paused.
                if (isDucked) {
                    player.setVolume(1.0f);
                    playClick(null);
                    isDucked = false;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lower the volume, keep playing
                if (isPlaying()) {
                    player.setVolume(0.2f);
                    isDucked = true;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Pause playback
                if (isPlaying())
                    pauseClick(null);
                break;
            // A permanent loss is handled like a transient one: playback pauses, and the user must
            // press play, which requests focus again.
            case AudioManager.AUDIOFOCUS_LOSS:
                if (isPlaying())
                    pauseClick(null);
                break;
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // re-run of onCreate from failing; the matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Util.log("Perf Song onCreateView: start");
        xml = DataBindingUtil.inflate(inflater, R.layout.fragment_song, container, false);
        xml.setHandler(this);
        xml.setFacesHandler(this);
        // The host must be MainActivity, because both the panel and the player wrapper are taken
        // from it.
        slidingPanel = ((MainActivity) getActivity()).slidingPanel;
        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float yOffset) {
                // The offset is used directly as an alpha, so the header animation expects it in
                // the range 0 (collapsed) to 1 (expanded).
                animatePlayerTop(yOffset);
            }

            @Override
            public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Each collapse calls the stored listener and brings the status bar back;
                // expanding fades it out.
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    if (listener != null)
                        listener.onFinished();
                    Util.fadeStatusBar(getActivity(), true);
                }
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED)
                    Util.fadeStatusBar(getActivity(), false);
            }
        });
        // The handler is created on the UI thread during view creation, so the updater runs on the
        // main looper and may touch the views.
        handler = new Handler();
        // Every view creation posts one StatusUpdater, which reschedules itself until exiting is
        // set.
        handler.postDelayed(new StatusUpdater(), 1000);
        xml.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekInProgress = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekInProgress = false;
                if (player != null) {
                    // Seeking waits until the thumb is released; progress is in milliseconds
                    // because the seek bar max is set to the player duration.
                    player.seekTo(seekBar.getProgress());
                    if (song != null) Report.songSeek(song.getSongId());
                }
            }
        });
        // Runs on every layout pass and is never removed, so the measurements and the mini-title
        // margin follow size changes; the isAdded check avoids reading resources from a detached
        // fragment.
        xml.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (!isAdded()) return;
            scrollMaxHeight = xml.getRoot().getHeight();
            playerMinHeight = getResources().getDimension(R.dimen.playerMinHeight);
            songPictureHeight = getResources().getDimension(R.dimen.song_picture_height);
            // Example: view height 1000, player minimum 100, picture 400 gives threshold
            // (400-100)/(1000-100) = 0.333 and lowest offset 100/400 = 0.25.
            thresholdPicResizeOffset = (songPictureHeight - playerMinHeight) / (scrollMaxHeight - playerMinHeight);
            lowestPlayerOffset = playerMinHeight / songPictureHeight;
            // The mini title starts after the picture at its smallest scale plus 10 dp; with a 400
            // px wide picture and scale 0.25 that is 100 px plus 10 dp.
            int x = (int) (xml.songPicture.getWidth() * lowestPlayerOffset + 10 * Util.screenSize.density);
            Util.setMargin(xml.songNameMini, "Left", x);
        });

        // A swipe on the panel dismisses the player exactly like a DismissEvent.
        slidingPanel.setSwipeListener(()->{ stopAndHide(null); });

        return xml.getRoot();
    }

    public void menuClick(View v) {
        // The menu alpha equals the slide offset, so the menu only opens when the panel is fully
        // expanded.
        if (xml.btnMenu.getAlpha()!=1) return;
        PopupMenu popup = new PopupMenu(getContext(), v);
        popup.setOnMenuItemClickListener(item -> {
            // The alpha is checked again because the panel may move while the popup is open.
            if (item.getItemId() == R.id.action_report && xml.btnMenu.getAlpha() == 1)
                Util.report(getContext(), "SONG", song.getSongId());
            return true;
        });
        popup.inflate(R.menu.song_menu);
        popup.show();
    }

    /**
     * Cross-fades the mini player row (alpha 1 - offset) against the full header (alpha offset).
     * The song picture grows from its minimum scale to full size over the first part of the slide.
     */
    private void animatePlayerTop(float offset) {
        float alpha = 1 - offset;
        xml.songProgress.setAlpha(alpha);
        xml.btnBack.setAlpha(offset);
        xml.btnMenu.setAlpha(offset);
        xml.playBtnMini.setAlpha(alpha);
        xml.spinnerMini.setAlpha(alpha);
        xml.pauseBtnMini.setAlpha(alpha);
        xml.songNameMini.setAlpha(alpha);
        xml.elapsedTimeMini.setAlpha(alpha);
        xml.participantsMini.setAlpha(alpha);
        xml.spinner.setAlpha(offset);
        xml.statusBarBackground.setAlpha(offset / 2);

        // The back button is hidden only at an offset of exactly 0; at any other offset it stays
        // visible, faded by its alpha.
        xml.btnBack.setVisibility(offset == 0 ? View.INVISIBLE : View.VISIBLE);
        if (offset < thresholdPicResizeOffset) {
            // Linear scale from lowestPlayerOffset at offset 0 to 1 at the threshold. With
            // threshold 0.333 and lowest 0.25, offset 0 gives 0.25, offset 0.1667 gives
            // 0.1667*0.75/0.333+0.25 = 0.625, and offset 0.333 gives 1.
            float scale = (offset * (1 - lowestPlayerOffset) / thresholdPicResizeOffset) + lowestPlayerOffset;
            xml.songPicture.setScaleX(scale);
            xml.songPicture.setScaleY(scale);
        } else {
            xml.songPicture.setScaleX(1);
            xml.songPicture.setScaleY(1);
        }
    }

    public void setSong(Song song) {
        // The argument is used only for its id; the reply goes to onSongInfoArrived, which merges
        // it into whichever song is loaded then, or drops it if none is.
        DataManager.getInstance().getSongInfo(song.getSongId(), this::onSongInfoArrived);
    }

    public void onSongInfoArrived(Song freshSong) {
        // Replies that arrive after the view is destroyed, or after stopAndHide cleared the song,
        // are ignored.
        if (exiting || freshSong == null || song == null) return;
        // Fresh data is merged into the existing object rather than replacing it, so the instance
        // given to the participants adapter remains the loaded song.
        song.update(freshSong);
        xml.setSong(song);
        xml.setAllComments(GeneralHolder.makeAllCommentsLine(getContext(), freshSong.getMetadata().getCommentsCount()));
        // The song counts as the user's own when its master id equals the signed-in user's id.
        xml.setIsMySong(freshSong.getMasterId() == DataManager.getInstance().userInfo.getUserId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playEvent(SongPlayerFragment.PlayEvent event) {
        // Coming from the hidden state, the activity's content gets bottom padding equal to the
        // collapsed player height, so the mini player does not cover it; stopAndHide sets that
        // padding back to 0.
        if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
            View playerWrapper = ((MainActivity) getActivity()).playerWrapper;
            playerWrapper.setPadding(playerWrapper.getPaddingLeft(),
                    playerWrapper.getPaddingTop(),
                    playerWrapper.getPaddingRight(),
                    (int) getResources().getDimension(R.dimen.player_collapsed_height));
        }
        slidingPanel.setPanelState(event.newPanelState);
        // A new song is loaded only when none is loaded or the id differs; the same id falls
        // through to the resume check below.
        if (song == null || event.song.getSongId() != song.getSongId()) {
            // load new song
            song = event.song;
            xml.setState("LOAD");
            // Fills the bindings from the event's own data at once, before the server reply
            // requested on the following line.
            onSongInfoArrived(song);
            listener = event.listener;
            DataManager.getInstance().getSongInfo(song.getSongId(), this::onSongInfoArrived);
            Report.songOpened(song.getSongId());
            DataManager.getInstance().playSong(song.getSongId());
            // The local play count is raised to match the play just sent through DataManager.
            song.getMetadata().setPlayedCount(song.getMetadata().getPlayedCount() + 1L);
            Report.songPlayed(song.getSongId());
            xml.popupInclude.participantsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            xml.popupInclude.participantsList.setAdapter(new ParticipantsAdapter(getActivity(), song, song.getMasterId(), this));
            ProjectFragment.fillParticipantFaces(xml.facesLayout.bigFaces, song, 3);
            // The previous player is stopped if ready and then released before a new one is built,
            // so its listener and source go with it.
            if (player != null) {
                if (player.getPlaybackState() == ExoPlayer.STATE_READY)
                    player.stop();
                player.release();
            }
            player = ExoPlayerFactory.newSimpleInstance(getContext(), new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(null)));
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getContext(), com.google.android.exoplayer2.util.Util.getUserAgent(getContext(), "Zendelix"));
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            // Source errors are delivered on the main looper; they show a toast and dismiss the
            // player.
            ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.parse(song.getSongFilename()), dataSourceFactory, extractorsFactory, new Handler(Looper.getMainLooper()),
                    error -> {
                        // stopAndHide clears the song, so pending song info responses are dropped.
                        Util.toast("Cannot load file...");
                        stopAndHide(null);
                    });
            player.addListener(new ExoPlayer.EventListener() {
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
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    Util.log("ExoPlayer onPlayerStateChanged: " + playWhenReady + " " + playbackState);
                    switch (playbackState) {
                        case ExoPlayer.STATE_READY:
                            // A player that becomes ready after stopAndHide cleared the song
                            // leaves the views untouched.
                            if (song == null) return;
                            isPrepared = true;
                            xml.spinner.setVisibility(View.INVISIBLE);
                            // Minutes and seconds from milliseconds: a duration of 185000 ms is
                            // 185 s, shown as "03:05".
                            xml.totalTime.setText(String.format(Locale.US, "%02d:%02d",
                                    player.getDuration() / 1000 / 60,
                                    player.getDuration() / 1000 % 60));
                            xml.seekBar.setMax((int) player.getDuration());
                            xml.songProgress.setMax((int) player.getDuration());
                            // Playback set to start at ready still needs audio focus; if focus is
                            // denied, playback is switched off and the play button is shown.
                            if (player.getPlayWhenReady() && !getAudioFocus()) {
                                player.setPlayWhenReady(false);
                                setPlayBtn();
                                return;
                            }
                            if (player.getPlayWhenReady())
                                setPauseBtn();
                            else
                                setPlayBtn();
                            break;
                        case ExoPlayer.STATE_ENDED:
                            // A position at or below 0 means there is nothing to rewind; otherwise
                            // the song returns to the start, paused, so it can be played again.
                            if (player.getCurrentPosition() <= 0) break;
                            setPlayBtn();
                            player.seekTo(0);
                            player.setPlayWhenReady(false);
                    }
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    Util.log("ExoPlayer onPlayerError: " + error.getMessage());
                }

                @Override
                public void onPositionDiscontinuity() {
                    Util.log("ExoPlayer: onPositionDiscontinuity");
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                    Util.log("ExoPlayer onPlaybackParametersChanged: " + playbackParameters);
                }
            });
            // The source is prepared with playWhenReady already true, and isPrepared is cleared so
            // the resume check below skips the song until STATE_READY.
            player.prepare(mediaSource);
            player.setPlayWhenReady(true);
            isPrepared = false;
        }
        // Resumes the same song only when it is already prepared, paused, and focus is granted; a
        // song loaded just above never passes because isPrepared is false.
        if (event.song.getSongId() == song.getSongId() &&
                isPrepared &&
                player != null &&
                !isPlaying() &&
                getAudioFocus())
            player.setPlayWhenReady(true);
        // The event's listener is called for every PlayEvent, whether or not a new song was
        // loaded.
        event.listener.onFinished();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopAndHide(SongPlayerFragment.DismissEvent event) {
        // Does nothing without an activity, when the panel is already hidden, or when the activity
        // has no player wrapper.
        if (getActivity() == null) return;
        if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) return;
        View playerWrapper = ((MainActivity) getActivity()).playerWrapper;
        if (playerWrapper == null) return;

        playerWrapper.setPadding(playerWrapper.getPaddingLeft(),
                playerWrapper.getPaddingTop(),
                playerWrapper.getPaddingRight(),
                0);
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        pauseClick(null);
        // The song is cleared after pausing because setPlayBtn only posts its stopped status while
        // a song is set; clearing it also makes pending song-info replies and ready callbacks be
        // ignored.
        song = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the StatusUpdater loop and makes later song-info replies be ignored while the
        // fragment object lives on.
        exiting = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown order: stop receiving events, release the player and drop the reference, then
        // give up audio focus if an activity is still attached.
        EventBus.getDefault().unregister(this);
        if (player != null) {
            player.release();
            player = null;
        }
        if (getActivity() != null)
            ((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(audioFocusChangeListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pauseEvent(SongPlayerFragment.PauseEvent event) {
        // player is checked first because isPlaying dereferences it.
        if (player != null &&
                isPlaying()) pauseClick(null);
    }

    /**
     * Receives the status events this fragment posts itself and does nothing with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playingStatusChanged(PlayerStatusEvent event) {
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playpauseEvent(SongPlayerFragment.PlayPauseEvent event) {
        // Toggles from the current state, then redraws the notification's button if a notification
        // was built.
        if (player == null) return;
        if (isPlaying())
            pauseClick(null);
        else
            playClick(null);
        updateNotifUI();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The notification is shown only while the view exists and sound is actually playing when
        // the fragment pauses.
        if (player != null && isPlaying() && !exiting)
            showNotification();
    }

    @Override
    public void onUserClicked(int position) {
        // The position indexes the song's participant list; a user level of 0 opens a user
        // profile, and any other level opens an artist profile.
        User user = song.getPartis().get(position);
        BetterFragment frag = user.getUserLevel() == 0
                ? new ProfileUserFragment().setParams(user)
                : new ProfileArtistFragment().setParams(user);
        ((MainActivity) getActivity()).gotoFragment(frag, "Song");
        // Collapses the player so the opened profile is visible underneath.
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    @Override
    public void onUserClicked(User user) {

    }

    @Override
    public void back() {
        // Restores the collapsed panel height before collapsing.
        slidingPanel.setPanelHeight((int) getResources().getDimension(R.dimen.player_collapsed_height));
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    public void playClick(View View) {
        // Playback starts and the button changes only when focus is granted; otherwise nothing
        // changes apart from the toast in getAudioFocus.
        if (getAudioFocus()) {
            player.setPlayWhenReady(true);
            setPauseBtn();
        }
    }

    /**
     * Requests full, not ducking, focus on the music stream on every call. It returns false
     * silently without an activity, and false with a toast when the system refuses.
     */
    private boolean getAudioFocus() {
        if (getActivity() == null) return false;
        AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        int result = am.requestAudioFocus(audioFocusChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Util.toast("Can't get AudioFocus");
            return false;
        }
        return true;
    }

    public void pauseClick(View View) {
        // The button and status event are updated even when no player exists.
        if (player != null)
            player.setPlayWhenReady(false);
        setPlayBtn();
    }

    @Override
    public void openPopup(View v) {
        popupPanelExpanded = true;
        // Open slides the popup to 30 dp with an overshoot over 350 ms; close slides it down by
        // its full height with an anticipation over 250 ms.
        xml.popupPanel.animate()
                .translationY(30 * getResources().getDisplayMetrics().density)
                .setDuration(350)
                .setInterpolator(new OvershootInterpolator());
    }

    public void closePopup(View v) {
        popupPanelExpanded = false;
        xml.popupPanel.animate()
                .translationY(getResources().getDimension(R.dimen.project_popup_height))
                .setDuration(250)
                .setInterpolator(new AnticipateInterpolator());
    }

    /**
     * Time of the last accepted love toggle; clicks less than 1000 ms after it are ignored.
     */
    long lastLoveCallTime = 0;

    public void loveClick(View v) {
        if (System.currentTimeMillis() - lastLoveCallTime < 1000) return;
        if (song == null || song.getMetadata() == null) return;
        lastLoveCallTime = System.currentTimeMillis();

        // Toggled locally before the server call, with the count adjusted by one. For example, not
        // loved with count 5 becomes loved with count 6. The reply is only logged.
        song.getMetadata().setLovedByUser(!song.getMetadata().isLovedByUser());
        if (song.getMetadata().isLovedByUser())
            song.getMetadata().setLovedCount(song.getMetadata().getLovedCount() + 1);
        else
            song.getMetadata().setLovedCount(song.getMetadata().getLovedCount() - 1);
        DataManager.getInstance().loveSong(song.getSongId(), newValue -> {
            Util.log("New love status: " + newValue);
        });
        xml.loveBar.setSong(song);
    }

    public void commentsClick(View v) {
        commentsFrag = new CommentsFragment().setParams(song, -1);
        // When the comments sheet closes, the comment line is rebuilt from the song's count,
        // unless the player was dismissed meanwhile.
        commentsFrag.setOnFinished(() -> {
            if (song == null) return;
            xml.setSong(song);
            xml.setAllComments(GeneralHolder.makeAllCommentsLine(getContext(), song.getMetadata().getCommentsCount()));
        });
        commentsFrag.show(getActivity().getSupportFragmentManager(), "HomeFeed");
    }

    public void shareClick(View v) {
        Util.share(getContext(), song);
    }

    public void editClick(View v) {
        // The panel is hidden directly rather than through stopAndHide, so the song is neither
        // paused nor cleared here.
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        StudioFragment frag = new StudioFragment().setParams(song, 2);
        ((MainActivity) getActivity()).gotoFragment(frag, "StartingRecord");
    }

    public void inviteClick(View v) {
        // A null user means nothing was picked; the invitation uses the song's studio id.
        usersFrag = new UserPickerFragment().setParams("Invite", user -> {
            if (user != null) {
                DataManager.getInstance().inviteUser(user.getUserId(), song.getStudioId(), () -> {
                    Util.toast("The user was invited");
                });
            }
        });
        usersFrag.show(getActivity().getSupportFragmentManager(), "Users");
    }

    @Override
    public void plusClick(View v) {
        // The studio is given the song before stopAndHide clears it; stopAndHide then pauses again
        // and hides the panel.
        if (player != null)
            player.setPlayWhenReady(false);
        StudioFragment frag = new StudioFragment().setParams(song, 1);
        ((MainActivity) getActivity()).gotoFragment(frag, "StartingRecord");
        stopAndHide(null);
    }

    public void panelClick(View v) {
        // Clicks only expand a collapsed panel; in any other state they are ignored.
        if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED)
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    /**
     * The binding state describes playback: "PLAY" while playing, "PAUSE" while paused, "LOAD"
     * while loading. Without a song nothing changes and nothing is posted.
     */
    private void setPauseBtn() {
        if (song == null) return;
        xml.setState("PLAY");
        EventBus.getDefault().post(new PlayerStatusEvent(song.getSongId(), true));
    }

    private void setPlayBtn() {
        // The view state changes before the song check, so the buttons switch even with no song,
        // but the status event is posted only while a song is set.
        xml.setState("PAUSE");
        if (song == null) return;
        EventBus.getDefault().post(new PlayerStatusEvent(song != null ? song.getSongId() : 0L, false));
    }

    /**
     * Playing means playback is wanted and the player is ready, so buffering counts as not
     * playing; player must not be null.
     */
    private boolean isPlaying() {
        return player.getPlayWhenReady() && player.getPlaybackState() == ExoPlayer.STATE_READY;
    }

    public void outsidePopupClick(View view) {
        // Taps outside close the popup only when it is open.
        if (popupPanelExpanded) closePopup(view);
    }

    /**
     * Callback passed in a PlayEvent; it is called after the event is handled and again whenever
     * the panel collapses.
     */
    public interface PlayerListener {
        void onFinished();
    }

    public interface SongListener {
        void onSongChanged(Song x);
    }

    /**
     * Posted on the bus whenever the play or pause button state changes, carrying the song id and
     * whether it is playing.
     */
    public static class PlayerStatusEvent {
        public long songId;
        public boolean playing;

        public PlayerStatusEvent(long songId, boolean playing) {
            this.songId = songId;
            this.playing = playing;
        }
    }

    public static class DismissEvent {
    }

    public static class PauseEvent {
    }

    public static class PlayPauseEvent {
        public boolean fromOutside;

        public PlayPauseEvent(boolean fromOutside) {
            this.fromOutside = fromOutside;
        }
    }

    /**
     * Request to show the player: the song to play, the panel state to move to, and the callback
     * to run.
     */
    public static class PlayEvent {
        private Song song;
        private SlidingUpPanelLayout.PanelState newPanelState;
        private PlayerListener listener;

        public PlayEvent(Song song, SlidingUpPanelLayout.PanelState newPanelState, PlayerListener listener) {
            this.song = song;
            this.newPanelState = newPanelState;
            this.listener = listener;
        }

        public Song getMessage() {
            return this.song;
        }
    }

    /**
     * Builds and posts the ongoing notification with a fixed id, so repeated calls replace the
     * same notification. Its body opens the Notification activity with the song name, and its
     * button broadcasts to MainActivity.NotificationPlayPause; song must be set.
     */
    public void showNotification() {
        remoteViews = new RemoteViews(getActivity().getPackageName(), R.layout.notification);
        Intent notificationIntent = new Intent(getActivity(), Notification.class);
        notificationIntent.putExtra("SongName", song.getTitle());
        // FLAG_UPDATE_CURRENT with request code 0 replaces the extras of the existing intent, so
        // the newest title is used.
        PendingIntent contentIntent = PendingIntent.getActivity(getActivity(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent playIntent = new Intent(getActivity(), MainActivity.NotificationPlayPause.class);
        PendingIntent playPendingIntent = PendingIntent.getBroadcast(getActivity(), 0, playIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.playpause, playPendingIntent);

        notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on; creating one again with the same id updates it
        // rather than adding another.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence name = "Zendelix";
            String description = "Zendelix still playing...";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel("default", name, importance);
            mChannel.setDescription(description);
            notificationManager.createNotificationChannel(mChannel);
        }
        notificationBuilder = new NotificationCompat.Builder(getActivity(), "default")
                .setSmallIcon(R.drawable.logo_round)
                .setTicker("Zendelix still playing...")
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setContent(remoteViews);
        // The title can be set after setContent because the views are sent with the build and
        // notify below.
        remoteViews.setCharSequence(R.id.songName, "setText", song.getTitle());
        notificationManager.notify(2559, notificationBuilder.build());
    }

    public void removeNotification() {
        // Cancels the notification posted under the same fixed id, if one was ever built.
        if (notificationManager != null)
            notificationManager.cancel(2559);
    }

    public void updateNotifUI() {
        // Does nothing until showNotification has built the views once.
        if (remoteViews == null) return;
        remoteViews.setImageViewResource(R.id.playpause, !isPlaying() ? R.drawable.remote_play : R.drawable.remote_pause);
        notificationBuilder.setOngoing(player.getPlaybackState() == ExoPlayer.STATE_READY); // if we stop the sound, we can remove the notification
        notificationManager.notify(2559, notificationBuilder.build());
    }

    /**
     * Self-rescheduling updater on the main-thread handler; it updates the elapsed time, the
     * buffered and played progress, and the mini progress bar only while playing and not seeking.
     */
    private class StatusUpdater implements Runnable {
        public void run() {
            if (exiting) return;
            if (player != null && player.getCurrentPosition() >= 0 && isPlaying() && !seekInProgress) {
                // Rounded to whole seconds: 65499 ms gives 65 s, shown as "01:05", and 65500 ms
                // gives 66 s, shown as "01:06".
                long et = Math.round(player.getCurrentPosition() / 1000f);
                xml.setElapsedTime(String.format(Locale.US, "%02d:%02d", et / 60, et % 60));
                xml.seekBar.setSecondaryProgress((int) player.getBufferedPosition());
                xml.seekBar.setProgress((int) player.getCurrentPosition());
                xml.songProgress.setProgress((int) player.getCurrentPosition());
            }
            // Reschedules whether or not anything was updated, so the loop keeps running while
            // paused and ends only at the exiting check.
            handler.postDelayed(this, 250);
        }
    }

}
