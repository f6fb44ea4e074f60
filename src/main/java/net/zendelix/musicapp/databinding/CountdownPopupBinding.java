/*
 * Holds direct references to a countdown panel, its progress spinner and its text view, with no
 * data variables bound to them. The dirty-flag cycle runs as in any binding, but executeBindings
 * only clears the flags. All view updates are therefore made by callers through the public fields.
 */
package net.zendelix.musicapp.databinding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.zendelix.musicapp.R;

public class CountdownPopupBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The spinner and text have ids but no binding expressions, so they land in slots 1 and 2 of
     * the mapped array; the root panel takes slot 0.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.countdownSpinner, 1);
        sViewsWithIds.put(R.id.countdownText, 2);
    }
    // views
    @NonNull
    public final android.support.constraint.ConstraintLayout countdownPanel;
    @NonNull
    public final android.widget.ProgressBar countdownSpinner;
    @NonNull
    public final android.widget.TextView countdownText;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Finds the three views and clears the panel's tag. It then attaches this binding to the root
     * and marks the single refresh bit.
     */
    public CountdownPopupBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.countdownPanel = (android.support.constraint.ConstraintLayout) bindings[0];
        this.countdownPanel.setTag(null);
        this.countdownSpinner = (android.widget.ProgressBar) bindings[1];
        this.countdownText = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag; it keeps hasPendingBindings true until the next
                // executeBindings clears it.
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Only resets the dirty flags; there are no expressions to evaluate, so nothing on screen
        // changes here.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    @NonNull
    public static CountdownPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CountdownPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<CountdownPopupBinding>inflate(inflater, R.layout.countdown_popup, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CountdownPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CountdownPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds the new view directly, so the result is not attached
        // to any container.
        return bind(inflater.inflate(R.layout.countdown_popup, null, false), bindingComponent);
    }
    @NonNull
    public static CountdownPopupBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CountdownPopupBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view from another layout fails this tag check and throws RuntimeException.
        if (!"layout/countdown_popup_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CountdownPopupBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered (the super call passes 0), so no field change ever
        // triggers a rebind.
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
