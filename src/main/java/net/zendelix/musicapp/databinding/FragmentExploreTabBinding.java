/*
 * Holds the explore tab's views after inflation: the root constraint layout, a swipe-refresh
 * container, the results list and an empty-state text view, exposed as final fields. The
 * constructor maps them by index and marks the binding dirty. No variables are bound, so
 * executeBindings only clears that mark. Every static inflate overload ends either in
 * DataBindingUtil or in bind, which accepts only a root tagged with this layout.
 */
package net.zendelix.musicapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.zendelix.musicapp.Misc.CustomViews.BetterRecyclerView;
import net.zendelix.musicapp.R;

public class FragmentExploreTabBinding extends ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView emptyBucket;
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    public final BetterRecyclerView resultsList;
    @NonNull
    public final SwipeRefreshLayout resultsRefresher;
    private long mDirtyFlags;

    static {
        // Id-to-slot table for mapBindings: slots 1 to 3 hold the three children, and slot 0 holds
        // the private root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.resultsRefresher, 1);
        sViewsWithIds.put(R.id.resultsList, 2);
        sViewsWithIds.put(R.id.emptyBucket, 3);
    }

    public FragmentExploreTabBinding(@NonNull final android.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // Four slots in total. The casts below rely on each index matching the table; for example,
        // slot 1 must be the SwipeRefreshLayout.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mDirtyFlags = -1;
        this.emptyBucket = (TextView) bindings[3];
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Once mapping is done, this clears the layout tag on the root that bind checked.
        this.mboundView0.setTag((Object) null);
        this.resultsList = (BetterRecyclerView) bindings[2];
        this.resultsRefresher = (SwipeRefreshLayout) bindings[1];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // With no variables, the single bit 1 stands for everything, and hasPendingBindings
            // stays true until executeBindings runs.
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
        // Accepts any id and stores nothing, because no variable fields exist here.
        return true;
    }

    protected void executeBindings() {
        synchronized (this) {
            final long dirtyFlags = this.mDirtyFlags;
            // Only clears the pending state; no view here takes a value from binding data.
            this.mDirtyFlags = 0;
        }
    }

    protected boolean onFieldChange(int localFieldId, final Object object, final int fieldId) {
        // Nothing is observed, so no field change ever triggers a rebind.
        return false;
    }

    @NonNull
    public static FragmentExploreTabBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentExploreTabBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil builds the binding for this layout id, and the cast assumes it returns
        // this class. When attachToRoot is true, the view is added to root.
        return (FragmentExploreTabBinding) DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_explore_tab, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentExploreTabBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentExploreTabBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_explore_tab, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentExploreTabBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentExploreTabBinding bind(@NonNull final View view, @Nullable final android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. After construction that tag is null, so binding
        // the same view again through here throws a RuntimeException.
        if ("layout/fragment_explore_tab_0".equals(view.getTag())) {
            return new FragmentExploreTabBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
