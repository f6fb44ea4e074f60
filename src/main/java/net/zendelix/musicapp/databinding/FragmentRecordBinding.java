/*
 * Binds the record screen's layout to typed view fields and sends taps on its buttons to one
 * handler object. The constructor looks up every view in one pass into an array of 62 slots and
 * casts each slot to its field. It then builds one click or long-click listener per wired view,
 * each carrying a fixed source id, and marks the binding dirty. The first executeBindings run
 * attaches those listeners and refreshes any panels already inflated from view stubs. At tap time
 * each listener calls back into this class, which switches on the source id and calls the matching
 * handler method, or does nothing while the handler is null.
 */
package net.zendelix.musicapp.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import net.zendelix.musicapp.R;

/**
 * Implements both callback listener interfaces so that all 20 listener objects report back to this
 * one instance, which tells them apart by the integer source id each was built with.
 */
public class FragmentRecordBinding extends android.databinding.ViewDataBinding  implements android.databinding.generated.callback.OnClickListener.Listener, android.databinding.generated.callback.OnLongClickListener.Listener {

    /**
     * Null because the layout has no included sub-layouts for mapBindings to resolve.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps resource ids to slot indices in the bindings array for views found by id rather than by
     * binding tag; these use slots 20 to 61, while slots 0 to 19 hold the tagged views that get
     * listeners.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each slot number here must match the bindings[n] index the constructor casts for the
        // same view, or the cast lands on the wrong view or throws ClassCastException.
        sViewsWithIds.put(R.id.nowRulerLine, 20);
        sViewsWithIds.put(R.id.countdownPanel, 21);
        sViewsWithIds.put(R.id.slidingPanel, 22);
        sViewsWithIds.put(R.id.underPanel, 23);
        sViewsWithIds.put(R.id.channelsList, 24);
        sViewsWithIds.put(R.id.mixerHandle, 25);
        sViewsWithIds.put(R.id.noChannelsText, 26);
        sViewsWithIds.put(R.id.instrumentPopup, 27);
        sViewsWithIds.put(R.id.editPanel, 28);
        sViewsWithIds.put(R.id.shadowWrapper, 29);
        sViewsWithIds.put(R.id.panelDragger, 30);
        sViewsWithIds.put(R.id.downArrow, 31);
        sViewsWithIds.put(R.id.micWaveformPanel, 32);
        sViewsWithIds.put(R.id.currentChannelText, 33);
        sViewsWithIds.put(R.id.micWaveform, 34);
        sViewsWithIds.put(R.id.nowLine, 35);
        sViewsWithIds.put(R.id.volumePanel, 36);
        sViewsWithIds.put(R.id.effectsPanel, 37);
        sViewsWithIds.put(R.id.micVolumeBar, 38);
        sViewsWithIds.put(R.id.leftFadeBar, 39);
        sViewsWithIds.put(R.id.rightFadeBar, 40);
        sViewsWithIds.put(R.id.micPanel, 41);
        sViewsWithIds.put(R.id.micImage, 42);
        sViewsWithIds.put(R.id.seekMic, 43);
        sViewsWithIds.put(R.id.micFullImage, 44);
        sViewsWithIds.put(R.id.thumbSelectorPanel, 45);
        sViewsWithIds.put(R.id.thumb, 46);
        sViewsWithIds.put(R.id.playbackText, 47);
        sViewsWithIds.put(R.id.nowTimeText, 48);
        sViewsWithIds.put(R.id.playerWaveformPanel, 49);
        sViewsWithIds.put(R.id.playerWaveform, 50);
        sViewsWithIds.put(R.id.playerWindowLeft, 51);
        sViewsWithIds.put(R.id.playerWindowRight, 52);
        sViewsWithIds.put(R.id.playerWindow, 53);
        sViewsWithIds.put(R.id.mark, 54);
        sViewsWithIds.put(R.id.border, 55);
        sViewsWithIds.put(R.id.settingsPanel, 56);
        sViewsWithIds.put(R.id.bottomPanel, 57);
        sViewsWithIds.put(R.id.recordTime, 58);
        sViewsWithIds.put(R.id.loadingSpinner, 59);
        sViewsWithIds.put(R.id.recordingGroup, 60);
        sViewsWithIds.put(R.id.overlay, 61);
    }
    // views
    @NonNull
    public final android.widget.ImageView border;
    @NonNull
    public final android.support.constraint.ConstraintLayout bottomPanel;
    @NonNull
    public final net.zendelix.musicapp.Misc.CustomViews.SmartImageView calibrateBtn;
    // variables
    @Nullable
    private net.zendelix.musicapp.Studio.RecordFragment mHandler;
    @NonNull
    public final net.zendelix.musicapp.Misc.CustomViews.BetterRecyclerView channelsList;
    @NonNull
    public final android.widget.ImageView cleanBtn;
    @NonNull
    public final android.databinding.ViewStubProxy countdownPanel;
    @NonNull
    public final android.widget.TextView currentChannelText;
    @NonNull
    public final android.widget.ImageView downArrow;
    @NonNull
    public final android.databinding.ViewStubProxy editPanel;
    @NonNull
    public final android.widget.ImageView effectsBtn;
    @NonNull
    public final android.databinding.ViewStubProxy effectsPanel;
    @NonNull
    public final android.support.constraint.ConstraintLayout fragmentRecord;
    @NonNull
    public final android.widget.ImageView headphonesBtn;
    /**
     * Set through setVariable id 7 or setThumbPlace and returned by getThumbPlace; nothing else in
     * this class reads it.
     */
    @Nullable
    private Integer mThumbPlace;
    // callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback39;
    /**
     * Each callback is created once in the constructor with a fixed source id equal to its suffix
     * minus 38, for example mCallback52 carries 14, and that id picks the case in
     * _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback43;
    @Nullable
    private final android.view.View.OnClickListener mCallback55;
    @Nullable
    private final android.view.View.OnClickListener mCallback42;
    @Nullable
    private final android.view.View.OnClickListener mCallback56;
    @Nullable
    private final android.view.View.OnClickListener mCallback44;
    @Nullable
    private final android.view.View.OnClickListener mCallback49;
    @Nullable
    private final android.view.View.OnClickListener mCallback52;
    @Nullable
    private final android.view.View.OnClickListener mCallback40;
    /**
     * The only long-click callback, with source id 16; its events go to
     * _internalCallbackOnLongClick, which is why the click switch has no case 16.
     */
    @Nullable
    private final android.view.View.OnLongClickListener mCallback54;
    @Nullable
    private final android.view.View.OnClickListener mCallback41;
    @Nullable
    private final android.view.View.OnClickListener mCallback53;
    @Nullable
    private final android.view.View.OnClickListener mCallback47;
    @Nullable
    private final android.view.View.OnClickListener mCallback50;
    @Nullable
    private final android.view.View.OnClickListener mCallback48;
    @Nullable
    private final android.view.View.OnClickListener mCallback51;
    @Nullable
    private final android.view.View.OnClickListener mCallback45;
    @Nullable
    private final android.view.View.OnClickListener mCallback57;
    @Nullable
    private final android.view.View.OnClickListener mCallback58;
    @Nullable
    private final android.view.View.OnClickListener mCallback46;
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView importChannelBtn;
    @NonNull
    public final android.databinding.ViewStubProxy instrumentPopup;
    @NonNull
    public final android.widget.ImageView leftFadeBar;
    @NonNull
    public final android.widget.ProgressBar loadingSpinner;
    @NonNull
    public final android.widget.ImageView mark;
    @NonNull
    public final android.widget.ImageView metronomeBtn;
    @NonNull
    public final android.widget.ImageView metronomeBtnOld;
    @NonNull
    public final android.widget.ImageView micFullImage;
    @NonNull
    public final android.widget.ImageView micImage;
    @NonNull
    public final android.support.constraint.ConstraintLayout micPanel;
    @NonNull
    public final android.widget.ImageView micVolumeBar;
    @NonNull
    public final android.widget.ImageView micWaveform;
    @NonNull
    public final android.support.constraint.ConstraintLayout micWaveformPanel;
    @NonNull
    public final android.widget.ImageView mixerHandle;
    @NonNull
    public final android.widget.ImageView monitorBtn;
    @NonNull
    public final android.widget.TextView noChannelsText;
    @NonNull
    public final android.view.View nowLine;
    @NonNull
    public final android.view.View nowRulerLine;
    @NonNull
    public final android.widget.TextView nowTimeText;
    @NonNull
    public final android.view.View overlay;
    @NonNull
    public final android.view.View panelDragger;
    @NonNull
    public final android.widget.ImageView playBtn;
    @NonNull
    public final android.widget.TextView playbackText;
    @NonNull
    public final android.widget.ImageView playerWaveform;
    @NonNull
    public final android.support.constraint.ConstraintLayout playerWaveformPanel;
    @NonNull
    public final android.widget.ImageView playerWindow;
    @NonNull
    public final android.view.View playerWindowLeft;
    @NonNull
    public final android.view.View playerWindowRight;
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView plusChannelBtn;
    @NonNull
    public final android.widget.ImageView recordBtn;
    @NonNull
    public final android.widget.TextView recordTime;
    @NonNull
    public final android.support.constraint.Group recordingGroup;
    @NonNull
    public final android.widget.TextView redoBtn;
    @NonNull
    public final android.widget.ImageView rewindBtn;
    @NonNull
    public final android.widget.ImageView rightFadeBar;
    @NonNull
    public final android.widget.ImageView ruler;
    @NonNull
    public final android.widget.SeekBar seekMic;
    @NonNull
    public final android.widget.ImageView settingsBtn;
    @NonNull
    public final android.databinding.ViewStubProxy settingsPanel;
    @NonNull
    public final android.widget.FrameLayout shadowWrapper;
    @NonNull
    public final net.zendelix.musicapp.Misc.SlidingUpPanelLayout slidingPanel;
    @NonNull
    public final android.widget.ImageView thumb;
    @NonNull
    public final android.support.constraint.ConstraintLayout thumbSelectorPanel;
    @NonNull
    public final android.support.constraint.ConstraintLayout underPanel;
    @NonNull
    public final android.widget.TextView undoBtn;
    @NonNull
    public final android.support.constraint.ConstraintLayout upPanel;
    @NonNull
    public final android.widget.ImageView volumeBtn;
    @NonNull
    public final android.databinding.ViewStubProxy volumePanel;
    @NonNull
    public final android.widget.ImageView waveformBtn;
    /**
     * Bit 0x1 is set by setHandler and bit 0x4 by invalidateAll; the starting value -1 has every
     * bit set until the constructor's invalidateAll replaces it with just 0x4.
     */
    private  long mDirtyFlags = -1L;

