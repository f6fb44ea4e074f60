/*
 * Wraps an inflated effects panel layout. It finds its root constraint layout and five child views
 * once and exposes them as final fields, so callers need no repeated lookups. Every inflate and
 * bind route ends in the constructor, which maps the views by index and then marks the binding
 * dirty. No variables are bound, so the invalidateAll, hasPendingBindings and executeBindings
 * cycle only records and clears a pending state and never touches a view.
 */
package net.zendelix.musicapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.zendelix.musicapp.R;

public class EffectsPanelBinding extends ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    public final net.zendelix.musicapp.Misc.CustomViews.BetterRecyclerView effectsList;
    @NonNull
    public final android.widget.ImageView leftArrow;
    @NonNull
    public final android.widget.ImageView lock;
    @NonNull
    public final android.support.constraint.ConstraintLayout pad;
    @NonNull
    public final android.widget.ImageView padPoint;
    @NonNull
    public final android.widget.ImageView rightArrow;
    private long mDirtyFlags;

    static {
        // Maps each child view id to its slot in the array that mapBindings returns; slot 0 is
        // kept for the root, which the constructor reads as pad.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.padPoint, 1);
        sViewsWithIds.put(R.id.leftArrow, 2);
        sViewsWithIds.put(R.id.effectsList, 3);
        sViewsWithIds.put(R.id.rightArrow, 4);
        sViewsWithIds.put(R.id.lock, 5);
    }

    public EffectsPanelBinding(@NonNull final android.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // Six slots: index 0 for the root plus the five ids above. Each cast below must match the
        // index in the table, or a ClassCastException or the wrong view results.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mDirtyFlags = -1;
        this.effectsList = (net.zendelix.musicapp.Misc.CustomViews.BetterRecyclerView) bindings[3];
        this.leftArrow = (android.widget.ImageView) bindings[2];
        this.lock = (android.widget.ImageView) bindings[5];
        this.pad = (android.support.constraint.ConstraintLayout) bindings[0];
        // Once mapping is done, this clears the plain tag on the root that bind checked against
        // the layout name.
        this.pad.setTag((Object) null);
        this.padPoint = (android.widget.ImageView) bindings[1];
        this.rightArrow = (android.widget.ImageView) bindings[4];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because there are no variables. Any nonzero value makes
            // hasPendingBindings report true until executeBindings resets it.
            this.mDirtyFlags = 1;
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
        // Every id is accepted and nothing is stored, because this binding has no variable fields.
        return true;
    }

    protected void executeBindings() {
        synchronized (this) {
            final long dirtyFlags = this.mDirtyFlags;
            // The flags are reset under the same lock that invalidateAll uses. No view here takes
            // a value from them.
            this.mDirtyFlags = 0;
        }
    }

    protected boolean onFieldChange(int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @NonNull
    public static EffectsPanelBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static EffectsPanelBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final android.databinding.DataBindingComponent bindingComponent) {
        return (EffectsPanelBinding) DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.effects_panel, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static EffectsPanelBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static EffectsPanelBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the view comes back unattached; bind then checks its tag.
        return bind(inflater.inflate(R.layout.effects_panel, null, false), bindingComponent);
    }

    @NonNull
    public static EffectsPanelBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static EffectsPanelBinding bind(@NonNull final View view, @Nullable final android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag naming this layout, or a RuntimeException is thrown. The
        // constructor clears that tag, so passing the same view through here a second time also
        // throws.
        if ("layout/effects_panel_0".equals(view.getTag())) {
            return new EffectsPanelBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
