/*
 * Binds the song editing form to a Song and an EditSongFragment. Setting either one raises a dirty
 * bit and requests a rebind; executeBindings later copies the song's title, description, image
 * file name and privacy into the views. The bits are 0x2 for the handler, 0x4 for the song and 0x8
 * for a full refresh from invalidateAll, while the Report variable is only stored. Clicks on the
 * camera image come back through a numbered callback into this object, which forwards them to
 * whatever handler is set at click time.
 */
package net.zendelix.musicapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.zendelix.musicapp.Data.Model.Song;
import net.zendelix.musicapp.Misc.DataBindingAdapters;
import net.zendelix.musicapp.Misc.Report;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.Studio.EditSongFragment;

public class FragmentEditsongBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    public final android.widget.ImageView camera;
    @NonNull
    public final android.widget.ImageView gradientLayer;
    @NonNull
    public final android.widget.ImageView image;
    @NonNull
    public final android.support.design.widget.TextInputLayout layoutEditSongAbout;
    @NonNull
    public final android.support.design.widget.TextInputLayout layoutEditSongName;
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.Switch switchPublic;
    @NonNull
    public final android.widget.EditText textEditSongAbout;
    @NonNull
    public final android.widget.EditText textEditSongName;
    @NonNull
    public final android.widget.TextView textSongMode;
    @Nullable
    private final View.OnClickListener mCallback59;
    @Nullable
    private Report mMainactivity;
    @Nullable
    private EditSongFragment mHandler;
    @Nullable
    private Song mSong;
    private long mDirtyFlags;

    static {
        // Only views with no bound expression are located by id here, at slots 6 to 9. Slots 1 to
        // 5 hold the bound views, which the constructor reads and whose tags it clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.gradientLayer, 6);
        sViewsWithIds.put(R.id.layoutEditSongName, 7);
        sViewsWithIds.put(R.id.textSongMode, 8);
        sViewsWithIds.put(R.id.layoutEditSongAbout, 9);
    }

    public FragmentEditsongBinding(@NonNull final android.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // Ten slots, with 0 for the root; every cast below depends on these index assignments.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.mDirtyFlags = -1;
        this.camera = (android.widget.ImageView) bindings[2];
        this.camera.setTag((Object) null);
        this.gradientLayer = (android.widget.ImageView) bindings[6];
        this.image = (android.widget.ImageView) bindings[1];
        this.image.setTag((Object) null);
        this.layoutEditSongAbout = (android.support.design.widget.TextInputLayout) bindings[9];
        this.layoutEditSongName = (android.support.design.widget.TextInputLayout) bindings[7];
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.switchPublic = (android.widget.Switch) bindings[4];
        this.switchPublic.setTag((Object) null);
        this.textEditSongAbout = (android.widget.EditText) bindings[5];
        this.textEditSongAbout.setTag((Object) null);
        this.textEditSongName = (android.widget.EditText) bindings[3];
        this.textEditSongName.setTag((Object) null);
        this.textSongMode = (android.widget.TextView) bindings[8];
        this.setRootTag(root);
        // Callback id 1 comes back as n in _internalCallbackOnClick. The listener must exist
        // before the first executeBindings, which attaches it when bit 0x8 is set.
        this.mCallback59 = new OnClickListener(this, 1);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-refresh bit 0x8. That bit alone selects every branch in
            // executeBindings, because it lies inside the 0xc mask and is also the bit that
            // attaches the camera listener.
            this.mDirtyFlags = 8;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        // Ids 12, 2 and 1 select the Report, the handler and the song. Any other id returns false,
        // telling the caller the variable is not part of this layout. A value of the wrong type
        // fails with a ClassCastException in the cast.
        if (12 == variableId) {
            this.setMainactivity((Report) variable);
        } else if (2 == variableId) {
            this.setHandler((EditSongFragment) variable);
        } else if (1 == variableId) {
            this.setSong((Song) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setMainactivity(@Nullable final Report Mainactivity) {
        // Stored with no dirty bit and no rebind, and no binding step reads it, so changing it
        // never updates a view.
        this.mMainactivity = Mainactivity;
    }

    @Nullable
    public Report getMainactivity() {
        return this.mMainactivity;
    }

    public void setHandler(@Nullable final EditSongFragment Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            // Bit 0x2 is raised, but no branch in executeBindings tests it; the handler is read at
            // click time instead of being copied into a view.
            this.mDirtyFlags |= 0x2;
        }
        // The value 2 matches the handler's variable id in setVariable, so observers of this
        // binding hear of the change.
        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public EditSongFragment getHandler() {
        return this.mHandler;
    }

    public void setSong(@Nullable final Song Song) {
        this.mSong = Song;
        synchronized (this) {
            // Bit 0x4 falls inside the 0xc mask, so the next executeBindings refreshes the image,
            // the switch and both text fields.
            this.mDirtyFlags |= 0x4;
        }
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public Song getSong() {
        return this.mSong;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Takes and clears the pending bits in one locked step. A setter that runs afterwards
            // raises fresh bits and requests another pass.
            this.mDirtyFlags = 0;
        }
        final EditSongFragment handler = this.mHandler;
        final Song song = this.mSong;
        String songDescription = null;
        boolean songPrivate = false;
        String songTitle = null;
        String songImageFilename = null;
        boolean switchPublicMboundView = false;
        // The 0xc mask covers both the song bit (0x4) and full refresh (0x8). For example, after
        // setSong alone dirtyFlags is 0x4 and 0xc & 0x4 = 4, so the song fields are read. But 0x4
        // & 0x8 = 0, so the camera listener is not set again.
        if ((0xcL & dirtyFlags) != 0x0L) {
            if (song != null) {
                songDescription = song.getDescription();
                songTitle = song.getTitle();
                songPrivate = song.isPrivate();
                songImageFilename = song.getImageFilename();
            }
            // A null song leaves songPrivate false, so the switch shows checked and both text
            // fields get null.
            switchPublicMboundView = !songPrivate;
        }
        if ((dirtyFlags & 0x8L) != 0x0L) {
            // Runs only on a full refresh, which the constructor triggers, so the listener is
            // attached once per invalidateAll.
            this.camera.setOnClickListener(this.mCallback59);
        }
        if ((0xcL & dirtyFlags) != 0x0L) {
            // Hands the song's image file name and a drawable resource to the app's Glide adapter;
            // the remaining arguments are null, 0, false and false.
            DataBindingAdapters.setGlideAdapter(this.image, songImageFilename, this.getDrawableFromResource(this.image, R.drawable.song_image_borna_bevanda), (Drawable) null, 0, false, false);
            // The switch shows the inverse of the private flag, so a private song shows the switch
            // off.
            CompoundButtonBindingAdapter.setChecked(this.switchPublic, switchPublicMboundView);
            TextViewBindingAdapter.setText(this.textEditSongAbout, songDescription);
            TextViewBindingAdapter.setText(this.textEditSongName, songTitle);
        }
    }

    public final void _internalCallbackOnClick(final int n, final View view) {
        final EditSongFragment handler = this.mHandler;
        // The handler is read when the click happens, so one set after binding still gets clicks,
        // and with no handler the click is dropped. n is not checked because callback 1 is the
        // only one.
        final boolean editSongFragment = handler != null;
        if (editSongFragment) {
            handler.onNewImageClick(view);
        }
    }

    @NonNull
    public static FragmentEditsongBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentEditsongBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentEditsongBinding) DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_editsong, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentEditsongBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentEditsongBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final android.databinding.DataBindingComponent bindingComponent) {
        // Inflated with no parent and passed to bind, which throws unless the root carries this
        // layout's tag.
        return bind(inflater.inflate(R.layout.fragment_editsong, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentEditsongBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentEditsongBinding bind(@NonNull final View view, @Nullable final android.databinding.DataBindingComponent bindingComponent) {
        // The constructor clears this tag on the root, so binding the same view a second time
        // through this method throws.
        if ("layout/fragment_editsong_0".equals(view.getTag())) {
            return new FragmentEditsongBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    protected boolean onFieldChange(int localFieldId, final Object object, final int fieldId) {
        // No observable fields are tracked, so a field change never raises a dirty bit.
        return false;
    }
}