    /**
     * Expects a root view already inflated from the record layout; the static bind method checks
     * its tag before calling here.
     */
    public FragmentRecordBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // The 0 tells the base class there are no observable local fields, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0);
        // Fills one array with 62 entries, indices 0 to 61: tagged views by their tag index, the
        // rest by the id-to-slot table above; index 0 is the root layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 62, sIncludes, sViewsWithIds);
        this.border = (android.widget.ImageView) bindings[55];
        this.bottomPanel = (android.support.constraint.ConstraintLayout) bindings[57];
        this.calibrateBtn = (net.zendelix.musicapp.Misc.CustomViews.SmartImageView) bindings[8];
        // Views that get listeners have their lookup tag replaced once found; four of them get a
        // fixed string tag and the others get null, so later tag reads see these values rather
        // than the lookup tag.
        this.calibrateBtn.setTag("calibrate_icon_");
        this.channelsList = (net.zendelix.musicapp.Misc.CustomViews.BetterRecyclerView) bindings[24];
        this.cleanBtn = (android.widget.ImageView) bindings[5];
        this.cleanBtn.setTag(null);
        // A stub is wrapped in a proxy because its layout is not inflated yet; the proxy keeps the
        // stub, and later its inflated binding, reachable from this field.
        this.countdownPanel = new android.databinding.ViewStubProxy((android.view.ViewStub) bindings[21]);
        // Links the proxy back to this binding; executeBindings relies on getBinding to tell
        // whether the stub has been inflated.
        this.countdownPanel.setContainingBinding(this);
        this.currentChannelText = (android.widget.TextView) bindings[33];
        this.downArrow = (android.widget.ImageView) bindings[31];
        this.editPanel = new android.databinding.ViewStubProxy((android.view.ViewStub) bindings[28]);
        this.editPanel.setContainingBinding(this);
        this.effectsBtn = (android.widget.ImageView) bindings[10];
        this.effectsBtn.setTag("fx_icon_");
        this.effectsPanel = new android.databinding.ViewStubProxy((android.view.ViewStub) bindings[37]);
        this.effectsPanel.setContainingBinding(this);
        this.fragmentRecord = (android.support.constraint.ConstraintLayout) bindings[0];
        this.fragmentRecord.setTag(null);
        this.headphonesBtn = (android.widget.ImageView) bindings[15];
        this.headphonesBtn.setTag(null);
        this.importChannelBtn = (de.hdodenhof.circleimageview.CircleImageView) bindings[3];
        this.importChannelBtn.setTag(null);
        this.instrumentPopup = new android.databinding.ViewStubProxy((android.view.ViewStub) bindings[27]);
        this.instrumentPopup.setContainingBinding(this);
        this.leftFadeBar = (android.widget.ImageView) bindings[39];
        this.loadingSpinner = (android.widget.ProgressBar) bindings[59];
        this.mark = (android.widget.ImageView) bindings[54];
        this.metronomeBtn = (android.widget.ImageView) bindings[12];
        this.metronomeBtn.setTag(null);
        this.metronomeBtnOld = (android.widget.ImageView) bindings[7];
        this.metronomeBtnOld.setTag(null);
        this.micFullImage = (android.widget.ImageView) bindings[44];
        this.micImage = (android.widget.ImageView) bindings[42];
        this.micPanel = (android.support.constraint.ConstraintLayout) bindings[41];
        this.micVolumeBar = (android.widget.ImageView) bindings[38];
        this.micWaveform = (android.widget.ImageView) bindings[34];
        this.micWaveformPanel = (android.support.constraint.ConstraintLayout) bindings[32];
        this.mixerHandle = (android.widget.ImageView) bindings[25];
        this.monitorBtn = (android.widget.ImageView) bindings[6];
        this.monitorBtn.setTag(null);
        this.noChannelsText = (android.widget.TextView) bindings[26];
        this.nowLine = (android.view.View) bindings[35];
        this.nowRulerLine = (android.view.View) bindings[20];
        this.nowTimeText = (android.widget.TextView) bindings[48];
        this.overlay = (android.view.View) bindings[61];
        this.panelDragger = (android.view.View) bindings[30];
        this.playBtn = (android.widget.ImageView) bindings[16];
        this.playBtn.setTag(null);
        this.playbackText = (android.widget.TextView) bindings[47];
        this.playerWaveform = (android.widget.ImageView) bindings[50];
        this.playerWaveformPanel = (android.support.constraint.ConstraintLayout) bindings[49];
        this.playerWindow = (android.widget.ImageView) bindings[53];
        this.playerWindowLeft = (android.view.View) bindings[51];
        this.playerWindowRight = (android.view.View) bindings[52];
        this.plusChannelBtn = (de.hdodenhof.circleimageview.CircleImageView) bindings[2];
        this.plusChannelBtn.setTag(null);
        this.recordBtn = (android.widget.ImageView) bindings[14];
        this.recordBtn.setTag(null);
        this.recordTime = (android.widget.TextView) bindings[58];
        this.recordingGroup = (android.support.constraint.Group) bindings[60];
        this.redoBtn = (android.widget.TextView) bindings[19];
        this.redoBtn.setTag(null);
        this.rewindBtn = (android.widget.ImageView) bindings[13];
        this.rewindBtn.setTag(null);
        this.rightFadeBar = (android.widget.ImageView) bindings[40];
        this.ruler = (android.widget.ImageView) bindings[1];
        this.ruler.setTag(null);
        this.seekMic = (android.widget.SeekBar) bindings[43];
        this.settingsBtn = (android.widget.ImageView) bindings[17];
        this.settingsBtn.setTag(null);
        this.settingsPanel = new android.databinding.ViewStubProxy((android.view.ViewStub) bindings[56]);
        this.settingsPanel.setContainingBinding(this);
        this.shadowWrapper = (android.widget.FrameLayout) bindings[29];
        this.slidingPanel = (net.zendelix.musicapp.Misc.SlidingUpPanelLayout) bindings[22];
        this.thumb = (android.widget.ImageView) bindings[46];
        this.thumbSelectorPanel = (android.support.constraint.ConstraintLayout) bindings[45];
        this.underPanel = (android.support.constraint.ConstraintLayout) bindings[23];
        this.undoBtn = (android.widget.TextView) bindings[18];
        this.undoBtn.setTag(null);
        this.upPanel = (android.support.constraint.ConstraintLayout) bindings[4];
        this.upPanel.setTag(null);
        this.volumeBtn = (android.widget.ImageView) bindings[11];
        this.volumeBtn.setTag("volume_icon_");
        this.volumePanel = new android.databinding.ViewStubProxy((android.view.ViewStub) bindings[36]);
        this.volumePanel.setContainingBinding(this);
        this.waveformBtn = (android.widget.ImageView) bindings[9];
        this.waveformBtn.setTag("waveform_icon_");
        // Stores this binding on the root view so that the data binding library's lookup helpers
        // can find it from the view.
        setRootTag(root);
        // listeners
        mCallback39 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Listeners are built after every view field is assigned; the constructor only builds
        // them, and they are attached to views in executeBindings once the 0x4 bit is processed.
        mCallback43 = new android.databinding.generated.callback.OnClickListener(this, 5);
        mCallback55 = new android.databinding.generated.callback.OnClickListener(this, 17);
        mCallback42 = new android.databinding.generated.callback.OnClickListener(this, 4);
        mCallback56 = new android.databinding.generated.callback.OnClickListener(this, 18);
        mCallback44 = new android.databinding.generated.callback.OnClickListener(this, 6);
        mCallback49 = new android.databinding.generated.callback.OnClickListener(this, 11);
        mCallback52 = new android.databinding.generated.callback.OnClickListener(this, 14);
        mCallback40 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback54 = new android.databinding.generated.callback.OnLongClickListener(this, 16);
        mCallback41 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback53 = new android.databinding.generated.callback.OnClickListener(this, 15);
        mCallback47 = new android.databinding.generated.callback.OnClickListener(this, 9);
        mCallback50 = new android.databinding.generated.callback.OnClickListener(this, 12);
        mCallback48 = new android.databinding.generated.callback.OnClickListener(this, 10);
        mCallback51 = new android.databinding.generated.callback.OnClickListener(this, 13);
        mCallback45 = new android.databinding.generated.callback.OnClickListener(this, 7);
        mCallback57 = new android.databinding.generated.callback.OnClickListener(this, 19);
        mCallback58 = new android.databinding.generated.callback.OnClickListener(this, 20);
        mCallback46 = new android.databinding.generated.callback.OnClickListener(this, 8);
        // Without this call the dirty bit 0x4 would never be set from the constructor and no
        // button would get its listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending 0x1 bit is dropped; 0x4 alone is enough
                // because it is the only bit executeBindings tests.
                mDirtyFlags = 0x4L;
        }
        // Schedules executeBindings instead of running it now, so several changes in a row are
        // handled in one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero flag, including the initial -1 and the handler bit 0x1, counts as
            // pending until executeBindings resets it to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setHandler((net.zendelix.musicapp.Studio.RecordFragment) variable);
        }
        else if (7 == variableId) {
            setThumbPlace((Integer) variable);
        }
        else {
            // Unknown ids are ignored and reported by returning false, so callers can try other
            // bindings.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the handler first so that a tap arriving during the rest of this method already sees
     * the new value.
     */
    public void setHandler(@Nullable net.zendelix.musicapp.Studio.RecordFragment Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Sets only bit 0x1, so the listener-attaching block in executeBindings, which needs
            // 0x4, does not run again; the listeners already read mHandler at tap time.
            mDirtyFlags |= 0x1L;
        }
        // The 2 is the same id that setVariable maps to this setter, so observers of property 2
        // learn that the handler changed.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public net.zendelix.musicapp.Studio.RecordFragment getHandler() {
        return mHandler;
    }
    /**
     * Stores the value only; it neither sets a dirty bit nor requests a rebind.
     */
    public void setThumbPlace(@Nullable Integer ThumbPlace) {
        this.mThumbPlace = ThumbPlace;
    }
    @Nullable
    public Integer getThumbPlace() {
        return mThumbPlace;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered, no field change can require a rebind, so false is
        // returned for any input.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the same lock the setters use, so a change made while
        // bindings run leaves a new non-zero flag for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        net.zendelix.musicapp.Studio.RecordFragment handler = mHandler;

        // Listeners are attached only on a pass that follows invalidateAll, including the first
        // one after construction; a pass triggered only by setHandler skips this block.
        if ((dirtyFlags & 0x4L) != 0) {
            this.calibrateBtn.setOnClickListener(mCallback46);
            this.cleanBtn.setOnClickListener(mCallback43);
            this.effectsBtn.setOnClickListener(mCallback48);
            this.headphonesBtn.setOnClickListener(mCallback53);
            // The headphones button is the only view with both a click listener (id 15) and a
            // long-click listener (id 16).
            this.headphonesBtn.setOnLongClickListener(mCallback54);
            this.importChannelBtn.setOnClickListener(mCallback41);
            this.metronomeBtn.setOnClickListener(mCallback50);
            this.metronomeBtnOld.setOnClickListener(mCallback45);
            this.monitorBtn.setOnClickListener(mCallback44);
            this.playBtn.setOnClickListener(mCallback55);
            this.plusChannelBtn.setOnClickListener(mCallback40);
            this.recordBtn.setOnClickListener(mCallback52);
            this.redoBtn.setOnClickListener(mCallback58);
            this.rewindBtn.setOnClickListener(mCallback51);
            // The ruler and upPanel are plain views, not buttons, but they receive click listeners
            // the same way.
            this.ruler.setOnClickListener(mCallback39);
            this.settingsBtn.setOnClickListener(mCallback56);
            this.undoBtn.setOnClickListener(mCallback57);
            this.upPanel.setOnClickListener(mCallback42);
            this.volumeBtn.setOnClickListener(mCallback49);
            this.waveformBtn.setOnClickListener(mCallback47);
        }
        // Only stubs that have already been inflated have a binding to refresh; stubs not yet
        // inflated are skipped here.
        if (this.countdownPanel.getBinding() != null) {
            executeBindingsOn(this.countdownPanel.getBinding());
        }
        if (this.editPanel.getBinding() != null) {
            executeBindingsOn(this.editPanel.getBinding());
        }
        if (this.effectsPanel.getBinding() != null) {
            executeBindingsOn(this.effectsPanel.getBinding());
        }
        if (this.instrumentPopup.getBinding() != null) {
            executeBindingsOn(this.instrumentPopup.getBinding());
        }
        if (this.settingsPanel.getBinding() != null) {
            executeBindingsOn(this.settingsPanel.getBinding());
        }
        if (this.volumePanel.getBinding() != null) {
            executeBindingsOn(this.volumePanel.getBinding());
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler
        net.zendelix.musicapp.Studio.RecordFragment handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;



        // Each case first checks the handler fetched at entry, so a handler cleared on another
        // thread cannot be dereferenced halfway through. For example, tapping recordBtn fires
        // mCallback52, built with id 14, so case 14 calls recordClicked with the tapped view.
        switch(sourceId) {
            // Id 1 is the ruler's listener, mCallback39.
            case 1: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                // handler != null
                if (handlerJavaLangObjectNull) {



                    handler.rulerClicked();
                }
                break;
            }
            // The plus-channel button always passes false to addChannelClicked; no value from the
            // view reaches the handler.
            case 2: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                // handler != null
                if (handlerJavaLangObjectNull) {



                    handler.addChannelClicked(false);
                }
                break;
            }
            case 3: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                // handler != null
                if (handlerJavaLangObjectNull) {



                    handler.importChannelClicked();
                }
                break;
            }
            // Ids 4, 13, 14, 15 and 17 pass the clicked view on to the handler; the other cases
            // call methods that take no argument.
            case 4: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                // handler != null
                if (handlerJavaLangObjectNull) {




                    handler.panelClicked(callbackArg_0);
                }
                break;
            }
            case 5: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                // handler != null
                if (handlerJavaLangObjectNull) {



                    handler.cleanBtnClicked();
                }
                break;
            }
            case 6: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                // handler != null
                if (handlerJavaLangObjectNull) {



                    handler.monitorBtnClicked();
                }
                break;
            }
            // Id 7 comes from metronomeBtnOld via mCallback45, and id 12 further down from
            // metronomeBtn via mCallback50; both run the same handler method, so either button has
            // the same effect.
            case 7: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                // handler != null
                if (handlerJavaLangObjectNull) {



                    handler.metronomeBtnClicked();
                }
                break;
            }
            case 8: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                // handler != null
                if (handlerJavaLangObjectNull) {



                    handler.calibrateClicked();
                }
                break;
            }
            case 9: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                // handler != null
                if (handlerJavaLangObjectNull) {



                    handler.waveformBtnClicked();
                }
                break;
            }
            case 10: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                // handler != null
                if (handlerJavaLangObjectNull) {



                    handler.effectsBtnClicked();
                }
                break;
            }
            case 11: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                // handler != null
                if (handlerJavaLangObjectNull) {



                    handler.volumeBtnClicked();
                }
                break;
            }
            // Duplicate of case 7 for the second metronome button; changing one case without the
            // other makes the two buttons behave differently.
            case 12: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                // handler != null
                if (handlerJavaLangObjectNull) {



                    handler.metronomeBtnClicked();
                }
                break;
            }
            case 13: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                // handler != null
                if (handlerJavaLangObjectNull) {




                    handler.rewindClicked(callbackArg_0);
                }
                break;
            }
            case 14: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                // handler != null
                if (handlerJavaLangObjectNull) {




                    handler.recordClicked(callbackArg_0);
                }
                break;
            }
            case 15: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                // handler != null
                if (handlerJavaLangObjectNull) {




                    handler.headphonesClicked(callbackArg_0);
                }
                break;
            }
            // Id 16 is skipped because that id belongs to the long-click listener, which never
            // reaches this method.
            case 17: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                // handler != null
                if (handlerJavaLangObjectNull) {




                    handler.playClicked(callbackArg_0);
                }
                break;
            }
            case 18: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                // handler != null
                if (handlerJavaLangObjectNull) {



                    handler.settingsBtnClicked();
                }
                break;
            }
            case 19: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                // handler != null
                if (handlerJavaLangObjectNull) {



                    handler.undoClicked();
                }
                break;
            }
            // Redo maps to id 20, the highest id; an id with no case here, such as 16, falls
            // through the switch and does nothing.
            case 20: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                // handler != null
                if (handlerJavaLangObjectNull) {



                    handler.redoClicked();
                }
                break;
            }
        }
    }
    /**
     * Handles the single long-click listener, so it does not switch on sourceId. It returns the
     * handler's result so that the handler decides whether the long press is consumed; with a null
     * handler it returns false, which leaves the event unconsumed.
     */
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler
        net.zendelix.musicapp.Studio.RecordFragment handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler.headphonesLongClicked(callbackArg_0)
        boolean handlerHeadphonesLongClickedCallbackArg0 = false;





        // handler != null
        handlerJavaLangObjectNull = (handler) != (null);
        // handler != null
        if (handlerJavaLangObjectNull) {



            // The result is returned right away so that the handler's answer, not the false
            // default, reaches the view.
            handlerHeadphonesLongClickedCallbackArg0 = handler.headphonesLongClicked(callbackArg_0);
            return handlerHeadphonesLongClickedCallbackArg0;
        }
    return false;
    }
    /**
     * Uses the default binding component and defers to the four-argument overload.
     */
    @NonNull
    public static FragmentRecordBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRecordBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The library inflates the record layout and builds this binding through its lookup for
        // that layout; if attachToRoot is true, the new views are added to root.
        return android.databinding.DataBindingUtil.<FragmentRecordBinding>inflate(inflater, net.zendelix.musicapp.R.layout.fragment_record, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentRecordBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Variant with no parent; delegates to the two-argument overload using the default
        // component.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRecordBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with a null parent and without attaching, then checks the root tag and builds
        // the binding through bind.
        return bind(inflater.inflate(net.zendelix.musicapp.R.layout.fragment_record, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentRecordBinding bind(@NonNull android.view.View view) {
        // Binds a view that was inflated elsewhere, using the default binding component.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRecordBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the record layout's tag; any other view, including one whose tag is
        // null, is rejected before any cast can fail in the constructor.
        if (!"layout/fragment_record_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // Each call builds a new binding and sets a new root tag, so binding the same view twice
        // leaves the view tagged with the second binding.
        return new FragmentRecordBinding(bindingComponent, view);
    }
}
