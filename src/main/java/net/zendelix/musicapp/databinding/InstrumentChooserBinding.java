/*
 * Binds the instrument_chooser layout. It finds the root ConstraintLayout, three TextViews and a
 * RecyclerView once and keeps them as public fields; it binds no data to them. Callers get an
 * instance from inflate, which creates the views, or from bind, which wraps an existing view tree
 * whose root carries the expected layout tag. Both paths end in the constructor. The only state is
 * a dirty-flag word: invalidateAll sets it and executeBindings clears it, so hasPendingBindings
 * reports true until the first binding pass has run.
 */
package net.zendelix.musicapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.zendelix.musicapp.R;

@SuppressWarnings("unchecked")
public class InstrumentChooserBinding extends ViewDataBinding {


    /**
     * No included layouts are declared, so mapBindings receives null for the include table.
     */
    @Nullable
        private static final ViewDataBinding.IncludedLayouts sIncludes;
        @Nullable
        private static final SparseIntArray sViewsWithIds;
        static {
            sIncludes = null;
            // Maps each view that is located by id to its slot in the array mapBindings returns.
            // Slot 0 is the root, so these slots run from 1 to 4, matching the casts in the
            // constructor.
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(R.id.selectText, 1);
            sViewsWithIds.put(R.id.headerSeeAll, 2);
            sViewsWithIds.put(R.id.instsList, 3);
            sViewsWithIds.put(R.id.instName, 4);
        }
        // views
            @NonNull
        public final TextView headerSeeAll;
            @NonNull
        public final TextView instName;
            @NonNull
        public final ConstraintLayout instrumentsPanel;
            @NonNull
        public final RecyclerView instsList;
            @NonNull
        public final TextView selectText;

        /**
         * Starts with every bit set; the constructor's call to invalidateAll narrows it to 0x1
         * straight away.
         */
        private long mDirtyFlags = -1L;

        public InstrumentChooserBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
            super(bindingComponent, root, 0);
            // Five slots: the root at index 0 plus the four views mapped by id.
            final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
            this.headerSeeAll = (TextView) bindings[2];
            this.instName = (TextView) bindings[4];
            this.instrumentsPanel = (ConstraintLayout) bindings[0];
            // Only the root has its lookup tag cleared after mapping; the views located by id are
            // left as they are.
            this.instrumentsPanel.setTag(null);
            this.instsList = (RecyclerView) bindings[3];
            this.selectText = (TextView) bindings[1];
            // Attaches this binding to the root view so the view can later be mapped back to its
            // binding.
            setRootTag(root);
            invalidateAll();
        }

        @Override
        public void invalidateAll() {
            synchronized (this) {
                    // 0x1 is the only bit this binding uses; any nonzero value means a pass is
                    // pending.
                    mDirtyFlags = 0x1L;
            }
            requestRebind();
        }

        @Override
        public boolean hasPendingBindings() {
            synchronized (this) {
                if (mDirtyFlags != 0) {
                    return true;
                }
            }
            return false;
        }

        /**
         * No variables are held here, so every id is reported as accepted and the value is
         * dropped.
         */
        @Override
        public boolean setVariable(int variableId, @Nullable Object variable)  {
            return true;
        }

        /**
         * No observable fields are registered (the super call passed zero local fields), so a
         * field change never asks for a rebind.
         */
        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
        }

        @Override
        protected void executeBindings() {
            long dirtyFlags = 0;
            // Reads and clears the flags under the same lock that invalidateAll uses. A call that
            // lands after this point therefore leaves a fresh bit for the next pass. No view is
            // written after the snapshot.
            synchronized(this) {
                dirtyFlags = mDirtyFlags;
                mDirtyFlags = 0;
            }
        }

        @NonNull
        public static InstrumentChooserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
            return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
        }
    /**
     * DataBindingUtil inflates the layout, attaches it to root only when attachToRoot is true, and
     * returns the binding for it.
     */
    @NonNull
        public static InstrumentChooserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
              return (InstrumentChooserBinding)DataBindingUtil.<InstrumentChooserBinding>inflate(inflater, net.zendelix.musicapp.R.layout.instrument_chooser, root, attachToRoot, bindingComponent);
        }
        @NonNull
        public static InstrumentChooserBinding inflate(@NonNull LayoutInflater inflater) {
            return inflate(inflater, DataBindingUtil.getDefaultComponent());
        }
    /**
     * Inflates with no parent, so no parent layout params are applied, then checks and wraps the
     * result through bind.
     */
    @NonNull
        public static InstrumentChooserBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
              return bind(inflater.inflate(net.zendelix.musicapp.R.layout.instrument_chooser, null, false), bindingComponent);
        }
            @NonNull
        public static InstrumentChooserBinding bind(@NonNull View view) {
            return bind(view, DataBindingUtil.getDefaultComponent());
        }
            /**
             * Throws RuntimeException when the view's tag is not this layout's marker, for example
             * a view inflated from another layout. Otherwise it builds a new binding around the
             * view.
             */
            @NonNull
        public static InstrumentChooserBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
          if (!"layout/instrument_chooser_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      }
          return new InstrumentChooserBinding(bindingComponent, view);
        }
    }
