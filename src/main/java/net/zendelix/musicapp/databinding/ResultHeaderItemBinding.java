/*
 * Binds the result_header_item layout to a header handler and a title string. Setters store a
 * value, set a dirty bit under the instance lock and request a rebind. executeBindings later takes
 * and clears those bits, writes the title into headerText and, on the full-rebind pass, attaches a
 * click listener to headerSeeAll. A click on headerSeeAll comes back through
 * _internalCallbackOnClick, which reads the current handler and calls its seeAllClick. The static
 * inflate and bind methods are the entry points, and bind refuses any root view whose tag does not
 * name this layout.
 */
package net.zendelix.musicapp.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ResultHeaderItemBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Pending-change bits, guarded by synchronized(this): 0x1 is the handler, 0x2 the title and
     * 0x8 a full rebind. The all-ones start value is replaced by 0x8 when the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final android.support.constraint.ConstraintLayout headerItem;
    @NonNull
    public final android.widget.TextView headerSeeAll;
    @NonNull
    public final android.widget.TextView headerText;
    // variables
    @Nullable
    private net.zendelix.musicapp.MainPage.Explore.SearchResultsAdapter.HeaderHolder mHandler;
    @Nullable
    private java.lang.String mSeeAllType;
    @Nullable
    private java.lang.String mTitle;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback61;

    public ResultHeaderItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings returns the layout's 3 tagged views in a fixed slot order, and the casts
        // below depend on it: slot 0 is the root, slot 1 the title text and slot 2 the see-all
        // text.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.headerItem = (android.support.constraint.ConstraintLayout) bindings[0];
        this.headerItem.setTag(null);
        this.headerSeeAll = (android.widget.TextView) bindings[2];
        this.headerSeeAll.setTag(null);
        this.headerText = (android.widget.TextView) bindings[1];
        this.headerText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback61 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so other pending bits are dropped; 0x8 alone is enough
                // because both checks in executeBindings include it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for an id this layout does not use; an object of the wrong type for a
        // known id fails at the cast with ClassCastException.
        if (2 == variableId) {
            setHandler((net.zendelix.musicapp.MainPage.Explore.SearchResultsAdapter.HeaderHolder) variable);
        }
        else if (9 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (5 == variableId) {
            setSeeAllType((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable net.zendelix.musicapp.MainPage.Explore.SearchResultsAdapter.HeaderHolder Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // No check in executeBindings tests 0x1 on its own, because the click callback reads
            // mHandler at click time rather than a bound copy.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public net.zendelix.musicapp.MainPage.Explore.SearchResultsAdapter.HeaderHolder getHandler() {
        return mHandler;
    }
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Nullable
    public java.lang.String getTitle() {
        return mTitle;
    }
    public void setSeeAllType(@Nullable java.lang.String SeeAllType) {
        this.mSeeAllType = SeeAllType;
    }

    @Nullable
    public java.lang.String getSeeAllType() {
        return mSeeAllType;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The layout observes no fields, so no field change ever calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, so a setter running during this pass
        // sets fresh bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // handler
        net.zendelix.musicapp.MainPage.Explore.SearchResultsAdapter.HeaderHolder handler = mHandler;
        // title
        java.lang.String title = mTitle;

        // 0xa is the title bit 0x2 plus the full-rebind bit 0x8. For example, setTitle after the
        // first pass leaves flags at 0x2, and 0x2 & 0xa is nonzero, so the text is rewritten;
        // setHandler alone leaves 0x1 and the text is skipped.
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.headerText, title);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Only the full-rebind pass attaches the listener; later handler changes need no
            // rebind because the callback looks up mHandler on each click.
            this.headerSeeAll.setOnClickListener(mCallback61);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler
        net.zendelix.musicapp.MainPage.Explore.SearchResultsAdapter.HeaderHolder handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;


        handlerJavaLangObjectNull = (handler) != (null);
        // A click that arrives before any handler is set is ignored.
        if (handlerJavaLangObjectNull) {



            handler.seeAllClick(callbackArg_0);
        }
    }
    @NonNull
    public static ResultHeaderItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ResultHeaderItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ResultHeaderItemBinding>inflate(inflater, net.zendelix.musicapp.R.layout.result_header_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ResultHeaderItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ResultHeaderItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, then bind checks the root tag before wrapping the view.
        return bind(inflater.inflate(net.zendelix.musicapp.R.layout.result_header_item, null, false), bindingComponent);
    }
    @NonNull
    public static ResultHeaderItemBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ResultHeaderItemBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view inflated from another layout carries a different tag, so its slots would not
        // match the casts in the constructor.
        if (!"layout/result_header_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ResultHeaderItemBinding(bindingComponent, view);
    }
}
