/*
 * Plays one song's video with ExoPlayer above a paged list of related songs, and handles switching
 * songs, seeking, loving, commenting, sharing and opening participant profiles. onCreateView
 * builds the player, a PlayerEventListener that writes back into this fragment's fields, and a
 * Handler that runs StatusUpdater every second to move the seek bar and count down fadeTimer for
 * hiding the controls. The collapsing app bar sets videoCollapsed, which rescales the video and
 * gates the popup and controls. Song details and list pages arrive through DataManager callbacks,
 * TaskManager events unlock songs that are still processing, and onDestroyView releases the player
 * and stops the updater.
 */
package net.zendelix.musicapp.ArtistProject;

import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

import net.zendelix.musicapp.CommentsFragment;
import net.zendelix.musicapp.Data.Model.Song;
import net.zendelix.musicapp.Data.Model.User;
import net.zendelix.musicapp.DataManager;
import net.zendelix.musicapp.Interfaces;
import net.zendelix.musicapp.MainActivity;
import net.zendelix.musicapp.Misc.CustomViews.BetterFragment;
import net.zendelix.musicapp.Misc.Report;
import net.zendelix.musicapp.Misc.SlidingUpPanelLayout;
import net.zendelix.musicapp.ProfileArtistFragment;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.Song.SongPlayerFragment;
import net.zendelix.musicapp.Studio.StudioFragment;
import net.zendelix.musicapp.TaskManager;
import net.zendelix.musicapp.UserProfile.ProfileUserFragment;
import net.zendelix.musicapp.databinding.FragmentProjectBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProjectFragment extends BetterFragment implements CollaborationsAdapter.CollaborationsAdapterListener,
        DataManager.LoveSongStatusListener, ParticipantsAdapter.ParticipantsAdapterListener, DataManager.ArtistSongCollabsListener,
        SeekBar.OnSeekBarChangeListener, View.OnTouchListener, Interfaces.BigFacesHandler {

    /**
     * The current song. onItemClicked replaces it, onSongArrived merges fetched details into it,
     * and PlayerEventListener reads it.
     */
    Song song;

    SimpleExoPlayer player;

    Runnable runnable;

    Window window;

    public interface ProjectFragListener {
        public void onFinished();
    }


    /**
     * Stays false until PlayerEventListener sees STATE_READY, and is reset in onCreateView.
     */
    boolean isPrepared;

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    /**
     * Ticks once a second on statusHandler and reposts itself until exiting is set. While playing
     * and not dragging, it shows the elapsed time and the buffered and current positions in ms. It
     * always lowers fadeTimer by 1000, so a value of 3000 hides the controls on the third tick
     * (3000, 2000, 1000, 0) if playback is still running.
     */
    private class StatusUpdater implements Runnable {

        @Override
        public void run() {
            if (exiting) return;
            if (player != null) {
                if (player.getCurrentPosition() >= 0 && isPlaying() && !seekInProgress) {
                    long position = player.getCurrentPosition();
                    xml.elapsedTime.setText(String.format(Locale.US, "%02d:%02d", position/1000/60, (position/1000)%60));
                    xml.seekBar.setSecondaryProgress((int)player.getBufferedPosition());
                    xml.seekBar.setProgress((int)position);
                }
            }
            fadeTimer -= 1000;
            if (fadeTimer <= 0) {
                if (isPlaying()) controlsVisibilityChange(View.INVISIBLE);
                // Parks the countdown at the largest int, so the controls stay as they are until
                // something sets 3000 again.
                fadeTimer = Integer.MAX_VALUE;
            }
            statusHandler.postDelayed(this, 1000);
        }
    }

    ProjectFragListener listener;
    /**
     * Must be called before the view is created, because onCreateView reads the song at once.
     */
    public ProjectFragment setParams (Song song) {
        this.song = song;
        return this;
    }

    public ProjectFragment setOnFinished (ProjectFragListener listener) {
        this.listener = listener;
        return this;
    }

    Unbinder unbinder;
    FragmentProjectBinding xml;

    boolean popupPanelExpanded = false;

    boolean alreadyPlayed = false;


    Handler statusHandler;

    /**
     * Posts DismissEvent for the song player, and registers on EventBus only when not already
     * registered, since EventBus rejects a second registration of the same subscriber.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().post(new SongPlayerFragment.DismissEvent());
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        xml = DataBindingUtil.inflate(inflater, R.layout.fragment_project, container, false);
        xml.setHandler(this);
        xml.setFacesHandler(this);
        xml.setSong(song);
        xml.setState("LOAD");
        ((MainActivity) getActivity()).slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

        // These are reset for each view, so a re-created view starts unprepared and StatusUpdater
        // runs again.
        isPrepared = false;
        exiting = false;

        xml.surface.setOnTouchListener(this);
        player = ExoPlayerFactory.newSimpleInstance(getContext(), new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(null)));
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getContext(), Util.getUserAgent(getContext(), "Zendelix"));
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        ExtractorMediaSource videoSource = new ExtractorMediaSource(Uri.parse(song.getVideoFilename()),
                dataSourceFactory, extractorsFactory, new Handler(Looper.getMainLooper()),
                (ExtractorMediaSource.EventListener) error -> net.zendelix.musicapp.Util.log("Error loading file with ExoPlayer. Filename: " + error.getMessage()));

        player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        // The listener is added before prepare, so the buffering and ready callbacks from this
        // first load reach PlayerEventListener.
        player.addListener(new PlayerEventListener(this));
        player.prepare(videoSource);
        player.setVideoTextureView(xml.surface);
        player.setPlayWhenReady(true);

        statusHandler = new Handler();
        runnable = new StatusUpdater();
        // The first tick comes one second later; after that, StatusUpdater reposts itself.
        statusHandler.postDelayed(runnable, 1000);
        xml.popupInclude.participantsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        partisAdapter = new ParticipantsAdapter(getActivity(), song, -1, this);
        xml.popupInclude.participantsList.setAdapter(partisAdapter);

        DataManager.getInstance().getSongInfo(song.getSongId(), this::onSongArrived);

        xml.videoAppbar.addOnOffsetChangedListener(this::onOffsetChanged);

        xml.seekBar.setOnSeekBarChangeListener(this);

        fillParticipantFaces(xml.facesLayout.bigFaces, song, 3);

        // The list starts with the current song at index 0, and collabs are appended after it.
        // playingPosition stays -1 until onCollabsArrived finds the current song in a page.
        data = new ArrayList<>();
        data.add(song);
        playingPosition = -1;
        DataManager.getInstance().getArtistSongCollabs(0, song.getSongId(), this);

        adapter = new CollaborationsAdapter(getActivity(), data, this);
        mLayoutManager = new LinearLayoutManager(getActivity());
        xml.collaborationsList.setLayoutManager(mLayoutManager);
        xml.collaborationsList.setAdapter(adapter);

        ProjectFragment listener = this;
        xml.collaborationsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fetches the next page when the first visible index plus twice the visible count
                // passes the total, e.g. first 10, 5 visible, total 19 gives 20 > 19. The offset
                // totalItemCount - 1 counts the loaded collabs, leaving out the head song.
                // isLoading blocks another request until onCollabsArrived receives a full page.
                if (!isLoading) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    if ((mLayoutManager.findFirstVisibleItemPosition() + visibleItemCount * 2) > totalItemCount) {
                        isLoading = true;
                        DataManager.getInstance().getArtistSongCollabs(totalItemCount - 1, song.getSongId(), listener);
                    }
                }
            }
        });

        Report.artistSongOpened(song.getMetadata().getArtistInfo().getUserId());

        return xml.getRoot();
    }

    /**
     * Scales the surface so the video covers the surface width and a height of newHeight.
     * heightRatio is surface width over video width and widthRatio is newHeight over video height,
     * and the larger one decides. E.g. surface 1080x800, video 1280x720, newHeight 800: 0.84375 <
     * 1.111, so scaleX = 1.317 and scaleY = 1. It does nothing until the player knows the video
     * format.
     */
    final void fixVideoSize(float newHeight) {
        if (player == null || player.getVideoFormat() == null) return;
        int width = player.getVideoFormat().width;
        int height = player.getVideoFormat().height;
        float heightRatio = xml.surface.getWidth() * 1f / player.getVideoFormat().width;
        float widthRatio = 1f * newHeight / player.getVideoFormat().height;
        if (heightRatio < widthRatio) {
            xml.surface.setScaleX(widthRatio/heightRatio);
            xml.surface.setScaleY(newHeight / xml.surface.getHeight());
        } else {
            xml.surface.setScaleY(newHeight / xml.surface.getHeight() * heightRatio / widthRatio);
        }
    }

    /**
     * Hides the first four children of the layout, then shows up to facesCount of them with
     * participant avatars loaded by Glide, using a placeholder while an image is missing. With
     * more than three participants, plusFacesText shows the remainder, e.g. 5 gives "+2". The
     * layout needs at least four children, and the first facesCount of them must be
     * CircleImageViews.
     */
    public static void fillParticipantFaces(LinearLayout bigFacesLayout, Song song, int facesCount) {
        ArrayList<User> partis = song.getPartis();
        ArrayList<User> partisCopy = new ArrayList<>();
        partisCopy.addAll(partis);
        for (int i = 0; i < 4; i++) {
            bigFacesLayout.getChildAt(i).setVisibility(View.GONE);
        }
        for (int i = 0; i < Math.min(facesCount, partisCopy.size()); i++) {
            CircleImageView image = (CircleImageView) bigFacesLayout.getChildAt(i);
            image.setVisibility(View.VISIBLE);
            Glide.with(bigFacesLayout.getContext())
                    .load(partisCopy.get(i).getAvatarFilename())
                    .apply(RequestOptions.placeholderOf(R.drawable.profile_pic_user_without_pic))
                    .into(image);
        }
        if (partisCopy.size() > 3) {
            TextView text = bigFacesLayout.findViewById(R.id.plusFacesText);
            text.setText("+" + (partisCopy.size() - 3));
            text.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Play must be requested and the player must be READY, so buffering or ended counts as not
     * playing.
     */
    private boolean isPlaying() {
        return player.getPlayWhenReady() && player.getPlaybackState() == ExoPlayer.STATE_READY;
    }

    public void playClick(View view) {
        player.setPlayWhenReady(true);
        xml.setState("PLAY");
    }

    public void pauseClick(View view) {
        player.setPlayWhenReady(false);
        xml.setState("PAUSE");
    }

    @Override
    public void back() {
        // While the video is even partly collapsed, back expands it and scrolls the list to the
        // top instead of leaving the screen.
        if (videoCollapsed > 0) {
            xml.videoAppbar.setExpanded(true);
            xml.collaborationsList.smoothScrollToPosition(0);
        } else {
            backFragment();
        }
    }

    private void setUImode(String mode) {
        switch (mode) {
            case "Controls":
            break;
            case "Clean":
                break;
        }
    }

    public void plusClick(View view) {
        pauseClick(null);
        StudioFragment studio = new StudioFragment().setParams(song, 1);
        ((MainActivity)getActivity()).gotoFragment(studio, "StartingRecord");
        ProjectFragment thisFragment = this;
        // Removes this fragment two seconds after opening the studio. commitAllowingStateLoss
        // commits even if the activity state has already been saved.
        new Handler().postDelayed(() ->
            thisFragment.getActivity().getSupportFragmentManager().beginTransaction().remove(thisFragment).commitAllowingStateLoss(),
        2000);

    }

    boolean exiting;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When the finger lifts during playback, this toggles the controls, using artistName's
        // visibility as the current state. Showing the controls starts the 3 s auto-hide. Every
        // event is consumed.
        if (event.getAction() == MotionEvent.ACTION_UP && isPlaying()) {
            if (xml.artistName.getVisibility() == View.INVISIBLE) {
                controlsVisibilityChange(View.VISIBLE);
                fadeTimer = 3000;
            } else {
                controlsVisibilityChange(View.INVISIBLE);
                fadeTimer = Integer.MAX_VALUE;
            }
            return true;
        }
        return true;
    }

    public void loveClick(View view) {
        // The change is optimistic: the loved flag flips and the count moves by one before
        // DataManager replies, and onUserLoveSongChanged only logs that reply.
        DataManager.getInstance().loveSong(song.getSongId(), this);
        song.getMetadata().setLovedByUser(!song.getMetadata().isLovedByUser());
        song.getMetadata().setLovedCount(song.getMetadata().getLovedCount() + (song.getMetadata().isLovedByUser() ? 1 : -1));
        xml.setSong(song);
        adapter.notifyItemChanged(playingPosition);
    }

    public void closePopup(View view) {
        popupPanelExpanded = false;
        xml.popupPanel.animate().translationY(getResources().getDimension(R.dimen.project_popup_height)).setDuration(250)
                .setInterpolator(new AnticipateInterpolator());
    }

    @Override
    public void openPopup(View view) {
        // Ignored once the video is more than half collapsed.
        if (videoCollapsed > 0.5) return;
        popupPanelExpanded = true;
        xml.popupPanel.animate().translationY(30).setDuration(350).setInterpolator(new OvershootInterpolator());
    }

    public void shareClick(View view) {
        net.zendelix.musicapp.Util.share(getContext(), song);
    }

    public void commentClick(View view) {
        new CommentsFragment().setParams(song, -1).setOnFinished(this::onCommentsAdded)
                .show(getActivity().getSupportFragmentManager(), "Project");
    }

    @Override
    public void onUserLoveSongChanged(boolean love) {
        net.zendelix.musicapp.Util.log("Love API done. New status: " + love);
    }

    public void onCommentsAdded() {
        xml.setSong(song);
        adapter.notifyItemChanged(playingPosition);
    }

    CollaborationsAdapter adapter;
    ArrayList<Song> data;

    LinearLayoutManager mLayoutManager;
    boolean isLoading = true;

    public static int playingPosition = -1;

    /**
     * Switches playback to the tapped row, reusing the same player with a new media source. A row
     * whose song still has a task id is refused with a toast until taskFinished clears it.
     * alreadyPlayed is reset so the next READY counts the new song, and both the old and new rows
     * are refreshed.
     */
    @Override
    public void onItemClicked(int position) {
        if (position < 0) return;
        if (data.get(position).getMetadata().getTaskId() != null) { net.zendelix.musicapp.Util.toast("Still processing song. Please wait..."); return;}
        int oldPlayingPosition = playingPosition;
        playingPosition = position;
        song = data.get(position);
        net.zendelix.musicapp.Util.log("Data: " + data.toString() + " | position: " + position);
        xml.setSong(song);
        xml.setState("LOAD");
        fillParticipantFaces(xml.facesLayout.bigFaces, song, 3);

        if (isPlaying()) player.setPlayWhenReady(false);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getContext(), Util.getUserAgent(getContext(), "Zendelix"));
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        ExtractorMediaSource videoSource = new ExtractorMediaSource(Uri.parse(song.getVideoFilename()),
                dataSourceFactory, extractorsFactory, new Handler(Looper.getMainLooper()),
                (ExtractorMediaSource.EventListener) error -> net.zendelix.musicapp.Util.log("Error loading file with ExoPlayer. Filename: " + error.getMessage()));
        player.prepare(videoSource);
        player.setPlayWhenReady(true);

        Report.videoSwitched(song.getSongId());

        alreadyPlayed = false;

        adapter.notifyItemChanged(oldPlayingPosition);
        adapter.notifyItemChanged(playingPosition);

        DataManager.getInstance().getSongInfo(song.getSongId(), this::onSongArrived);
    }

    @Override
    public void onPlusClicked(int position) {
        pauseClick(null);
        StudioFragment studio = new StudioFragment().setParams(data.get(position), 1);
        ((MainActivity)getActivity()).gotoFragment(studio, "StartingRecord");
    }

    ParticipantsAdapter partisAdapter;

    /**
     * Receives fetched details for the current song. The result is dropped when the fragment isn't
     * visible or when it belongs to another song. The first participant at user level 1 is
     * removed, and if none remain, the artist info is added so the faces and the list are never
     * empty. The details are then merged into this.song.
     */
    public void onSongArrived(Song song) {
        if (!isVisible()) return;
        if (song == null) {
            net.zendelix.musicapp.Util.toast("Could not get data...");
            return;
        }
        // Results for a song other than the current one are dropped.
        if (song.getSongId() != this.song.getSongId()) return;
        // Remove artist from participants
        int i;
        for (i = 0; i < song.getPartis().size(); i++) {
            User user = song.getPartis().get(i);
            if (user.getUserLevel() == 1) break;
        }
        if (i < song.getPartis().size()) song.getPartis().remove(i);
        if (song.getPartis().size() == 0) song.getPartis().add(song.getMetadata().getArtistInfo());

        partisAdapter = new ParticipantsAdapter(getContext(), song, -1, this);
        // Passing false keeps the existing views for reuse by the new adapter instead of removing
        // them first.
        xml.popupInclude.participantsList.swapAdapter(partisAdapter, false);
        fillParticipantFaces(xml.facesLayout.bigFaces, song, 3);
        this.song.update(song);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onFragmentPause();
        EventBus.getDefault().unregister(this);
        // exiting is set before the player stops, so a StatusUpdater tick that is already posted
        // returns before touching the released player. The callbacks are removed and the owner is
        // notified afterwards.
        exiting = true;
        player.stop();
        player.release();
        if (statusHandler != null && runnable != null) statusHandler.removeCallbacks(runnable);
        if (listener != null) listener.onFinished();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
    }

    /**
     * Countdown in ms for hiding the controls; StatusUpdater subtracts 1000 on each tick.
     */
    int fadeTimer = Integer.MAX_VALUE;

    /**
     * Does nothing without the pause button or when the fragment isn't visible. The status bar
     * stays shown while the controls are shown or the video is collapsed. The collabs arrow is
     * changed only while the video is fully expanded.
     */
    private void controlsVisibilityChange(int showHide) {
        if (xml.pauseBtn == null || !isVisible()) return;
        showWithAlfa(xml.pauseBtn, showHide);
        showWithAlfa(xml.btnBack, showHide);
        handleSystemBars(showHide != View.INVISIBLE || videoCollapsed > 0);
        showWithAlfa(xml.socialPanel, showHide);
        showWithAlfa(xml.artistName, showHide);
        showWithAlfa(xml.projectNameText, showHide);
        showWithAlfa(xml.seekPanel, showHide);
        if (videoCollapsed > 0) return;
        showWithAlfa(xml.arrowCollabs, showHide);
    }

    /**
     * Showing a view also resets its alpha to 1, so a view faded by an animation becomes fully
     * visible.
     */
    private void showWithAlfa(View view, int showHide) {
        if (showHide == View.INVISIBLE) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setAlpha(1);
            view.setVisibility(View.VISIBLE);
        }
    }


    // UI Stuff for Open and Close video
    float videoCollapsed = 0;

    /**
     * videoCollapsed = -offset / (app bar height - video_min_height), e.g. height 1000, min 200,
     * offset -400 gives 0.5. Returning from collapsed to fully expanded restarts the 3 s
     * auto-hide. The video is rescaled to the visible height, which is the surface height plus the
     * negative offset.
     */
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        float oldCollapsed = videoCollapsed;
        videoCollapsed = -verticalOffset / (appBarLayout.getHeight() - getResources().getDimension(R.dimen.video_min_height));

        if (verticalOffset < -560 && popupPanelExpanded) {
            closePopup(null);
        }

        if (oldCollapsed > 0 && videoCollapsed == 0) {
            fadeTimer = 3000;
        }

        fixVideoSize(xml.surface.getHeight() + verticalOffset);
    }


    private void handleSystemBars(boolean showHide) {
        if (showHide) {
            net.zendelix.musicapp.Util.showStatusBar(getActivity());
        } else {
            net.zendelix.musicapp.Util.hideStatusBar(getActivity());
        }
    }

    /**
     * Appends a page of collabs after removing each song's artist from its participants, and moves
     * playingPosition to the current song's index if that song appears. Only a full page of 20
     * clears isLoading, so a shorter page ends paging.
     */
    @Override
    public void onCollabsArrived(Collection<Song> songs) {
        if (!isVisible()) return;
        int oldSize = data.size();

        for (Song song : songs) {
            removeArtistFromParticipants(song);
            data.add(song);
            // Keep the playing position in sync with the song's place in the list
            if (song.getSongId() == this.song.getSongId()) {
                playingPosition = data.size() - 1;
            }
        }
        adapter.notifyItemRangeInserted(oldSize, songs.size());

        if (songs.size() == 20) {
            isLoading = false;
        }

        // Register a task for every new song that is still being processed
        for (int i = 0; i < songs.size(); i++) {
            // Walks back over the songs.size() entries just appended, and registers each pending
            // task id with TaskManager only once.
            Long taskId = data.get(data.size() - i - 1).getMetadata().getTaskId();
            if (taskId != null) {
                if (!TaskManager.getInstance().taskPresent(taskId)) {
                    TaskManager.getInstance().addTask(taskId);
                }
            }
        }

    }

    /**
     * Follows the same rule as onSongArrived: drops the first level-1 participant and falls back
     * to the artist info when the list is empty.
     */
    private void removeArtistFromParticipants(Song song) {
        // Remove artist from participants
        int i;
        for (i = 0; i < song.getPartis().size(); i++) {
            User user = song.getPartis().get(i);
            if (user.getUserLevel() == 1) break;
        }
        if (i < song.getPartis().size()) song.getPartis().remove(i);
        if (song.getPartis().size() == 0) song.getPartis().add(song.getMetadata().getArtistInfo());
    }

    boolean seekInProgress = false;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seekInProgress = true;
    }

    /**
     * Progress is in ms because the bar's max is the duration in ms, so it maps straight to
     * seekTo. Playback then resumes, and clearing seekInProgress lets StatusUpdater move the bar
     * again.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seekInProgress = false;
        if (player != null) {
            player.seekTo(seekBar.getProgress());
            playClick(null);
            Report.videoSeek(song.getSongId());
        }
    }

    @Override
    public void onUserClicked(int position) {
        // position indexes the current song's participants. Level 0 opens a user profile, and any
        // other level opens an artist profile.
        if (player.getPlayWhenReady()) pauseClick(null);
        User user = song.getPartis().get(position);
        BetterFragment profile;
        if (user.getUserLevel() == 0) {
            profile = new ProfileUserFragment().setParams(user);
        } else {
            profile = new ProfileArtistFragment().setParams(user);
        }

        ((MainActivity)getActivity()).gotoFragment(profile, "Artist Project");
    }

    /**
     * Runs on the main thread. It clears the task id on each row with the finished song's id and
     * refreshes that row, so onItemClicked will then play it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void taskFinished(TaskManager.TaskFinishEvent event) {
        Song taskSong = (Song)event.data;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getSongId() == taskSong.getSongId()) {
                data.get(i).getMetadata().setTaskId(null);
                adapter.notifyItemChanged(i);
            }
        }
    }
    /**
     * PlayerEventListener sets this on STATE_ENDED and clears it on the next READY, which then
     * shows PAUSE only.
     */
    boolean rewindAtEnd = false;

}
