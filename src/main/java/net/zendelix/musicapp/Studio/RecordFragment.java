/*
 * Runs the multi-track recording studio: it sets up audio routing and permissions, starts the
 * native AudioEngine, loads channels from a draft or by downloading each channel's audio and PCM
 * files, and registers them as engine clips and takes. Loading chains onCreateView,
 * onGotPermission, loadClips, optional calibration, onCalibrated and addClips, and the UI unlocks
 * only after AudioEvent.CLIP_LOADED arrives realTakesCount times. Touch handlers, drawing methods
 * and the 50 ms StatusUpdater share channels, adapter.selectedChannelId, viewPosition in
 * milliseconds, the static ZOOM window and selectedTakeIndex. Edits update the model, the engine
 * and RedoUndo; saving writes a draft or publishes channels and a mix through BackgroundWorker.
 */
package net.zendelix.musicapp.Studio;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.animation.DynamicAnimation;
import android.support.animation.FlingAnimation;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.math.MathUtils;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.azoft.carousellayoutmanager.CenterScrollListener;
import com.google.gson.Gson;
import com.zendelix.audioengineandroid.AudioEngine;
import com.zendelix.audioengineandroid.AudioEvent;
import com.zendelix.music.common.response.ChannelTakeResponse;
import com.zendelix.music.common.response.InstrumentResponse;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;

