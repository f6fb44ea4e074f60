/*
 * Binds the big_faces layout: it maps its seven views into fields, holds a nullable handler, and
 * sends clicks on the root LinearLayout and the facePlus image to the handler's openPopup and
 * plusClick. The constructor maps the views and wraps two click callbacks with source ids 1 and 2.
 * It then calls invalidateAll, which queues a rebind, and executeBindings attaches those callbacks
 * once flag 0x2 is set. Clicks read mHandler when they happen, so setHandler may run before or
 * after binding, and while the handler is null clicks do nothing.
 */
package net.zendelix.musicapp.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import net.zendelix.musicapp.R;

public class BigFacesBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Views that have an id but no binding expression take slots 2 to 6 in the array that
        // mapBindings fills. The root and facePlus take slots 0 and 1, which is why seven slots
        // are requested below.
        sViewsWithIds.put(R.id.face1, 2);
        sViewsWithIds.put(R.id.face2, 3);
        sViewsWithIds.put(R.id.face3, 4);
        sViewsWithIds.put(R.id.face4, 5);
        sViewsWithIds.put(R.id.plusFacesText, 6);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout bigFaces;
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView face1;
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView face2;
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView face3;
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView face4;
    @NonNull
    public final net.zendelix.musicapp.Misc.CustomViews.SmartImageView facePlus;
    @NonNull
    public final android.widget.TextView plusFacesText;
    // variables
    @Nullable
    private net.zendelix.musicapp.Interfaces.BigFacesHandler mHandler;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public BigFacesBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.bigFaces = (android.widget.LinearLayout) bindings[0];
        // Tags are cleared only on the two views that get listeners. setRootTag then attaches this
        // binding to root.
        this.bigFaces.setTag(null);
        this.face1 = (de.hdodenhof.circleimageview.CircleImageView) bindings[2];
        this.face2 = (de.hdodenhof.circleimageview.CircleImageView) bindings[3];
        this.face3 = (de.hdodenhof.circleimageview.CircleImageView) bindings[4];
        this.face4 = (de.hdodenhof.circleimageview.CircleImageView) bindings[5];
        this.facePlus = (net.zendelix.musicapp.Misc.CustomViews.SmartImageView) bindings[1];
        this.facePlus.setTag(null);
        this.plusFacesText = (android.widget.TextView) bindings[6];
        setRootTag(root);
        // listeners
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so only the listener flag 0x2 stays raised. The
                // handler bit 0x1 is not needed here, because no view reads the handler while
                // binding.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change that executeBindings has not consumed yet; once it runs,
            // the flags are 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Id 2 is the handler variable. Any other id returns false, so the caller learns that
            // this layout has no such variable.
            if (2 == variableId) {
                setHandler((net.zendelix.musicapp.Interfaces.BigFacesHandler) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setHandler(@Nullable net.zendelix.musicapp.Interfaces.BigFacesHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Only the handler bit is raised, and executeBindings does nothing for it, because
            // clicks look up mHandler at click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public net.zendelix.musicapp.Interfaces.BigFacesHandler getHandler() {
        return mHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a reported field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the lock, so a bit that a concurrent setter raises
        // lands in the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        net.zendelix.musicapp.Interfaces.BigFacesHandler handler = mHandler;
        // Listeners are attached only on a full invalidate. A handler change alone skips this,
        // because the callbacks already forward to whatever mHandler holds.
        if ((dirtyFlags & 0x2L) != 0) {
            this.bigFaces.setOnClickListener(mCallback1);
            this.facePlus.setOnClickListener(mCallback2);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        net.zendelix.musicapp.Interfaces.BigFacesHandler handler = mHandler;

        // Checking the local copy means a concurrent setHandler(null) cannot clear the handler
        // between the check and the call.
        handlerJavaLangObjectNull = (handler) != (null);
        switch(sourceId) {
            case 2: {
                if (handlerJavaLangObjectNull) {
                    handler.plusClick(callbackArg_0);
                }
                break;
            }
            case 1: {
                if (handlerJavaLangObjectNull) {
                    handler.openPopup(callbackArg_0);
                }
                break;
            }
        }
    }
    @NonNull
    public static BigFacesBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // The overloads without a component fall back to the default binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BigFacesBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<BigFacesBinding>inflate(inflater, net.zendelix.musicapp.R.layout.big_faces, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static BigFacesBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BigFacesBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflating with a null parent means the root gets no layout params from a container.
        return bind(inflater.inflate(net.zendelix.musicapp.R.layout.big_faces, null, false), bindingComponent);
    }
    @NonNull
    public static BigFacesBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BigFacesBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a view whose tag names this layout is accepted; any other view, including one with
        // no tag, throws.
        if (!"layout/big_faces_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BigFacesBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): null
    flag mapping end*/
}
