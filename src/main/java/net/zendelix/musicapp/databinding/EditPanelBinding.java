/*
 * Binds an editing panel whose eight colour swatches each forward a tap to a RecordFragment
 * handler as colorTake with a zero-based index. The cut, copy, slice, mute, delete, paste and
 * colour buttons, the separators and the three constraint groups are only exposed as public
 * fields; nothing here sets listeners or values on them. Each swatch gets its own listener with a
 * source id from 1 to 8. executeBindings attaches them on a full refresh, and the shared click
 * stub maps the id to an index and calls whichever handler is current at tap time.
 */
package net.zendelix.musicapp.databinding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.zendelix.musicapp.R;
import net.zendelix.musicapp.Studio.RecordFragment;

public class EditPanelBinding extends android.databinding.ViewDataBinding  implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 9 to 23 of the mapped array hold the views that have ids but no binding expressions.
     * Slots 1 to 8 are the swatches and slot 0 is the root, which the constructor reads
     * separately.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.takeCutBtn, 9);
        sViewsWithIds.put(R.id.delimiter1, 10);
        sViewsWithIds.put(R.id.takeCopyBtn, 11);
        sViewsWithIds.put(R.id.delimiter2, 12);
        sViewsWithIds.put(R.id.takeSliceBtn, 13);
        sViewsWithIds.put(R.id.delimiter3, 14);
        sViewsWithIds.put(R.id.takeMuteBtn, 15);
        sViewsWithIds.put(R.id.delimiter4, 16);
        sViewsWithIds.put(R.id.takeDeleteBtn, 17);
        sViewsWithIds.put(R.id.delimiter5, 18);
        sViewsWithIds.put(R.id.takeColorBtn, 19);
        sViewsWithIds.put(R.id.takePasteBtn, 20);
        sViewsWithIds.put(R.id.selectedTakeGroup, 21);
        sViewsWithIds.put(R.id.sliceGroup, 22);
        sViewsWithIds.put(R.id.colorsGroup, 23);
    }
    // views
    @NonNull
    public final android.support.constraint.Group colorsGroup;
    @NonNull
    public final android.view.View delimiter1;
    @NonNull
    public final android.view.View delimiter2;
    @NonNull
    public final android.view.View delimiter3;
    @NonNull
    public final android.view.View delimiter4;
    @NonNull
    public final android.view.View delimiter5;
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;
    @NonNull
    public final android.support.constraint.Group selectedTakeGroup;
    @NonNull
    public final android.support.constraint.Group sliceGroup;
    @NonNull
    public final android.view.View takeColor1;
    @NonNull
    public final android.view.View takeColor2;
    @NonNull
    public final android.view.View takeColor3;
    @NonNull
    public final android.view.View takeColor4;
    @NonNull
    public final android.view.View takeColor5;
    @NonNull
    public final android.view.View takeColor6;
    @NonNull
    public final android.view.View takeColor7;
    @NonNull
    public final android.view.View takeColor8;
    @NonNull
    public final android.widget.ImageView takeColorBtn;
    @NonNull
    public final android.widget.TextView takeCopyBtn;
    @NonNull
    public final android.widget.TextView takeCutBtn;
    @NonNull
    public final android.widget.TextView takeDeleteBtn;
    @NonNull
    public final android.widget.TextView takeMuteBtn;
    @NonNull
    public final android.widget.TextView takePasteBtn;
    @NonNull
    public final android.widget.TextView takeSliceBtn;
    // variables
    @Nullable
    private RecordFragment mHandler;
    /**
     * These are the eight swatch listeners, and the number in each name is not its source id:
     * mCallback62 carries id 1 and goes on takeColor1, up to mCallback69 with id 8 on takeColor8.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback67;
    @Nullable
    private final android.view.View.OnClickListener mCallback68;
    @Nullable
    private final android.view.View.OnClickListener mCallback65;
    @Nullable
    private final android.view.View.OnClickListener mCallback64;
    @Nullable
    private final android.view.View.OnClickListener mCallback66;
    @Nullable
    private final android.view.View.OnClickListener mCallback62;
    @Nullable
    private final android.view.View.OnClickListener mCallback63;
    @Nullable
    private final android.view.View.OnClickListener mCallback69;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Resolves all 24 views and clears the tags on the root and the eight swatches. It then
     * attaches this binding to the root, builds the swatch listeners and calls invalidateAll so
     * the first bind attaches them.
     */
    public EditPanelBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        this.colorsGroup = (android.support.constraint.Group) bindings[23];
        this.delimiter1 = (android.view.View) bindings[10];
        this.delimiter2 = (android.view.View) bindings[12];
        this.delimiter3 = (android.view.View) bindings[14];
        this.delimiter4 = (android.view.View) bindings[16];
        this.delimiter5 = (android.view.View) bindings[18];
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.selectedTakeGroup = (android.support.constraint.Group) bindings[21];
        this.sliceGroup = (android.support.constraint.Group) bindings[22];
        this.takeColor1 = (android.view.View) bindings[1];
        this.takeColor1.setTag(null);
        this.takeColor2 = (android.view.View) bindings[2];
        this.takeColor2.setTag(null);
        this.takeColor3 = (android.view.View) bindings[3];
        this.takeColor3.setTag(null);
        this.takeColor4 = (android.view.View) bindings[4];
        this.takeColor4.setTag(null);
        this.takeColor5 = (android.view.View) bindings[5];
        this.takeColor5.setTag(null);
        this.takeColor6 = (android.view.View) bindings[6];
        this.takeColor6.setTag(null);
        this.takeColor7 = (android.view.View) bindings[7];
        this.takeColor7.setTag(null);
        this.takeColor8 = (android.view.View) bindings[8];
        this.takeColor8.setTag(null);
        this.takeColorBtn = (android.widget.ImageView) bindings[19];
        this.takeCopyBtn = (android.widget.TextView) bindings[11];
        this.takeCutBtn = (android.widget.TextView) bindings[9];
        this.takeDeleteBtn = (android.widget.TextView) bindings[17];
        this.takeMuteBtn = (android.widget.TextView) bindings[15];
        this.takePasteBtn = (android.widget.TextView) bindings[20];
        this.takeSliceBtn = (android.widget.TextView) bindings[13];
        setRootTag(root);
        // listeners
        mCallback67 = new android.databinding.generated.callback.OnClickListener(this, 6);
        mCallback68 = new android.databinding.generated.callback.OnClickListener(this, 7);
        mCallback65 = new android.databinding.generated.callback.OnClickListener(this, 4);
        mCallback64 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback66 = new android.databinding.generated.callback.OnClickListener(this, 5);
        mCallback62 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback63 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback69 = new android.databinding.generated.callback.OnClickListener(this, 8);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, the full-refresh bit that executeBindings requires before it
                // attaches the swatch listeners.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A handler change alone (bit 0x1) also counts as pending, even though it redraws
            // nothing.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 2, the same id setHandler passes to notifyPropertyChanged, is accepted; any
        // other id returns false.
        if (2 == variableId) {
            setHandler((RecordFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable RecordFragment Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x1 is never tested in executeBindings. The new handler takes effect because the
            // click stub reads mHandler on each tap, so no listener needs to be reattached.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public RecordFragment getHandler() {
        return mHandler;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and resets under the lock so a setter called during this pass sets its bit for
        // the following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        net.zendelix.musicapp.Studio.RecordFragment handler = mHandler;

        // Listeners are attached only on a full refresh, and setting the handler neither adds nor
        // removes them. A swatch tapped before any handler is set therefore does nothing.
        if ((dirtyFlags & 0x2L) != 0) {

            this.takeColor1.setOnClickListener(mCallback62);
            this.takeColor2.setOnClickListener(mCallback63);
            this.takeColor3.setOnClickListener(mCallback64);
            this.takeColor4.setOnClickListener(mCallback65);
            this.takeColor5.setOnClickListener(mCallback66);
            this.takeColor6.setOnClickListener(mCallback67);
            this.takeColor7.setOnClickListener(mCallback68);
            this.takeColor8.setOnClickListener(mCallback69);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        net.zendelix.musicapp.Studio.RecordFragment handler = mHandler;



        // Reads the handler once per tap; with no handler the tap is dropped and no case runs.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {




            // Maps source id n to colour index n minus 1. Example: takeColor6 carries mCallback67
            // with id 6, so case 6 calls colorTake(5), and takeColor1 gives colorTake(0). An id
            // outside 1 to 8 matches no case and does nothing.
            switch(sourceId) {
                case 6: {

                    handler.colorTake(5);
                    break;
                }
                case 7: {

                    handler.colorTake(6);
                    break;
                }
                case 4: {

                    handler.colorTake(3);
                    break;
                }
                case 3: {

                    handler.colorTake(2);
                    break;
                }
                case 5: {

                    handler.colorTake(4);
                    break;
                }
                case 1: {

                    handler.colorTake(0);
                    break;
                }
                case 2: {

                    handler.colorTake(1);
                    break;
                }
                case 8: {

                    handler.colorTake(7);
                    break;
                }
            }
        }
    }

    @NonNull
    public static EditPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static EditPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<EditPanelBinding>inflate(inflater, R.layout.edit_panel, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static EditPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static EditPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and binds the new view directly, leaving it unattached.
        return bind(inflater.inflate(R.layout.edit_panel, null, false), bindingComponent);
    }
    @NonNull
    public static EditPanelBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static EditPanelBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Throws RuntimeException for a view whose tag is not this layout's tag.
        if (!"layout/edit_panel_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EditPanelBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so field changes never request a rebind here.
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): null
    flag mapping end*/
}