import net.zendelix.musicapp.BackgroundWorker;
import net.zendelix.musicapp.Data.Db.DraftsDb;
import net.zendelix.musicapp.Data.Model.Channel;
import net.zendelix.musicapp.Data.Model.Song;
import net.zendelix.musicapp.Data.Model.Take;
import net.zendelix.musicapp.Data.TakeCopied;
import net.zendelix.musicapp.DataManager;
import net.zendelix.musicapp.Interfaces;
import net.zendelix.musicapp.MainActivity;
import net.zendelix.musicapp.Misc.CustomViews.BetterFragment;
import net.zendelix.musicapp.Misc.Instruments;
import net.zendelix.musicapp.Misc.MediaDecoder;
import net.zendelix.musicapp.Misc.Report;
import net.zendelix.musicapp.Misc.SlidingUpPanelLayout;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.SharedPrefs;
import net.zendelix.musicapp.Song.SongPlayerFragment;
import net.zendelix.musicapp.Util;
import net.zendelix.musicapp.Work;
import net.zendelix.musicapp.WorkTypes;
import net.zendelix.musicapp.databinding.CountdownPopupBinding;
import net.zendelix.musicapp.databinding.EditPanelBinding;
import net.zendelix.musicapp.databinding.EffectsPanelBinding;
import net.zendelix.musicapp.databinding.FragmentRecordBinding;
import net.zendelix.musicapp.databinding.InstrumentChooserBinding;
import net.zendelix.musicapp.databinding.VolumePanelBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordFragment extends BetterFragment implements ChannelsAdapter.ChannelListener {
    // Constants
    private static final int SAMPLE_RATE = 44100;
    /**
     * Width of the visible timeline in milliseconds, spread across the full mic-waveform width, so
     * 5000 shows five seconds. It is static, so it survives fragment recreation and is shared by
     * every instance. Pinch zoom clamps it between 2000 ms and the song length, and the touch,
     * fling, ruler and waveform code divide by it to convert between pixels and time.
     */
    private static int ZOOM = 5000;
    /**
     * Column count of the song overview waveform; StatusUpdater also sizes its per-tick mic sample
     * buffer with it.
     */
    private static final int songWaveFormSize = 100;

    // flags
    boolean destroyFlag;
    /**
     * initialLoading stays true until the CLIP_LOADED count reaches realTakesCount; while it is
     * true zoomedTouchListener ignores gestures and onResume does not restart the engine.
     */
    boolean initialLoading = true, libraryLoaded, flagRecordDisabled = false;
    private boolean mixReady;

    // Members
    private final String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    Song song;
    AudioEngine audioEngine;
    FragmentRecordBinding xml;
    private FlingAnimation seekFlingAnim;
    CountdownPopupBinding countdownPanelXml;

    LinearLayoutManager mLayoutManager;
    /**
     * While true, StatusUpdater leaves viewPosition alone so a drag or fling is not overwritten by
     * the engine position, and drawChannelWaveform adds flingShift to the position it draws.
     */
    public boolean seekInProgress;
    private Song newSong;
    /**
     * Direction of automatic scrolling while a grabbed take is dragged near a screen edge: 1
     * forward, -1 backward, 0 off. StatusUpdater moves the take and the view each tick while it is
     * non-zero, and undo, redo, close and the overlay all check it.
     */
    private double autoScroll = 0;
    String mixWaveName = "";
    String buffersizeString = null;
    int buffersize;
    boolean decodingDone = false;
    /**
     * zoom is song seconds divided by visible seconds, e.g. a 60 s song at ZOOM 5000 gives 12, and
     * it sizes the overview window as a fraction of the strip.
     */
    float zoom = 0, currentMoveDist = 0;
    /**
     * Gesture state of zoomedTouchListener: "TOUCH" once a finger lands, "PINCH" when a second
     * finger joins, "IDLE" after a pointer lifts or the gesture ends; moves in "IDLE" are ignored.
     */
    String state = "IDLE";
    /**
     * Finger spread at the previous pinch step; each move scales ZOOM by the ratio between it and
     * the new spread.
     */
    double dist = 0;
    String downloadedUrl;
    boolean calibrationGone = false;
    /**
     * Samples behind the song overview strip. For drafts it is the per-index average of the
     * channel waveforms; RECORD_ENDED grows it by one zero per 50 ms of added song length.
     */
    ArrayList<Byte> songPcm;
    private int remainUploading;

    BottomSheetDialog mBottomSheetDialog;

    /**
     * Live channels in display order. The adapter reads this same list, so every change here needs
     * a matching adapter notification.
     */
    ArrayList<Channel> channels = new ArrayList<>();
    /**
     * Channels removed by deleteChannel stay here so a copied or cut take can still be pasted from
     * them and unDeleteChannel can bring them back.
     */
    ArrayList<Channel> deletedChannels = new ArrayList<>();

    ChannelsAdapter adapter;
    /**
     * viewPosition is the timeline time in milliseconds at the centre of the mic and channel
     * views; startedRecTime is the wall-clock start of recording, used for the record timer and
     * the minimum record length.
     */
    long viewPosition = 0, startedRecTime = 0;
    Handler mHandler;
    Runnable mRunnable;
    private int numClipsLoaded = 0;
    /**
     * micGraphLocation is the index in the current channel's waveform where the next live mic
     * sample is written; downloaded counts channels whose audio and PCM downloads have both
     * returned; realTakesCount is the number of CLIP_LOADED events the initial load waits for.
     */
    int micGraphLocation = 0, downloaded, realTakesCount;
    private boolean countdownShouldContinue;
    boolean jackConnected;
    AudioManager audioManager;
    Runnable countdownRunnable;
    /**
     * Running bounds of the mic level, used to scale the meter and the mic waveform; addMicValue
     * widens them as louder or quieter non-zero samples arrive.
     */
    int micMin = 40, micMax = 40;
    /* Panels */
    int playerWidth, micWidth, micHeight, playerHeight, playerWindowWidth;
    /**
     * The tab button the thumb indicator sits under; setCurrentThumbLocation swaps its on/off
     * drawables and hides the panel of the tab being left.
     */
    ImageView thumbLocation;
    /* Bitmaps */
    Canvas playerCanvas;
    Bitmap playerBitmap;
    Bitmap micBitmap, rulerBitmap;
    Canvas micCanvas, rulerCanvas;
    Paint paint, paintClear, paintRuler;

    /**
     * Touch anchors: downX for dragging the overview window, downXmic/downYmic for timeline and
     * mixer-handle gestures, padDownX/padDownY for the effects pad.
     */
    float downX, downXmic, dp, downYmic, padDownX, padDownY;
    /**
     * Subtracted from the song duration in RECORD_ENDED to size the zero padding appended to
     * songPcm.
     */
    float durationBeforeRecord;
    /**
     * Kept so onDestroy can cancel the overview decode.
     */
    DecodeInBackground decodeTask;
    private JackReceiver jackReceiver;
    private BluetoothReceiver bluetoothReceiver;
    /**
     * Keeps the Bluetooth receiver from scheduling a second SCO start while one is pending;
     * cleared when SCO connects.
     */
    boolean connectingBt = false;
    int slidingHeight;

    /**
     * Palette from R.array.take_colors; colorTake indexes it with the chosen swatch.
     */
    int[] takeColors;
    SettingsPanel settingsPanel = null;

    /**
     * Movement threshold in pixels for the tap, long-press and edge-grab tests; replaced by the
     * system touch slop once the view has been laid out.
     */
    private int TOUCH_SIZE = 10;
    InstrumentChooserBinding instrumentPopup;
    ArrayList<InstrumentResponse> instruments;
    SaveChannelFragment saveChannelFragment;

    /**
     * Mixer handle offsets in pixels, set after layout to 15% and 70% of the channel list width.
     */
    public int mixerMinimized = 0, mixerMaximized = 0;
    /**
     * Bars of count-in before recording; overwritten from SharedPrefs in initAudio. Zero goes
     * straight to "GO".
     */
    public int countInBars = 1;
    int currentCountdown;
    MainActivity myActivity;
    StudioListener studioListener;
    Interfaces.FragmentFinished listener;

    private boolean importInProgress = false;

    /**
     * Index of the selected take in the current channel's takesArray, -1 for none. Index 0 holds
     * the base take created by addClips or addNewChannel, and selection code treats it as no
     * selection.
     */
    int selectedTakeIndex = -1;
    float editPanelY;
    EditPanelBinding editPanel;

    /**
     * Ruler mode; in BARS mode positions also snap to the nearest beat through
     * calcStickToBarPosition.
     */
    RulerState rulerState = RulerState.BARS;

    /**
     * The user's metronome choice; the engine metronome itself is only switched on while playing,
     * recording or counting in.
     */
    boolean metronomeReady = false;

    float playerSavedX, savedVolume, savedPanValue;
    EffectsPanelBinding effectsPanelXml;
    VolumePanelBinding volumePanelXml;
    /**
     * Take clipboard; a takeId of -1 means it is empty, which toggleShowEditTakePanel uses to
     * decide whether to offer Paste.
     */
    TakeCopied takeCopied = new TakeCopied();
    /**
     * Collects timeline touch events so ACTION_UP can turn the release speed into a fling.
     */
    VelocityTracker velocityTracker;

    /**
     * Must run before the view is created: onCreateView reads song at once, and drafts call
     * studioListener there. Returns this for chaining.
     */
    public RecordFragment setParams(Song song, StudioListener listener) {
        this.song = song;
        this.studioListener = listener;
        return this;
    }

    /**
     * Listener called by goBack when the studio closes.
     */
    public RecordFragment setOnFinished(Interfaces.FragmentFinished listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Builds the studio UI, sets audio routing, sizes the drawing bitmaps and wires the touch
     * listeners, then starts loading through onGotPermission either directly or after the
     * permission request.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        takeColors = getResources().getIntArray(R.array.take_colors);

        // Registered so AudioEvent and volume-key events reach audioEventArrived and
        // onVolumeButton on the main thread; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        audioEngine = AudioEngine.getInstance();

        myActivity = (MainActivity) getActivity();
        audioManager = (AudioManager) myActivity.getSystemService(Context.AUDIO_SERVICE);

        // Puts the device in call mode with the speaker on; when a bonded Bluetooth device exists,
        // SCO audio is started too and BluetoothReceiver follows its state.
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        audioManager.setSpeakerphoneOn(true);
        if (BluetoothAdapter.getDefaultAdapter()!=null && BluetoothAdapter.getDefaultAdapter().getBondedDevices().size()>0) {
            audioManager.startBluetoothSco();
        }

        audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
        buffersizeString = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);

        // Devices that report no buffer size fall back to 512 frames, which is passed to
        // audioEngine.init.
        if (buffersizeString == null) buffersizeString = "512";

        buffersize = Integer.parseInt(buffersizeString);
        SharedPrefs.getInstance().getLatency();
        // Closes any open song player before the studio takes over audio.
        EventBus.getDefault().post(new SongPlayerFragment.DismissEvent());

        jackReceiver = new JackReceiver();
        bluetoothReceiver = new BluetoothReceiver();

        xml = DataBindingUtil.inflate(inflater, R.layout.fragment_record, container, false);
        xml.setHandler(this);
        // Edit history for this session; audioEventArrived clears it when loading ends, so loading
        // steps can't be undone.
        redoUndo = new RedoUndo(this);

        seekInProgress = false;
        destroyFlag = false;
        libraryLoaded = false;

        dp = Util.screenSize.density;

        // The mic panel height is screen width squared over screen height, e.g. 1080×1920 gives
        // 607 px.
        xml.micWaveformPanel.getLayoutParams().height = Util.screenSize.widthPixels*Util.screenSize.widthPixels/Util.screenSize.heightPixels;
        xml.micWaveformPanel.requestLayout();


        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2 * dp);
        paintRuler = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintRuler.setStyle(Paint.Style.STROKE);
        paintRuler.setStrokeWidth(1 * dp);
        paintRuler.setColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
        paintClear = new Paint();
        paintClear.setStyle(Paint.Style.FILL);

        // Pixel sizes come from density; playerWidth leaves 20 dp beside the full-width mic view.
        playerHeight = (int) (66.7 * dp);

        micHeight = (int) (150 * dp);
        micWidth = Util.screenSize.widthPixels;
        playerWidth = micWidth - (int) (20 * dp);
        int rulerHeight = (int) (20 * dp);

        // Mic and ruler images are drawn into long-lived bitmaps that are redrawn in place on
        // every update.
        micBitmap = Bitmap.createBitmap(micWidth, micHeight, Bitmap.Config.RGB_565);
        micCanvas = new Canvas(micBitmap);

        rulerBitmap = Bitmap.createBitmap(micWidth, rulerHeight, Bitmap.Config.RGB_565);
        rulerCanvas = new Canvas(rulerBitmap);

        thumbLocation = xml.waveformBtn;
        slidingHeight = xml.slidingPanel.getHeight();

        // The adapter works on the channels list directly and gets the song's invited flag.
        adapter = new ChannelsAdapter(this, channels, song.getMetadata().isInvited(), this);

        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        xml.channelsList.setLayoutManager(mLayoutManager);
        xml.channelsList.setAdapter(adapter);
        xml.channelsList.setNestedScrollingEnabled(false);
        xml.channelsList.setItemViewCacheSize(0);
        // The overview strip and its time labels show only for a saved song or a draft; a new song
        // (id 0 with no draft index) hides them.
        xml.playerWaveformPanel.setVisibility(song.getSongId()==0 && song.draftIndex < 0? View.INVISIBLE:View.VISIBLE);
        xml.playbackText.setVisibility(xml.playerWaveformPanel.getVisibility());
        xml.nowTimeText.setVisibility(xml.playerWaveformPanel.getVisibility());

        if (channels.size() > 0)
            xml.upPanel.animate().translationY(100).setDuration(500).setInterpolator(new CycleInterpolator(1));
        ((StudioFragment) getParentFragment()).setUnsavedChanges(false);

        // With both permissions already granted loading starts at once; otherwise the answer comes
        // back in onRequestPermissionsResult under code 4901.
        if ((ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) &&
                (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED)) {
            onGotPermission();
        } else {
            requestPermissions(permissions, 4901);
        }

        // Posted so widths are measured: the system touch slop replaces TOUCH_SIZE and the mixer
        // handle starts at its minimized offset.
        xml.getRoot().post(() -> {
            TOUCH_SIZE = ViewConfiguration.get(myActivity).getScaledTouchSlop();
            mixerMinimized = (int) (xml.channelsList.getWidth() * 0.15f);
            mixerMaximized = (int) (xml.channelsList.getWidth() * 0.7f);
            xml.mixerHandle.setTranslationX(mixerMinimized);
            setMixerSize();
        });

        ((SimpleItemAnimator) xml.channelsList.getItemAnimator()).setSupportsChangeAnimations(false);

        // Dragging the overview window scrubs the song; refused while recording or for a new song.
        // Only ACTION_DOWN is consumed.
        xml.playerWindow.setOnTouchListener((view, motionEvent) -> {
            if (audioEngine.isRecording() || song.getSongId() == 0)
                return false;
            // Finger travel since ACTION_DOWN, scaled by the window's horizontal scale.
            float dx = (motionEvent.getX() - downX) * xml.playerWindow.getScaleX();
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = motionEvent.getX();
                    playerSavedX = xml.playerWindow.getTranslationX() + xml.playerWindow.getWidth() / 2;
                    seekInProgress = true;
                    return true;
                case MotionEvent.ACTION_UP:
                    // The target centre is clamped to the strip, 0 to playerWidth.
                    float xx = dx + (xml.playerWindow.getTranslationX() + xml.playerWindow.getWidth() / 2);
                    if (xx < 0)
                        xx = 0;
                    if (xx > playerWidth)
                        xx = playerWidth;

                    // Time in ms from the window's current centre: a 120 s song with the centre at
                    // 300 of a 600 px strip gives 1000·120·300/600 = 60000 ms.
                    viewPosition = (int) (1000 * audioEngine.durationSong() * (xml.playerWindow.getTranslationX() + xml.playerWindow.getWidth() / 2) / playerWidth);
                    setWindow(xx, true);
                    audioEngine.seekMs(viewPosition);
                    drawMicWaveform(viewPosition);
                    xml.nowTimeText.setText(Util.timeText(viewPosition, true));
                    // With no break here, ACTION_UP carries on into the ACTION_CANCEL case, which
                    // clears seekInProgress as well.
                    seekInProgress = false;
                case MotionEvent.ACTION_CANCEL:
                    seekInProgress = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    xx = dx + (xml.playerWindow.getTranslationX() + xml.playerWindow.getWidth() / 2);
                    if (xx < 0)
                        xx = 0;
                    if (xx > playerWidth)
                        xx = playerWidth;
                    viewPosition = (int) (1000 * audioEngine.durationSong() * (xml.playerWindow.getTranslationX() + xml.playerWindow.getWidth() / 2) / playerWidth);

                    setWindow(xx, false);
                    drawMicWaveform(viewPosition);
                    xml.nowTimeText.setText(Util.timeText(viewPosition, true));
                    break;
            }
            return false;
        });

        // Tapping the overview strip jumps there: the tap x maps linearly onto song time and the
        // window animates to it. Ignored while the loading spinner shows.
        xml.playerWaveform.setOnTouchListener((view, motionEvent) -> {
            if (audioEngine.isRecording() || song.getSongId() == 0)
                return false;
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    return true;
                case MotionEvent.ACTION_UP:
                    if (xml.loadingSpinner.getVisibility() == View.VISIBLE) {
                        return true;
                    }
                    viewPosition = (int) (1000 * audioEngine.durationSong() * motionEvent.getX() / playerWidth);

                    setWindow(motionEvent.getX(), true);
                    audioEngine.seekMs(viewPosition);
                    drawMicWaveform(viewPosition);
                    xml.nowTimeText.setText(Util.timeText(viewPosition, true));
                    return true;
            }
            return false;

        });

        // One listener handles scrubbing, pinch zoom, take selection and take dragging on both the
        // mic waveform and the channel rows.
        xml.micWaveform.setOnTouchListener(this::zoomedTouchListener);
        xml.channelsList.setOnTouchListener(this::zoomedTouchListener);
        velocityTracker = VelocityTracker.obtain();

        // The slide offset drives the fade and scale in animatePanel; opening and closing are
        // reported.
        xml.slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                animatePanel(slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED)
                    Report.studioCardChange("Opened");
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED)
                    Report.studioCardChange("Closed");
            }
        });

        // The fling runs on a throwaway ImageView's translationX; only the animated value is used,
        // turned into milliseconds in onFlingAnimationUpdate and committed in
        // onFlingAnimationEnded.
        seekFlingAnim = new FlingAnimation(new ImageView(myActivity), DynamicAnimation.TRANSLATION_X)
                .setFriction(1.3f)
                .setMinimumVisibleChange(20f)
                .addUpdateListener(this::onFlingAnimationUpdate)
                .addEndListener(this::onFlingAnimationEnded);

        // Touches on the overlay hide the edit panel when they fall outside its box (left/right
        // edges against raw x, top/bottom shifted by its on-screen y). They are consumed only
        // while a take is grabbed or auto-scrolling.
        xml.overlay.setOnTouchListener((view, motionEvent) -> {
            if (editPanel!=null) {
                int[] location = {0,0};
                editPanel.getRoot().getLocationOnScreen(location);
                if (!(motionEvent.getRawX() > editPanel.getRoot().getLeft() &&
                        motionEvent.getRawX()< editPanel.getRoot().getRight() &&
                        motionEvent.getRawY() > editPanel.getRoot().getTop()+location[1] &&
                        motionEvent.getRawY() < editPanel.getRoot().getBottom()+location[1])) {
                    editPanel.getRoot().setVisibility(View.GONE);
                }
            }
            return (movingTake!=MoveTakeMode.NONE || autoScroll!=0);
        });

        xml.mixerHandle.setOnTouchListener(this::mixerHandleTouchListener);
        // A draft can be saved right away, so the parent's Done control is enabled.
        if (song.draftIndex >= 0)
            studioListener.onDoneStatusChange(true);
        return xml.getRoot();
    }

    /**
     * Timeline gestures. A touch with little travel selects a channel or take, or opens the edit
     * panel, on release; holding still 250 ms on the selected take grabs it for moving or edge
     * trimming; other drags scrub viewPosition; two fingers pinch-zoom ZOOM; release starts a
     * fling. Refused while recording, while the loading spinner shows, in "StandBy" mode or during
     * initial loading.
     */
    public boolean zoomedTouchListener(View view, MotionEvent motionEvent) {
        if (audioEngine.isRecording() || xml.loadingSpinner.getVisibility() == View.VISIBLE || uiMode=="StandBy" || initialLoading)
            return false;

        // dx is travel since ACTION_DOWN and drives scrubbing; ddx is travel since the previous
        // event and drives take moves.
        float dx = motionEvent.getX() - downXmic;
        float ddx = motionEvent.getX() - lastX;
        lastX = motionEvent.getX();
        if (Math.abs(dx) > maxDx)
            maxDx = Math.abs(dx);

        velocityTracker.addMovement(motionEvent);
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Cancelling a running fling ends it through onFlingAnimationEnded, so
                // viewPosition already holds the settled position when this gesture starts from
                // it.
                if (seekFlingAnim.isRunning()) {
                    seekFlingAnim.cancel();
                }
                downXmic = motionEvent.getX();
                downYmic = motionEvent.getY();
                playerSavedX = xml.playerWindow.getTranslationX();
                seekInProgress = true;
                state = "TOUCH";
                // Scrubbing adds total travel to this saved value, so per-event rounding doesn't
                // pile up.
                viewPositionOnDown = viewPosition;
                downTime = System.currentTimeMillis();
                maxDx = 0;
                distanceDx = 0;
                movingTake = MoveTakeMode.NONE;
                previousTakeVersion = null;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Once a take is grabbed, a second finger does not start a pinch.
                if (movingTake != MoveTakeMode.NONE)
                    break;
                state = "PINCH";
                dist = Math.hypot(motionEvent.getX(0) - motionEvent.getX(1),
                        motionEvent.getY(0) - motionEvent.getY(1));
                break;
            // Lifting one finger of a pinch sets IDLE, so the finger still down is ignored until a
            // new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                if (movingTake != MoveTakeMode.NONE) {
                    break;
                }
                state = "IDLE";
                seekInProgress = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (state.equals("IDLE"))
                    break;

                if (state.equals("PINCH")) {
                    double x = Math.hypot(motionEvent.getX(0) - motionEvent.getX(1),
                            motionEvent.getY(0) - motionEvent.getY(1));
                    // ZOOM scales with the inverse of the finger spread: ZOOM 5000 with the spread
                    // going from 200 to 400 px becomes 2500, which is zooming in.
                    ZOOM *= dist / x;
                    dist = x;
                    if (ZOOM < 2000)
                        ZOOM = 2000;
                    if (ZOOM > audioEngine.durationSong() * 1000)
                        ZOOM = (int) (audioEngine.durationSong() * 1000);
                    // zoom is song seconds over visible seconds, e.g. 60 s at ZOOM 5000 gives 12,
                    // so the overview window becomes micWidth/12 wide.
                    zoom = (int) (audioEngine.durationSong() / (ZOOM / 1000.0));
                    drawMicWaveform(-1);
                    playerWindowWidth = (int) (micWidth / zoom);
                    setWindow(audioEngine.positionMs() * 1f * micWidth / (audioEngine.durationSong() * 1000), false);
                } else {
                    // Absolute travel is summed, so small back-and-forth jitter still counts
                    // against the long-press test.
                    distanceDx += Math.abs(ddx);
                    // Long press means more than 250 ms since touch-down, total travel under the
                    // slop and a selected take past index 0.
                    if (System.currentTimeMillis() - downTime > 250 && distanceDx < TOUCH_SIZE && selectedTakeIndex>0) {
                        // The result is used as the touch's fraction across the take, with -1
                        // meaning the touch is outside it.
                        double cond = currentChannel().takesArray.get(selectedTakeIndex).positionInsideFrame((int)downXmic);
                        if (cond != -1 && !audioEngine.isPlaying() && !audioEngine.isRecording()) {
                            toggleShowEditTakePanel(false);
                            double w = currentChannel().takesArray.get(selectedTakeIndex).endX - currentChannel().takesArray.get(selectedTakeIndex).startX;
                            // The grab zone is one slop wide at each edge: a 200 px take with a 16
                            // px slop grabs the left edge below 8% and the right edge above 92%;
                            // anywhere else moves the whole take.
                            if (cond * w < TOUCH_SIZE)
                                movingTake = MoveTakeMode.EDGE_LEFT;
                            else if ((1-cond) * w < TOUCH_SIZE)
                                movingTake = MoveTakeMode.EDGE_RIGHT;
                            else
                                movingTake = MoveTakeMode.MOVE;
                            // Pushes downTime far into the future so the long-press test can't
                            // fire again in this gesture.
                            downTime *=10;
                        }
                    }

                    // While auto-scroll runs and the finger is still (ddx 0), StatusUpdater does
                    // the moving instead.
                    if (ddx != 0 || autoScroll == 0) {
                        if (selectedTakeIndex==-1 || movingTake == MoveTakeMode.NONE) {
                            // Dragging right moves time backwards: ZOOM 5000, micWidth 1000 and dx
                            // +200 px give a position 1000 ms earlier. The result is clamped to 0
                            // .. song length.
                            viewPosition = (int) (viewPositionOnDown - dx / micWidth * ZOOM);
                            if (viewPosition < 0)
                                viewPosition = 0;
                            if (viewPosition > audioEngine.durationSongMs())
                                viewPosition = (int) audioEngine.durationSongMs();
                            setWindow(viewPosition * 1f * playerWidth / audioEngine.durationSongMs(), false);
                            drawMicWaveform(viewPosition);
                            xml.nowTimeText.setText(Util.timeText(viewPosition, true));
                            break;
                        }

                        Take take;
                        take = currentChannel().takesArray.get(selectedTakeIndex);
                        // The take's state before its first change in this gesture, kept for the
                        // ActionMoveTake undo step.
                        if (previousTakeVersion==null)
                            previousTakeVersion = new Take().update(take);

                        // Finger step in seconds: ddx pixels times ZOOM ms per width, divided by
                        // 1000.
                        double tt = (ddx / micWidth * ZOOM);
                        tt /= 1000f;
                        // During auto-scroll the finger step is dropped; otherwise it is limited
                        // so the take's end can't go below 0.
                        if (autoScroll != 0)
                            tt = 0;
                        else
                        if (take.getEndTime()+tt<0)
                            tt = - take.getEndTime();
                        // One beat in seconds, 0.5 s at 120 bpm. A trim that would leave the take
                        // one beat long or shorter is refused, while widening passes this check.
                        double oneBeat = 60.0/ audioEngine.bpm();
                        if (movingTake == MoveTakeMode.MOVE) {
                            take.setStartTime(take.getStartTime() + tt);
                        } else if (movingTake == MoveTakeMode.EDGE_LEFT) {
                            // Left trim: moving the edge right (tt > 0) grows startPadding and
                            // shortens the take; startPadding has to stay above 0.
                            if (take.startPadding + tt >0 && ((take.getDuration()-tt>oneBeat)||(tt<0)))
                                take.startPadding += tt;
                        } else {
                            // Right trim mirrors this with endPadding, which shrinks as the edge
                            // moves right.
                            if (take.endPadding - tt >0 && ((take.getDuration()+tt>oneBeat)||(tt>0)))
                            take.endPadding -= tt;
                        }

                        // Auto-scroll starts when a moved take is dragged into the outer 10% of
                        // the width in its direction of travel and stops when the finger returns
                        // to the middle 80%.
                        if (motionEvent.getX() > micWidth * 0.9 && tt>0 && movingTake == MoveTakeMode.MOVE)
                            autoScroll = 1;
                        if (motionEvent.getX() < micWidth * 0.1 && tt < 0 && movingTake == MoveTakeMode.MOVE)
                            autoScroll = -1;
                        if (motionEvent.getX() > micWidth * 0.1 && motionEvent.getX() < micWidth * 0.9)
                            autoScroll = 0;
                        // The channel's combined waveform is rebuilt from its takes before the
                        // strips and ruler are repainted.
                        currentChannel().updateWaveform();
                        setWindow(0, false);
                        drawRuler(viewPosition);

                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Any gesture that ends outside TOUCH, which follows a pinch, is reported as a
                // zoom.
                if (!state.equals("TOUCH"))
                    Report.zoom();
                if (state.equals("TOUCH")) {
                    state = "IDLE";
                    if (movingTake != MoveTakeMode.NONE) {
                        Take take;
                        take = currentChannel().takesArray.get(selectedTakeIndex);
                        // A moved take snaps its start to the nearest beat; a take left entirely
                        // before 0 is placed so it ends exactly at 0.
                        if (movingTake == MoveTakeMode.MOVE) {
                            if (take.getEndTime()>0)
                                take.setStartTime(calcStickToBarPosition((long)(take.getStartTime()*1000))/1000f);
                            if (take.getEndTime()<0)
                                take.setStartTime(-take.getDuration());
                        } else {
                            // A trimmed edge snaps its time to the nearest beat and the matching
                            // padding is recomputed from the snapped time.
                            if (movingTake == MoveTakeMode.EDGE_LEFT)
                                take.startPadding = (calcStickToBarPosition((long)(take.getStartTime()*1000))/1000f - take.getFullStartTime());
                            else
                                take.endPadding = take.getFullDuration()-take.startPadding-(calcStickToBarPosition((long)(take.getEndTime()*1000))/1000f-take.getStartTime());
                        }
                        movingTake = MoveTakeMode.NONE;
                        Util.log("start: " + (take.getStartTime()-take.startPadding) + " startpadding: " + take.startPadding + " endpadding: " + take.endPadding);
                        Util.showSpinner(getContext());
                        // The engine update runs off the UI thread behind a spinner; the channel
                        // is marked modified, the undo step recorded, and UI work posted back only
                        // while the activity still exists.
                        AsyncTask.execute(() -> {
                            Util.log("Ch=" + adapter.selectedChannelId + ", take=" + take.takeId + ", newStart=" + (take.getStartTime()-take.startPadding) + ", startPad=" + take.startPadding + ", endPad=" + take.endPadding);
                            audioEngine.setTakeTime(adapter.selectedChannelId, take.takeId, take.getStartTime()-take.startPadding,
                                    take.startPadding, take.endPadding);
                            Activity activity = getActivity();
                            currentChannel().updateWaveform();
                            currentChannel().modified = true;
                            if (previousTakeVersion==null)
                                Util.log("Crash");
                            redoUndo.addAction(new ActionMoveTake(adapter.selectedChannelId, take, previousTakeVersion));

                            if (activity != null)
                                activity.runOnUiThread(() -> {
                                    Util.hideSpinner();
                                    setWindow(0, false);
                                    ((StudioFragment) getParentFragment()).setUnsavedAudio(true);
                                });
                        });
                    }
                    autoScroll = 0;

                    // Tap handling: the row under the original touch point, whose tag is its
                    // channel index, takes the tap when travel stayed under the slop, loading is
                    // done and the sliding panel is collapsed.
                    View view1 = xml.channelsList.findChildViewUnder(downXmic, downYmic);
                    if (Math.abs(distanceDx) < TOUCH_SIZE && view1 != null && xml.loadingSpinner.getVisibility() != View.VISIBLE && xml.slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                        int channelIndex = (int) view1.getTag();
                        // A tap on a different row only selects that channel and clears the take
                        // selection.
                        if (channelIndex != getChannelIndexById(adapter.selectedChannelId)) {
                            channelChanged(channels.get(channelIndex).id);
                            selectedTakeIndex = -1;
                            toggleShowEditTakePanel(false);
                        } else {
                            // Converts the tap to song time: offsetX is the distance from centre
                            // in px, dt the matching seconds. With micWidth 1000, a tap at x 750
                            // and ZOOM 5000, offsetX is -250 and dt -1.25, so the take is looked
                            // up 1.25 s after the cursor. ZOOM / 1000 is integer division,
                            // counting the window in whole seconds.
                            float offsetX = (micWidth / 2 - motionEvent.getX());
                            float dt = (offsetX / micWidth) * (ZOOM / 1000);
                            float editTakeTime = audioEngine.positionSeconds() - dt;
                            int oldTakeSelected = selectedTakeIndex;
                            selectedTakeIndex = currentChannel().getTakeByPosition(editTakeTime);
                            editPanelY = view1.getY();
                            // Take 0, and any selection while playing, recording or on a locked
                            // channel, count as no selection.
                            if (selectedTakeIndex == 0 || audioEngine.isPlaying() || audioEngine.isRecording() || currentChannel().isLocked())
                                selectedTakeIndex = -1;

                            // Tapping a take that isn't on top brings it to the front in the model
                            // and the engine, records the reorder for undo, and resets
                            // oldTakeSelected so this tap doesn't open the edit panel.
                            if (selectedTakeIndex>=0 && selectedTakeIndex<currentChannel().lastActiveTakeIndex()) {
                                Channel channel = currentChannel();
                                long takeId = channel.takesArray.get(selectedTakeIndex).takeId;
                                redoUndo.addAction(new ActionChangeTakeOrder(adapter.selectedChannelId, channel.takesArray.get(selectedTakeIndex), selectedTakeIndex, channel.takesArray.size()-1));

                                channel.bringTakeToFront(selectedTakeIndex);
                                Util.showSpinner(getContext());
                                AsyncTask.execute(() -> {
                                    audioEngine.bringTakeToFront(adapter.selectedChannelId, takeId);
                                    Activity activity = getActivity();
                                    currentChannel().updateWaveform();
                                    currentChannel().modified = true;
                                    if (activity != null) {
                                        activity.runOnUiThread(() -> {
                                            // After the reorder the take sits last in takesArray.
                                            selectedTakeIndex = currentChannel().takesArray.size()-1;
                                            Util.hideSpinner();
                                            setWindow(0, false);
                                            ((StudioFragment) getParentFragment()).setUnsavedAudio(true);
                                        });
                                    }
                                });
                                oldTakeSelected = -1;
                            }

                            // A repeated tap on the same take, or on empty space twice, opens the
                            // edit panel.
                            if (distanceDx < TOUCH_SIZE && selectedTakeIndex == oldTakeSelected) {
                                toggleShowEditTakePanel(true);
                            }
                            setWindow(0, false);
                        }
                    }

                    // Release speed in px/s; under 300 counts as none. It is negated because a
                    // rightward swipe moves time backwards, and the fling starts from 0 because
                    // its value is applied relative to viewPosition.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocityX = velocityTracker.getXVelocity();
                    if (Math.abs(velocityX)<300)
                        velocityX = 0;
                    seekFlingAnim.setStartVelocity(-velocityX).setStartValue(0).start();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                seekInProgress = false;
                break;
        }
        return false;
    }

    float flingShift = 0;

    /**
     * Fling step: value is pixels travelled, turned into ms and clamped so viewPosition +
     * flingShift stays inside the song. 100 px at ZOOM 5000 and micWidth 1000 is 500 ms.
     */
    public void onFlingAnimationUpdate(DynamicAnimation dynamicAnimation, float value, float velocity) {
        flingShift = MathUtils.clamp(viewPosition + value * ZOOM / micWidth, 0, audioEngine.durationSongMs()) - viewPosition;
        // Stops StatusUpdater from overwriting the cursor while the fling runs.
        seekInProgress = true;
        setWindow((viewPosition + flingShift)*1f*playerWidth/audioEngine.durationSongMs(), false);
        drawMicWaveform((long) (viewPosition + flingShift));
    }

    /**
     * Commits the fling shift into viewPosition, snaps it to a beat in BARS mode and seeks the
     * engine there.
     */
    public void onFlingAnimationEnded(DynamicAnimation dynamicAnimation, boolean value, float v1, float v2) {
        viewPosition += (long)flingShift;
        flingShift = 0;
        seekInProgress = false;
        viewPosition = calcStickToBarPosition(viewPosition);
        drawRuler(viewPosition);
        setWindow(0, false);
        audioEngine.seekMs(viewPosition);
        xml.nowTimeText.setText(Util.timeText(viewPosition, true));
        // The play button fades when under 50 ms of song remains after the cursor.
        xml.playBtn.setAlpha(audioEngine.durationSong() * 1000 - viewPosition < 50 ? 0.5f : 1f);
    }

    /**
     * In BARS mode rounds a millisecond position to the nearest beat: at 120 bpm a beat is 500 ms,
     * so 1260 ms becomes round(2.52)·500 = 1500 ms. bpm is truncated to int first; TIME mode
     * returns the position unchanged.
     */
    private long calcStickToBarPosition(long pos) {
        if (rulerState == RulerState.BARS) {
            double oneBeat = 60000.0f / (int) audioEngine.bpm();
            return Math.round(pos*1f/oneBeat)*(long)oneBeat;
        }
        return pos;
    }

    /**
     * Drags the mixer handle sideways and resizes every row's mixer with it; on release it
     * animates to 0, mixerMinimized or mixerMaximized. A release with less than slop travel counts
     * as a tap and picks the other stop. Ignored while loading.
     */
    public boolean mixerHandleTouchListener(View view, MotionEvent motionEvent) {
        if (xml.loadingSpinner.getVisibility()==View.VISIBLE)
            return false;

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downXmic = motionEvent.getRawX();
                startTranslationX = xml.mixerHandle.getTranslationX();
                return true;
            case MotionEvent.ACTION_UP:
                boolean retract = Math.abs(downXmic - motionEvent.getRawX()) < TOUCH_SIZE;
                // Three bands by current offset. With a 1000 px list (min 150, max 700): above 275
                // a drag settles at 700 and a tap at 150; from 75 to 275 a drag settles at 150 and
                // a tap at 700; below 75 a drag settles at 0 and a tap at 150. Each animation
                // frame calls setMixerSize.
                if (xml.mixerHandle.getTranslationX() > (mixerMaximized - mixerMinimized) / 2) {
                    xml.mixerHandle.animate().setUpdateListener(valueAnimator -> setMixerSize()).translationX(retract? mixerMinimized:mixerMaximized).setDuration(100).withEndAction(this::setMixerSize).start();
                } else if (xml.mixerHandle.getTranslationX() > (mixerMinimized / 2)) {
                    xml.mixerHandle.animate().setUpdateListener(valueAnimator -> setMixerSize()).translationX(retract? mixerMaximized:mixerMinimized).setDuration(100).withEndAction(this::setMixerSize).start();
                } else {
                    xml.mixerHandle.animate().setUpdateListener(valueAnimator -> setMixerSize()).translationX(retract? mixerMinimized:0).setDuration(100).withEndAction(this::setMixerSize).start();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                dx = motionEvent.getRawX() - downXmic;
                int l = (int) (startTranslationX + dx);
                // Only the upper bound is enforced while dragging.
                if (l < mixerMaximized) {
                    xml.mixerHandle.setTranslationX(l);
                }
                setMixerSize();
                break;
        }

        return true;
    }

    /**
     * Stores the width on the adapter for rows bound later, pushes it to every visible row and to
     * the last detached holder.
     */
    private void setMixerSize() {
        adapter.mixerSize = (int)xml.mixerHandle.getTranslationX();
        // The i != -1 test skips the loop when no row is laid out.
        for(int i=mLayoutManager.findFirstVisibleItemPosition();i<=mLayoutManager.findLastVisibleItemPosition() && i != -1;i++) {
            ChannelsAdapter.ViewHolder viewHolder= (ChannelsAdapter.ViewHolder)xml.channelsList.findViewHolderForAdapterPosition(i);
            if (viewHolder!=null)
                viewHolder.setMixerSize((int)xml.mixerHandle.getTranslationX());
        }
        if (adapter.lastDetached!=null)
            adapter.lastDetached.setMixerSize((int)xml.mixerHandle.getTranslationX());
    }

    /**
     * Fades the mic panel and tab bar out by two-thirds open, alpha = 1 + 3·(offset − 1) giving 1
     * at 1 and 0 at 2/3, and flips the arrow at offset 0.5.
     */
    private void animatePanel(float slideOffset) {
        xml.micWaveformPanel.setAlpha(1f+(slideOffset-1)*3f);
        xml.micWaveformPanel.setScaleY(slideOffset);
        xml.thumbSelectorPanel.setAlpha(1f+(slideOffset-1)*3f);
        xml.downArrow.setScaleY(slideOffset*2-1);
    }

    /**
     * Starts the engine with the temp paths, sample rate, buffer size and latency converted from
     * ms to seconds. For a saved song opened without a draft, a stored draft of the same song is
     * offered first.
     */
    private void onGotPermission() {
        audioEngine.init(Util.pathTemp, Util.pathTemp, SAMPLE_RATE, buffersize, SharedPrefs.getInstance().getLatency() / 1000f);

        if (song.getSongId() > 0 && song.draftIndex < 0) {
            // Let's check if previous draft exists for such song
            ArrayList<Song> songs = DraftsDb.getInstance().getSongs();
            Song foundSong = null;
            boolean found = false;
            for (Song song: songs) {
                if (song.getSongId() == this.song.getSongId()) {
                    foundSong = song;
                    found = true;
                    break;
                }
            }
            if (found) {
                final Song finalSong = foundSong;
                // Discard deletes the stored draft and Continue switches song to it; either button
                // then runs loadClips, and the dialog can't be dismissed any other way.
                new MaterialDialog.Builder(getContext())
                        .title("Saved work exists")
                        .content("Do you want to continue previous changes?")
                        .negativeText("Discard")
                        .negativeColor(Color.RED)
                        .onNegative((ddialog, dialogAction) -> DraftsDb.getInstance().deleteSong(finalSong.draftIndex))
                        .positiveText("Continue")
                        .onPositive((ddialog, dialogAction) -> song = finalSong)
                        .onAny((ddialog, dialogAction) -> loadClips())
                        .canceledOnTouchOutside(false)
                        .cancelable(false)
                        .show();
            } else {
                loadClips();
            }
        } else {
            loadClips();
        }

    }

    /**
     * Makes sure the working folders exist, prepares the overview source, then goes on to
     * calibration or onCalibrated. If the folders can't be created the studio closes.
     */
    private void loadClips() {
        boolean r = Util.createFolders(Util.pathZendelix, Util.pathTemp, Util.pathClips, Util.pathTakes, Util.pathDrafts);
        if (!r) {
            Util.toast("Cannot create folders in this device.");
            goBack();
            return;
        }

        if (song.draftIndex >= 0) {
            // A draft's overview is the average of its channels' waveforms.
            makeSongPcmFromChannels();
            drawSongWaveformPcm("", songPcm);
        } else if (song.getSongId() != 0) {

            String songFilename = song.getSongFilename();
            // The remote PCM path is the song filename after its first "/" at or beyond index 10,
            // with m4a replaced by pcm.
            int foldersOffset = songFilename.indexOf("/", 10);
            songFilename = songFilename.substring(foldersOffset + 1).replace("m4a", "pcm");

            // The overview is drawn when the download returns, if the fragment is still visible.
            Util.downloadFromAWS(getContext(), songFilename, (filename) -> {
                if (!isVisible())
                    return;
                drawSongWaveformPcm(filename, null);
            });
            // Only true when onCalibrated has already run once.
            if (calibrationGone)
                initAudio();
        } else {
            downloadedUrl = "";
        }

        // A stored latency of 0 means the device was never calibrated: the engine stops and
        // CalibratingFragment runs first, calling onCalibrated when it finishes.
        long deviceLatency = SharedPrefs.getInstance().getLatency();
        if (deviceLatency == 0) {
            audioEngine.stop();
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(new CalibratingFragment().setOnFinished(this::onCalibrated),
                            "Record")
                    .commitAllowingStateLoss();
        } else
            onCalibrated();
    }

    /**
     * Averages channel waveforms index by index over the channels long enough for that index:
     * [10,20,30] and [30,40] give [20,30,30]. Stops at the first index no channel reaches.
     */
    private void makeSongPcmFromChannels() {
        songPcm = new ArrayList<>();
        int id = 0;
        while (true) {
            int value = 0, i2 = 0;
            for (int i = 0; i < song.getAllChannels().size(); i++) {
                if (id < song.getAllChannels().get(i).waveform.size()) {
                    value += song.getAllChannels().get(i).waveform.get(id);
                    i2++;
                }
            }
            id++;
            if (i2 == 0)
                return;
            songPcm.add((byte)(value/i2));
        }
    }

    /**
     * Runs after calibration, or at once when a latency exists: sets the music stream to maximum,
     * starts the engine and status loop, then prepares clips as a draft, a saved song (fetching
     * fresh song info first) or a new song.
     */
    public void onCalibrated() {
        calibrationGone = true;
        Util.hideStatusBar(getActivity());
        audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        initAudio();

        // For saved and new songs prepareOnlineClips clears this list and refills it from the song
        // it receives.
        channels.addAll(song.getAllChannels());

        if (song.draftIndex >= 0) {
            prepareOfflineClips();
        } else if (song.getSongId() != 0) {
            DataManager.getInstance().getSongInfo(song.getSongId(), this::prepareOnlineClips);
        } else {
            prepareOnlineClips(song);
        }

    }

    /**
     * Receives the fetched song, null when it was deleted. Locks other users' channels on invited
     * songs, estimates the CLIP_LOADED count, then starts two downloads per channel; addClips runs
     * once every channel has both results.
     */
    public void prepareOnlineClips(Song s) {
        if (s == null) {
            Util.toast("Sorry. This song has been deleted.");
            goBack();
            return;
        }

        song.update(s);

        if (song.getMetadata().isInvited()) {
            for (Channel channel : song.getAllChannels()) {
                channel.setLocked(!(channel.getUserId() == DataManager.getInstance().userInfo.getUserId()));
            }
        }

        downloaded = 0;

        channels.clear();
        channels.addAll(s.getAllChannels());

        for (int j = 0; j < channels.size(); j++) {
            // Expected load events: 2 per channel with at most one take, 3 otherwise, plus 1.
            if (channels.get(j).getTakes().isEmpty() || channels.get(j).getTakes().size() == 1)
                realTakesCount += 2;
            else
                realTakesCount += 3;
        }
        realTakesCount += 1;

        updateBtnState("Record");

        adapter.notifyDataSetChanged();
        drawMicWaveform(-1);

        // Remote path from the studio id and channel filename; the PCM is the same path with .pcm.
        for (int i = 0; i < channels.size(); i++) {
            String channelClipUrl = "resources/media-content/audio/channels/" +
                    s.getStudioId() +
                    "/" +
                    s.getAllChannels().get(i).getFilename();

            final int finalI = i;
            Channel channel = channels.get(i);
            // Audio download. An empty name means it failed: the studio goes back and the channel
            // is reported. Whichever of the two callbacks for a channel finishes second bumps
            // downloaded.
            Util.downloadFromAWS(getContext(), channelClipUrl,
                    (clipFilename) -> {
                        if (!isVisible())
                            return;
                        if (clipFilename.isEmpty()) {
                            Util.toast("Can't download file");
                            backFragment();
                            Report.noChannelAudio(channel.getChannelId());
                            return;
                        }

                        channel.localAudioFile = clipFilename;

                        // A non-empty localPcmFile means the PCM callback already ran; it stores
                        // "NoPCM" on failure, so a missing PCM still counts as done.
                        if (!channel.localPcmFile.isEmpty()) {
                            downloaded++;
                            if (downloaded == s.getAllChannels().size())
                                addClips();
                        }
                        if (!clipFilename.isEmpty())
                            adapter.notifyItemChanged(finalI);
                    });

            Util.downloadFromAWS(getContext(), channelClipUrl.replace(".m4a", ".pcm"),
                    (filename) -> {
                        if (!isVisible())
                            return;
                        if (filename.isEmpty()) {
                            Report.noChannelPcm(channel.getChannelId());
                        }
                        if (!filename.isEmpty()) {
                            channel.localPcmFile = filename;
                        } else
                            channel.localPcmFile = "NoPCM";
                        if (!channel.localAudioFile.isEmpty()) {
                            downloaded++;
                            if (downloaded == s.getAllChannels().size())
                                addClips();
                        }
                        // An empty name gives an empty waveform.
                        channel.waveform = extractWaveFormFromPcm(filename);
                        if (!filename.isEmpty())
                            adapter.notifyItemChanged(finalI);
                    });
        }
        // A song without channels gets a blank recording channel straight away, since no download
        // callback will reach addClips.
        if (channels.isEmpty())
            addChannelClicked(true);
    }

    /**
     * Draft channels already have local files, so clips are added at once. Expected events are 1
     * plus, per channel, its take count plus 1.
     */
    public void prepareOfflineClips() {
        downloaded = 0;
        realTakesCount = 1;
        for (int i = 0; i < channels.size(); i++) {
            realTakesCount += channels.get(i).getTakes().size() + 1;
        }
        adapter.notifyDataSetChanged();
        drawMicWaveform(-1);
        addClips();
    }

    /**
     * Registers every channel with the engine. Channels are sorted by server id; each gets an
     * engine clip built from a 1-second empty asset at its list index, then its volume, mute, pan
     * and effect. Take 0 is added to takesArray, and a background task loads the real audio as the
     * first take and duplicates it for each further server take. Finally a blank recording channel
     * is appended.
     */
    private void addClips() {
        // The long difference is cast to int for the comparator.
        Collections.sort(channels, (o1, o2) -> (int) (o1.getChannelId() - o2.getChannelId()));
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            // From here channel.id is the engine id used by every engine call; before that,
            // currentChannel falls back to treating the selection as a list position.
            channel.id = (audioEngine.addClip(
                    Util.copyAssetFile("empty1sec.m4a"),
                    i));
            audioEngine.setVolumeChannel(i, channel.getVolume());
            audioEngine.muteChannel(i, channel.isMuted());
            audioEngine.setPanChannel(i, channel.getPanValue());

            channel.fx.setEffect(audioEngine, i, 0, channel.getEffectId(), channel.getEffectPositionX(), channel.getEffectPositionY());
            // The pad position is remembered per effect id so switching effects restores it.
            channel.effectsPositions.put(channel.getEffectId(), new Pair<>(channel.getEffectPositionX(), channel.getEffectPositionY()));

            Take take = new Take();
            take.takeId = 0;
            take.setStartTime(0);
            take.setDuration(1);
            channel.takesArray.add(take);

            // A channel without server takes gets one default take entry, so the loader below
            // finds a first take.
            if (channel.getTakes().isEmpty()) {
                ChannelTakeResponse r = new ChannelTakeResponse();
                r.setColor("5ac8fa");
                r.setPaddingStart(0.0);
                r.setPaddingEnd(0, 0.0);
                r.setTakeId(0L);
                ArrayList<ChannelTakeResponse> list = new ArrayList<>();
                list.add(r);
                channel.setTakes(list);
            }

            AsyncTask.execute(() -> {
                if (destroyFlag)
                    return;
                Take trueTake = new Take();
                channel.takesArray.add(trueTake);
                // First take: server positions are in ms, so len is the kept length in seconds,
                // passed negated to addTake. endPadding is what is left of the full audio, e.g. 30
                // s full, startPadding 2 s and len 20 s give 8 s; len 0 means nothing is cut at
                // the end.
                trueTake.startPadding = channel.getTakes().get(0).getPaddingStart();
                ChannelTakeResponse cResp = channel.getTakes().get(0);
                double len = cResp.getEndPosition()-cResp.getStartPosition();
                len /= 1000;

                trueTake.takeId = audioEngine.addTake(channel.localAudioFile, channel.id, trueTake.startPadding, -len);

                audioEngine.getTakeById(channel.id, trueTake.takeId, trueTake);
                if (len==0)
                    trueTake.endPadding = 0;
                else
                    trueTake.endPadding = trueTake.getFullDuration()-len-trueTake.startPadding;
                // Paddings under 0.1 s are rounded to 0.
                if (Math.abs(trueTake.endPadding)<0.1)
                    trueTake.endPadding = 0;
                trueTake.color = Color.parseColor(channel.getTakes().get(0).getColor());
                trueTake.takeServerId = channel.getTakes().get(0).getTakeId();

                // Further takes reuse the first take's audio through duplicateTake with their own
                // paddings, passing true on the last one; each step checks destroyFlag so a closed
                // studio stops loading.
                for (int i1 = 1; i1 < channel.getTakes().size(); i1++) {
                    if (destroyFlag) return;
                    Take take1 = new Take();
                    channel.takesArray.add(take1);
                    take1.startPadding = channel.getTakes().get(i1).getPaddingStart();
                    double e = channel.getTakes().get(i1).getEndPosition()-channel.getTakes().get(i1).getStartPosition();
                    e /= 1000;
                    take1.endPadding = trueTake.getFullDuration()-e-take1.startPadding;
                    if (Math.abs(take1.endPadding)<0.1)
                        take1.endPadding = 0;
                    take1.takeId = audioEngine.duplicateTake(channel.id, trueTake.takeId, take1.startPadding, take1.endPadding, (i1==channel.getTakes().size()-1));
                    take1.color = Color.parseColor(channel.getTakes().get(i1).getColor());
                    take1.takeServerId = channel.getTakes().get(i1).getTakeId();
                }
            });
        }
        addChannelClicked(true);
    }

    /**
     * Gesture bookkeeping for zoomedTouchListener: position and time at touch-down, largest and
     * summed travel, last x; dx and startTranslationX serve the mixer handle.
     */
    long viewPositionOnDown = 0, downTime = 0;
    float maxDx = 0, lastX = 0, distanceDx, dx = 0, startTranslationX = 0;

    private enum MoveTakeMode {NONE, MOVE, EDGE_LEFT, EDGE_RIGHT}

    /**
     * What a grabbed take is doing; NONE when nothing is grabbed. Play, undo, redo, close and
     * pinch refuse to act while it isn't NONE.
     */
    MoveTakeMode movingTake = MoveTakeMode.NONE;

    /**
     * Record control. Refused while faded, while the headphones warning shows or mid-seek. A
     * second press stops recording or cancels a running count-in; otherwise recording starts,
     * after a count-in when stopped or at once at the playhead when already playing.
     */
    public void recordClicked(View view) {
        if (view.getAlpha()!=1)
            return;
        if (xml.headphonesBtn.getVisibility()==View.VISIBLE)
            return;

        if (seekInProgress)
            return;

        if (xml.slidingPanel.getPanelState()!= SlidingUpPanelLayout.PanelState.EXPANDED) {
            xml.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }

        // The count-in panel is inflated on the first record press.
        if (!xml.countdownPanel.isInflated()) {
            xml.countdownPanel.getViewStub().inflate();
            countdownPanelXml = (CountdownPopupBinding) xml.countdownPanel.getBinding();
        }

        if (audioEngine.isRecording() || countdownPanelXml.countdownPanel.getVisibility() == View.VISIBLE) {
            if (audioEngine.isRecording()) {
                // Recordings shorter than a second are stretched by blocking: stopped 300 ms in,
                // the thread sleeps 900 ms, for 1.2 s in total.
                long timeFromRecStart = System.currentTimeMillis() - startedRecTime;
                if (timeFromRecStart < 1000)
                    Util.sleep(1200-(int)timeFromRecStart);
                audioEngine.toggleRecord(false, -1);
                if (audioEngine.isPlaying())
                    audioEngine.togglePlay();
                // The spinner stays until RECORD_ENDED arrives.
                xml.loadingSpinner.setVisibility(View.VISIBLE);
            } else {
                countdownShouldContinue = false;
                countdownPanelXml.countdownPanel.setVisibility(View.INVISIBLE);
                setUImode("None");
                if (audioEngine.isPlaying())
                    audioEngine.togglePlay();
            }
        } else {
            // Re-applies the tempo and the metronome choice before the transport moves.
            audioEngine.setBpm(audioEngine.bpm());
            audioEngine.setMetronomeEnabled(metronomeReady);
            if (settingsPanel!=null)
                settingsPanel.showPanel(false);

            if (!audioEngine.isPlaying())
                startCountdown();
            else {
                // Punch-in starts at the current playback position in seconds.
                savedStartRecordTime = (float) audioEngine.positionSeconds();
                startRecord();
                xml.playBtn.setImageResource(R.drawable.ic_rec_play_l);
            }
            setUImode("StandBy");
        }
    }

    /**
     * zoomedTouchListener refuses gestures while this is "StandBy".
     */
    String uiMode = "None";

    /**
     * Switches transport controls: "StandBy" hides play/rewind and shows the record timer,
     * "Record" only tells the parent, "None" restores controls from the cursor. Any other value
     * (calibrateClicked passes "") only stores the mode. The clean button is refreshed in every
     * case.
     */
    private void setUImode(String uiMode) {
        this.uiMode = uiMode;
        switch (uiMode) {
            case "StandBy":
                xml.recordBtn.setImageResource(R.drawable.ic_stop_rec);
                xml.thumbSelectorPanel.setVisibility(View.INVISIBLE);
                xml.rewindBtn.setAlpha(0f);
                xml.playBtn.setAlpha(0f);
                xml.recordTime.setText("00:00");
                xml.recordTime.setVisibility(View.VISIBLE);
                xml.plusChannelBtn.setAlpha(0.5f);

                ((StudioFragment)getParentFragment()).setRecordMode("StandBy");
                break;
            case "Record":

                ((StudioFragment)getParentFragment()).setRecordMode("Record");
                break;
            case "None":
                xml.recordBtn.setImageResource(R.drawable.ic_rec_button_central);
                xml.playBtn.setAlpha(audioEngine.durationSong() * 1000 - viewPosition < 50 ? 0.5f : 1f);
                xml.rewindBtn.setAlpha(viewPosition > 50 ? 1f : 0.5f);
                xml.recordTime.setVisibility(View.INVISIBLE);
                xml.thumbSelectorPanel.setVisibility(View.VISIBLE);
                // A new channel can be added only once the last channel has content, so there is
                // one blank channel at a time.
                xml.plusChannelBtn.setAlpha(channels.get(channels.size() - 1).modified ?
                        1f : 0.5f);

                ((StudioFragment)getParentFragment()).setRecordMode("None");
                break;
        }
        updateBtnState("Clean");
    }

    /**
     * Shown while headphones aren't connected; recordClicked does nothing while this button is
     * visible.
     */
    public void headphonesClicked(View view) {
        Util.toast("Please connect headphones for recording...");
    }

    /**
     * A long press hides the warning, so recording can go ahead without headphones.
     */
    public boolean headphonesLongClicked(View view) {
        xml.headphonesBtn.setVisibility(View.GONE);
        return true;

    }

    public void waveformBtnClicked() {
        if (thumbLocation == xml.waveformBtn)
            return;

        setCurrentThumbLocation(xml.waveformBtn);
    }

    /**
     * Appends a blank recording channel and selects it. The loading code passes noCrash true,
     * which skips the faded-button check and the report.
     */
    public void addChannelClicked(boolean noCrash) {
        if (destroyFlag)
            return;

        if (xml.plusChannelBtn.getAlpha()<1 && !noCrash)
            return;

        xml.plusChannelBtn.setAlpha(0.5f);
        if (!noCrash)
            Report.channelAdded();

        addNewChannel("");

        channelChanged(channels.get(channels.size() - 1).id);
        updateBtnState("Record");
    }

    /**
     * Adds a channel at the end of the list. An empty path makes a blank recording channel backed
     * by the 1-second empty asset and marked "RecChannel"; a file path imports that audio, marks
     * it modified and computes its waveform in the background. A null path adds nothing.
     */
    private void addNewChannel(String filepath) {
        if (filepath == null)
            return;

        boolean exists = !filepath.isEmpty();

        Channel channel = new Channel();
        channel.setUserId(DataManager.getInstance().userInfo.getUserId());
        channel.setInstrument(Instruments.getInstance().get(1));
        channel.localAudioFile = exists ? filepath : "RecChannel";
        channel.waveform.clear();
        channel.setVolume(1f);
        channel.modified = exists;
        channels.add(channel);
        int index = channels.size() - 1;
        selectedTakeIndex = -1;

        if (!exists)
            filepath = Util.copyAssetFile("empty1sec.m4a");
        adapter.notifyItemInserted(channels.size() - 1);

        channel.id = (audioEngine.addClip(filepath,
                index));
        // Recorded so undo can remove the channel again.
        redoUndo.addAction(new ActionAddChannel(channel.id));

        Take trueTake = new Take();
        trueTake.takeId = 0;
        trueTake.setStartTime(0);
        // Take 0 spans the clip: the imported file's length, or 1 s for a blank channel.
        trueTake.setDuration(exists ? audioEngine.durationChannel(channel.id) : 1);
        channel.takesArray.add(trueTake);

        if (exists) {
            AsyncTask.execute(() -> {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

                // 50 values per second plus 50 spare; the waveform holds one value per 20 ms.
                byte[] buffer = new byte[(int) (50 * audioEngine.durationChannel(channel.id)) + 50];
                int size = audioEngine.getPcm(channel.id, -1, buffer);
                channel.waveform = new ArrayList<>();

                // The peak maps to 255/5 = 51: peak 100 and sample 50 give 50·255/100/5 = 25.
                byte maxVolume = 1;
                for (int i = 0; i < size; i++)
                    if (buffer[i] > maxVolume)
                        maxVolume = buffer[i];
                for (int i = 0; i < size; i++)
                    channel.waveform.add((byte) (buffer[i] * 255 / maxVolume / 5));

                // Selecting the channel once its waveform is ready also redraws it.
                myActivity.runOnUiThread(() -> channelChanged(channel.id));
            });
        }

    }

    /**
     * Opens the system audio picker; the result returns through onActivityResult under 4903. The
     * spinner is shown here.
     */
    public void importChannelClicked() {
        Intent intent = new Intent();
        intent.setType("audio/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        Util.showSpinner(getContext());
        startActivityForResult(intent, 4903);
    }

    /**
     * Accepts wav, m4a or mp3, judged by the text after the URI's last dot, copies the file
     * locally and adds it as a new channel.
     */
    public void importChannel(Uri uri) {
        String ext = uri.toString().substring(uri.toString().lastIndexOf(".") + 1);
        String origName = uri.toString().substring(uri.toString().lastIndexOf("/") + 1);
        if (!(ext.equals("wav") || ext.equals("m4a") || ext.equals("mp3"))) {
            Util.toast("File format not supported");
            return;
        }
        String path = Util.copyFileFromUri(getContext(), uri, origName);

        addNewChannel(path);
        ((StudioFragment)getParentFragment()).setUnsavedAudio(true);
    }

    /**
     * Makes a channel current: repaints the old and new rows, points the engine's recording at it,
     * refreshes buttons and panels, and re-applies mute, also muting it when another channel is
     * soloed.
     */
    public void channelChanged(long selectedChannelId) {
        adapter.notifyItemChanged(getChannelIndexById(adapter.selectedChannelId));
        adapter.notifyItemChanged(getChannelIndexById(selectedChannelId));
        Channel channel = channels.get(getChannelIndexById(selectedChannelId));
        adapter.selectedChannelId = channel.id;

        drawMicWaveform(-1);
        audioEngine.setRecordingChannel(selectedChannelId);
        updateBtnState("Clean");

        // Recording is faded out for locked channels and during playback.
        xml.recordBtn.setAlpha(channel.isLocked() || audioEngine.isPlaying() ? 0.5f : 1);

        if (volumePanelXml != null) {
            volumePanelXml.micVolume.setProgress((int) (channel.getVolume() * 100));
            volumePanelXml.micPan.setProgress((int) (channel.getPanValue() * 100));
        }

        setEffectsPanel(channel);

        audioEngine.muteChannel(selectedChannelId, channel.isMuted() || (!channel.solo && adapter.soloExists()));
    }

    /**
     * Moves the tab highlight. Drawables are looked up by name from the view's tag plus "off" or
     * "on", and the volume or effects panel of the tab being left is hidden.
     */
    private void setCurrentThumbLocation(ImageView imageView) {
        if (getActivity() == null)
            return;

        int resId = getActivity().getResources().getIdentifier(thumbLocation.getTag() + "off", "drawable", getContext().getPackageName());
        thumbLocation.setImageDrawable(getResources().getDrawable(resId));

        if (thumbLocation == xml.volumeBtn)
            volumePanelXml.getRoot().setVisibility(View.GONE);

        if (thumbLocation == xml.effectsBtn)
            effectsPanelXml.getRoot().setVisibility(View.GONE);

        resId = getResources().getIdentifier(imageView.getTag() + "on", "drawable", getContext().getPackageName());
        Drawable d = getResources().getDrawable(resId);
        imageView.setImageDrawable(d);
        thumbLocation = imageView;

        xml.thumb.animate().translationX(thumbLocation.getLeft()).setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    /**
     * Touch start y and slider value for the vertical drag on the volume backgrounds.
     */
    float volDownY;
    int originalProgress;

    /**
     * Opens the volume tab. The panel is inflated and wired once; later calls only sync its
     * sliders with the current channel.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void volumeBtnClicked() {
        if (thumbLocation == xml.volumeBtn)
            return;
        setCurrentThumbLocation(xml.volumeBtn);

        if (!xml.volumePanel.isInflated()) {
            xml.volumePanel.getViewStub().inflate();
            volumePanelXml = (VolumePanelBinding) xml.volumePanel.getBinding();

            volumePanelXml.micVolumeBack.setOnTouchListener((view, motionEvent) -> {
                volumePanelXml.micVolume.onTouchEvent(motionEvent);
                return true;
            });
            volumePanelXml.micVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user moves are applied, so syncing the slider after a channel change
                    // doesn't write back.
                    if (!fromUser)
                        return;
                    Channel channel = currentChannel();
                    float vol = progress / 100f;
                    channel.setVolume(vol);
                    audioEngine.setVolumeChannel(adapter.selectedChannelId, vol);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Starting value kept for the undo step written on release.
                    savedVolume = seekBar.getProgress() / 100f;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    Report.volumeCurrentChanged();
                    adapter.notifyItemChanged(getChannelIndexById(adapter.selectedChannelId));
                    redoUndo.addAction(new ActionVolumeChannel(adapter.selectedChannelId, savedVolume, seekBar.getProgress() / 100f));
                }
            });

            volumePanelXml.masterVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (!fromUser)
                        return;
                    // Maps 0–100 onto the stream's index range: max 15 and progress 60 give 9.
                    int g = progress * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)/100;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, g, 0);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    Report.volumeMasterChanged();
                }
            });

            volumePanelXml.micPan.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (!fromUser)
                        return;
                    Channel channel = currentChannel();
                    float panValue = progress / 100f;
                    channel.setPanValue(panValue);
                    audioEngine.setPanChannel(adapter.selectedChannelId, panValue);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Pan before the drag, read from the engine, for undo.
                    savedPanValue = audioEngine.getPanChannel(adapter.selectedChannelId);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    redoUndo.addAction(new ActionPanChannel(adapter.selectedChannelId, savedPanValue, seekBar.getProgress() / 100f));
                }
            });

            // Dragging on the background sets channel volume vertically: moving up raises it,
            // scaled by the slider width, so a 500 px slider and a 100 px upward move add 20. The
            // sliding panel's drag is off meanwhile. ACTION_UP records undo only when the value
            // changed, then goes on into the ACTION_CANCEL cleanup.
            volumePanelXml.micVolumeBack.setOnTouchListener((view, motionEvent) -> {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        xml.slidingPanel.setTouchEnabled(false);
                        volDownY = motionEvent.getY();
                        originalProgress = volumePanelXml.micVolume.getProgress();
                        savedVolume = volumePanelXml.micVolume.getProgress() / 100f;
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (volumePanelXml.micVolume.getProgress()/100f!=savedVolume)
                            redoUndo.addAction(new ActionVolumeChannel(adapter.selectedChannelId, savedVolume, volumePanelXml.micVolume.getProgress() / 100f));
                    case MotionEvent.ACTION_CANCEL:
                        xml.slidingPanel.setTouchEnabled(true);
                        adapter.notifyItemChanged(getChannelIndexById(adapter.selectedChannelId));
                        Report.volumeCurrentChanged();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        volumePanelXml.micVolume.setProgress(originalProgress - (int) ((motionEvent.getY() - volDownY) / volumePanelXml.micVolume.getWidth() * 100));
                        float vol = volumePanelXml.micVolume.getProgress() / 100f;
                        currentChannel().setVolume(vol);
                        audioEngine.setVolumeChannel(adapter.selectedChannelId, vol);
                        break;
                }
                return false;
            });

            // The same vertical drag for master volume, writing the audio stream directly and with
            // no undo.
            volumePanelXml.masterVolumeBack.setOnTouchListener((view, motionEvent) -> {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        xml.slidingPanel.setTouchEnabled(false);
                        volDownY = motionEvent.getY();
                        originalProgress = volumePanelXml.masterVolume.getProgress();
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        xml.slidingPanel.setTouchEnabled(true);
                        Report.volumeMasterChanged();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        volumePanelXml.masterVolume.setProgress(originalProgress - (int) ((motionEvent.getY() - volDownY) / volumePanelXml.masterVolume.getWidth() * 100));
                        int g = volumePanelXml.masterVolume.getProgress() * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)/100;
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, g, 0);
                        break;
                }
                return false;
            });
        }

        volumePanelXml.micVolume.setProgress((int) (currentChannel().getVolume() * 100));
        volumePanelXml.micPan.setProgress((int) (currentChannel().getPanValue() * 100));
        volumePanelXml.getRoot().setVisibility(View.VISIBLE);
        Report.volumePanelOpen();
    }

    /**
     * Pauses, stops the engine and reruns calibration; when it finishes the new latency (ms to
     * seconds) is applied, the waveform tab reselected and the engine restarted.
     */
    public void calibrateClicked() {
        setCurrentThumbLocation(xml.calibrateBtn);

        if (audioEngine.isPlaying())
            playClicked(null);
        audioEngine.stop();
        setUImode("");
        Util.sleep(300);
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(new CalibratingFragment().setOnFinished(() -> {
                            audioEngine.setLatency(SharedPrefs.getInstance().getLatency() / 1000f);
                            waveformBtnClicked();
                            audioEngine.start();
                        }),
                        "Record")
                .commitAllowingStateLoss();
        Util.hideStatusBar(getActivity());
        Report.recalibrateClicked();
    }

    /**
     * Opens the effects tab, building the XY pad and effect carousel on first use. The pad moves
     * within ±35% of micWidth and ±30% of micHeight, and positions are stored on the channel
     * normalized to −1..1.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void effectsBtnClicked() {
        if (thumbLocation == xml.effectsBtn)
            return;

        Channel channel = currentChannel();

        setCurrentThumbLocation(xml.effectsBtn);

        if (!xml.effectsPanel.isInflated()) {
            xml.effectsPanel.getViewStub().inflate();
            float padX = micWidth * 0.35f;
            float padY = micHeight * 0.3f;

            effectsPanelXml = (EffectsPanelBinding) xml.effectsPanel.getBinding();
            effectsPanelXml.padPoint.setOnTouchListener((view, motionEvent) -> {
                Channel channel1 = currentChannel();
                // Locked channels can't be changed.
                if (channel1.isLocked())
                    return false;

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        xml.slidingPanel.setTouchEnabled(false);
                        padDownX = motionEvent.getX();
                        padDownY = motionEvent.getY();
                        // Values before the drag, for undo.
                        oldEffectX = channel1.getEffectPositionX();
                        oldEffectY = channel1.getEffectPositionY();
                        effectsPanelXml.padPoint.animate().scaleX(2.5f).scaleY(2.5f).alpha(0.75f).start();
                        return true;
                    case MotionEvent.ACTION_UP:
                        effectsPanelXml.padPoint.animate().scaleX(1).scaleY(1).alpha(1).start();
                        xml.slidingPanel.setTouchEnabled(true);

                        // On release the normalized position is stored, remembered for the current
                        // effect and recorded for undo, and the channel is marked modified;
                        // unsaved audio is flagged only when the channel has audio. It then goes
                        // on into ACTION_CANCEL.
                        channel1.setEffectPositionX(effectsPanelXml.padPoint.getTranslationX() / padX);
                        channel1.setEffectPositionY(effectsPanelXml.padPoint.getTranslationY() / padY);

                        channel1.effectsPositions.put(lastCenteredEffect, new Pair<>(channel1.getEffectPositionX(), channel1.getEffectPositionY()));

                        redoUndo.addAction(new ActionEffectChange(adapter.selectedChannelId,
                                channel1.getEffectId(), oldEffectX, oldEffectY,
                                channel1.getEffectId(), channel1.getEffectPositionX(), channel1.getEffectPositionY()));

                        if (!channel1.isEmpty()) {
                            ((StudioFragment) getParentFragment()).setUnsavedAudio(true);
                        }
                        channel1.modified = true;

                    case MotionEvent.ACTION_CANCEL:
                        effectsPanelXml.padPoint.animate().scaleX(1).scaleY(1).alpha(1).start();
                        xml.slidingPanel.setTouchEnabled(true);

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // New pad position, clamped to the pad range; the effect is updated live
                        // on every move.
                        float newX = effectsPanelXml.padPoint.getTranslationX() + motionEvent.getX() - padDownX;
                        float newY = effectsPanelXml.padPoint.getTranslationY() + motionEvent.getY() - padDownY;

                        if (newX > padX)
                            newX = padX;
                        if (newX < -padX)
                            newX = -padX;
                        if (newY > padY)
                            newY = padY;
                        if (newY < -padY)
                            newY = -padY;

                        effectsPanelXml.padPoint.setTranslationX(newX);
                        effectsPanelXml.padPoint.setTranslationY(newY);

                        channel1.setEffectPositionX(newX / padX);
                        channel1.setEffectPositionY(newY / padY);
                        channel1.fx.updateEffect(audioEngine, adapter.selectedChannelId, channel1.getEffectId(), channel1.getEffectPositionX(), channel1.getEffectPositionY());
                        break;
                }
                return false;
            });

            // One centred item at a time; selecting an item switches the effect.
            CarouselLayoutManager carouselLayoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, false);
            carouselLayoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());
            carouselLayoutManager.setMaxVisibleItems(1);
            effectsPanelXml.effectsList.setLayoutManager(carouselLayoutManager);

            EffectsAdapter effectsAdapter = new EffectsAdapter(getContext(), Fx.EFFECTS_NAMES);
            effectsPanelXml.effectsList.setAdapter(effectsAdapter);
            effectsPanelXml.effectsList.addOnScrollListener(new CenterScrollListener());

            carouselLayoutManager.addOnItemSelectionListener(position -> {
                // On a real change: item 0 hides the pad, other items move it to that effect's
                // remembered position or to the centre, and the channel's effect is switched in
                // the model and the engine.
                if (position != lastCenteredEffect) {
                    Channel channel1 = currentChannel();
                    effectsPanelXml.padPoint.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                    Pair<Float, Float> padPosition = channel1.effectsPositions.get(position);
                    if (padPosition == null)
                        padPosition = new Pair<>(0f, 0f);
                    else {
                        if (channel1.isEmpty()) {
                            ((StudioFragment) getParentFragment()).setUnsavedAudio(true);
                            channel1.modified = true;
                        }
                    }
                    effectsPanelXml.padPoint.animate().translationX(padPosition.first * padX).setDuration(100).start();
                    effectsPanelXml.padPoint.animate().translationY(padPosition.second * padY).setDuration(100).start();

                    effectsAdapter.setCenterItem(position);
                    effectsAdapter.notifyDataSetChanged();
                    lastCenteredEffect = position;

                    int oldEffectId = channel1.getEffectId();
                    float oldX = channel1.getEffectPositionX();
                    float oldY = channel1.getEffectPositionY();

                    channel1.setEffectId(position);
                    channel1.setEffectPositionX(padPosition.first);
                    channel1.setEffectPositionY(padPosition.second);
                    channel1.modified = true;
                    adapter.notifyItemChanged(getChannelIndexById(adapter.selectedChannelId));
                    channel1.fx.setEffect(audioEngine, adapter.selectedChannelId, 0, channel1.getEffectId(), channel1.getEffectPositionX(), channel1.getEffectPositionY());

                    // A selection caused by setEffectsPanel scrolling the carousel is not recorded
                    // as an undo step; the flag is consumed here.
                    if (!redoUndo.effectsScrollInProgress) {
                        redoUndo.addAction(new ActionEffectChange(adapter.selectedChannelId,
                                oldEffectId, oldX, oldY,
                                channel1.getEffectId(), channel1.getEffectPositionX(), channel1.getEffectPositionY()));
                    }

                    redoUndo.effectsScrollInProgress = false;
                    effectsPanelXml.leftArrow.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
                    effectsPanelXml.rightArrow.setVisibility(position < Fx.EFFECTS_NAMES.length - 1 ? View.VISIBLE : View.INVISIBLE);
                    effectsPanelXml.leftArrow.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
                    effectsPanelXml.rightArrow.setVisibility(position < Fx.EFFECTS_NAMES.length - 1 ? View.VISIBLE : View.INVISIBLE);
                }
            });
        }

        setEffectsPanel(channel);
        effectsPanelXml.getRoot().setVisibility(View.VISIBLE);
    }

    /**
     * redoUndo holds this session's edit history; lastCenteredEffect is the carousel item last
     * handled; oldEffectX/Y are the pad values before a drag.
     */
    RedoUndo redoUndo;
    int lastCenteredEffect = 0;
    float oldEffectX = 0, oldEffectY = 0;

    /**
     * Syncs the effects panel with a channel; does nothing until the panel exists. When the
     * carousel must scroll to another effect, effectsScrollInProgress marks the resulting
     * selection as not user-made.
     */
    public void setEffectsPanel(Channel channel) {
        if (effectsPanelXml == null)
            return;

        float padX = micWidth * 0.35f, padY = micHeight * 0.3f;
        effectsPanelXml.effectsList.setLayoutFrozen(currentChannel().isLocked());

        if (lastCenteredEffect != channel.getEffectId()) {
            redoUndo.effectsScrollInProgress = true;
        }
        effectsPanelXml.effectsList.scrollToPosition(channel.getEffectId());
        effectsPanelXml.padPoint.setTranslationX(channel.getEffectPositionX() * padX);
        effectsPanelXml.padPoint.setTranslationY(channel.getEffectPositionY() * padY);
        effectsPanelXml.padPoint.setVisibility(channel.getEffectId() > 0 ? View.VISIBLE : View.GONE);
        effectsPanelXml.lock.setVisibility(currentChannel().isLocked() ? View.VISIBLE : View.GONE);

        effectsPanelXml.leftArrow.setVisibility(channel.getEffectId() > 0 ? View.VISIBLE : View.INVISIBLE);
        effectsPanelXml.rightArrow.setVisibility(channel.getEffectId() < Fx.EFFECTS_NAMES.length - 1 ? View.VISIBLE : View.INVISIBLE);

        // With the panel hidden the flag is cleared here, since undoClicked and redoClicked refuse
        // to run while it is set.
        if (effectsPanelXml.getRoot().getVisibility() == View.GONE)
            redoUndo.effectsScrollInProgress = false;
    }

    /**
     * Returns cursor, window and engine to 0; ignored while the button is faded.
     */
    public void rewindClicked(View view) {
        if (view.getAlpha() != 1)
            return;
        viewPosition = 0;
        setWindow(0, true);
        audioEngine.seekMs(0);
        xml.playBtn.setAlpha(1f);
        drawMicWaveform(0);
    }

    /**
     * Toggles playback, refused while faded or while a take is grabbed. Starting folds the mixer
     * handle from minimized to 0 and pausing unfolds it. On pause the position snaps to the
     * nearest beat and the metronome stops.
     */
    public void playClicked(View view) {
        if (xml.playBtn.getAlpha() != 1)
            return;
        if (movingTake != MoveTakeMode.NONE)
            return;

        boolean play = !audioEngine.isPlaying();
        audioEngine.setBpm(audioEngine.bpm());
        audioEngine.setMetronomeEnabled(metronomeReady);
        audioEngine.togglePlay();
        xml.recordBtn.setAlpha(currentChannel().isLocked()?0.5f:1f);
        // Add-channel is enabled only when paused and the last channel has content.
        xml.plusChannelBtn.setAlpha(channels.get(channels.size()-1).modified && !play?1f:0.5f);
        xml.playBtn.setImageResource(play ? R.drawable.ic_rec_pause_l_2 : R.drawable.ic_rec_play_l);
        if (play)
            Report.playStart();
        else
            Report.playPause();

        // The clean button is re-checked 100 ms after the toggle.
        xml.getRoot().postDelayed(() -> updateBtnState("Clean"), 100);

        if (play && xml.mixerHandle.getTranslationX()==mixerMinimized)
            xml.mixerHandle.setTranslationX(0);
        if (!play && xml.mixerHandle.getTranslationX()==0)
            xml.mixerHandle.setTranslationX(mixerMinimized);
        setMixerSize();

        if (!play) {
            long songPos = calcStickToBarPosition((long)audioEngine.positionMs());
            audioEngine.seekMs(songPos);
            drawRuler(songPos);
            audioEngine.setMetronomeEnabled(false);
        }
    }

    /**
     * Back is ignored while recording.
     */
    public void onBackPressed() {
        if (!audioEngine.isRecording())
            closeBtnClicked(true);
    }

    /**
     * Closes the studio or asks how to save; refused while a take is grabbed, and stops a
     * recording first. The sheet appears with unsaved changes, or when a draft is finished with
     * Done. Private needs audio, Public needs audio and a non-invited song, and Discard is offered
     * only for Back.
     */
    public void closeBtnClicked(boolean backPressed) {
        if (movingTake!=MoveTakeMode.NONE || autoScroll!=0)
            return;
        if (audioEngine.isRecording())
            audioEngine.toggleRecord(false, -1);

        if (((StudioFragment) getParentFragment()).isUnsavedChanges()||(song.draftIndex>=0&&!backPressed)) {
            mBottomSheetDialog = new BottomSheetDialog(getActivity());
            View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_sheet_save, null);
            mBottomSheetDialog.setContentView(dialogView);

            ((LinearLayout) mBottomSheetDialog.findViewById(R.id.save_draft)).setOnClickListener(view -> {
                this.song.saveType = "Draft";
                doneBtnApproved();
            });
            LinearLayout btn;
            (btn = (LinearLayout) mBottomSheetDialog.findViewById(R.id.save_private)).setOnClickListener(view -> {
                ((StudioFragment)getParentFragment()).editSongFragment.xml.switchPublic.setChecked(false);
                this.song.saveType = "Private";
                doneBtnApproved();
            });
            btn.setVisibility(audioExists()?View.VISIBLE:View.GONE);
            (btn = (LinearLayout) mBottomSheetDialog.findViewById(R.id.save_public)).setOnClickListener(view -> {
                ((StudioFragment)getParentFragment()).editSongFragment.xml.switchPublic.setChecked(true);
                this.song.saveType = "Public";
                doneBtnApproved();
            });
            btn.setVisibility(audioExists() && !song.getMetadata().isInvited() ? View.VISIBLE: View.GONE);
            (btn = (LinearLayout) mBottomSheetDialog.findViewById(R.id.discard)).setOnClickListener(view -> {
                mBottomSheetDialog.dismiss();
                goBack();
            });
            btn.setVisibility(backPressed?View.VISIBLE:View.GONE);
            mBottomSheetDialog.show();
        } else {
            goBack();
        }
    }

    public void undoClicked() {
        if (audioEngine.isRecording() || audioEngine.isPlaying() || movingTake!=MoveTakeMode.NONE || autoScroll!=0 || redoUndo.busy || redoUndo.effectsScrollInProgress)
            return;
        redoUndo.busy = true;
        Util.showSpinner(getContext());
        AsyncTask.execute(() -> {
            redoUndo.undo();
            MainActivity activity = (MainActivity) getActivity();
            if (activity!=null)
                activity.runOnUiThread(() -> {
                    adapter.notifyDataSetChanged();
                    for (int i=0;i<channels.size();i++)
                        channels.get(i).updateWaveform();
                    setWindow(0, false);
                    updateBtnState("Clean");
                    setEffectsPanel(currentChannel());
                    Util.hideSpinner();
                    redoUndo.busy = false;
                });
        });
    }

    public void redoClicked() {
        if (audioEngine.isRecording() || audioEngine.isPlaying() || movingTake!=MoveTakeMode.NONE || autoScroll!=0 || redoUndo.busy || redoUndo.effectsScrollInProgress)
            return;
        redoUndo.busy = true;
        Util.showSpinner(getContext());
        AsyncTask.execute(() -> {
            redoUndo.redo();
            MainActivity activity = (MainActivity) getActivity();
            if (activity!=null)
                activity.runOnUiThread(() -> {
                    adapter.notifyDataSetChanged();
                    for (int i=0;i<channels.size();i++)
                        channels.get(i).updateWaveform();
                    setWindow(0, false);
                    updateBtnState("Clean");
                    setEffectsPanel(currentChannel());
                    Util.hideSpinner();
                    redoUndo.busy = false;
                });
        });
    }

    public void goBack() {
        Util.showStatusBar(getActivity());
        destroyFlag=true;
        Util.hideSpinner();
        listener.onFinished();
    }

    public void doneBtnClicked() {
        closeBtnClicked(false);
    }

    /**
     * Runs the chosen save: Draft goes to saveDraft; a new song is created on the server, a
     * non-invited song owned by another user is forked, and otherwise the current song is used.
     * The server paths all continue in onSongCreated.
     */
    public void doneBtnApproved() {
        audioEngine.stop();
        movingTake = MoveTakeMode.NONE;
        autoScroll = 0;
        mBottomSheetDialog.dismiss();
        Report.saveSong(song.saveType);
        Util.showSpinner(getContext());
        if (song.saveType == "Draft")
            saveDraft();
        else if (song.getSongId()==0)
            DataManager.getInstance().createSong(song, this::onSongCreated);
        else if (!song.getMetadata().isInvited() && song.getMasterId() != DataManager.getInstance().userInfo.getUserId())
            DataManager.getInstance().forkSong(song.getSongId(), this::onSongCreated);
        else
            onSongCreated(song);
    }

    /**
     * Chooses the save target: a different id from the server means a created or forked song.
     * Empty channels are dropped without undo. When audio changed, or a draft is being published,
     * modified channels are rendered to files and a mix is made in the background before addWorks.
     */
    public void onSongCreated(Song song) {
        newSong = this.song;
        if (song.getSongId() != this.song.getSongId()) {
            newSong = song;
        }

        newSong.setPrivate(this.song.isPrivate());
        newSong.saveType = this.song.saveType;
        newSong.draftIndex = this.song.draftIndex;

        if (newSong.getAllChannels().isEmpty())
            newSong.setChannels(new ArrayList<>());

        for (int i = channels.size() - 1; i >= 0; i--) {
            if (channels.get(i).isEmpty())
                deleteChannel(i, false);
        }

        // True when audio is unsaved, or when saveType isn't Draft and the song came from a draft.
        if (((StudioFragment)getParentFragment()).isUnsavedAudio() || !((newSong.saveType=="Draft")||newSong.draftIndex<0)) {
            AsyncTask.execute(() -> {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

                for (int i = channels.size() - 1; i >= 0; i--) {
                    Util.log("Going to publish channel " + i + " from " + channels.size());
                    if (channels.get(i).modified)
                        channels.get(i).localAudioFile = audioEngine.publish(channels.get(i).id);
                }
                audioEngine.setDuration(0);
                // Invited songs and songs without channels get no mix.
                if (!newSong.getMetadata().isInvited() && channels.size()>0)
                    mixWaveName = audioEngine.makeMix();

                if (myActivity != null)
                    myActivity.runOnUiThread(this::addWorks);
            });
        } else
            addWorks();
    }

    /**
     * Queues the save: encoding the mix, each modified channel's upload (.m4a) or encode (other
     * files), then the song JSON for the API. Channels whose rootChannelId matches a server
     * channel take its new id and filename. Clearing the unsaved flag first lets onBackPressed
     * close straight away.
     */
    private void addWorks() {
        BackgroundWorker worker = BackgroundWorker.INSTANCE;
        if (!mixWaveName.isEmpty())
            worker.addWork(new Work(WorkTypes.ENCODE, mixWaveName));

        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).modified && channels.get(i).localAudioFile != null)
                worker.addWork(new Work(channels.get(i).localAudioFile.contains(".m4a") ? WorkTypes.UPLOAD : WorkTypes.ENCODE, channels.get(i).localAudioFile));
            for (Channel channel : newSong.getAllChannels()) {
                if (channel.getRootChannelId()==channels.get(i).getChannelId()&&channel.getRootChannelId()!=0) {
                    channels.get(i).setChannelId(channel.getChannelId());
                    channels.get(i).setFilename(channel.getFilename());
                }
            }
        }

        newSong.setDuration(Math.round(audioEngine.durationSong()));
        EditSongFragment editSongFragment = ((StudioFragment) getParentFragment()).editSongFragment;
        newSong.setPrivate(!editSongFragment.xml.switchPublic.isChecked());

        newSong.setTitle(editSongFragment.xml.textEditSongName.getText().toString());
        newSong.setDescription(editSongFragment.xml.textEditSongAbout.getText().toString());
        newSong.setImageFilename(editSongFragment.imageFilename);
        newSong.setMetronomeBpm((int)audioEngine.bpm());
        newSong.setMetronomeSigBeats(audioEngine.metronomeBeats());
        // The bars value is fixed at 4.
        newSong.setMetronomeSigBars(4);
        newSong.setAllChannels(channels);

        worker.addWork(new Work(WorkTypes.BACKEND_API, new Gson().toJson(newSong)));
        worker.doWork();

        ((StudioFragment)getParentFragment()).setUnsavedChanges(false);
        onBackPressed();
        Util.hideSpinner();
    }

    /**
     * Stores the session locally: empty channels are removed, then in the background each channel
     * is rendered to a file, .wav files are queued for encoding and other files copied into the
     * drafts folder, takes are turned into server form, the title defaults to "Draft" and the
     * owner is set when missing. The studio closes before the API work is queued.
     */
    private void saveDraft() {
        Iterator<Channel> iterator = channels.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isEmpty())
                iterator.remove();
        }

        AsyncTask.execute(() -> {
            for (int i = 0; i < channels.size(); i++)
                channels.get(i).localAudioFile = audioEngine.publish(channels.get(i).id);
            for (int i = 0; i < channels.size(); i++) {
                Channel channel = channels.get(i);
                // A channel without a file ends the save after reporting it.
                if (channel.localAudioFile == null) {
                    Report.crashEvent("Crash! localAudioFile==null on saveDraft.Song: " + new Gson().toJson(song));
                    if (myActivity != null)
                        Util.toast("Unexpected error. Aborting...");
                    return;
                }
                if (channel.localAudioFile.contains(".wav"))
                    BackgroundWorker.INSTANCE.addWork(new Work(WorkTypes.ENCODE, channel.localAudioFile));
                else if (!channel.localAudioFile.contains("Drafts")) {
                    String newPath = Util.pathDrafts + File.separator + Util.shortFilename(channel.localAudioFile);
                    Util.copyFile(channel.localAudioFile, newPath);
                    channel.localAudioFile = newPath;
                }

                channel.setDuration((int) (audioEngine.durationChannel(channel.id) * 1000.0));
                // Server take data is rebuilt from takesArray before the local takes are cleared.
                channel.updateServerTakes();
                channel.takesArray.clear();
            }
            EditSongFragment editSongFragment = ((StudioFragment) getParentFragment()).editSongFragment;
            song.setPrivate(!editSongFragment.xml.switchPublic.isChecked());

            song.setTitle(editSongFragment.xml.textEditSongName.getText().toString());
            if (song.getTitle().isEmpty())
                song.setTitle("Draft");
            song.setDescription(editSongFragment.xml.textEditSongAbout.getText().toString());
            song.setImageFilename(editSongFragment.imageFilename);
            song.setAllChannels(channels);
            song.setDateCreated(Calendar.getInstance().getTimeInMillis());

            if (song.getMasterId() == 0)
                song.setMasterId(DataManager.getInstance().userInfo.getUserId());

            myActivity.runOnUiThread(this::goBack);
            BackgroundWorker.INSTANCE.addWork(new Work(WorkTypes.BACKEND_API, new Gson().toJson(song)));
            BackgroundWorker.INSTANCE.doWork();
        });
    }

    // Asks for confirmation, then removes all takes of the current channel
    public void cleanBtnClicked() {
        // Ignored during playback or recording.
        if (audioEngine.isRecording() || audioEngine.isPlaying())
            return;
        new MaterialDialog.Builder(getContext())
                .title("Delete current channel!")
                .content("Are you sure?")
                .positiveText("Delete")
                .onPositive((dialog1, which) -> cleanChannel())
                .negativeText("Cancel")
                .show();
    }

    /**
     * Monitoring turns off directly; turning it on needs headphones and a confirmed latency
     * warning.
     */
    public void monitorBtnClicked() {
        if (audioEngine.monitorEnabled()) {
            audioEngine.setMonitorEnabled(false);
            xml.monitorBtn.setImageResource(R.drawable.mic_monitoring_button_off);
        } else {
            if (!jackConnected) {
                Util.toast("Connect headphones first...");
                return;
            }

            new MaterialDialog.Builder(getContext())
                    .title("Audio Latency")
                    .content("Your device does not support low-latency audio. " +
                            "You may experience audible delay while monitoring the audio input.")
                    .positiveText("Turn On")
                    .onPositive((ddialog, dialogAction) -> {
                        audioEngine.setMonitorEnabled(true);
                        xml.monitorBtn.setImageResource(R.drawable.mic_monitoring_button_on);
                    })
                    .negativeText("Cancel")
                    .show();
        }
    }

    /**
     * Toggles the metronome choice. It can't be switched on during recording or count-in without
     * headphones. The engine metronome turns on immediately only while the transport runs or
     * counts in; otherwise playClicked and recordClicked apply it.
     */
    public void metronomeBtnClicked() {
        if (!audioEngine.metronomeEnabled() && (audioEngine.isRecording() || countdownShouldContinue)
                && !jackConnected) {
            Util.toast("Please connect headphones...");
            return;
        }
        metronomeReady = !metronomeReady;

        if (!metronomeReady) {
            audioEngine.setMetronomeEnabled(false);
        } else if (audioEngine.isRecording() || audioEngine.isPlaying() || countdownShouldContinue) {
            audioEngine.setMetronomeEnabled(true);
        }

        xml.metronomeBtn.setImageResource(metronomeReady ? R.drawable.metronome_btn_on : R.drawable.metronome_btn_off);
        updateBtnState("Record");
    }

    /**
     * "Record" shows the headphones warning unless recording, headphones are plugged in, or the
     * metronome is off with at most one channel. "Clean" hides the clean button for empty or
     * locked channels, returning early when the selected index is past the list end.
     */
    private void updateBtnState(String s) {
        if (s == "Record") {
            xml.headphonesBtn.setVisibility(audioEngine.isRecording() || jackConnected || (!metronomeReady && channels.size()<=1) ? View.GONE : View.VISIBLE);
        } else if (s == "Clean") {
            if (getChannelIndexById(adapter.selectedChannelId) >= channels.size())
                return;
            Channel channel = currentChannel();
            xml.cleanBtn.setVisibility(channel.isEmpty() || channel.isLocked() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The first call builds the settings panel; later calls pass to showPanel whether the panel is
     * currently moved off its resting y.
     */
    public void settingsBtnClicked() {
        if (!xml.settingsPanel.isInflated()) {
            settingsPanel = new SettingsPanel(xml.settingsPanel, this);
        } else
            settingsPanel.showPanel(settingsPanel.xml.getRoot().getTranslationY()!=0);

    }

    /**
     * Shows or hides the take edit panel at the tapped row's y; not during playback or recording,
     * and inflated and wired once. It offers only Paste when nothing is selected, something is
     * copied and the channel is unlocked, hides itself when nothing is selected and the clipboard
     * is empty, and otherwise shows the take actions.
     */
    public void toggleShowEditTakePanel(boolean show) {
        if (audioEngine.isPlaying() || audioEngine.isRecording())
            return;
        if (!xml.editPanel.isInflated()) {
            xml.editPanel.getViewStub().inflate();
            editPanel = (EditPanelBinding) xml.editPanel.getBinding();
            editPanel.setHandler(this);
            editPanel.getRoot().setVisibility(View.GONE);

            editPanel.takeDeleteBtn.setOnClickListener(view -> deleteTake(selectedTakeIndex));
            editPanel.takeCutBtn.setOnClickListener(view -> copyTake(selectedTakeIndex, true));
            editPanel.takeCopyBtn.setOnClickListener(view -> copyTake(selectedTakeIndex, false));
            editPanel.takeSliceBtn.setOnClickListener(view -> sliceTake(selectedTakeIndex));
            editPanel.takeMuteBtn.setOnClickListener(view -> muteTake(selectedTakeIndex));
            editPanel.takeColorBtn.setOnClickListener(view -> colorMode());
            editPanel.takePasteBtn.setOnClickListener(view -> pasteTake());
        }

        if (!show) {
            editPanel.getRoot().setVisibility(View.GONE);
        } else {
            editPanel.getRoot().setVisibility(View.VISIBLE);
            editPanel.getRoot().setTranslationY(editPanelY);
            if (selectedTakeIndex==-1 && takeCopied.getTakeId()!=-1 && !currentChannel().isLocked()) {
                editPanel.selectedTakeGroup.setVisibility(View.GONE);
                editPanel.sliceGroup.setVisibility(View.GONE);
                editPanel.takePasteBtn.setVisibility(View.VISIBLE);
            } else {
                editPanel.takePasteBtn.setVisibility(View.GONE);
                editPanel.colorsGroup.setVisibility(View.GONE);
                if (selectedTakeIndex == -1) {
                    if (takeCopied.getTakeId() == -1)
                        editPanel.getRoot().setVisibility(View.GONE);
                } else {
                    editPanel.selectedTakeGroup.setVisibility(View.VISIBLE);
                    Take take = currentChannel().takesArray.get(selectedTakeIndex);
                    // Slice is offered only when the cursor is more than 0.1 s inside the take:
                    // for a take at 2.0–6.0 s a cursor at 2.05 s hides it.
                    if (viewPosition/1000f<=take.getStartTime() + 0.1 || viewPosition/1000f>=take.getEndTime() - 0.1)
                        editPanel.sliceGroup.setVisibility(View.GONE);
                    else
                        editPanel.sliceGroup.setVisibility(View.VISIBLE);
                    editPanel.takeMuteBtn.setText(take.muted ? "UNMUTE" : "MUTE");
                }
            }
        }
    }

    /**
     * Copy and Cut only store the source channel, take id and mode; the audio moves at paste time,
     * and this step has no undo.
     */
    private void copyTake(int takeIndex, boolean cutMode) {
        editPanel.getRoot().setVisibility(View.GONE);
        if (takeIndex==-1)
            return;
        takeCopied.setChannelId(adapter.selectedChannelId);
        takeCopied.setTakeId(currentChannel().takesArray.get(takeIndex).takeId);
        takeCopied.setCutMode(cutMode);

        // No Undo
    }

    /**
     * Places a copy of the clipboard take at the cursor on the current channel; the source may be
     * a deleted channel. In cut mode the source take is marked deleted. The engine paste runs in
     * the background and then resets cut mode.
     */
    private void pasteTake() {
        editPanel.getRoot().setVisibility(View.GONE);
        int sourceIndex = getChannelIndexById(takeCopied.getChannelId());
        Channel source;
        if (sourceIndex<0)
            source = deletedChannels.get(getDeletedChannelIndexById(takeCopied.getChannelId()));
        else
            source = channels.get(sourceIndex);
        Channel target = currentChannel();
        Take sourceTake = source.takesArray.get(source.getTakeIndexById(takeCopied.getTakeId()));
        Take newTake = new Take().update(sourceTake);
        // Cursor ms to seconds.
        newTake.setStartTime(viewPosition/1000f);
        newTake.deleted = false;
        target.takesArray.add(newTake);
        target.updateWaveform();
        redoUndo.addAction(new ActionPasteTake(takeCopied.getChannelId(), sourceTake, adapter.selectedChannelId, newTake, takeCopied.getCutMode()));
        if (takeCopied.getCutMode()) {
            sourceTake.deleted = true;
            source.updateWaveform();
            source.modified = true;
        }

        target.modified = true;
        setUImode("None");

        ((StudioFragment)getParentFragment()).setUnsavedAudio(true);
        setWindow(0, false);
        Util.showSpinner(getContext());
        AsyncTask.execute(() -> {
            newTake.takeId = audioEngine.pasteTake(takeCopied.getChannelId(), takeCopied.getTakeId(), viewPosition / 1000f, takeCopied.getCutMode());
            takeCopied.setCutMode(false);
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(Util::hideSpinner);
            }
        });
    }

    /**
     * Splits the selected take at the cursor into two takes over the same audio: the new right
     * part gains start padding and the left part gains end padding. A 2–6 s take cut at 3.5 s
     * gives the new take 1.5 s more startPadding and the base take 2.5 s more endPadding. The undo
     * step is built before the base take changes.
     */
    private void sliceTake(int takeIndex) {
        editPanel.getRoot().setVisibility(View.GONE);
        if (takeIndex == -1)
            return;

        Channel channel = currentChannel();
        Take baseTake = channel.takesArray.get(takeIndex);
        Take newTake = new Take().update(baseTake);
        newTake.startPadding += viewPosition/1000f-newTake.getStartTime();
        redoUndo.addAction(new ActionSliceTake(channel.id, baseTake, newTake, baseTake.endPadding));
        baseTake.endPadding += baseTake.getEndTime()-viewPosition/1000f;
        // The right part goes right after the base take and becomes selected.
        channel.takesArray.add(takeIndex+1, newTake);
        selectedTakeIndex = takeIndex+1;
        channel.updateWaveform();
        setWindow(0, false);
        Util.showSpinner(getContext());
        AsyncTask.execute(() -> {
            newTake.takeId = audioEngine.sliceTake(adapter.selectedChannelId, baseTake.takeId, viewPosition / 1000f);

            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(Util::hideSpinner);
            }
        });
    }

    /**
     * Toggles a take's mute; undo is recorded before the flip and the engine gets the new state in
     * the background.
     */
    private void muteTake(int takeIndex) {
        editPanel.getRoot().setVisibility(View.GONE);
        if (takeIndex == -1)
            return;
        Channel channel = currentChannel();

        redoUndo.addAction(new ActionMuteTake(adapter.selectedChannelId, channel.takesArray.get(takeIndex)));
        channel.takesArray.get(takeIndex).muted = !channel.takesArray.get(takeIndex).muted;
        channel.modified = true;

        channel.updateWaveform();
        setWindow(0, false);

        ((StudioFragment)getParentFragment()).setUnsavedAudio(true);
        Util.showSpinner(getContext());
        AsyncTask.execute(() -> {
            audioEngine.muteTake(adapter.selectedChannelId,channel.takesArray.get(takeIndex).takeId, channel.takesArray.get(takeIndex).muted);
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(Util::hideSpinner);
            }
        });
    }

    /**
     * Marks the take deleted instead of removing it, so undo can restore it; the engine deletes it
     * in the background.
     */
    private void deleteTake(int takeIndex) {
        editPanel.getRoot().setVisibility(View.GONE);
        if (takeIndex == -1)
            return;
        Channel channel = currentChannel();

        Take take = channel.takesArray.get(takeIndex);
        redoUndo.addAction(new ActionDeleteTake(channel.id, take));
        take.deleted = true;

        channel.modified = true;

        selectedTakeIndex = -1;
        channel.updateWaveform();
        setWindow(0, false);

        ((StudioFragment)getParentFragment()).setUnsavedAudio(true);
        Util.showSpinner(getContext());
        AsyncTask.execute(() -> {
            audioEngine.deleteTake(adapter.selectedChannelId,take.takeId,true);
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(Util::hideSpinner);
            }
        });
    }

    /**
     * Switches the edit panel to the colour swatches.
     */
    private void colorMode() {
        editPanel.colorsGroup.setVisibility(View.VISIBLE);
        editPanel.selectedTakeGroup.setVisibility(View.GONE);
        editPanel.sliceGroup.setVisibility(View.GONE);
    }

    /**
     * Sets the selected take's display colour from takeColors; the colour goes neither to the
     * engine nor to undo.
     */
    public void colorTake(int colorId) {
        editPanel.getRoot().setVisibility(View.GONE);
        editPanel.colorsGroup.setVisibility(View.GONE);
        editPanel.selectedTakeGroup.setVisibility(View.VISIBLE);
        Channel channel = currentChannel();
        if (selectedTakeIndex==-1)
            return;
        channel.takesArray.get(selectedTakeIndex).color = takeColors[colorId];
        setWindow(0, false);
    }

    @Override
    public void cleanClicked() {
        cleanChannel();
    }

    /**
     * Clears a channel: every take after take 0 is marked deleted with its id saved for undo, the
     * engine channel is cleared and the cursor returns to 0. With a single channel left, nothing
     * unsaved remains.
     */
    private void cleanChannel() {
        Channel channel = currentChannel();
        if (channel == null || channel.isEmpty())
            return;

        ArrayList<Long> deletedTakes = new ArrayList<>();
        // Starts at 1 so take 0 stays.
        for (int i = 1; i < channel.takesArray.size(); i++) {
            if (!channel.takesArray.get(i).deleted) {
                channel.takesArray.get(i).deleted = true;
                deletedTakes.add(channel.takesArray.get(i).takeId);
            }
        }
        redoUndo.addAction(new ActionCleanChannel(adapter.selectedChannelId, deletedTakes));

        audioEngine.cleanChannel(adapter.selectedChannelId);
        channel.updateWaveform();

        audioEngine.seek(0);
        viewPosition = 0;
        setWindow(0, true);
        drawMicWaveform(0);

        adapter.notifyDataSetChanged();

        updateBtnState("Clean");

        xml.plusChannelBtn.setAlpha(0.5f);

        currentChannel().modified = false;
        if (channels.size() == 1)
            ((StudioFragment)getParentFragment()).setUnsavedAudio(false);
    }

    public void panelClicked(View view) {
        if (xml.slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED)
            xml.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    /**
     * Shows the count-in and schedules a tick per beat (BARS) or per second (TIME) on the UI
     * thread. When the cursor is past the count-in length, playback starts that much earlier so
     * the song plays under the count-in: 120 bpm, 4 beats and 1 bar give 2000 ms, TIME mode 4000
     * ms.
     */
    private void startCountdown() {
        waveformBtnClicked();

        countdownShouldContinue = true;
        countdownPanelXml.countdownPanel.setVisibility(View.VISIBLE);
        mHandler = new Handler();
        countInBarsLeft = countInBars;
        currentCountdown = countInBarsLeft > 0 ? audioEngine.metronomeBeats() : 0;
        // Recording start in seconds, taken before the pre-roll seek and later passed to
        // toggleRecord.
        savedStartRecordTime = (float)audioEngine.positionSeconds();

        final int oneBeat = (60000 / (int)(audioEngine.bpm()));
        long playOffset = rulerState == RulerState.BARS ? countInBarsLeft*audioEngine.metronomeBeats()*oneBeat : 4000;
        if (audioEngine.positionMs() > playOffset) {
            // Start playback earlier so the count-in plays over the song
            audioEngine.seekMs((long) (audioEngine.positionMs() - playOffset));
            audioEngine.play();
        }
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                // Each tick: -1 hides the panel and stops; 0 with bars left starts the next bar;
                // above 0 shows the number and counts down; 0 shows "GO" and starts recording. One
                // bar of 4 beats shows 4, 3, 2, 1, GO, then hides.
                if (!countdownShouldContinue || destroyFlag)
                    return;
                long start = System.currentTimeMillis();
                if (currentCountdown == -1) {
                    countdownPanelXml.countdownPanel.setVisibility(View.GONE);
                    countdownShouldContinue = false;
                    return;
                }
                if (currentCountdown == 0 && countInBarsLeft>1) {
                    countInBarsLeft--;
                    currentCountdown = audioEngine.metronomeBeats();
                }
                if (currentCountdown > 0) {
                    countdownPanelXml.countdownText.setText((currentCountdown--)+"");
                } else {
                    countdownPanelXml.countdownText.setText("GO");
                    currentCountdown--;
                    startRecord();
                }
                long duration = System.currentTimeMillis() - start;
                // The next tick comes one beat later (500 ms at 120 bpm) or 1 s later, minus the
                // time this tick took.
                long pause =  (rulerState == RulerState.BARS ? (int)(60000.0f / audioEngine.bpm()) : 1000) - duration;
                mHandler.postDelayed(this, pause);
            }
        };
        myActivity.runOnUiThread(countdownRunnable);
    }

    /**
     * savedStartRecordTime is the recording start in seconds; countInBarsLeft counts down the bars
     * of the running count-in.
     */
    float savedStartRecordTime;
    int countInBarsLeft = countInBars;

    /**
     * Starts recording at savedStartRecordTime. A cursor past the song end extends the song first.
     * The live mic graph starts at the cursor's sample index, and the channel waveform is padded
     * with zeros up to it.
     */
    private void startRecord() {
        if (viewPosition > audioEngine.durationSong()*1000) {
            audioEngine.setDuration(viewPosition/1000.0f);
            audioEngine.seek(1f);
        }
        audioEngine.toggleRecord(true, savedStartRecordTime);
        if (!audioEngine.isPlaying())
            Util.log("Failed to start play");

        setUImode("Record");
        startedRecTime = System.currentTimeMillis();
        micGraphLocation = currentGraphLocation();
        while (currentChannel().waveform.size() < micGraphLocation)
            currentChannel().waveform.add((byte) 0);
        ((StudioFragment)getParentFragment()).setUnsavedAudio(true);
        Report.recordStart();
    }

    /**
     * Applies latency, tempo, time signature, metronome volume and click sounds, reads the
     * count-in preference and starts the StatusUpdater loop after 100 ms.
     */
    @UiThread
    public void initAudio() {
        audioEngine.setLatency(SharedPrefs.getInstance().getLatency() / 1000f);
        audioEngine.start();
        audioManager.setSpeakerphoneOn(true);
        audioEngine.setBpm(song.getMetronomeBpm().intValue());
        audioEngine.setMetronomeBeats(song.getMetronomeSigBeats());
        audioEngine.setVolumeMetronome(SharedPrefs.getInstance().getMetronomeVolume() / 100f);
        audioEngine.setMetronomeClickTick(Util.copyAssetFile("bar.wav"));
        audioEngine.setMetronomeClickTock(Util.copyAssetFile("beat.wav"));
        countInBars = SharedPrefs.getInstance().getCountIn();

        if (getActivity() == null)
            Util.log("Catch it - Activity == null");
        mHandler = new Handler();
        mRunnable = new StatusUpdater();
        mHandler.postDelayed(mRunnable, 100);
    }

    /**
     * Only channels with audio are muted in the engine; the row is refreshed either way.
     */
    @Override
    public void muteClicked(int position, boolean mute) {
        Channel channel = channels.get(position);
        if (!channel.isEmpty())
            audioEngine.muteChannel(channel.id, mute);
        adapter.notifyItemChanged(position);
    }

    /**
     * Removes a channel; if it was selected, selection moves to the next row or else the previous
     * one. It is deleted in the engine and kept in deletedChannels for paste and undo; saving
     * passes undo false when dropping empty channels.
     */
    @Override
    public void deleteChannel(int position, boolean undo) {
        long id = channels.get(position).id;
        if (id==adapter.selectedChannelId) {
            if (position + 1 < channels.size())
                adapter.selectedChannelId = channels.get(position+1).id;
            else
                adapter.selectedChannelId = channels.get(position-1).id;
        }
        audioEngine.deleteChannel(id);

        if (undo)
            redoUndo.addAction(new ActionDeleteChannel(id));
        deletedChannels.add(channels.get(position));
        channels.remove(position);

        channelChanged(adapter.selectedChannelId);
        adapter.notifyDataSetChanged();
        ((StudioFragment) getParentFragment()).setUnsavedAudio(audioExists());
        Report.channelDeleted();
    }

    /**
     * Moves a channel from deletedChannels back to the end of the list, passes its id to
     * audioEngine.deleteChannel and selects it.
     */
    public void unDeleteChannel(long channelId) {
        int deletedChannelIndex = getDeletedChannelIndexById(channelId);
        channels.add(deletedChannels.get(deletedChannelIndex));
        audioEngine.deleteChannel(deletedChannels.get(deletedChannelIndex).id);
        deletedChannels.remove(deletedChannelIndex);
        channelChanged(channelId);
    }

    @Override
    public void channelRenamed() {
        ((StudioFragment)getParentFragment()).setUnsavedDetails(true);
        Report.channelRenamed();
    }

    /**
     * Selects the row's channel if needed, opens the effects tab and expands the panel; ignored
     * while recording.
     */
    @Override
    public void fxClicked(int position) {
        if (audioEngine.isRecording())
            return;
        if (position != getChannelIndexById(adapter.selectedChannelId)) {
            channelChanged(channels.get(position).id);
        }
        xml.effectsBtn.performClick();
        xml.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    /**
     * Copies a channel: its audio is rendered and copied to a file named with "_dup" and the
     * current milliseconds mod 1000 before ".wav", e.g. a.wav to a_dup417.wav. The copy has server
     * id 0, so it saves as a new channel. The engine copy, take refresh, effect and undo step run
     * in the background.
     */
    @Override
    public void duplicateClicked(int position) {
        Channel baseChannel = channels.get(position);

        String clip = audioEngine.publish(channels.get(position).id);
        String dupClip = clip.replace(".wav", "_dup"+System.currentTimeMillis()%1000+".wav");
        Util.copyFile(clip, dupClip);

        Channel newChannel = new Channel();
        newChannel.update(baseChannel);
        newChannel.setChannelId(0L);
        newChannel.updateWaveform();

        channels.add(newChannel);
        Util.showSpinner(getContext());

        AsyncTask.execute(() -> {
            newChannel.id = audioEngine.duplicateChannel(dupClip, baseChannel.id);

            // Takes are refreshed with their list index used as the engine take id.
            for (int i = 0; i < newChannel.takesArray.size(); i++) {
                audioEngine.getTakeById(newChannel.id, i, newChannel.takesArray.get(i));
            }

            newChannel.fx.setEffect(audioEngine, newChannel.id, 0, newChannel.getEffectId(), newChannel.getEffectPositionX(), newChannel.getEffectPositionY());

            redoUndo.addAction(new ActionAddChannel(newChannel.id));
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    channelChanged(newChannel.id);
                    Util.hideSpinner();
                });
            }
        });
    }

    /**
     * A volume change from a channel row, mirrored to the engine and the volume panel.
     */
    @Override
    public void volumeChanged(long channelId, float volume) {
        int index = getChannelIndexById(channelId);
        channels.get(index).setVolume(volume);
        audioEngine.setVolumeChannel(channelId, volume);
        if (volumePanelXml != null)
            volumePanelXml.micVolume.setProgress((int) (volume * 100));
    }

    public void updateVolumePanel() {
        Channel channel = channels.get(getChannelIndexById(adapter.selectedChannelId));
        if (volumePanelXml != null) {
            volumePanelXml.micPan.setProgress((int) (channel.getPanValue() * 100));
            volumePanelXml.micVolume.setProgress((int) (channel.getVolume() * 100));
        }
    }

    /**
     * Builds the instrument chooser once: the user's instruments followed by five fixed entries
     * from Instruments.
     */
    @Override
    public void instrumentClicked(int position) {
        if (!xml.instrumentPopup.isInflated()) {
            xml.instrumentPopup.getViewStub().inflate();
            instrumentPopup = (InstrumentChooserBinding) xml.instrumentPopup.getBinding();
            instruments = new ArrayList<>();
            instruments.addAll(DataManager.getInstance().userInfo.getInstruments());
            instruments.add(Instruments.getInstance().get(36));
            instruments.add(Instruments.getInstance().get(2));
            instruments.add(Instruments.getInstance().get(3));
            instruments.add(Instruments.getInstance().get(43));
            instruments.add(Instruments.getInstance().get(50));

            InstrumentsAdapter instrumentsAdapter = new InstrumentsAdapter(getContext(), instruments);
            instrumentPopup.instsList.setAdapter(instrumentsAdapter);

            instrumentPopup.instsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {}
            });
        }
    }

    /**
     * Engine events, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void audioEventArrived(AudioEvent audioEvent) {
        Util.log("AudioEngine: message arrived " + audioEvent.data);
        switch (audioEvent.type) {
            case AudioEvent.CLIP_LOADED:     // Initialization
                // Counts load events until realTakesCount, then fetches each loaded take's
                // waveform, drops channels that only hold a short take 0 (except the blank
                // recording channel), selects the last channel, reveals the controls, sets zoom,
                // makes the song at least 300 s long and clears the undo history.
                if (initialLoading) {
                    if (channels.size() > 0) {
                        numClipsLoaded++;
                        if (numClipsLoaded != realTakesCount)
                            break;
                        xml.noChannelsText.setVisibility(View.GONE);
                    }
                    initialLoading = false;
                    if (destroyFlag)
                        return;

                    audioEngine.seek(0);

                    for (int i=0;i < channels.size(); i++) {
                        for (int j = 1; j < channels.get(i).takesArray.size(); j++) {
                            getFreshWaveform(channels.get(i).id, j, channels.get(i).takesArray.get(j));
                        }
                        channels.get(i).updateWaveform();
                    }

                    for (int i=channels.size()-1;i>=0;i--) {
                        // Under 1.1 s means only the 1-second empty clip was loaded.
                        if (channels.get(i).takesArray.size()==1 &&
                                channels.get(i).takesArray.get(0).getDuration()<1.1 &&
                                !channels.get(i).localAudioFile.contains("RecChannel"))
                            channels.remove(i);
                    }
                    adapter.selectedChannelId = channels.get(channels.size()-1).id;
                    audioEngine.setRecordingChannel(adapter.selectedChannelId);
                    adapter.notifyDataSetChanged();

                    xml.metronomeBtn.setVisibility(View.VISIBLE);
                    xml.settingsBtn.setVisibility(View.VISIBLE);
                    xml.thumbSelectorPanel.setVisibility(View.VISIBLE);
                    xml.thumbSelectorPanel.animate().alpha(1).setDuration(500).start();
                    xml.loadingSpinner.setVisibility(View.INVISIBLE);
                    xml.recordBtn.setAlpha(1f);
                    if (channels.size()>0)
                    xml.playBtn.setAlpha(1f);

                    // 60 s at ZOOM 5000 gives 12; a song shorter than the window gives 0, replaced
                    // by 1.
                    zoom = audioEngine.durationSong() / (ZOOM/1000);
                    if (zoom == 0)
                        zoom = 1;
                    playerWindowWidth = (int) (playerWidth * 1.0f / zoom);
                    setWindow(0, false);
                    // The real length is stored on the song before the engine duration is
                    // stretched.
                    song.setDuration((int) (audioEngine.durationSongMs()/1000.0f));
                    audioEngine.setDuration(Math.max(audioEngine.durationSong(), 300.0f));

                    redoUndo.clear();
                }
                break;
            // A recording ended: the new take is fetched with take id -1 (getTakeById fills in its
            // real id), added, drawn and recorded for undo.
            case AudioEvent.RECORD_ENDED:     // Channel recorded
                audioEngine.setMetronomeEnabled(false);

                ((StudioFragment)getParentFragment()).setUnsavedAudio(true);
                Take take = new Take();
                getFreshWaveform(adapter.selectedChannelId, -1, take);

                currentChannel().takesArray.add(take);
                currentChannel().updateWaveform();
                setWindow(0, false);
                redoUndo.addAction(new ActionAddTake(adapter.selectedChannelId, take));

                currentChannel().modified = true;

                updateBtnState("Record");
                setUImode("None");
                xml.loadingSpinner.setVisibility(View.GONE);
                Report.channelRecorded();
                updateBtnState("Record");

                if (xml.playerWaveformPanel.getVisibility()==View.VISIBLE) {
                    // One overview sample per 50 ms of added length: 10 s more song gives 200
                    // zeros.
                    int pcmSize = (int) ((audioEngine.durationSong() - durationBeforeRecord) * 1000 / 50);
                    if (pcmSize == 0)
                        break;
                    songPcm.addAll(Collections.nCopies(pcmSize, (byte) 0));
                    drawSongWaveformPcm("", songPcm);
                    zoom = (int) (audioEngine.durationSong() / (ZOOM / 1000.0));
                    playerWindowWidth = (int) (micWidth * 1.0f / zoom);
                    setWindow(micWidth, false);
                    long songPos = calcStickToBarPosition((long)audioEngine.positionMs());
                    audioEngine.seekMs(songPos);
                    drawRuler(songPos);
                }
                break;
            case AudioEvent.RECORD_RENDERING:     // Mixed
                ((StudioFragment)getParentFragment()).setRecordMode("Render");
                break;
            case AudioEvent.SONG_ENDED:     // Play paused
                xml.recordBtn.setAlpha(1f);
                xml.plusChannelBtn.setAlpha(channels.get(channels.size()-1).modified?1f:0.5f);
                xml.playBtn.setImageResource(R.drawable.ic_rec_play_l);
                xml.playBtn.setAlpha(audioEngine.durationSong() * 1000 - audioEngine.positionMs() < 50 ? 0.5f : 1f);
                if (xml.mixerHandle.getTranslationX()==0)
                    xml.mixerHandle.setTranslationX(mixerMinimized);
                setMixerSize();
                break;
            case AudioEvent.LOADING_FAILED:     // Error
                destroyFlag = true;
                Util.toast("Loading error");
                closeBtnClicked(false);
                break;

        }
    }

    /**
     * Reloads a take's data and waveform from the engine. The buffer holds 50 values per second of
     * the full take plus 50, and values are scaled so the peak becomes 51.
     */
    private void getFreshWaveform(long channelId, long takeId, Take take) {
        take.waveform.clear();
        audioEngine.getTakeById(channelId, takeId, take);
        int sizeInSig = (int)((take.getDuration()+take.startPadding+take.endPadding)*50.0);
        byte[] buffer = new byte[sizeInSig+50];
        int size = audioEngine.getPcm(channelId, take.takeId, buffer);
        if (size>=buffer.length)
            Util.log("Crash");

        byte maxVolume = 1;
        for (int i = 0; i < size; i++) {
            if (buffer[i] > maxVolume)
                maxVolume = buffer[i];
        }

        for (int i = 0; i < size; i++) {
            // With peak 100, a value of 80 gives 80·255/100/5 = 40.
            take.waveform.add((byte) (buffer[i] * 255 / maxVolume / 5));
        }
    }

    /**
     * Reads a PCM waveform file as bytes, treats them as unsigned 0–255 and scales to 0–89 by
     * dividing by 2.84: 200 becomes 70 and 255 becomes 89. Null, empty or "NoPCM" names give an
     * empty list; a read error gives null.
     */
    public ArrayList<Byte> extractWaveFormFromPcm(String pcmFile) {
        if (pcmFile == null || pcmFile.isEmpty() || pcmFile.equals("NoPCM")) {
            return new ArrayList<>();
        }

        File f = new File(pcmFile);
        ArrayList<Byte> bytes = new ArrayList<>();
        try {
            DataInputStream dis = new DataInputStream(new FileInputStream(f));
            // The whole file is read into one buffer sized by available().
            byte[] data = new byte[dis.available()];
            dis.readFully(data);
            for (byte aData : data) bytes.add(aData);
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        for (int i = 0; i < bytes.size(); i++) {
            int b = bytes.get(i);
            if (b < 0)
                b += 256;
            bytes.set(i, (byte) (b / 2.84f));
        }

        return bytes;
    }


    /**
     * Draws the current channel's waveform as 100 columns centred on the position (-1 means the
     * engine position), then the ruler. Nothing is drawn without channels, an activity or a
     * selection.
     */
    private void drawMicWaveform(long currentPosition) {
        if (currentPosition == -1)
            currentPosition = (int) audioEngine.positionMs();
        if (channels.size() == 0 || getActivity() == null || adapter.selectedChannelId == -1)
            return;

        paintClear.setColor(ContextCompat.getColor(getActivity(), R.color.almost_white));
        micCanvas.drawPaint(paintClear);

        paint.setColor(ContextCompat.getColor(getActivity(), R.color.dark_gray));

        // step is waveform samples per column: ZOOM/100 ms per column (integer division) over 20
        // ms per sample, e.g. 50/20 = 2.5 at ZOOM 5000.
        float step = ZOOM / 100 / 20.0f;
        float desPos = (int) (currentPosition / step) * step;
        // First sample index is the position's sample minus 50 columns, so the cursor lands
        // mid-screen: at 10000 ms and ZOOM 5000, desPos is 10000, its sample 500, and drawing
        // starts at 500 − 125 = 375.
        float currentIndex = (int)(desPos/20/step)*step - 50*step;
        for (int i = 0; i < 100; i++) {
            int h;
            if (currentIndex < 0 || currentIndex >= currentChannel().waveform.size())
                h = 1;
            else {
                if (currentChannel().waveform.get((int) currentIndex) != null) {
                    // Height above micMin relative to the mic range, up to half the panel.
                    h = 1 + (currentChannel().waveform.get((int) currentIndex) - micMin) * (micHeight / 2) / (micMax - micMin + 1);
                } else
                    h = 1;
            }
            if (h < 0)
                h = 1;

            currentIndex += step;
            int pos = (int) (1f * i * micWidth / 100);
            micCanvas.drawLine(pos, micHeight / 2 - h, pos, micHeight / 2 + h, paint);
        }
        drawRuler(desPos);

        xml.micWaveform.setImageBitmap(micBitmap);
    }

    /**
     * Sample index of viewPosition, rounded down to whole columns: 10000 ms at ZOOM 5000 gives
     * 500.
     */
    private int currentGraphLocation() {
        float step = ZOOM / 100 / 20.0f;
        return (int) ((int) (((int) (viewPosition / step)) * step / 20 / step) * step);
    }

    /**
     * Paints one channel row into a new bitmap: take boxes, the selected take's outline and
     * handles, and the channel waveform, around viewPosition plus any pending fling shift.
     * channelId is the list index.
     */
    public void drawChannelWaveform(ImageView image, int channelId, int color, boolean selected) {
        float currentPosition = viewPosition + (seekInProgress ? flingShift : 0);
        Channel channel = channels.get(channelId);
        // Sub-column remainder that lets the waveform scroll smoothly: ZOOM 5000 gives 50 ms
        // columns, so position 10030 shifts by 30/50 of a 10 px column, 6 px at micWidth 1000.
        float sub = (int)currentPosition % (ZOOM/100);
        float offset = sub / (ZOOM * 1.0f / 100) * (micWidth * 1.0f / 100);
        int height = (int)getResources().getDimension(R.dimen.channelItemHeight);
        if (channel.waveform==null)
            return;

        Bitmap bitmap = Bitmap.createBitmap(micWidth, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);

        paintClear.setColor(selected?getResources().getColor(R.color.selected_channel):getResources().getColor(R.color.almost_white));
        canvas.drawPaint(paintClear);
        paint.setColor(getResources().getColor(R.color.white));

        for(int i = 0; i<channel.takesArray.size();i++) {
            Take take = channel.takesArray.get(i);
            // Take edges in screen pixels, stored on the take for hit tests in
            // zoomedTouchListener. micWidth 1000, ZOOM 5000, position 10000 ms and a start at 9 s
            // give 500 − 1000/5000·1000 = 300.
            take.startX = (int) (micWidth/2-(currentPosition-take.getStartTime()*1000)/ZOOM*micWidth);
            take.endX = (int) (micWidth/2-(currentPosition-take.getEndTime()*1000)/ZOOM*micWidth);
        }

        int index = 0;
        for(int i = 0; i<channel.takesArray.size();i++) {
            Take take = channel.takesArray.get(i);
            if (take.waveform.isEmpty() || take.deleted)
                continue;

            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            // changeColor gets 0.45 for the selected row and 0.25 for others; the grabbed take is
            // drawn in its full colour.
            paint.setColor(Util.changeColor(selected?take.color:take.color, selected?0.45f:0.25));
            if (movingTake != MoveTakeMode.NONE && i==selectedTakeIndex && channels.get(channelId).id==adapter.selectedChannelId)
                paint.setColor(take.color);
            canvas.drawRoundRect(take.startX+2, 3, take.endX, height-1, 20, 20, paint);
            if (i==selectedTakeIndex && channels.get(channelId).id==adapter.selectedChannelId) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(2*dp);
                canvas.drawRoundRect(take.startX, 1 * dp, take.endX, height - 2 * dp, 20, 20, paint);
                paint.setStrokeWidth(3*dp);
                paint.setStrokeCap(Paint.Cap.ROUND);
                canvas.drawLine(take.startX-2*dp, height/3, take.startX-2*dp, height*2/3, paint);
                canvas.drawLine(take.endX+2*dp, height/3, take.endX+2*dp, height*2/3, paint);
            }
        }

        float step = ZOOM / 100 / 20.0f;
        float desPos = (int) (currentPosition / step) * step;
        float currentIndex = (int)(desPos/20/step)*step - 50*step;
        for (int i = 0; i < 100; i++) {
            if (currentIndex < 0 || currentIndex >= channel.waveform.size())
                index = 0;
            else {
                if (channel.waveform.size() == 0)
                    Util.log("Crash");
                // A value of 90 fills half the row height.
                index = channel.waveform.get((int) currentIndex) * (height / 2) / 90;
            }

            currentIndex += step;
            if (index != 0) {
                float pos = (float) (1f * i * micWidth / 100 - offset);
                canvas.drawLine(Math.round(pos), height / 2 - index, Math.round(pos), height / 2 + index, paint);
            }
        }
        image.setImageBitmap(bitmap);
        image.invalidate();
    }

    /**
     * Switches between bars and time rulers and redraws at the engine position.
     */
    public void rulerClicked() {
        if (rulerState == RulerState.BARS)
            rulerState = RulerState.TIME;
        else
            rulerState = RulerState.BARS;
        drawRuler(audioEngine.positionMs());
    }

    public void drawRuler(float offset) { // offset and ZOOM are in ms
        if (offset == -1)
            offset = audioEngine.positionMs();
        if (rulerState == RulerState.BARS)
            drawRulerBars(offset);
        else
            drawRulerTime(offset);
    }

    /**
     * Bar/beat ruler. A beat is beat ms / ZOOM × micWidth pixels: 120 bpm, ZOOM 5000 and micWidth
     * 1000 give 100 px beats and 400 px bars in 4/4. It steps back beat by beat from the centre
     * past the left edge, then draws forwards. Beat ticks appear only when beats are wider than 20
     * px, narrow bars thin out (bars 32–64 px wide show every second bar), and bars are numbered
     * from 1.
     */
    private void drawRulerBars(float offset) {
        int bpm = (int)audioEngine.bpm();
        int beatsInBar = audioEngine.metronomeBeats();
        double secondsPerBeat = (60.0f / bpm)*1000;
        double oneBeatWidth = secondsPerBeat/ZOOM*micWidth;
        double oneBarWidth = beatsInBar*oneBeatWidth;

        double startInSeconds = offset/secondsPerBeat*secondsPerBeat;
        double xPos = offset/(int)secondsPerBeat*oneBeatWidth % oneBeatWidth;
        if (Math.abs(xPos-oneBeatWidth)<0.001)
            xPos = 0;
        xPos = micWidth / 2 - xPos;
        while (xPos > 0) {
            xPos -= oneBeatWidth;
            startInSeconds -= (int)secondsPerBeat;
        }

        Paint placePaint = new Paint();
        placePaint.setColor(getResources().getColor(R.color.black));
        placePaint.setTextSize(dp * 9);
        paintClear.setColor(ContextCompat.getColor(getContext(), R.color.white));
        rulerCanvas.drawPaint(paintClear);

        while (xPos<micWidth) {
            int index = (int)(startInSeconds / (int)secondsPerBeat);
            if (xPos >= 0 && xPos < micWidth && startInSeconds >= 0) {
                if (!(oneBarWidth <= 64 && oneBarWidth > 32 && index % (beatsInBar*2) != 0) &&
                        !(oneBarWidth <= 32 && oneBarWidth > 16 && index % (beatsInBar*4) != 0) &&
                        !(oneBarWidth <= 16 && oneBarWidth > 8 && index % (beatsInBar*8) != 0) &&
                        !(oneBarWidth <= 8 && oneBarWidth > 4 && index % (beatsInBar*16) != 0) &&
                        !(oneBarWidth <= 4 && oneBarWidth > 2 && index % (beatsInBar*32) != 0) &&
                        !(oneBarWidth <= 2 && oneBarWidth > 1 && index % (beatsInBar*64) != 0)
                )
                {
                    if (oneBeatWidth > 20 || index % beatsInBar == 0) {
                        paintRuler.setStrokeWidth(index % beatsInBar == 0 ? 2 * dp : 0.5f * dp);
                        rulerCanvas.drawLine((int) xPos, 0, (int) xPos, dp * 10, paintRuler);
                    }
                    if (index % beatsInBar==0) {
                        String s = (index / beatsInBar + 1) + "";
                        rulerCanvas.drawText(s, (int) xPos - placePaint.measureText(s) / 2, dp * 18, placePaint);
                    }
                }
            }
            xPos+=oneBeatWidth;
            startInSeconds+=(int)secondsPerBeat;
        }

        xml.ruler.setImageBitmap(rulerBitmap);
    }

    /**
     * Time ruler: the window starts ZOOM/2 before the offset, with a major tick every ZOOM/5 ms,
     * four minor ticks between and labels at non-negative times. ZOOM 5000 on 1000 px puts majors
     * 1000 ms and 200 px apart, minors every 40 px.
     */
    private void drawRulerTime(float offset) {
        float startInSeconds = offset-ZOOM/2;
        float oneStepMs = (float) Math.floor((int) ((float) ZOOM / 5) / 1000.0 * 1000.0);

        // Aligns the ticks to multiples of the step.
        float backOffset = (startInSeconds) % oneStepMs;

        Paint placePaint = new Paint();
        placePaint.setColor(getResources().getColor(R.color.black));
        placePaint.setTextSize(dp * 9);
        paintClear.setColor(ContextCompat.getColor(getContext(), R.color.white));
        rulerCanvas.drawPaint(paintClear);

        int startLevel = -1;
        for (int i = startLevel; i <= 5; i++) {
            float timeStamp = startInSeconds - backOffset + i*oneStepMs;
            float pos = (timeStamp - startInSeconds) / ZOOM * micWidth;
            paintRuler.setStrokeWidth(2 * dp);
            rulerCanvas.drawLine(pos, 0, pos, dp * 10, paintRuler);

            float smallTicksDelta = oneStepMs/ZOOM*micWidth;
            paintRuler.setStrokeWidth(0.5f * dp);
            for (int j = 1; j <= 4; j++) {
                rulerCanvas.drawLine(pos + j*smallTicksDelta/5, 0, pos + j*smallTicksDelta/5, dp * 5, paintRuler);
            }

            String tts = Util.timeText((int) timeStamp, true);
            if (timeStamp >=0)
                rulerCanvas.drawText(tts, pos - placePaint.measureText(tts) / 2, dp * 17, placePaint);
        }

        xml.ruler.setImageBitmap(rulerBitmap);
    }

    /**
     * Draws the song overview from a PCM file or given samples. A draft without samples appends
     * 100 zeros to songPcm and draws nothing; an online song without samples gets 100 random
     * values and is reported. Samples are reduced to 100 columns, normalized and drawn, and the
     * overview window is resized.
     */
    private void drawSongWaveformPcm(String pcmFile, ArrayList<Byte> pcm) {
        if (!pcmFile.isEmpty())
            songPcm = extractWaveFormFromPcm(pcmFile);
        else {
            if (pcm!=null && !pcm.isEmpty())
                songPcm = pcm;
            else {
                if (song.draftIndex>=0) {
                    for (int i=0;i<100;i++)
                        songPcm.add((byte)0);
                    return;
                } else {
                    songPcm = new ArrayList<>();
                    for (int i = 0; i < 100; i++)
                        songPcm.add((byte) (Math.random() * 255));
                    Report.noSongPcm(song.getSongId());
                }
            }
        }

        int size = songWaveFormSize;
        byte[] s = new byte[size];
        // Every factor-th sample is used: 1000 samples give factor 10; under 100 samples factor is
        // 0 and every column reads the first sample.
        int factor = songPcm.size() / size;

        playerBitmap = Bitmap.createBitmap(playerWidth, playerHeight, Bitmap.Config.RGB_565);
        playerCanvas = new Canvas(playerBitmap);
        paintClear.setColor(getResources().getColor(R.color.white));
        playerCanvas.drawPaint(paintClear);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2 * dp);
        paint.setColor(getResources().getColor(R.color.dark_gray));

        for (int i = 0; i < size; i++)
            s[i] = songPcm.get(i * factor);

        // Normalize the samples to the 0..90 range
        byte min = 120;
        byte max = 0;
        for (int i = 0; i < size; i++) {
            if (s[i] < min)
                min = s[i];
            if (s[i] > max)
                max = s[i];
        }
        for (int i = 0; i < size; i++) {
            // With min 10 and max 60, a value of 60 becomes 51 then 90, and 10 becomes 1 then 1.
            s[i] = (byte) (s[i] - min + 1);
            s[i] = (byte) (s[i] * 90f / (max - min + 1));
        }

        for (int i = 0; i < size; i++) {
            int h = 1+s[i] * (playerHeight / 2) / 90;

            int pos = (int) (1f * i * playerWidth / size);
            playerCanvas.drawLine(pos, playerHeight / 2 - h, pos, playerHeight / 2 + h, paint);
        }
        xml.playerWaveform.setImageBitmap(playerBitmap);
        xml.playerWaveform.setScaleY(0);
        xml.playerWaveform.animate().scaleY(1).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
        xml.nowTimeText.setText("00:00");
        decodingDone = true;

        // Song seconds over whole visible seconds; 0 becomes 1.
        zoom = (int) (song.getDuration() / (ZOOM/1000));
        if (zoom == 0)
            zoom = 1;
        playerWindowWidth = (int) (playerWidth * 1.0f / zoom);
        setWindow(0, false);
    }

    /**
     * Mean of step signed bytes from offset, integer-divided: [10, 20, 30] with step 3 gives 20.
     */
    private byte computeDb(byte[] clipTrim, int offset, int step) {
        int sum = 0;
        for (int i = offset; i < offset+step; i++)
            sum += clipTrim[i];
        return (byte)(sum/step);
    }

    /**
     * Starts a background decode that draws the overview as it reads.
     */
    private void drawSongWaveform(String pcmFile) {
        decodeTask = new DecodeInBackground();
        decodeTask.execute(pcmFile);
    }

    /**
     * Take state before the current drag, paired with the edited take in ActionMoveTake.
     */
    Take previousTakeVersion;

    /**
     * Central repaint: sizes and places the overview window around centerX (animated over 50 ms or
     * not), sets the left/right shading scales, refreshes play/rewind fading when idle, repaints
     * every visible channel row, places the time label and redraws the mic waveform. Edit code
     * calls it with 0 to force this repaint.
     */
    private void setWindow(float centerX, boolean animated) {
        if (xml.playerWindow.getLayoutParams().width != playerWindowWidth) {
            xml.playerWindow.getLayoutParams().width = playerWindowWidth;
            xml.playerWindow.requestLayout();
        }
        if (animated) {
            xml.playerWindow.animate().translationX(centerX - playerWindowWidth / 2).setDuration(50).setInterpolator(new DecelerateInterpolator()).start();
            xml.mark.animate().translationX(centerX - playerWindowWidth / 2).setDuration(50).setInterpolator(new DecelerateInterpolator()).start();
            xml.playerWindowLeft.animate().scaleX(centerX - playerWindowWidth / 2).setDuration(50).setInterpolator(new DecelerateInterpolator()).start();
            xml.playerWindowRight.animate().scaleX(playerWidth - (playerWindowWidth / 2 + centerX)).setDuration(50).setInterpolator(new DecelerateInterpolator()).start();
        } else {
            xml.playerWindow.setTranslationX(centerX - playerWindowWidth / 2);
            xml.mark.setTranslationX(centerX - playerWindowWidth / 2);
            xml.playerWindowLeft.setScaleX(centerX - playerWindowWidth / 2);
            xml.playerWindowRight.setScaleX(playerWidth - (playerWindowWidth / 2 + centerX));
        }
        if (!audioEngine.isRecording() && !countdownShouldContinue) {
            xml.playBtn.setAlpha(audioEngine.durationSong() * 1000 - viewPosition < 50 ? 0.5f : 1f);
            xml.rewindBtn.setAlpha(viewPosition > 50 ? 1f : 0.5f);
        }

        // The i != -1 test skips the loop when no row is laid out.
        for (int i=mLayoutManager.findFirstVisibleItemPosition(); i<=mLayoutManager.findLastVisibleItemPosition() && i !=-1; i++) {
            ChannelsAdapter.ViewHolder viewHolder = (ChannelsAdapter.ViewHolder)xml.channelsList.findViewHolderForAdapterPosition(i);
            if (viewHolder != null)
                drawChannelWaveform(viewHolder.xml.surface, i, viewHolder.color, channels.get(i).id==adapter.selectedChannelId);
        }
        // The label is centred on the window and kept inside the strip: an 80 px label at x 20
        // starts at 0.
        int newXpos =(int)centerX-xml.nowTimeText.getWidth()/2;
        if (newXpos < 0)
            newXpos = 0;
        if (newXpos + xml.nowTimeText.getWidth() > playerWidth)
            newXpos = playerWidth - xml.nowTimeText.getWidth();
        xml.nowTimeText.setTranslationX(newXpos);

        xml.playbackText.setGravity(centerX < playerWidth / 2 ? Gravity.RIGHT : Gravity.LEFT);

        drawMicWaveform(viewPosition);
    }

    /**
     * True when any channel has audio.
     */
    private boolean audioExists() {
        int count = 0;
        for (int i = 0; i < channels.size(); i++)
            count += !channels.get(i).isEmpty() ? 1 : 0;
        return count > 0;
    }

    private enum RulerState {BARS, TIME}
    /**
     * Headset plug events: unplugging turns monitoring off and, during recording, the metronome,
     * by calling their button handlers; plugging in updates the headphones warning. Each event is
     * reported.
     */
    private class JackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (!action.equals(Intent.ACTION_HEADSET_PLUG)) {
                return;
            }

            // 0 is unplugged, 1 plugged; other values are only reported.
            int state = intent.getIntExtra("state", -1);
            switch (state) {
                case 0:
                    jackConnected = false;
                    updateBtnState("Record");
                    if (audioEngine.monitorEnabled())
                        monitorBtnClicked();
                    if (audioEngine.metronomeEnabled() && audioEngine.isRecording())
                        metronomeBtnClicked();
                    break;
                case 1:
                    jackConnected = true;
                    updateBtnState("Record");
                    break;
            }
            Report.headphonesEvent(jackConnected);
        }
    }

    /**
     * Keeps audio on the speaker when no Bluetooth device is bonded; otherwise starts SCO 5 s
     * later, guarded by connectingBt, and on SCO connect switches to communication mode with SCO
     * routing.
     */
    private class BluetoothReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Util.log("BT on: " + audioManager.isBluetoothScoOn());

            if (intent.getAction().contains("STATE_CHANGED"))
                updateBtnState("Record");

            if (BluetoothAdapter.getDefaultAdapter()==null || BluetoothAdapter.getDefaultAdapter().getBondedDevices().size() <= 0) {
                audioManager.setSpeakerphoneOn(true);
            } else {
                if (!audioManager.isBluetoothScoOn() && !connectingBt) {
                    connectingBt = true;
                    Util.showSpinner(context);
                    new Handler().postDelayed(() -> audioManager.startBluetoothSco(), 5000);
                    Util.log("BT: start");
                }
            }
            if (intent.getAction().contains("ACL_DISCONNECTED"))
                updateBtnState("Record");
            if (intent.getAction().contains("ACL_CONNECTED")) {
                updateBtnState("Record");
                new Handler().postDelayed(() -> audioManager.startBluetoothSco(), 5000);
            }

            if (intent.getAction().equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
                int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                Util.log("BT state: " + (state == 1 ? "Connected" : "Disconnected"));
                switch (state) {
                    case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                        audioManager.setBluetoothScoOn(true);
                        Util.hideSpinner();
                        connectingBt = false;
                        break;
                    case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
                        Util.hideSpinner();
                        break;
                }
            }
        }
    }

    /**
     * UI refresh loop about every 50 ms: follows the engine with cursor and overview window,
     * updates the record timer, applies auto-scroll to a grabbed take, feeds mic samples to the
     * meter and graph, and syncs the master volume slider. It stops once destroyFlag is set.
     */
    private class StatusUpdater implements Runnable {

        @Override
        public void run() {
            if (destroyFlag)
                return;
            long start = System.currentTimeMillis();

            if (audioEngine.isRecording() || audioEngine.isPlaying()) {
                // Update play cursor
                if (!seekInProgress)
                    viewPosition = (int) audioEngine.positionMs();
                drawMicWaveform(viewPosition);
                xml.nowTimeText.setText(Util.timeText((int) audioEngine.positionMs(), true));
            }

            if (audioEngine.isRecording()) {
                long delta = System.currentTimeMillis() - startedRecTime;
                xml.recordTime.setText(Util.timeText(delta, false));
            }

            if ((audioEngine.isPlaying() || audioEngine.isRecording()) && !seekInProgress) {
                float pos = audioEngine.positionMs();
                float xPosWindow = audioEngine.positionMs() * 1f * playerWidth / (audioEngine.durationSong() * 1000);
                setWindow(xPosWindow, false);

                if (audioEngine.positionMs() != viewPosition) {
                    viewPosition = (int) pos;
                }
            }

            if (selectedTakeIndex!=-1 && autoScroll!=0) {
                Take take = currentChannel().takesArray.get(selectedTakeIndex);
                // One column per tick: 50 ms at ZOOM 5000, about one second of timeline per
                // second. Stops when it would push the take's end before 0.
                double dt = ZOOM / 100 * autoScroll;
                if (take.getEndTime()+dt/1000<0) {
                    dt = 0;
                    autoScroll = 0;
                }
                viewPosition += dt;
                take.setStartTime(take.getStartTime()+dt/1000.0);
                currentChannel().updateWaveform();
                setWindow(0, false);
                drawRuler(viewPosition);
            }

            // Update mic volume
            byte[] micData = new byte[songWaveFormSize];
            int size = audioEngine.fillMicData(micData);
            if (size > 50)
                Util.log("Suspicious high micData array size: " + size);
            for (int i = 0; i < size && i < songWaveFormSize; i++) {
                if (i > 0 && i < size - 1) {
                    if (micData[i] == 0) {
                        // A zero between samples becomes the mean of its neighbours: 40 and 60
                        // give 50.
                        micData[i] = (byte) (micData[i - 1] / 2 + micData[i + 1] / 2);
                    }
                }
                addMicValue(micData[i]);
            }

            // Update Master Volume
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)*100/audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            if (volumePanelXml != null && volume!=volumePanelXml.masterVolume.getProgress())
                volumePanelXml.masterVolume.setProgress(volume);

            // The delay is shortened by this tick's own run time.
            if (!destroyFlag)
                mHandler.postDelayed(this, 50 - (System.currentTimeMillis() - start));
        }
    }

    /**
     * Colours the mic meter and, while recording, writes the sample into the current channel's
     * waveform. The range widens with each sample, and zeros don't lower micMin. Green below 80%
     * with alpha rising from 180 (40% gives 218), orange up to 90%, red above.
     */
    public void addMicValue(byte value) {
        if (value < micMin && value > 0)
            micMin = value;
        if (value > micMax)
            micMax = value;

        value = (byte)Math.max(0, Math.min(micMax, value));
        int percent = (int) (100.0 * (value - micMin) / (micMax - micMin+0.1));

        int color = 0;
        int alpha = 255;
        if (percent < 80) {
            color = getResources().getColor(R.color.micGreen);
            alpha = 180 + (int) (256 * percent * 3 / 80.0 / 10);
        } else if (percent < 90)
            color = getResources().getColor(R.color.micOrange);
        else color = getResources().getColor(R.color.micRed);
        color = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        ((GradientDrawable) xml.micVolumeBar.getBackground()).setColor(color);

        if (!audioEngine.isRecording())
            return;


        if (micGraphLocation < 0)
            micGraphLocation = 0;

        ArrayList<Byte> waveform = currentChannel().waveform;
        // A sample is appended only while the waveform doesn't reach past the playhead at 20 ms
        // per value: 500 values cover 10000 ms, so at 9990 ms the sample is dropped. Inside the
        // waveform, existing values are overwritten.
        if (micGraphLocation >= waveform.size()) {
            if (waveform.size() * 20 > audioEngine.positionMs())
                return;
            waveform.add(value);
        } else
            waveform.set(micGraphLocation, value);

        micGraphLocation++;
    }

    /**
     * Linear search by engine id; -1 when absent.
     */
    public int getChannelIndexById(long channelId) {
        for (int i = 0; i < channels.size(); i++)
            if (channels.get(i).id == channelId)
                return i;
        return -1;
    }

    /**
     * Same search over deleted channels.
     */
    public int getDeletedChannelIndexById(long id) {
        for (int i = 0; i < deletedChannels.size(); i++)
            if (deletedChannels.get(i).id == id)
                return i;
        return -1;
    }

    /**
     * Returns null when the selection id is negative.
     */
    private Channel currentChannel() {
        if (adapter.selectedChannelId<0)
            return null;
        // Before the clips get their engine ids, the selection is still a list position.
        int index = getChannelIndexById(adapter.selectedChannelId);
        return channels.get(index >= 0 ? index : (int)adapter.selectedChannelId);
    }

    /**
     * Decodes a channel's audio file with MediaDecoder in the background and stores it as that
     * channel's waveform; params[0] is the list index.
     */
    private class DecodePcm extends AsyncTask<Integer, Integer, ArrayList<Byte>> {
        int clipId;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ArrayList<Byte> doInBackground(Integer[] params) {
            clipId = params[0];
            ArrayList<Byte> source = new ArrayList<>();
            MediaDecoder decoder;

            try {
                decoder = new MediaDecoder(channels.get(params[0]).localAudioFile);
            } catch (IOException e) {
                return null;
            }
            return decoder.readData();
        }

        @Override
        protected void onProgressUpdate(Integer... pos) {
        }

        @Override
        protected void onPostExecute(ArrayList<Byte> result) {
            if (isCancelled())
                return;

            if (result == null) {
                Util.toast("Can't decode audio.");
                return;
            }

            channels.get(clipId).waveform = result;
            adapter.notifyItemChanged(clipId);
        }

    }

    /**
     * Decodes an audio file into 100 overview columns, drawing each as it is read and showing
     * progress in recordTime, then reveals the strip and hides the spinner.
     */
    private class DecodeInBackground extends AsyncTask<String, Integer, ArrayList<Integer>> {
        Paint paint;

        @Override
        protected void onPreExecute() {
            playerBitmap = Bitmap.createBitmap(playerWidth, playerHeight, Bitmap.Config.RGB_565);
            playerCanvas = new Canvas(playerBitmap);
            paintClear.setColor(Color.WHITE);
            playerCanvas.drawPaint(paintClear);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(2 * dp);
            paint.setColor(Color.parseColor("#999999"));
        }

        @Override
        protected void onProgressUpdate(Integer... params) {
            int index = params[0];
            int item = params[1];

            xml.recordTime.setText(index + "%");
            // Column height; 50 fills half the strip.
            int h = item * (playerHeight / 2) / 50 + 1;

            int pos = (int) (1f * index * playerWidth / 100);
            playerCanvas.drawLine(pos, playerHeight / 2 - h, pos, playerHeight / 2 + h, paint);
            xml.playerWaveform.setImageBitmap(playerBitmap);
        }

        @Override
        protected ArrayList<Integer> doInBackground(String... params) {
            ArrayList<Integer> source = new ArrayList<>();
            MediaDecoder decoder;
            int index = 0;
            try {
                decoder = new MediaDecoder(params[0]);
            } catch (IOException e) {
                return null;
            }

            while (index < 100) {
                int item = decoder.readShortData(100);
                source.add(item);
                publishProgress(index, item);
                index++;
            }

            int min = 1000;
            int max = -1;
            for (int i = 0; i < 100; i++)
                if (source.get(i) < min)
                    min = source.get(i);
            for (int i = 0; i < 100; i++)
                if (source.get(i) > max)
                    max = source.get(i);

            // Shifts so the minimum becomes 3, then scales so the maximum becomes 45: min 10 and
            // max 50 turn 50 into 43 and then 45.
            for (int i = 0; i < 100; i++)
                source.set(i, source.get(i) - min + 3);
            for (int i = 0; i < 100; i++)
                source.set(i, (int) (source.get(i) * 45f / (max - min + 3)));
            return source;
        }

        @Override
        protected void onPostExecute(ArrayList<Integer> result) {
            if (isCancelled())
                return;

            if (result == null) {
                Util.toast("Can't decode audio.");
                return;
            }

            xml.playerWaveform.setImageBitmap(playerBitmap);
            xml.playerWaveform.setScaleY(0);
            xml.playerWaveform.animate().scaleY(1).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
            xml.loadingSpinner.setVisibility(View.INVISIBLE);
            xml.nowTimeText.setText("00:00");
            decodingDone = true;
        }
    }

    /**
     * Sets destroyFlag so the status and count-in loops end on their next run, cancels the decode,
     * unregisters from EventBus and stops the engine.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyFlag = true;
        if (decodeTask != null)
            decodeTask.cancel(true);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(mRunnable);
            mHandler.removeCallbacksAndMessages(countdownRunnable);
        }
        EventBus.getDefault().unregister(this);
        audioEngine.stop();
        Util.showStatusBar(getActivity());
    }

    /**
     * Registers the headset and Bluetooth receivers and restarts the engine when loading is done
     * and it isn't running.
     */
    @Override
    public void onResume() {
        getActivity().registerReceiver(jackReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        if (!initialLoading && !audioEngine.isRunning())
            audioEngine.start();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction("android.media.SCO_AUDIO_STATE_CHANGED");
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        getActivity().registerReceiver(bluetoothReceiver, filter);
        Util.hideStatusBar(getActivity());
        super.onResume();
    }

    /**
     * Stops the engine when the studio is hidden while idle; playback, recording or a count-in
     * keep it running.
     */
    @Override
    public void onPause() {
        getActivity().unregisterReceiver(jackReceiver);
        getActivity().unregisterReceiver(bluetoothReceiver);
        super.onPause();
        if (!audioEngine.isRecording() && !audioEngine.isPlaying() && !countdownShouldContinue && !destroyFlag)
            audioEngine.stop();
    }

    /**
     * Volume keys are only reported; StatusUpdater syncs the slider.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVolumeButton(MainActivity.VolumeEvent volumeEvent) {
        if (volumeEvent.keyCode==KeyEvent.KEYCODE_VOLUME_DOWN || volumeEvent.keyCode==KeyEvent.KEYCODE_VOLUME_UP) {
            Report.volumeMasterChanged();
        }
    }

    /**
     * Both permissions granted continues loading. Otherwise, when a rationale can be shown the
     * user may retry; if not, they are sent to app settings, and coming back (4902) asks again.
     * Quit leaves the studio.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 4901:
                if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    onGotPermission();
                } else {
                    if (permissions.length==0)
                        return;
                    if (shouldShowRequestPermissionRationale(permissions[0])) {
                        new MaterialDialog.Builder(getContext())
                                .title("Permission needed!")
                                .content("Recording studio cannot work without permission")
                                .positiveText("Retry")
                                .onPositive((dialog, which) -> requestPermissions(permissions, 4901))
                                .negativeText("Quit")
                                .onNegative((dialog, which) -> goBack())
                                .cancelable(false)
                                .show();
                    } else {
                        new MaterialDialog.Builder(getContext())
                                .title("Permission needed!")
                                .content("Recording studio cannot work without permission")
                                .positiveText("Settings")
                                .onPositive((dialog, which) -> {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                    intent.setData(uri);
                                    startActivityForResult(intent, 4902);
                                })
                                .negativeText("Quit")
                                .onNegative((dialog, which) -> goBack())
                                .cancelable(false)
                                .show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reports every key as handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * 4902 is the return from app settings and asks for permissions again; 4903 with RESULT_OK
     * delivers the picked audio file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4902) {
            requestPermissions(permissions, 4901);
        } else if (requestCode == 4903 && resultCode == Activity.RESULT_OK) {
            importChannel(data.getData());
        }
    }

    /* unused */
    public void waveformClicked() {}
    private void encodeToM4A(String srcFile) {}
    private void mixBtnClicked() {}
    private void deleteChannel(int procIndex) {}

    /**
     * Callback to the parent; drafts enable its done state on open.
     */
    interface StudioListener {
        void onDoneStatusChange(boolean enable);
    }

    /**
     * Sets destroyFlag so loops and background loading stop.
     */
    public void cleanup() {
        destroyFlag = true;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }
}
