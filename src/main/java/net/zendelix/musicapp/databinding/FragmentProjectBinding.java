/*
 * Binds the views of the fragment_project layout to four variables (a handler fragment, a player
 * state string, a faces handler and a song) and routes clicks on its icons and buttons back to the
 * handler. Each setter stores its value, sets one bit in mDirtyFlags and requests a rebind, and
 * executeBindings later takes and clears those bits and updates only the views whose inputs
 * changed. The two included layouts get their own variables and lifecycle owner pushed in from
 * here, and their pending bindings run after this layout's. The constructor resolves every view
 * and creates the click callbacks before invalidateAll marks everything dirty, so the first pass
 * attaches listeners and fills every view.
 */
package net.zendelix.musicapp.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import net.zendelix.musicapp.Misc.NestedScrollCoordinatorLayout;
import net.zendelix.musicapp.R;

/**
 * Also acts as the click listener target, since each generated OnClickListener calls back into
 * _internalCallbackOnClick with the source id it was built with.
 */
public class FragmentProjectBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Describes the two included layouts, so mapBindings can create their child bindings inside
     * the parent views that hold them.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have an id but no binding expression, mapped to their slots in the bindings
     * array; these are found by id, not by tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized for 32 slots, matching the count passed to mapBindings in the constructor: slots 0
        // to 16 are views with bindings, 17 and 18 are the included layouts, 19 to 31 are the
        // plain id views listed below.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(32);
        // Slot 15 (popupPanel) contains the participants_popup layout, whose binding lands in slot
        // 18 and becomes popupInclude.
        sIncludes.setIncludes(15, 
            new String[] {"participants_popup"},
            new int[] {18},
            new int[] {R.layout.participants_popup});
        // Slot 11 (namesFaces) contains the big_faces layout, whose binding lands in slot 17 and
        // becomes facesLayout.
        sIncludes.setIncludes(11, 
            new String[] {"big_faces"},
            new int[] {17},
            new int[] {R.layout.big_faces});
        // Slots 19 to 31 follow the order of the puts, so adding an id view here means shifting
        // the slot numbers used in the constructor too.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.coordinator, 19);
        sViewsWithIds.put(R.id.videoAppbar, 20);
        sViewsWithIds.put(R.id.surface, 21);
        sViewsWithIds.put(R.id.socialPanel, 22);
        sViewsWithIds.put(R.id.playsIcon, 23);
        sViewsWithIds.put(R.id.bottomSpacing, 24);
        sViewsWithIds.put(R.id.playPausePanel, 25);
        sViewsWithIds.put(R.id.seekPanel, 26);
        sViewsWithIds.put(R.id.elapsedTime, 27);
        sViewsWithIds.put(R.id.seekBar, 28);
        sViewsWithIds.put(R.id.totalTime, 29);
        sViewsWithIds.put(R.id.collaborationsList, 30);
        sViewsWithIds.put(R.id.dummyView, 31);
    }
    // views
    @NonNull
    public final android.widget.ImageView arrowCollabs;
    @NonNull
    public final android.widget.TextView artistName;
    @NonNull
    public final android.view.View bottomSpacing;
    @NonNull
    public final android.widget.ImageView btnBack;
    @NonNull
    public final android.support.v7.widget.RecyclerView collaborationsList;
    @NonNull
    public final android.widget.TextView commentsCount;
    @NonNull
    public final android.widget.ImageView commentsIcon;
    @NonNull
    public final NestedScrollCoordinatorLayout coordinator;
    @NonNull
    public final android.view.View dummyView;
    @NonNull
    public final android.widget.TextView elapsedTime;
    /**
     * Binding of the included big_faces layout; its handler comes from the facesHandler variable.
     */
    @Nullable
    public final BigFacesBinding facesLayout;
    @NonNull
    public final android.widget.TextView lovesCount;
    @NonNull
    public final android.widget.ImageView lovesIcon;
    @NonNull
    public final android.support.constraint.ConstraintLayout namesFaces;
    @NonNull
    public final android.widget.ImageView pauseBtn;
    @NonNull
    public final android.widget.ImageView playBtn;
    @NonNull
    public final android.support.constraint.ConstraintLayout playPausePanel;
    @NonNull
    public final android.widget.TextView playsCount;
    @NonNull
    public final android.widget.ImageView playsIcon;
    /**
     * Binding of the included participants_popup layout; it receives the current song on each song
     * rebind.
     */
    @Nullable
    public final ParticipantsPopupBinding popupInclude;
    @NonNull
    public final android.support.constraint.ConstraintLayout popupPanel;
    @NonNull
    public final android.widget.TextView projectNameText;
    @NonNull
    public final android.support.constraint.ConstraintLayout rootProject;
    @NonNull
    public final android.widget.SeekBar seekBar;
    @NonNull
    public final android.support.constraint.ConstraintLayout seekPanel;
    @NonNull
    public final android.widget.ImageView shareIcon;
    @NonNull
    public final android.support.constraint.ConstraintLayout socialPanel;
    @NonNull
    public final android.widget.ImageView songPicture;
    @NonNull
    public final android.widget.ProgressBar spinner;
    @NonNull
    public final android.view.TextureView surface;
    @NonNull
    public final android.widget.TextView totalTime;
    @NonNull
    public final android.support.design.widget.AppBarLayout videoAppbar;
    // variables
    @Nullable
    private net.zendelix.musicapp.ArtistProject.ProjectFragment mHandler;
    /**
     * Source of every text and image bound from song data; a null song leaves those views with
     * null text and the placeholder picture.
     */
    @Nullable
    private net.zendelix.musicapp.Data.Model.Song mSong;
    /**
     * Player state that decides which of play, pause and spinner is visible; any value other than
     * the three matched ones hides all three.
     */
    @Nullable
    private java.lang.String mState;
    /**
     * Passed on as-is to facesLayout; nothing in this layout reads it.
     */
    @Nullable
    private net.zendelix.musicapp.Interfaces.BigFacesHandler mFacesHandler;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Called only through bind after the root tag is checked; the views must all be assigned
     * before invalidateAll runs, because the first binding pass reads them.
     */
    public FragmentProjectBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 2 is the number of locally observed fields, the two included bindings
        // handled as local ids 0 and 1 in onFieldChange.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds);
        this.arrowCollabs = (android.widget.ImageView) bindings[14];
        // Views in slots 0 to 16 carry generated binding tags; clearing them leaves their tag free
        // for other code once mapping is done.
        this.arrowCollabs.setTag(null);
        this.artistName = (android.widget.TextView) bindings[12];
        this.artistName.setTag(null);
        this.bottomSpacing = (android.view.View) bindings[24];
        this.btnBack = (android.widget.ImageView) bindings[16];
        this.btnBack.setTag(null);
        this.collaborationsList = (android.support.v7.widget.RecyclerView) bindings[30];
        this.commentsCount = (android.widget.TextView) bindings[5];
        this.commentsCount.setTag(null);
        this.commentsIcon = (android.widget.ImageView) bindings[4];
        this.commentsIcon.setTag(null);
        this.coordinator = (NestedScrollCoordinatorLayout) bindings[19];
        this.dummyView = (android.view.View) bindings[31];
        this.elapsedTime = (android.widget.TextView) bindings[27];
        this.facesLayout = (BigFacesBinding) bindings[17];
        // Registers the child binding so it is tracked with this one; the same is done for
        // popupInclude below.
        setContainedBinding(this.facesLayout);
        this.lovesCount = (android.widget.TextView) bindings[7];
        this.lovesCount.setTag(null);
        this.lovesIcon = (android.widget.ImageView) bindings[6];
        this.lovesIcon.setTag(null);
        this.namesFaces = (android.support.constraint.ConstraintLayout) bindings[11];
        this.namesFaces.setTag(null);
        this.pauseBtn = (android.widget.ImageView) bindings[10];
        this.pauseBtn.setTag(null);
        this.playBtn = (android.widget.ImageView) bindings[8];
        this.playBtn.setTag(null);
        this.playPausePanel = (android.support.constraint.ConstraintLayout) bindings[25];
        this.playsCount = (android.widget.TextView) bindings[2];
        this.playsCount.setTag(null);
        this.playsIcon = (android.widget.ImageView) bindings[23];
        this.popupInclude = (ParticipantsPopupBinding) bindings[18];
        setContainedBinding(this.popupInclude);
        this.popupPanel = (android.support.constraint.ConstraintLayout) bindings[15];
        this.popupPanel.setTag(null);
        this.projectNameText = (android.widget.TextView) bindings[13];
        this.projectNameText.setTag(null);
        this.rootProject = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootProject.setTag(null);
        this.seekBar = (android.widget.SeekBar) bindings[28];
        this.seekPanel = (android.support.constraint.ConstraintLayout) bindings[26];
        this.shareIcon = (android.widget.ImageView) bindings[3];
        this.shareIcon.setTag(null);
        this.socialPanel = (android.support.constraint.ConstraintLayout) bindings[22];
        this.songPicture = (android.widget.ImageView) bindings[1];
        this.songPicture.setTag(null);
        this.spinner = (android.widget.ProgressBar) bindings[9];
        this.spinner.setTag(null);
        this.surface = (android.view.TextureView) bindings[21];
        this.totalTime = (android.widget.TextView) bindings[29];
        this.videoAppbar = (android.support.design.widget.AppBarLayout) bindings[20];
        // Marks the root view so this binding can later be found from it.
        setRootTag(root);
        // listeners
        mCallback9 = new android.databinding.generated.callback.OnClickListener(this, 6);
        mCallback8 = new android.databinding.generated.callback.OnClickListener(this, 5);
        mCallback7 = new android.databinding.generated.callback.OnClickListener(this, 4);
        mCallback11 = new android.databinding.generated.callback.OnClickListener(this, 8);
        mCallback6 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback5 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback4 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback10 = new android.databinding.generated.callback.OnClickListener(this, 7);
        // Sets the full-invalidate bit, so the first executeBindings attaches all listeners and
        // evaluates every expression.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The all-ones start value of mDirtyFlags is overwritten here during construction.
                mDirtyFlags = 0x40L;
        }
        facesLayout.invalidateAll();
        popupInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (facesLayout.hasPendingBindings()) {
            return true;
        }
        if (popupInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setHandler((net.zendelix.musicapp.ArtistProject.ProjectFragment) variable);
        }
        else if (14 == variableId) {
            setState((java.lang.String) variable);
        }
        else if (11 == variableId) {
            setFacesHandler((net.zendelix.musicapp.Interfaces.BigFacesHandler) variable);
        }
        else if (1 == variableId) {
            setSong((net.zendelix.musicapp.Data.Model.Song) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x4, but no block in executeBindings tests it, because the handler is read at click
     * time in _internalCallbackOnClick rather than bound into a view.
     */
    public void setHandler(@Nullable net.zendelix.musicapp.ArtistProject.ProjectFragment Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public net.zendelix.musicapp.ArtistProject.ProjectFragment getHandler() {
        return mHandler;
    }
    /**
     * Bit 0x8 makes the next pass recompute the visibility of playBtn, pauseBtn and spinner.
     */
    public void setState(@Nullable java.lang.String State) {
        this.mState = State;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Nullable
    public java.lang.String getState() {
        return mState;
    }
    /**
     * Bit 0x10 makes the next pass hand the new value to facesLayout.
     */
    public void setFacesHandler(@Nullable net.zendelix.musicapp.Interfaces.BigFacesHandler FacesHandler) {
        this.mFacesHandler = FacesHandler;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Nullable
    public net.zendelix.musicapp.Interfaces.BigFacesHandler getFacesHandler() {
        return mFacesHandler;
    }
    /**
     * Bit 0x20 makes the next pass rebuild all song text, the picture, the love icon and the song
     * given to popupInclude.
     */
    public void setSong(@Nullable net.zendelix.musicapp.Data.Model.Song Song) {
        this.mSong = Song;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public net.zendelix.musicapp.Data.Model.Song getSong() {
        return mSong;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        facesLayout.setLifecycleOwner(lifecycleOwner);
        popupInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePopupInclude((ParticipantsPopupBinding) object, fieldId);
            case 1 :
                return onChangeFacesLayout((BigFacesBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 sets the popupInclude bit 0x1 and asks for a rebind by returning true; other
     * field ids are ignored.
     */
    private boolean onChangePopupInclude(ParticipantsPopupBinding PopupInclude, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same as the popup case but sets bit 0x2 for facesLayout.
     */
    private boolean onChangeFacesLayout(BigFacesBinding FacesLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step means a setter that runs after this
        // point sets its bit again and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int playerStateImpl = 0;
        // The variables are copied to locals once so a whole pass works from one consistent set of
        // values even if a setter runs meanwhile.
        net.zendelix.musicapp.ArtistProject.ProjectFragment handler = mHandler;
        java.lang.String state = mState;
        net.zendelix.musicapp.Interfaces.BigFacesHandler facesHandler = mFacesHandler;
        net.zendelix.musicapp.Data.Model.Song song = mSong;
        boolean playerStateImplIsError = false;
        android.graphics.drawable.Drawable songPictureSongImageFileNamePlaceHolderDrawableSongImageBornaBevandaSongPoolDrawable = null;
        int playerStateImplStatePauseStatePpViewStatePlayVIEWVISIBLEVIEWINVISIBLE = 0;
        boolean playerStateImplIsLoad = false;
        int playerStateImplStateLoadViewVISIBLEViewINVISIBLE = 0;
        boolean playerStateImplStatePause = false;
        java.lang.Long songMetadataCommentsCount = null;
        java.lang.String stringFormatNumSongMetadataCommentsCount = null;
        boolean songMetadataLovedByUser = false;
        net.zendelix.musicapp.Data.Model.User songMetadataArtistInfo = null;
        java.lang.Boolean songMetadataLovedByUserJavaLangBooleanFalse = null;
        java.lang.String songMetadataArtistInfoFullName = null;
        net.zendelix.musicapp.Data.Model.SongMetaData songMetadata = null;
        java.lang.Long songMetadataLovedCount = null;
        java.lang.String stringFormatNumSongMetadataLovedCount = null;
        boolean playerStateImplStatePlay = false;
        int playerStateImplStatePlayViewVISIBLEViewINVISIBLE = 0;
        int songMetadataLovedByUserViewLoveBgR2drawableSocialUnpressedLove = 0;
        java.lang.Long songMetadataPlayedCount = null;
        java.lang.String stringFormatNumSongMetadataPlayedCount = null;
        java.lang.String songTitle = null;
        java.lang.String songImageFileName = null;

        // Mask 0x48 is state (0x8) or full invalidate (0x40). Example: for PLAY only pauseBtn
        // becomes VISIBLE, for PAUSE only playBtn, for LOAD only the spinner; a null state leaves
        // all three flags false, so all three views become INVISIBLE.
        if ((dirtyFlags & 0x48L) != 0) {

                if (state != null) {
                    // read state == "PAUSE"
                    playerStateImplStatePause = state == "PAUSE";
                    // read state == "LOAD"
                    playerStateImplIsLoad = state == "LOAD";
                    // read state == "PLAY"
                    playerStateImplStatePlay = state == "PLAY";
                }
            // These three checks only add bits to the local copy of the flags; mDirtyFlags itself
            // is not touched.
            if((dirtyFlags & 0x48L) != 0) {
                if(playerStateImplStatePause) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x48L) != 0) {
                if(playerStateImplIsLoad) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x48L) != 0) {
                if(playerStateImplStatePlay) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }

                // read state == "PAUSE" ? View.VISIBLE : View.INVISIBLE
                playerStateImplStatePauseStatePpViewStatePlayVIEWVISIBLEVIEWINVISIBLE = ((playerStateImplStatePause) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                // read state == "LOAD" ? View.VISIBLE : View.INVISIBLE
                playerStateImplStateLoadViewVISIBLEViewINVISIBLE = ((playerStateImplIsLoad) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                // read state == "PLAY" ? View.VISIBLE : View.INVISIBLE
                playerStateImplStatePlayViewVISIBLEViewINVISIBLE = ((playerStateImplStatePlay) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // Mask 0x60 is song (0x20) or full invalidate (0x40); every song-derived value is
        // recomputed together.
        if ((dirtyFlags & 0x60L) != 0) {


            if ((dirtyFlags & 0x60L) != 0) {


                    // A null song leaves metadata, title and image name null, and each later step
                    // then passes null on instead of throwing.
                    if (song != null) {
                        // read song.metadata
                        songMetadata = song.getMetadata();
                        // read song.title
                        songTitle = song.getTitle();
                        // read song.imageFilename
                        songImageFileName = song.getImageFilename();
                    }
                // Reads of the metadata are skipped when it is null, so counts and the loved flag
                // stay null.
                if (songMetadata != null) {
                    // read song.metadata.artistInfo
                    songMetadataArtistInfo = songMetadata.getArtistInfo();
                    // read song.metadata.commentsCount
                    songMetadataCommentsCount = songMetadata.getCommentsCount();
                    // read song.metadata.lovedCount
                    songMetadataLovedCount = songMetadata.getLovedCount();
                    // read song.metadata.lovedByUser
                    songMetadataLovedByUserJavaLangBooleanFalse = songMetadata.isLovedByUser();
                    // read song.metadata.playedCount
                    songMetadataPlayedCount = songMetadata.getPlayedCount();
                }
                // Artist name needs a non-null artist; otherwise the name text is set to null.
                if (songMetadataArtistInfo != null) {
                    // read song.metadata.artistInfo.fullName
                    songMetadataArtistInfoFullName = songMetadataArtistInfo.getFullName();
                }
                    // read Util.formatNum(song.metadata.commentsCount)
                    stringFormatNumSongMetadataCommentsCount = net.zendelix.musicapp.Util.formatNum(songMetadataCommentsCount);
                    // read Util.formatNum(song.metadata.lovedCount)
                    stringFormatNumSongMetadataLovedCount = net.zendelix.musicapp.Util.formatNum(songMetadataLovedCount);
                    // read song.metadata.lovedByUser
                    songMetadataLovedByUser = android.databinding.ViewDataBinding.safeUnbox(songMetadataLovedByUserJavaLangBooleanFalse);
                    // read Util.formatNum(song.metadata.playedCount)
                    stringFormatNumSongMetadataPlayedCount = net.zendelix.musicapp.Util.formatNum(songMetadataPlayedCount);
                // Records the loved-or-not branch in the local flags only.
                if((dirtyFlags & 0x60L) != 0) {
                    if(songMetadataLovedByUser) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
            }

                // read song.metadata.lovedByUser ? @drawable/social_pressed_love : @drawable/social_unpressed_love
                songMetadataLovedByUserViewLoveBgR2drawableSocialUnpressedLove = songMetadataLovedByUser ? R.drawable.social_pressed_love : R.drawable.social_unpressed_love;
        }
        // Only full invalidate attaches listeners; since the callbacks are final and fixed at
        // construction, attaching them once is enough.
        if ((dirtyFlags & 0x40L) != 0) {

            // The arrow opens the participants popup through callback id 6.
            this.arrowCollabs.setOnClickListener(mCallback9);
            this.btnBack.setOnClickListener(mCallback11);
            this.commentsIcon.setOnClickListener(mCallback5);
            this.lovesIcon.setOnClickListener(mCallback6);
            this.pauseBtn.setOnClickListener(mCallback8);
            this.playBtn.setOnClickListener(mCallback7);
            // A click on the panel that holds the popup closes it through callback id 7.
            this.popupPanel.setOnClickListener(mCallback10);
            this.shareIcon.setOnClickListener(mCallback4);
        }
        // Pushes the song-derived values into the views; safeUnbox turns a null loved flag into
        // false, so the love icon shows the unpressed drawable in that case.
        if ((dirtyFlags & 0x60L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.artistName, songMetadataArtistInfoFullName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.commentsCount, stringFormatNumSongMetadataCommentsCount);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.lovesCount, stringFormatNumSongMetadataLovedCount);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.playsCount, stringFormatNumSongMetadataPlayedCount);
            // popupInclude receives the song here and renders it when its own bindings run at the
            // end of this pass.
            this.popupInclude.setSong(song);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.projectNameText, songTitle);

            if((dirtyFlags & 0x60L) != 0) {

                    // The placeholder drawable is loaded each time the song block runs and is
                    // shown by the image adapter while or instead of loading the song's image.
                    songPictureSongImageFileNamePlaceHolderDrawableSongImageBornaBevandaSongPoolDrawable = getDrawableFromResource(this.songPicture, R.drawable.song_image_borna_bevanda);
            }

            // Loads the image named by the song into songPicture with the placeholder above; the
            // remaining arguments are fixed values passed to the project's adapter.
            net.zendelix.musicapp.Misc.DataBindingAdapters.setGlideAdapter(this.songPicture, songImageFileName, songPictureSongImageFileNamePlaceHolderDrawableSongImageBornaBevandaSongPoolDrawable, null, 0, false, false);
            net.zendelix.musicapp.Misc.DataBindingAdapters.setImageResource(this.lovesIcon, songMetadataLovedByUserViewLoveBgR2drawableSocialUnpressedLove);
        }
        // Mask 0x50 is facesHandler (0x10) or full invalidate (0x40).
        if ((0x50L & dirtyFlags) != 0) {

            this.facesLayout.setHandler(facesHandler);
        }
        // Applies the visibilities computed in the state block; the same 0x48 mask ensures they
        // were computed in this pass.
        if ((dirtyFlags & 0x48L) != 0) {

            this.pauseBtn.setVisibility(playerStateImplStatePlayViewVISIBLEViewINVISIBLE);
            this.playBtn.setVisibility(playerStateImplStatePauseStatePpViewStatePlayVIEWVISIBLEVIEWINVISIBLE);
            this.spinner.setVisibility(playerStateImplStateLoadViewVISIBLEViewINVISIBLE);
        }
        // Runs the included layouts last so they bind with the song and handler just passed to
        // them.
        executeBindingsOn(facesLayout);
        executeBindingsOn(popupInclude);
    }
    // callback impls
    private final android.view.View.OnClickListener mCallback9;
    /**
     * Final fields set once in the constructor; the one-based ids they carry, not these names,
     * pick the branch in _internalCallbackOnClick.
     */
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback7;
    private final android.view.View.OnClickListener mCallback11;
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback10;

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        boolean handlerJavaLangObjectNull = false;
        // localize variables for thread safety
        // handler
        net.zendelix.musicapp.ArtistProject.ProjectFragment handler = mHandler;
        // handler != null
        handlerJavaLangObjectNull = (handler) != (null);
        // Id to action: 1 share, 2 comment, 3 love, 4 play, 5 pause, 6 open popup, 7 close popup,
        // 8 back; the clicked view is passed along except for back.
        switch(sourceId) {
            case 3: {
                // handler != null
                if (handlerJavaLangObjectNull) {

                    handler.loveClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // handler != null
                if (handlerJavaLangObjectNull) {

                    handler.commentClick(callbackArg_0);
                }
                break;
            }
            case 4: {
                // handler != null
                if (handlerJavaLangObjectNull) {

                    handler.playClick(callbackArg_0);
                }
                break;
            }
            case 5: {
                // handler != null
                if (handlerJavaLangObjectNull) {

                    handler.pauseClick(callbackArg_0);
                }
                break;
            }
            case 6: {
                // handler != null
                if (handlerJavaLangObjectNull) {

                    handler.openPopup(callbackArg_0);
                }
                break;
            }
            case 8: {
                // handler != null
                if (handlerJavaLangObjectNull) {

                    // Unlike the other actions, back takes no view argument.
                    handler.back();
                }
                break;
            }
            case 1: {
                // handler != null
                if (handlerJavaLangObjectNull) {

                    handler.shareClick(callbackArg_0);
                }
                break;
            }
            case 7: {
                // handler != null
                if (handlerJavaLangObjectNull) {

                    handler.closePopup(callbackArg_0);
                }
                break;
            }
        }
    }

    @NonNull
    public static FragmentProjectBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentProjectBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentProjectBinding>inflate(inflater, R.layout.fragment_project, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentProjectBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentProjectBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A null parent means no layout params come from a container.
        return bind(inflater.inflate(R.layout.fragment_project, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentProjectBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentProjectBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_project_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentProjectBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): popupInclude
        flag 1 (0x2L): facesLayout
        flag 2 (0x4L): handler
        flag 3 (0x8L): state
        flag 4 (0x10L): facesHandler
        flag 5 (0x20L): song
        flag 6 (0x40L): null
flag mapping end*/
}
