/*
 * Connects the song-player screen's layout to its data and click handling: it holds typed
 * references to the screen's views and four included sub-layout bindings, and it keeps seven
 * bindable values. Setters store a value, set its bit in mDirtyFlags and ask for a rebind.
 * executeBindings later takes and clears those bits and rewrites only the views whose masks match.
 * Clicks on eleven views go through shared listener objects into _internalCallbackOnClick, which
 * forwards them to whatever handler fragment is set at click time. The static inflate and bind
 * methods are the entry points, and bind accepts only a root view tagged for this layout.
 */
package net.zendelix.musicapp.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class FragmentSongBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Describes which binding slots hold included layouts; the constructor passes it to
     * mapBindings so the included bindings land at the array indices read below.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized for 32 slots, the same count mapBindings is given: indices 0–25 are tagged views
        // and included bindings, and 26–31 are the plain id views listed in sViewsWithIds.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(32);
        // Slot 1 (topPanel) contains the big_faces include, stored at index 22 and read back as
        // facesLayout.
        sIncludes.setIncludes(1, 
            new String[] {"big_faces"},
            new int[] {22},
            new int[] {net.zendelix.musicapp.R.layout.big_faces});
        // Slot 0 is the root songItem, which directly contains love_bar (index 24, loveBar) and
        // last_comment_bar (index 25, commentsPanel).
        sIncludes.setIncludes(0, 
            new String[] {"love_bar", "last_comment_bar"},
            new int[] {24, 25},
            new int[] {net.zendelix.musicapp.R.layout.love_bar, net.zendelix.musicapp.R.layout.last_comment_bar});
        // Slot 18 (popupPanel) contains the participants_popup include at index 23, read back as
        // popupInclude.
        sIncludes.setIncludes(18, 
            new String[] {"participants_popup"},
            new int[] {23},
            new int[] {net.zendelix.musicapp.R.layout.participants_popup});
        // Maps view ids to binding indices 26–31 for views that no expression writes to, so
        // mapBindings can still find them by id; the matching fields are assigned without clearing
        // a tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(net.zendelix.musicapp.R.id.statusBarBackground, 26);
        sViewsWithIds.put(net.zendelix.musicapp.R.id.songProgress, 27);
        sViewsWithIds.put(net.zendelix.musicapp.R.id.facesPanel, 28);
        sViewsWithIds.put(net.zendelix.musicapp.R.id.seekPanel, 29);
        sViewsWithIds.put(net.zendelix.musicapp.R.id.seekBar, 30);
        sViewsWithIds.put(net.zendelix.musicapp.R.id.totalTime, 31);
    }
    // views
    @NonNull
    public final net.zendelix.musicapp.Misc.CustomViews.SmartImageView arrowCollabs;
    @NonNull
    public final net.zendelix.musicapp.Misc.CustomViews.SmartImageView btnBack;
    @NonNull
    public final net.zendelix.musicapp.Misc.CustomViews.SmartImageView btnMenu;
    /**
     * Each of the four included-layout fields holds a child binding; this class forwards
     * invalidation, lifecycle owner, variables and pending-binding checks to them.
     */
    @Nullable
    public final net.zendelix.musicapp.databinding.LastCommentBarBinding commentsPanel;
    @NonNull
    public final android.widget.TextView description;
    @NonNull
    public final net.zendelix.musicapp.Misc.CustomViews.SmartButton editButton;
    @NonNull
    public final android.widget.TextView elapsedTime;
    @NonNull
    public final android.widget.TextView elapsedTimeMini;
    @Nullable
    public final net.zendelix.musicapp.databinding.BigFacesBinding facesLayout;
    @NonNull
    public final android.support.constraint.Group facesPanel;
    @NonNull
    public final net.zendelix.musicapp.Misc.CustomViews.SmartButton inviteButton;
    @Nullable
    public final net.zendelix.musicapp.databinding.LoveBarBinding loveBar;
    @NonNull
    public final android.widget.TextView participantsMini;
    @NonNull
    public final android.widget.TextView participantsText;
    @NonNull
    public final net.zendelix.musicapp.Misc.CustomViews.SmartImageView pauseBtn;
    @NonNull
    public final net.zendelix.musicapp.Misc.CustomViews.SmartImageView pauseBtnMini;
    @NonNull
    public final net.zendelix.musicapp.Misc.CustomViews.SmartImageView playBtn;
    @NonNull
    public final net.zendelix.musicapp.Misc.CustomViews.SmartImageView playBtnMini;
    @Nullable
    public final net.zendelix.musicapp.databinding.ParticipantsPopupBinding popupInclude;
    @NonNull
    public final android.support.constraint.ConstraintLayout popupPanel;
    @NonNull
    public final android.widget.SeekBar seekBar;
    @NonNull
    public final android.support.constraint.ConstraintLayout seekPanel;
    @NonNull
    public final android.support.constraint.ConstraintLayout songItem;
    @NonNull
    public final android.widget.TextView songName;
    @NonNull
    public final android.widget.TextView songNameMini;
    @NonNull
    public final android.widget.ImageView songPicture;
    @NonNull
    public final android.widget.ProgressBar songProgress;
    @NonNull
    public final android.widget.ProgressBar spinner;
    @NonNull
    public final android.widget.ProgressBar spinnerMini;
    @NonNull
    public final android.view.View statusBarBackground;
    @NonNull
    public final android.support.constraint.ConstraintLayout topPanel;
    @NonNull
    public final android.widget.TextView totalTime;
    // variables
    @Nullable
    private net.zendelix.musicapp.Song.SongPlayerFragment mHandler;
    /**
     * Only a true value shows editButton and inviteButton; null is unboxed to false and hides
     * both.
     */
    @Nullable
    private java.lang.Boolean mIsMySong;
    @Nullable
    private java.lang.String mAllComments;
    @Nullable
    private java.lang.String mElapsedTime;
    /**
     * Only "PAUSE", "LOAD" or "PLAY" shows a play, spinner or pause control; null or any other
     * value leaves all three pairs INVISIBLE.
     */
    @Nullable
    private java.lang.String mState;
    @Nullable
    private net.zendelix.musicapp.Interfaces.BigFacesHandler mFacesHandler;
    @Nullable
    private net.zendelix.musicapp.Data.Model.Song mSong;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    @Nullable
    private final android.view.View.OnClickListener mCallback19;
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    @Nullable
    private final android.view.View.OnClickListener mCallback20;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;
    @Nullable
    private final android.view.View.OnClickListener mCallback18;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * Called only through bind, after that method has checked the root tag; builds every field
     * from one mapBindings pass and then schedules a full first binding.
     */
    public FragmentSongBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the count of observed local fields, matching the four included bindings handled
        // by onFieldChange cases 0–3.
        super(bindingComponent, root, 4);
        // Returns a 32-element array indexed by binding index; each cast below must match the view
        // type at that index in the layout, or construction fails with a ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds);
        this.arrowCollabs = (net.zendelix.musicapp.Misc.CustomViews.SmartImageView) bindings[16];
        this.arrowCollabs.setTag(null);
        this.btnBack = (net.zendelix.musicapp.Misc.CustomViews.SmartImageView) bindings[9];
        this.btnBack.setTag(null);
        this.btnMenu = (net.zendelix.musicapp.Misc.CustomViews.SmartImageView) bindings[10];
        this.btnMenu.setTag(null);
        this.commentsPanel = (net.zendelix.musicapp.databinding.LastCommentBarBinding) bindings[25];
        setContainedBinding(this.commentsPanel);
        this.description = (android.widget.TextView) bindings[19];
        this.description.setTag(null);
        this.editButton = (net.zendelix.musicapp.Misc.CustomViews.SmartButton) bindings[20];
        this.editButton.setTag(null);
        this.elapsedTime = (android.widget.TextView) bindings[17];
        this.elapsedTime.setTag(null);
        this.elapsedTimeMini = (android.widget.TextView) bindings[7];
        this.elapsedTimeMini.setTag(null);
        this.facesLayout = (net.zendelix.musicapp.databinding.BigFacesBinding) bindings[22];
        setContainedBinding(this.facesLayout);
        // facesPanel, seekBar, seekPanel, songProgress, statusBarBackground and totalTime come
        // from sViewsWithIds, so no tag is cleared on them and nothing in executeBindings writes
        // to them.
        this.facesPanel = (android.support.constraint.Group) bindings[28];
        this.inviteButton = (net.zendelix.musicapp.Misc.CustomViews.SmartButton) bindings[21];
        this.inviteButton.setTag(null);
        this.loveBar = (net.zendelix.musicapp.databinding.LoveBarBinding) bindings[24];
        setContainedBinding(this.loveBar);
        this.participantsMini = (android.widget.TextView) bindings[6];
        this.participantsMini.setTag(null);
        this.participantsText = (android.widget.TextView) bindings[15];
        this.participantsText.setTag(null);
        this.pauseBtn = (net.zendelix.musicapp.Misc.CustomViews.SmartImageView) bindings[13];
        this.pauseBtn.setTag(null);
        this.pauseBtnMini = (net.zendelix.musicapp.Misc.CustomViews.SmartImageView) bindings[4];
        this.pauseBtnMini.setTag(null);
        this.playBtn = (net.zendelix.musicapp.Misc.CustomViews.SmartImageView) bindings[11];
        this.playBtn.setTag(null);
        this.playBtnMini = (net.zendelix.musicapp.Misc.CustomViews.SmartImageView) bindings[2];
        this.playBtnMini.setTag(null);
        this.popupInclude = (net.zendelix.musicapp.databinding.ParticipantsPopupBinding) bindings[23];
        setContainedBinding(this.popupInclude);
        this.popupPanel = (android.support.constraint.ConstraintLayout) bindings[18];
        this.popupPanel.setTag(null);
        this.seekBar = (android.widget.SeekBar) bindings[30];
        this.seekPanel = (android.support.constraint.ConstraintLayout) bindings[29];
        this.songItem = (android.support.constraint.ConstraintLayout) bindings[0];
        this.songItem.setTag(null);
        this.songName = (android.widget.TextView) bindings[14];
        this.songName.setTag(null);
        this.songNameMini = (android.widget.TextView) bindings[5];
        this.songNameMini.setTag(null);
        this.songPicture = (android.widget.ImageView) bindings[8];
        this.songPicture.setTag(null);
        this.songProgress = (android.widget.ProgressBar) bindings[27];
        this.spinner = (android.widget.ProgressBar) bindings[12];
        this.spinner.setTag(null);
        this.spinnerMini = (android.widget.ProgressBar) bindings[3];
        this.spinnerMini.setTag(null);
        this.statusBarBackground = (android.view.View) bindings[26];
        this.topPanel = (android.support.constraint.ConstraintLayout) bindings[1];
        this.topPanel.setTag(null);
        this.totalTime = (android.widget.TextView) bindings[31];
        // Stores this binding on the root view so later lookups through the binding utilities find
        // this instance.
        setRootTag(root);
        // listeners
        mCallback15 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback16 = new android.databinding.generated.callback.OnClickListener(this, 4);
        mCallback13 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback14 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback23 = new android.databinding.generated.callback.OnClickListener(this, 11);
        mCallback19 = new android.databinding.generated.callback.OnClickListener(this, 7);
        mCallback17 = new android.databinding.generated.callback.OnClickListener(this, 5);
        mCallback21 = new android.databinding.generated.callback.OnClickListener(this, 9);
        mCallback20 = new android.databinding.generated.callback.OnClickListener(this, 8);
        mCallback22 = new android.databinding.generated.callback.OnClickListener(this, 10);
        mCallback18 = new android.databinding.generated.callback.OnClickListener(this, 6);
        // Runs last so every listener and view exists before the first pass; it replaces the
        // initial -1 flags with 0x800.
        invalidateAll();
    }

    /**
     * Forces a complete rebind of this layout and its four includes, for example after restoring
     * state.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so earlier pending bits are dropped; that is harmless
                // because every mask tested in executeBindings contains 0x800, so all blocks run
                // anyway.
                mDirtyFlags = 0x800L;
        }
        // Includes are invalidated too, because their own dirty state is separate and
        // executeBindingsOn only rebinds what they report as dirty.
        facesLayout.invalidateAll();
        popupInclude.invalidateAll();
        loveBar.invalidateAll();
        commentsPanel.invalidateAll();
        requestRebind();
    }

    /**
     * True if this binding or any of the four includes still has work; the own flags are checked
     * under the lock used by the setters.
     */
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
        if (loveBar.hasPendingBindings()) {
            return true;
        }
        if (commentsPanel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Generic entry used by the binding utilities: ids 2, 13, 3, 16, 14, 11 and 1 map to handler,
     * isMySong, allComments, elapsedTime, state, facesHandler and song, the same ids each setter
     * passes to notifyPropertyChanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setHandler((net.zendelix.musicapp.Song.SongPlayerFragment) variable);
        }
        else if (13 == variableId) {
            setIsMySong((java.lang.Boolean) variable);
        }
        else if (3 == variableId) {
            setAllComments((java.lang.String) variable);
        }
        else if (16 == variableId) {
            setElapsedTime((java.lang.String) variable);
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
            // An unknown id is ignored and reported as not set; a known id with a value of the
            // wrong type throws ClassCastException from the cast above.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Setters follow one pattern with one bit each: handler 0x10, isMySong 0x20, allComments 0x40,
     * elapsedTime 0x80, state 0x100, facesHandler 0x200, song 0x400; bits 0x1–0x8 are set by
     * included-layout changes and 0x800 by invalidateAll.
     */
    public void setHandler(@Nullable net.zendelix.musicapp.Song.SongPlayerFragment Handler) {
        // The field is written before the lock is taken; executeBindings copies the fields into
        // locals after clearing the flags, so a value set during a pass gets a second pass because
        // its bit is raised again.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Lets observers of this binding know the handler changed; the id matches the one accepted
        // by setVariable.
        notifyPropertyChanged(2);
        // Schedules executeBindings rather than running it now, so several setters called together
        // share one pass.
        super.requestRebind();
    }
    @Nullable
    public net.zendelix.musicapp.Song.SongPlayerFragment getHandler() {
        return mHandler;
    }

    /**
     * Bit 0x20 only affects the visibility of editButton and inviteButton, through the 0x820 mask.
     */
    public void setIsMySong(@Nullable java.lang.Boolean IsMySong) {
        this.mIsMySong = IsMySong;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Nullable
    public java.lang.Boolean getIsMySong() {
        return mIsMySong;
    }

    /**
     * Bit 0x40 only reaches commentsPanel.setAllComments, through the 0x840 mask.
     */
    public void setAllComments(@Nullable java.lang.String AllComments) {
        this.mAllComments = AllComments;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Nullable
    public java.lang.String getAllComments() {
        return mAllComments;
    }

    /**
     * Bit 0x80 drives both elapsed-time texts through the 0x880 mask; a null value is shown as
     * "00:00".
     */
    public void setElapsedTime(@Nullable java.lang.String ElapsedTime) {
        this.mElapsedTime = ElapsedTime;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Nullable
    public java.lang.String getElapsedTime() {
        return mElapsedTime;
    }

    /**
     * Bit 0x100 recomputes the visibility of all six play, pause and spinner views through the
     * 0x900 mask.
     */
    public void setState(@Nullable java.lang.String State) {
        this.mState = State;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Nullable
    public java.lang.String getState() {
        return mState;
    }

    /**
     * Bit 0x200 only forwards the value to facesLayout, through the 0xa00 mask.
     */
    public void setFacesHandler(@Nullable net.zendelix.musicapp.Interfaces.BigFacesHandler FacesHandler) {
        this.mFacesHandler = FacesHandler;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Nullable
    public net.zendelix.musicapp.Interfaces.BigFacesHandler getFacesHandler() {
        return mFacesHandler;
    }

    /**
     * Bit 0x400 refreshes every song-derived view and passes the song to three includes, through
     * the 0xc00 mask.
     */
    public void setSong(@Nullable net.zendelix.musicapp.Data.Model.Song Song) {
        this.mSong = Song;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public net.zendelix.musicapp.Data.Model.Song getSong() {
        return mSong;
    }

    /**
     * Passes the owner on to every include so their LiveData-backed expressions, if any, follow
     * the same lifecycle as this screen.
     */
    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        facesLayout.setLifecycleOwner(lifecycleOwner);
        popupInclude.setLifecycleOwner(lifecycleOwner);
        loveBar.setLifecycleOwner(lifecycleOwner);
        commentsPanel.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Dispatches a change notice from an observed include by its local field slot: 0 popupInclude,
     * 1 facesLayout, 2 commentsPanel, 3 loveBar; returning true tells the base class the change
     * was handled and a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePopupInclude((net.zendelix.musicapp.databinding.ParticipantsPopupBinding) object, fieldId);
            case 1 :
                return onChangeFacesLayout((net.zendelix.musicapp.databinding.BigFacesBinding) object, fieldId);
            case 2 :
                return onChangeCommentsPanel((net.zendelix.musicapp.databinding.LastCommentBarBinding) object, fieldId);
            case 3 :
                return onChangeLoveBar((net.zendelix.musicapp.databinding.LoveBarBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 is handled and raises bit 0x1; other field ids return false and cause no
     * rebind. The other three handlers use bits 0x2, 0x4 and 0x8 in the same way.
     */
    private boolean onChangePopupInclude(net.zendelix.musicapp.databinding.ParticipantsPopupBinding PopupInclude, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeFacesLayout(net.zendelix.musicapp.databinding.BigFacesBinding FacesLayout, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeCommentsPanel(net.zendelix.musicapp.databinding.LastCommentBarBinding CommentsPanel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLoveBar(net.zendelix.musicapp.databinding.LoveBarBinding LoveBar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on the main thread after requestRebind; each block below runs only if one of its input
     * bits, or the full-rebind bit 0x800, is in the snapshot, and the four includes are rebound
     * last.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the setters' lock means a setter that runs during
        // this pass marks a fresh bit instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read once into locals so every view in this pass sees the same values, even
        // if a setter runs concurrently.
        net.zendelix.musicapp.Song.SongPlayerFragment handler = mHandler;
        java.lang.Boolean isMySong = mIsMySong;
        java.lang.String allComments = mAllComments;
        java.lang.String elapsedTime = mElapsedTime;
        java.lang.String state = mState;
        net.zendelix.musicapp.Interfaces.BigFacesHandler facesHandler = mFacesHandler;
        net.zendelix.musicapp.Data.Model.Song song = mSong;
        java.util.ArrayList<net.zendelix.musicapp.Data.Model.User> participants = null;
        java.lang.String songStrings = null;
        java.lang.String elapsedTimeText = null;
        java.lang.String songImageUrl = null;
        java.lang.String songTitle = null;
        android.text.Spanned htmlString = null;
        boolean isMySongUnboxed = false;
        int isMySongViewVISIBLEViewGONE = 0;
        boolean elapsedTimeNull = false;
        boolean stateequalsPAUSE = false;
        boolean stateequalsLOAD = false;
        boolean stateequalsPLAY = false;
        int descriptionVisibility = 0;
        int pauseVisibility = 0;
        int playVisibility = 0;
        int spinnerVisibility = 0;

        // 0x820 is the full-rebind bit plus the isMySong bit; for example setIsMySong(false) sets
        // 0x20, this block computes GONE, and only the two buttons are updated below.
        if ((dirtyFlags & 0x820L) != 0) {

                // read isMySong
                isMySongUnboxed = android.databinding.ViewDataBinding.safeUnbox(isMySong);
                if((dirtyFlags & 0x820L) != 0) {
                    if(isMySongUnboxed) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }

                // read isMySong ? View.VISIBLE : View.GONE
                isMySongViewVISIBLEViewGONE = ((isMySongUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Computes whether elapsedTime is null for the "00:00" fallback applied further down.
        if ((dirtyFlags & 0x880L) != 0) {

                // read elapsedTime == null
                elapsedTimeNull = (elapsedTime) == (null);
                if((dirtyFlags & 0x880L) != 0) {
                    if(elapsedTimeNull) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
        }
        // Worked example: state "PLAY" gives pauseVisibility VISIBLE and playVisibility and
        // spinnerVisibility INVISIBLE, so the pause buttons show and the play buttons and spinners
        // stay in their space but are not drawn.
        if ((dirtyFlags & 0x900L) != 0) {

                // the state is compared by reference, as written in the layout
                stateequalsPAUSE = (state) == ("PAUSE");
                stateequalsLOAD = (state) == ("LOAD");
                stateequalsPLAY = (state) == ("PLAY");
                if((dirtyFlags & 0x900L) != 0) {
                    if(stateequalsPAUSE) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
                if((dirtyFlags & 0x900L) != 0) {
                    if(stateequalsLOAD) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
                if((dirtyFlags & 0x900L) != 0) {
                    if(stateequalsPLAY) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }

                // read state == "PAUSE" ? View.VISIBLE : View.INVISIBLE
                playVisibility = ((stateequalsPAUSE) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                // read state == "LOAD" ? View.VISIBLE : View.INVISIBLE
                spinnerVisibility = ((stateequalsLOAD) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                // read state == "PLAY" ? View.VISIBLE : View.INVISIBLE
                pauseVisibility = ((stateequalsPLAY) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // 0xc00 is the full-rebind bit plus the song bit; every song-derived local starts as null,
        // so with a null song all of them stay null.
        if ((dirtyFlags & 0xc00L) != 0) {



                // With a null song, participants stays null and is still passed to Util.makeNames,
                // and the texts, description and image get null values.
                if (song != null) {
                    // read song.partis
                    participants = song.getPartis();
                    // read song.htmlDescription
                    htmlString = song.getHtmlDescription();
                    // read song.title
                    songTitle = song.getTitle();
                    // read song.imageFilename
                    songImageUrl = song.getImageFilename();
                }


                // read Util.makeNames(song.partis)
                songStrings = net.zendelix.musicapp.Util.makeNames(participants);

            // The description is shown only when the song has an HTML description; a null song or
            // a null description gives GONE, which also removes its space from the layout.
            if((dirtyFlags & 0xc00L) != 0) {
                if((htmlString) == (null)) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }

                // read song.htmlDescription == null ? View.GONE : View.VISIBLE
                descriptionVisibility = (((htmlString) == (null)) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Uses the null test made earlier: elapsedTime null gives "00:00", otherwise the string is
        // shown as given.
        if ((dirtyFlags & 0x880L) != 0) {


                // read elapsedTime == null ? "00:00" : elapsedTime
                elapsedTimeText = ((elapsedTimeNull) ? ("00:00") : (elapsedTime));


        }
        // The same handler is given to commentsPanel and loveBar whenever it changes or on a full
        // rebind.
        if ((dirtyFlags & 0x810L) != 0) {

            this.commentsPanel.setHandler(handler);
            this.loveBar.setHandler(handler);
        }
        // Listeners are attached only on a full rebind; they read mHandler at click time, so
        // replacing the handler needs no re-attaching.
        if ((dirtyFlags & 0x800L) != 0) {

            this.arrowCollabs.setOnClickListener(mCallback20);
            this.btnBack.setOnClickListener(mCallback16);
            this.btnMenu.setOnClickListener(mCallback17);
            this.editButton.setOnClickListener(mCallback22);
            this.inviteButton.setOnClickListener(mCallback23);
            this.pauseBtn.setOnClickListener(mCallback19);
            this.pauseBtnMini.setOnClickListener(mCallback15);
            this.playBtn.setOnClickListener(mCallback18);
            this.playBtnMini.setOnClickListener(mCallback14);
            this.popupPanel.setOnClickListener(mCallback21);
            this.songItem.setOnClickListener(mCallback13);
        }
        if ((dirtyFlags & 0x840L) != 0) {

            this.commentsPanel.setAllComments(allComments);
        }
        // A song change updates three includes and seven views from the values read above: the two
        // title views show the same text, and participantsText and participantsMini share one
        // names string.
        if ((dirtyFlags & 0xc00L) != 0) {

            this.commentsPanel.setSong(song);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.description, htmlString);
            this.description.setVisibility(descriptionVisibility);
            this.loveBar.setSong(song);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.participantsMini, songStrings);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.participantsText, songStrings);
            this.popupInclude.setSong(song);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.songName, songTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.songNameMini, songTitle);
            // The image filename goes to the project's Glide binding adapter, with a drawable
            // resource loaded from this view's context as the third argument.
            net.zendelix.musicapp.Misc.DataBindingAdapters.setGlideAdapter(this.songPicture, songImageUrl, getDrawableFromResource(this.songPicture, net.zendelix.musicapp.R.drawable.song_image_borna_bevanda), (android.graphics.drawable.Drawable) null, 0, false, false);
        }
        // Both owner-only buttons share one visibility value computed from isMySong.
        if ((dirtyFlags & 0x820L) != 0) {

            this.editButton.setVisibility(isMySongViewVISIBLEViewGONE);
            this.inviteButton.setVisibility(isMySongViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x880L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.elapsedTime, elapsedTimeText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.elapsedTimeMini, elapsedTimeText);
        }
        // Only facesLayout receives facesHandler; the other includes take handler or song instead.
        if ((dirtyFlags & 0xa00L) != 0) {

            this.facesLayout.setHandler(facesHandler);
        }
        // Full and mini controls share one visibility each, so the large and compact players
        // always show the same state.
        if ((dirtyFlags & 0x900L) != 0) {

            this.pauseBtn.setVisibility(pauseVisibility);
            this.pauseBtnMini.setVisibility(pauseVisibility);
            this.playBtn.setVisibility(playVisibility);
            this.playBtnMini.setVisibility(playVisibility);
            this.spinner.setVisibility(spinnerVisibility);
            this.spinnerMini.setVisibility(spinnerVisibility);
        }
        // Runs each include's pending bindings now, after the values above were passed to them, so
        // their views are current when this method returns.
        executeBindingsOn(facesLayout);
        executeBindingsOn(popupInclude);
        executeBindingsOn(loveBar);
        executeBindingsOn(commentsPanel);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Receives every click from the shared listeners, routes by source id, and reads mHandler
        // into a local once; if no handler is set, the click is ignored.
        boolean handlerJavaLangObjectNull = false;
        // Source ids 2 and 6 both call playClick, and 3 and 7 both call pauseClick, so the mini
        // and full buttons behave the same.
        switch(sourceId) {
            case 3: {
                // localize variables for thread safety
                // handler
                net.zendelix.musicapp.Song.SongPlayerFragment handler = mHandler;
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    handler.pauseClick(callbackArg_0);
                }
                break;
            }
            // btnBack is the one click that calls the handler without passing the clicked view.
            case 4: {
                // localize variables for thread safety
                // handler
                net.zendelix.musicapp.Song.SongPlayerFragment handler = mHandler;

                // handler.back()
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.back();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // handler
                net.zendelix.musicapp.Song.SongPlayerFragment handler = mHandler;

                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.panelClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // handler
                net.zendelix.musicapp.Song.SongPlayerFragment handler = mHandler;

                // handler.playClick(callbackArg_0)
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.playClick(callbackArg_0);
                }
                break;
            }
            case 11: {
                // localize variables for thread safety
                // handler
                net.zendelix.musicapp.Song.SongPlayerFragment handler = mHandler;

                // handler.inviteClick(callbackArg_0)
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.inviteClick(callbackArg_0);
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                // handler
                net.zendelix.musicapp.Song.SongPlayerFragment handler = mHandler;

                // handler.pauseClick(callbackArg_0)
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.pauseClick(callbackArg_0);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // handler
                net.zendelix.musicapp.Song.SongPlayerFragment handler = mHandler;

                // handler.menuClick(callbackArg_0)
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.menuClick(callbackArg_0);
                }
                break;
            }
            case 9: {
                // localize variables for thread safety
                // handler
                net.zendelix.musicapp.Song.SongPlayerFragment handler = mHandler;

                // handler.closePopup(callbackArg_0)
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.closePopup(callbackArg_0);
                }
                break;
            }
            case 10: {
                // localize variables for thread safety
                // handler
                net.zendelix.musicapp.Song.SongPlayerFragment handler = mHandler;

                // handler.editClick(callbackArg_0)
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.editClick(callbackArg_0);
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // handler
                net.zendelix.musicapp.Song.SongPlayerFragment handler = mHandler;

                // handler.playClick(callbackArg_0)
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.playClick(callbackArg_0);
                }
                break;
            }
            // arrowCollabs opens the participants popup, and a click on popupPanel (source 9)
            // closes it.
            case 8: {
                // localize variables for thread safety
                // handler
                net.zendelix.musicapp.Song.SongPlayerFragment handler = mHandler;

                // handler.openPopup(callbackArg_0)
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.openPopup(callbackArg_0);
                }
                break;
            }
        }
    }

    /**
     * Inflates with the default binding component; root and attachToRoot mean the same as for
     * LayoutInflater.inflate.
     */
    @NonNull
    public static FragmentSongBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflation and binding go through DataBindingUtil, which builds this class from the inflated
     * layout.
     */
    @NonNull
    public static FragmentSongBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentSongBinding>inflate(inflater, net.zendelix.musicapp.R.layout.fragment_song, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentSongBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and no attachment, so the root gets no parent layout params, and
     * then binds it through the tag check in bind.
     */
    @NonNull
    public static FragmentSongBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(net.zendelix.musicapp.R.layout.fragment_song, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentSongBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds an already inflated view; this is the only path shown to the constructor.
     */
    @NonNull
    public static FragmentSongBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view, including one with no tag, throws
        // instead of binding to the wrong hierarchy.
        if (!"layout/fragment_song_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSongBinding(bindingComponent, view);
    }
}
