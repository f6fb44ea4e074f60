/*
 * Binds a header row's views to a User and a click handler, and shows a fan button whose label and
 * text colour follow the user's metadata followed state. Setters store their value, set a dirty
 * bit and request a rebind. executeBindings later takes and clears the bits under the object lock,
 * then updates only the views whose inputs changed. Taps on the fan button go through one listener
 * that reads the current handler at click time, so the handler can be set before or after the
 * first bind.
 */
package net.zendelix.musicapp.databinding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.zendelix.musicapp.ArtistProject.CollaborationsAdapter;
import net.zendelix.musicapp.Data.Model.User;
import net.zendelix.musicapp.R;

public class CollabsHeaderItemBinding extends android.databinding.ViewDataBinding  implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that carry no binding expression to fixed slots in the array built by
     * mapBindings, here slots 2 and 3; the constructor reads slots 0 and 1 for the root and the
     * fan button.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.buttonInvite, 2);
        sViewsWithIds.put(R.id.allCollabsText, 3);
    }
    // views
    @NonNull
    public final android.widget.TextView allCollabsText;
    @NonNull
    public final android.widget.Button buttonBeAFan;
    @NonNull
    public final android.widget.Button buttonInvite;
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private CollaborationsAdapter.HeaderHolder mHandler;
    @Nullable
    private User mUser;
    @Nullable
    private final android.view.View.OnClickListener mCallback60;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Resolves the four views from the inflated tree and clears the tags on the root and fan
     * button. It then attaches this binding to the root and calls invalidateAll, so the first
     * executeBindings sets both the listener and the fan label.
     */
    public CollabsHeaderItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.allCollabsText = (android.widget.TextView) bindings[3];
        this.buttonBeAFan = (android.widget.Button) bindings[1];
        this.buttonBeAFan.setTag(null);
        this.buttonInvite = (android.widget.Button) bindings[2];
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback60 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the field rather than ORing into it, leaving only bit 0x4, the full-refresh
        // bit; it falls inside both the 0x6 user mask and the 0x4 listener mask, so every block in
        // executeBindings runs.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including a handler change (0x1) that executeBindings
            // does not act on.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts id 2 for the handler and id 15 for the user, the same ids the setters pass to
        // notifyPropertyChanged; any other id returns false, so a caller can tell this layout has
        // no such variable.
        if (2 == variableId) {
            setHandler((CollaborationsAdapter.HeaderHolder) variable);
        }
        else if (15 == variableId) {
            setUser((User) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable CollaborationsAdapter.HeaderHolder Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // executeBindings only tests masks 0x6 and 0x4, so no view is redrawn for this bit;
            // the new handler is used because the click stub reads the field on each tap.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public CollaborationsAdapter.HeaderHolder getHandler() {
        return mHandler;
    }

    public void setUser(@Nullable User User) {
        this.mUser = User;
        synchronized(this) {
            // Bit 0x2 lies inside the 0x6 mask, so the next pass recomputes the fan label and
            // colour. Fields inside User are not observed (onFieldChange returns false), so a
            // change to the same User object shows only after setUser is called again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Nullable
    public User getUser() {
        return mUser;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and resets under the lock so a setter running during this pass re-marks its bit
        // for the next pass instead of losing it. Example: after construction the field is 0x4;
        // setUser makes it 0x6; this pass copies 0x6, runs both blocks and leaves 0.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userMetadataFollowedColorFanBeAFan = null;
        int userMetadataFollowedButtonBeAFanAndroidColorBlackButtonBeAFanAndroidColorWhite = 0;
        net.zendelix.musicapp.ArtistProject.CollaborationsAdapter.HeaderHolder handler = mHandler;
        net.zendelix.musicapp.Data.Model.UserMetaData userMetadata = null;
        java.lang.Boolean userMetadataFollowed = null;
        boolean safeUnboxUserMetadataFollowed = false;
        net.zendelix.musicapp.Data.Model.User user = mUser;

        if ((dirtyFlags & 0x6L) != 0) {



                // A null user or null metadata leaves followed null, and safeUnbox turns null into
                // false, so the button falls back to "Be a fan" in white.
                if (user != null) {
                    // read user.metadata
                    userMetadata = user.getMetadata();
                }


                if (userMetadata != null) {
                    // read user.metadata.followed
                    userMetadataFollowed = userMetadata.isFollowed();
                }


                // read safeUnbox(user.metadata.followed)
                safeUnboxUserMetadataFollowed = android.databinding.ViewDataBinding.safeUnbox(userMetadataFollowed);
            if((dirtyFlags & 0x6L) != 0) {
                if(safeUnboxUserMetadataFollowed) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }


                // read user.metadata.followed ? "Fan" : "Be a fan"
                userMetadataFollowedColorFanBeAFan = ((safeUnboxUserMetadataFollowed) ? "Fan" : "Be a fan");

                // read user.metadata.followed ? @android:color/black : @android:color/white
                userMetadataFollowedButtonBeAFanAndroidColorBlackButtonBeAFanAndroidColorWhite = ((safeUnboxUserMetadataFollowed) ? (getColorFromResource(buttonBeAFan, R.color.black)) : (getColorFromResource(buttonBeAFan, R.color.white)));
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            // Label and colour are applied together from the same followed value, so they cannot
            // disagree after a pass.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.buttonBeAFan, userMetadataFollowedColorFanBeAFan);
            this.buttonBeAFan.setTextColor(userMetadataFollowedButtonBeAFanAndroidColorBlackButtonBeAFanAndroidColorWhite);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The listener is attached only when a full refresh runs, which the constructor's
            // invalidateAll triggers; setUser or setHandler alone do not reattach it.
            this.buttonBeAFan.setOnClickListener(mCallback60);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        net.zendelix.musicapp.ArtistProject.CollaborationsAdapter.HeaderHolder handler = mHandler;



        // The handler is read fresh on each tap, and with none set the tap is ignored. sourceId is
        // not checked because this layout has a single click listener.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {

            handler.fanClick(callbackArg_0);
        }
    }

    @NonNull
    public static CollabsHeaderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CollabsHeaderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<CollabsHeaderItemBinding>inflate(inflater, R.layout.collabs_header_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CollabsHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CollabsHeaderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.collabs_header_item, null, false), bindingComponent);
    }
    @NonNull
    public static CollabsHeaderItemBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CollabsHeaderItemBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects a view whose tag is not this layout's tag by throwing RuntimeException, instead
        // of binding views from another layout.
        if (!"layout/collabs_header_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CollabsHeaderItemBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): user
        flag 2 (0x4L): null
        flags 3-6 (0x8L-0x40L): branches of user.metadata.followed
    flag mapping end*/
}
