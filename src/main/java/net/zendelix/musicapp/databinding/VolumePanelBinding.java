/*
 * Binds the volume_panel layout to typed view fields, with no variables and no listeners. The
 * constructor captures 21 slots: the root at index 0 and the twenty id-only views listed in
 * sViewsWithIds. The dirty-flag bookkeeping is present, but executeBindings only clears it, and
 * setVariable returns true for any id. The static inflate and bind factories match the settings
 * binding's and check the root tag before constructing.
 */
package net.zendelix.musicapp.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import net.zendelix.musicapp.R;

public class VolumePanelBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Fills slots 1 to 20; slot 0 is the root layout. The casts in the constructor depend on
        // these indices.
        sViewsWithIds.put(R.id.guide50percent, 1);
        sViewsWithIds.put(R.id.micSection, 2);
        sViewsWithIds.put(R.id.micIcon, 3);
        sViewsWithIds.put(R.id.micVolumeBack, 4);
        sViewsWithIds.put(R.id.maxText, 5);
        sViewsWithIds.put(R.id.micVolume, 6);
        sViewsWithIds.put(R.id.minText, 7);
        sViewsWithIds.put(R.id.volText, 8);
        sViewsWithIds.put(R.id.panBack, 9);
        sViewsWithIds.put(R.id.lText, 10);
        sViewsWithIds.put(R.id.micPan, 11);
        sViewsWithIds.put(R.id.rText, 12);
        sViewsWithIds.put(R.id.panText, 13);
        sViewsWithIds.put(R.id.masterSection, 14);
        sViewsWithIds.put(R.id.masterIcon, 15);
        sViewsWithIds.put(R.id.masterVolumeBack, 16);
        sViewsWithIds.put(R.id.maxText2, 17);
        sViewsWithIds.put(R.id.masterVolume, 18);
        sViewsWithIds.put(R.id.minText2, 19);
        sViewsWithIds.put(R.id.volText2, 20);
    }
    // views
    @NonNull
    public final android.support.constraint.Guideline guide50percent;
    @NonNull
    public final android.widget.TextView lText;
    @NonNull
    public final android.widget.ImageView masterIcon;
    @NonNull
    public final android.widget.ImageView masterSection;
    @NonNull
    public final android.widget.SeekBar masterVolume;
    @NonNull
    public final android.widget.ImageView masterVolumeBack;
    @NonNull
    public final android.widget.TextView maxText;
    @NonNull
    public final android.widget.TextView maxText2;

    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.ImageView micIcon;
    @NonNull
    public final android.widget.SeekBar micPan;
    @NonNull
    public final android.widget.ImageView micSection;
    @NonNull
    public final android.widget.SeekBar micVolume;
    @NonNull
    public final android.widget.ImageView micVolumeBack;
    @NonNull
    public final android.widget.TextView minText;
    @NonNull
    public final android.widget.TextView minText2;
    @NonNull
    public final android.widget.ImageView panBack;
    @NonNull
    public final android.widget.TextView panText;
    @NonNull
    public final android.widget.TextView rText;
    @NonNull
    public final android.widget.TextView volText;
    @NonNull
    public final android.widget.TextView volText2;
    private long mDirtyFlags = -1L;

    public VolumePanelBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Uses 21 slots: the root plus the twenty ids mapped above.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.guide50percent = (android.support.constraint.Guideline) bindings[1];
        this.lText = (android.widget.TextView) bindings[10];
        this.masterIcon = (android.widget.ImageView) bindings[15];
        this.masterSection = (android.widget.ImageView) bindings[14];
        this.masterVolume = (android.widget.SeekBar) bindings[18];
        this.masterVolumeBack = (android.widget.ImageView) bindings[16];
        this.maxText = (android.widget.TextView) bindings[5];
        this.maxText2 = (android.widget.TextView) bindings[17];
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        // Only the root is captured by tag, so it is the only view whose tag is reset before
        // setRootTag.
        this.mboundView0.setTag(null);
        this.micIcon = (android.widget.ImageView) bindings[3];
        this.micPan = (android.widget.SeekBar) bindings[11];
        this.micSection = (android.widget.ImageView) bindings[2];
        this.micVolume = (android.widget.SeekBar) bindings[6];
        this.micVolumeBack = (android.widget.ImageView) bindings[4];
        this.minText = (android.widget.TextView) bindings[7];
        this.minText2 = (android.widget.TextView) bindings[19];
        this.panBack = (android.widget.ImageView) bindings[9];
        this.panText = (android.widget.TextView) bindings[13];
        this.rText = (android.widget.TextView) bindings[12];
        this.volText = (android.widget.TextView) bindings[8];
        this.volText2 = (android.widget.TextView) bindings[20];
        setRootTag(root);
        // Sets bit 0x1, so hasPendingBindings reports true until the first executeBindings clears
        // it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            // Ignores both arguments and reports every id as set, without storing anything.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags is all a binding pass does here. It resets the pending
            // state that hasPendingBindings reports.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static VolumePanelBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static VolumePanelBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate volume_panel into the optional parent and return its
        // binding.
        return (VolumePanelBinding)android.databinding.DataBindingUtil.inflate(inflater, net.zendelix.musicapp.R.layout.volume_panel, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static VolumePanelBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static VolumePanelBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached from any parent and then routes through bind, so the tag check
        // applies.
        return bind(inflater.inflate(net.zendelix.musicapp.R.layout.volume_panel, null, false), bindingComponent);
    }
    @NonNull
    public static VolumePanelBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static VolumePanelBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not exactly "layout/volume_panel_0", reporting the tag
        // that was found.
        if (!"layout/volume_panel_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VolumePanelBinding(bindingComponent, view);
    }
}
