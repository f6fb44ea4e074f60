/*
 * Binds the settings_panel layout to a SettingsPanel handler. The constructor pulls each view out
 * of the inflated hierarchy by slot index and creates six click and touch callbacks that route by
 * source id back into this object. The static inflate and bind factories check the root tag before
 * constructing. mDirtyFlags records what must be rebound: bit 0x1 when the handler changes and bit
 * 0x2 on full invalidation. executeBindings reads and clears the flags under the lock, then
 * attaches listeners. Every callback copies mHandler into a local and does nothing when it is
 * null, so events that arrive before setHandler are dropped.
 */
package net.zendelix.musicapp.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import net.zendelix.musicapp.R;

public class SettingsPanelBinding extends android.databinding.ViewDataBinding  implements android.databinding.generated.callback.OnClickListener.Listener, android.databinding.generated.callback.OnTouchListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps views that have an id but no listener to their slot in the bindings array, from 8
        // to 19. Slots 0 to 7 hold the root and the views that get listeners. Those are not listed
        // here, and the constructor clears their tags once it has captured them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.headerMetronome, 8);
        sViewsWithIds.put(R.id.tempoText, 9);
        sViewsWithIds.put(R.id.bpmValue, 10);
        sViewsWithIds.put(R.id.bpmText, 11);
        sViewsWithIds.put(R.id.tapText, 12);
        sViewsWithIds.put(R.id.delimiter1, 13);
        sViewsWithIds.put(R.id.signatureValue, 14);
        sViewsWithIds.put(R.id.delimiter2, 15);
        sViewsWithIds.put(R.id.volumeText, 16);
        sViewsWithIds.put(R.id.volumeValue, 17);
        sViewsWithIds.put(R.id.headerAdditionalSettings, 18);
        sViewsWithIds.put(R.id.countInValue, 19);
    }
    // views
    @NonNull
    public final android.widget.TextView bpmText;
    @NonNull
    public final android.widget.TextView bpmValue;
    @NonNull
    public final android.widget.ImageView closeSettingsBtn;
    @NonNull
    public final android.widget.TextView countInText;
    @NonNull
    public final android.widget.TextView countInValue;
    @NonNull
    public final android.view.View delimiter1;
    @NonNull
    public final android.view.View delimiter2;
    @NonNull
    public final android.widget.TextView headerAdditionalSettings;
    @NonNull
    public final android.widget.TextView headerMetronome;
    // variables
    @Nullable
    private net.zendelix.musicapp.Studio.SettingsPanel mHandler;
    // listeners
    private net.zendelix.musicapp.databinding.SettingsPanelBinding.OnProgressChangedImpl mHandlerVolumeChangedAndroidDatabindingAdaptersSeekBarBindingAdapterOnProgressChanged;

    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.SeekBar metronomeVolume;
    @NonNull
    public final android.widget.TextView signatureText;
    @NonNull
    public final android.widget.TextView signatureValue;
    @NonNull
    public final android.support.constraint.ConstraintLayout tapArea;
    @NonNull
    public final android.widget.TextView tapText;
    @NonNull
    public final android.widget.ImageView tempoLeftTriangleLeft;
    @NonNull
    public final android.widget.ImageView tempoLeftTriangleRight;
    @NonNull
    public final android.widget.TextView tempoText;
    @NonNull
    public final android.widget.TextView volumeText;
    @NonNull
    public final android.widget.TextView volumeValue;
    /**
     * Starts with every bit set, so hasPendingBindings reports true before the constructor's
     * invalidateAll narrows the flags to 0x2.
     */
    private long mDirtyFlags = -1L;

    public SettingsPanelBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Asks for 20 slots, indices 0 to 19: the root at 0, the seven listener views at 1 to 7,
        // and the twelve id-only views at 8 to 19. Each cast below relies on the view type found
        // at that index.
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.bpmText = (android.widget.TextView) bindings[11];
        this.bpmValue = (android.widget.TextView) bindings[10];
        this.closeSettingsBtn = (android.widget.ImageView) bindings[1];
        // Views captured by tag have their tag reset to null right after lookup. The root instead
        // gets setRootTag below.
        this.closeSettingsBtn.setTag(null);
        this.countInText = (android.widget.TextView) bindings[7];
        this.countInText.setTag(null);
        this.countInValue = (android.widget.TextView) bindings[19];
        this.delimiter1 = (android.view.View) bindings[13];
        this.delimiter2 = (android.view.View) bindings[15];
        this.headerAdditionalSettings = (android.widget.TextView) bindings[18];
        this.headerMetronome = (android.widget.TextView) bindings[8];
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.metronomeVolume = (android.widget.SeekBar) bindings[6];
        this.metronomeVolume.setTag(null);
        this.signatureText = (android.widget.TextView) bindings[5];
        this.signatureText.setTag(null);
        this.signatureValue = (android.widget.TextView) bindings[14];
        this.tapArea = (android.support.constraint.ConstraintLayout) bindings[3];
        this.tapArea.setTag(null);
        this.tapText = (android.widget.TextView) bindings[12];
        this.tempoLeftTriangleLeft = (android.widget.ImageView) bindings[2];
        this.tempoLeftTriangleLeft.setTag(null);
        this.tempoLeftTriangleRight = (android.widget.ImageView) bindings[4];
        this.tempoLeftTriangleRight.setTag(null);
        this.tempoText = (android.widget.TextView) bindings[9];
        this.volumeText = (android.widget.TextView) bindings[16];
        this.volumeValue = (android.widget.TextView) bindings[17];
        setRootTag(root);
        // listeners
        mCallback70 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // The second argument is the source id that the callback hands back to
        // _internalCallbackOnClick or _internalCallbackOnTouch. Ids 1, 3, 5 and 6 are clicks and
        // ids 2 and 4 are touches, each matching a case in those switches.
        mCallback71 = new android.databinding.generated.callback.OnTouchListener(this, 2);
        mCallback74 = new android.databinding.generated.callback.OnClickListener(this, 5);
        mCallback75 = new android.databinding.generated.callback.OnClickListener(this, 6);
        mCallback72 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback73 = new android.databinding.generated.callback.OnTouchListener(this, 4);
        // Sets bit 0x2, so the first executeBindings attaches the click and touch listeners. The
        // same bit also passes the 0x3 mask, so the seek bar listener is set as well, and it stays
        // null until a handler exists.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is replaced. This still covers the
                // handler case, because 0x2 alone passes the 0x3 mask that guards the seek bar
                // listener.
                mDirtyFlags = 0x2L;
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
        // Id 2 is the handler variable, the same id that setHandler passes to
        // notifyPropertyChanged. Any other id returns false, telling the caller the value was not
        // taken.
        if (2 == variableId) {
            setHandler((net.zendelix.musicapp.Studio.SettingsPanel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable net.zendelix.musicapp.Studio.SettingsPanel Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // ORs in 0x1 so that a pending full invalidation (0x2) survives. With 0x1 alone, only
            // the seek bar listener is rebuilt. The click and touch listeners need no rebuild
            // because they read mHandler at event time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public net.zendelix.musicapp.Studio.SettingsPanel getHandler() {
        return mHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // This binding observes no fields, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock. A setHandler or invalidateAll that runs
            // while this pass is executing sets fresh bits and schedules another pass, so the
            // change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        net.zendelix.musicapp.Studio.SettingsPanel handler = mHandler;
        net.zendelix.musicapp.databinding.SettingsPanelBinding.OnProgressChangedImpl handlerVolumeChangedAndroidDatabindingAdaptersSeekBarBindingAdapterOnProgressChanged = null;

        // Runs when either bit is set. Example: with handler null the result is null, so the seek
        // bar's progress listener is cleared. With a handler, the cached OnProgressChangedImpl is
        // created once, reused, and pointed at the current handler.
        if ((dirtyFlags & 0x3L) != 0) {
                // read handler == null ? null : handler::volumeChanged
                handlerVolumeChangedAndroidDatabindingAdaptersSeekBarBindingAdapterOnProgressChanged = (((handler == null) ? (null) : (((mHandlerVolumeChangedAndroidDatabindingAdaptersSeekBarBindingAdapterOnProgressChanged == null) ? (mHandlerVolumeChangedAndroidDatabindingAdaptersSeekBarBindingAdapterOnProgressChanged = new net.zendelix.musicapp.databinding.SettingsPanelBinding.OnProgressChangedImpl()) : mHandlerVolumeChangedAndroidDatabindingAdaptersSeekBarBindingAdapterOnProgressChanged).setValue(handler))));
        }
        // Click and touch listeners are attached only on full invalidation (0x2). A handler change
        // (0x1) skips this block.
        if ((dirtyFlags & 0x2L) != 0) {

            this.closeSettingsBtn.setOnClickListener(mCallback70);
            this.countInText.setOnClickListener(mCallback75);
            this.signatureText.setOnClickListener(mCallback74);
            this.tapArea.setOnClickListener(mCallback72);
            this.tempoLeftTriangleLeft.setOnTouchListener(mCallback71);
            this.tempoLeftTriangleRight.setOnTouchListener(mCallback73);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Only the progress callback is supplied. The start-tracking, stop-tracking and
            // inverse-binding listeners are passed as null.
            android.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.metronomeVolume, (android.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch)null, (android.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch)null, handlerVolumeChangedAndroidDatabindingAdaptersSeekBarBindingAdapterOnProgressChanged, (android.databinding.InverseBindingListener)null);
        }
    }
    // callback impls
    @Nullable
    private final android.view.View.OnClickListener mCallback74;
    @Nullable
    private final android.view.View.OnClickListener mCallback75;
    @Nullable
    private final android.view.View.OnClickListener mCallback72;
    @Nullable
    private final android.view.View.OnTouchListener mCallback73;
    @Nullable
    private final android.view.View.OnClickListener mCallback70;
    @Nullable
    private final android.view.View.OnTouchListener mCallback71;

    /**
     * Routes clicks by source id: 5 is the signature text, 6 the count-in text, 3 the tap area,
     * and 1 the close button, which calls showPanel(false). Unknown ids and a null handler do
     * nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler
        net.zendelix.musicapp.Studio.SettingsPanel handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;



        switch(sourceId) {
            case 5: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                // handler != null
                if (handlerJavaLangObjectNull) {


                    handler.signatureClicked();
                }
                break;
            }
            case 6: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                // handler != null
                if (handlerJavaLangObjectNull) {


                    handler.countInClicked();
                }
                break;
            }
            case 3: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                // handler != null
                if (handlerJavaLangObjectNull) {


                    handler.tapTempo();
                }
                break;
            }
            case 1: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                // handler != null
                if (handlerJavaLangObjectNull) {


                    handler.showPanel(false);
                }
                break;
            }
        }
    }
    /**
     * Both triangle images (ids 2 and 4) go to the same updateTempoTouch, and its boolean is
     * returned as the consumed flag. With a null handler or an unknown id the method returns
     * false, leaving the touch event unconsumed.
     */
    @Override
    public final boolean _internalCallbackOnTouch(int sourceId , android.view.View callbackArg_0, android.view.MotionEvent callbackArg_1) {
        // localize variables for thread safety
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        net.zendelix.musicapp.Studio.SettingsPanel handler = mHandler;



        switch(sourceId) {
            case 2: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                // handler != null
                if (handlerJavaLangObjectNull) {





                    return handler.updateTempoTouch(callbackArg_0,callbackArg_1);
                }
                break;
            }
            case 4: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                // handler != null
                if (handlerJavaLangObjectNull) {





                    return handler.updateTempoTouch(callbackArg_0,callbackArg_1);
                }
                break;
            }
        }
        return false;
    }
    // Listeners
    public static class OnProgressChangedImpl implements android.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged{
        /**
         * The handler that progress events are forwarded to. It is replaced through setValue on
         * each rebind that passes the 0x3 mask.
         */
        private net.zendelix.musicapp.Studio.SettingsPanel value;
        /**
         * Returns null when given null, so the caller ends up passing no listener to the seek bar
         * rather than one with nothing to forward to.
         */
        public OnProgressChangedImpl setValue(net.zendelix.musicapp.Studio.SettingsPanel value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onProgressChanged(android.widget.SeekBar arg0,int arg1,boolean arg2) {
            // Passes the seek bar, the new progress and the from-user flag straight to
            // volumeChanged. It is attached only while value is non-null.
            this.value
            .volumeChanged(arg0 ,arg1 ,arg2);
        }
    }

    @NonNull
    public static SettingsPanelBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // These overloads that lack a component fill in DataBindingUtil's default component and
        // delegate to the full form.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SettingsPanelBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate the layout into the optional parent and return the binding
        // for it.
        return (SettingsPanelBinding)android.databinding.DataBindingUtil.inflate(inflater, net.zendelix.musicapp.R.layout.settings_panel, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static SettingsPanelBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SettingsPanelBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then goes through bind, so the root tag check
        // below applies.
        return bind(inflater.inflate(net.zendelix.musicapp.R.layout.settings_panel, null, false), bindingComponent);
    }
    @NonNull
    public static SettingsPanelBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SettingsPanelBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry exactly the tag "layout/settings_panel_0". A view with any other
        // tag, or none, raises a RuntimeException that shows the tag it found.
        if (!"layout/settings_panel_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SettingsPanelBinding(bindingComponent, view);
    }
}
