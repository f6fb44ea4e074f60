/*
 * Binds one channel row of the channel_item layout: it maps seventeen views and keeps three
 * nullable variables, a ViewHolder handler, a color and a Channel. It turns the channel's mute,
 * solo, effect, lock, file and volume state, plus the color, into button colors, tints,
 * visibility, seekbar progress and surface alpha. Each setter raises one dirty bit and asks for a
 * rebind. executeBindings takes all bits at once, derives extra bits that record which branch each
 * condition took, and writes only the views those bits touch. Six click callbacks forward to
 * handler methods by source id; the handler is read at click time, so a null handler ignores
 * clicks.
 */
package net.zendelix.musicapp.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import net.zendelix.musicapp.R;

public class ChannelItemBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Views that have an id but no expression take slots 13 to 16. Slots 0 to 12 hold views
        // that have expressions or listeners, so seventeen slots are mapped.
        sViewsWithIds.put(R.id.nowLine, 13);
        sViewsWithIds.put(R.id.delimiter, 14);
        sViewsWithIds.put(R.id.guide70percent, 15);
        sViewsWithIds.put(R.id.controlPanelHolder, 16);
    }
    // views
    @NonNull
    public final android.support.constraint.ConstraintLayout channelControlPanel;
    @NonNull
    public final android.widget.TextView channelNameInPanel;
    @NonNull
    public final android.widget.FrameLayout controlPanelHolder;
    @NonNull
    public final android.view.View delimiter;
    @NonNull
    public final android.widget.Button fxBtn;
    @NonNull
    public final android.support.constraint.Guideline guide70percent;
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView iconInPanel;
    @NonNull
    public final android.support.constraint.ConstraintLayout item;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.ProgressBar mboundView5;
    @NonNull
    public final android.widget.ImageButton moreBtn;
    @NonNull
    public final android.widget.Button muteBtn;
    @NonNull
    public final android.view.View nowLine;
    @NonNull
    public final android.widget.Button soloBtn;
    @NonNull
    public final android.widget.ImageView speakerIcon;
    @NonNull
    public final android.widget.ImageView surface;
    @NonNull
    public final android.widget.SeekBar volmeSeekbar;
    // variables
    @Nullable
    private net.zendelix.musicapp.Studio.ChannelsAdapter.ViewHolder mHandler;
    @Nullable
    private java.lang.Integer mColor;
    @Nullable
    private net.zendelix.musicapp.Data.Model.Channel mChannel;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback27;
    @Nullable
    private final android.view.View.OnClickListener mCallback28;
    @Nullable
    private final android.view.View.OnClickListener mCallback25;
    @Nullable
    private final android.view.View.OnClickListener mCallback26;
    @Nullable
    private final android.view.View.OnClickListener mCallback24;
    @Nullable
    private final android.view.View.OnClickListener mCallback29;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ChannelItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        // Each cast must match the view type at that slot in the layout; a mismatch throws
        // ClassCastException while the binding is built.
        this.channelControlPanel = (android.support.constraint.ConstraintLayout) bindings[3];
        this.channelControlPanel.setTag(null);
        this.channelNameInPanel = (android.widget.TextView) bindings[10];
        this.channelNameInPanel.setTag(null);
        this.controlPanelHolder = (android.widget.FrameLayout) bindings[16];
        this.delimiter = (android.view.View) bindings[14];
        this.fxBtn = (android.widget.Button) bindings[8];
        this.fxBtn.setTag(null);
        this.guide70percent = (android.support.constraint.Guideline) bindings[15];
        this.iconInPanel = (de.hdodenhof.circleimageview.CircleImageView) bindings[4];
        this.iconInPanel.setTag(null);
        this.item = (android.support.constraint.ConstraintLayout) bindings[0];
        this.item.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (android.widget.ProgressBar) bindings[5];
        this.mboundView5.setTag(null);
        this.moreBtn = (android.widget.ImageButton) bindings[9];
        this.moreBtn.setTag(null);
        this.muteBtn = (android.widget.Button) bindings[6];
        this.muteBtn.setTag(null);
        this.nowLine = (android.view.View) bindings[13];
        this.soloBtn = (android.widget.Button) bindings[7];
        this.soloBtn.setTag(null);
        this.speakerIcon = (android.widget.ImageView) bindings[11];
        this.speakerIcon.setTag(null);
        this.surface = (android.widget.ImageView) bindings[1];
        this.surface.setTag(null);
        this.volmeSeekbar = (android.widget.SeekBar) bindings[12];
        this.volmeSeekbar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback27 = new android.databinding.generated.callback.OnClickListener(this, 4);
        mCallback28 = new android.databinding.generated.callback.OnClickListener(this, 5);
        mCallback25 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback26 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback24 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback29 = new android.databinding.generated.callback.OnClickListener(this, 6);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x8 is raised. The masks 0xc and 0xe in executeBindings include 0x8, so
                // a full invalidate also refreshes every value derived from the channel and the
                // color.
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
            // Variable ids are 2 for the handler, 4 for the color and 8 for the channel; any other
            // id returns false.
            if (2 == variableId) {
                setHandler((net.zendelix.musicapp.Studio.ChannelsAdapter.ViewHolder) variable);
            }
            else if (4 == variableId) {
                setColor((java.lang.Integer) variable);
            }
            else if (8 == variableId) {
                setChannel((net.zendelix.musicapp.Data.Model.Channel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setHandler(@Nullable net.zendelix.musicapp.Studio.ChannelsAdapter.ViewHolder Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x1 appears in no mask in executeBindings, so a handler change rewrites no view;
            // clicks use the new handler at once.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public net.zendelix.musicapp.Studio.ChannelsAdapter.ViewHolder getHandler() {
        return mHandler;
    }
    public void setColor(@Nullable java.lang.Integer Color) {
        this.mColor = Color;
        synchronized(this) {
            // Bit 0x2 falls within masks 0xe (button colors) and 0xa (speaker and seekbar tints)
            // but not 0xc. A color change therefore leaves the name, visibility, progress and
            // alpha untouched.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Nullable
    public java.lang.Integer getColor() {
        return mColor;
    }
    public void setChannel(@Nullable net.zendelix.musicapp.Data.Model.Channel Channel) {
        this.mChannel = Channel;
        synchronized(this) {
            // Bit 0x4 matches masks 0xc and 0xe, so a new channel refreshes every channel-derived
            // view and the button colors.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Nullable
    public net.zendelix.musicapp.Data.Model.Channel getChannel() {
        return mChannel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The Channel is not observed, so edits inside the same Channel object appear only after
        // setChannel or invalidateAll is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The variables are copied once, so the whole pass works from one set of values even if a
        // setter runs meanwhile.
        net.zendelix.musicapp.Studio.ChannelsAdapter.ViewHolder handler = mHandler;
        java.lang.Integer color = mColor;
        net.zendelix.musicapp.Data.Model.Channel channel = mChannel;
        java.lang.Integer channelGetEffectId = null;
        boolean channelIsMuted = false;
        boolean channelSolo = false;
        boolean channelEffectIdNonZero = false;
        java.lang.String channelLocalAudioFile = null;
        java.lang.String channelDisplayName = null;
        java.lang.Boolean channelIsLocked = null;
        float channelVolume = 0f;
        boolean channelLocalAudioFileIsEmpty = false;
        boolean channelLocked = false;
        float channelVolume100f1 = 0f;
        int channelVolume100f = 0;
        int iconInPanelVisibility = 0;
        int mboundView2Visibility = 0;
        int mboundView5Visibility = 0;
        boolean channelNotSolo = false;
        int safeUnboxColor = 0;
        int soloTextColor = 0;
        int muteTextColor = 0;
        int fxTextColor = 0;
        java.lang.Integer fxTintColor = null;
        java.lang.Integer soloTintColor = null;
        java.lang.Integer muteTintColor = null;
        boolean surfaceDimmed = false;
        float surfaceAlpha = 0f;

        // Mask 0xe covers color, channel and full invalidate. With a null channel, effectId stays
        // null and muted and solo stay false, so the row shows the unmuted, unsoloed, no-effect
        // state.
        if ((dirtyFlags & 0xeL) != 0) {
                if (channel != null) {
                    // read channel.effectId
                    channelGetEffectId = channel.getEffectId();
                    // read channel.muted
                    channelIsMuted = channel.isMuted();
                    // read channel.solo
                    channelSolo = channel.solo;
                }
            if ((dirtyFlags & 0xeL) != 0) {
                // Bits from 0x10 upward are not variables; they record which side of a condition
                // was taken. Here 0x80 and 0x80000 mean muted, and 0x40 and 0x40000 mean not
                // muted.
                if(channelIsMuted) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x40000L;
                }
            }
            // 0x800000 marks a muted channel only when channel data is dirty; channelNotSolo reads
            // it below.
            if((dirtyFlags & 0xcL) != 0) {
                if(channelIsMuted) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }
            if((dirtyFlags & 0xeL) != 0) {
                if(channelSolo) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x10000L;
                }
            }

                // read channel.effectId != 0
                channelEffectIdNonZero = (android.databinding.ViewDataBinding.safeUnbox(channelGetEffectId)) != (0);
            // safeUnbox turns a null effectId into 0, so a channel with no effect id counts as
            // having no effect. 0x8000 and 0x200000 record an effect; 0x4000 and 0x100000 record
            // none.
            if((dirtyFlags & 0xeL) != 0) {
                if(channelEffectIdNonZero) {
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x100000L;
                }
            }
            // The name, lock, file and volume depend only on the channel or a full invalidate, so
            // a color-only change skips these reads.
            if((dirtyFlags & 0xcL) != 0) {
                    if (channel != null) {
                        // read channel.localAudioFile
                        channelLocalAudioFile = channel.localAudioFile;
                        // read channel.displayName
                        channelDisplayName = channel.getDisplayName();
                        // read channel.locked
                        channelIsLocked = channel.isLocked();
                        // read channel.volume
                        channelVolume = channel.getVolume();
                    }

                    // read (channel.localAudioFile) != (null) ? channel.localAudioFile.isEmpty() : false
                    if (channelLocalAudioFile != null) {
                        // A null file path leaves isEmpty false, so it is treated like a present
                        // file: the icon is visible and the progress bar hidden.
                        channelLocalAudioFileIsEmpty = channelLocalAudioFile.isEmpty();
                    }
                if ((dirtyFlags & 0xcL) != 0) {
                    if(channelLocalAudioFileIsEmpty) {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                }

                    // safeUnbox maps a null locked value to false, which hides the lock image
                    // mboundView2.
                    channelLocked = android.databinding.ViewDataBinding.safeUnbox(channelIsLocked);
                    // read channel.volume * 100f
                    channelVolume100f1 = (channelVolume) * (100f);
                if ((dirtyFlags & 0xcL) != 0) {
                    if(channelLocked) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }

                    // read (int) (channel.volume * 100f)
                    channelVolume100f = ((int) (channelVolume100f1));
                    // read (channel.localAudioFile.isEmpty()) ? View.INVISIBLE : View.VISIBLE
                    iconInPanelVisibility = ((channelLocalAudioFileIsEmpty) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                    // read channel.locked ? View.VISIBLE : View.INVISIBLE
                    mboundView2Visibility = ((channelLocked) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                    // read (channel.localAudioFile.isEmpty()) ? View.VISIBLE : View.INVISIBLE
                    mboundView5Visibility = ((channelLocalAudioFileIsEmpty) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
        }
        // muted channel that is not soloed
        channelNotSolo = ((dirtyFlags & 0x800000L) != 0) && !channelSolo;
        if ((dirtyFlags & 0x1a8050L) != 0) {
            // 0x100050 is set when the channel is not soloed (0x10), not muted (0x40) or has no
            // effect (0x100000). Those are the only cases where some button text takes the plain
            // color. A null color unboxes to 0.
            if ((dirtyFlags & 0x100050L) != 0) {
                safeUnboxColor = android.databinding.ViewDataBinding.safeUnbox(color);
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Each button swaps its colors when active. For example, a soloed channel gets white
            // solo text on a background tinted with color, while an unsoloed one gets text in
            // color on a white tint. The fx button is active when effectId is non-zero.
            soloTextColor = channelSolo ? getColorFromResource(soloBtn, R.color.white) : safeUnboxColor;
            muteTextColor = channelIsMuted ? getColorFromResource(muteBtn, R.color.white) : safeUnboxColor;
            fxTintColor = channelEffectIdNonZero ? android.databinding.ViewDataBinding.safeUnbox(color) : getColorFromResource(fxBtn, R.color.white);
            soloTintColor = channelSolo ? android.databinding.ViewDataBinding.safeUnbox(color) : getColorFromResource(soloBtn, R.color.white);
            muteTintColor = channelIsMuted ? android.databinding.ViewDataBinding.safeUnbox(color) : getColorFromResource(muteBtn, R.color.white);
            fxTextColor = channelEffectIdNonZero ? getColorFromResource(fxBtn, R.color.white) : safeUnboxColor;
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Only a muted channel that is not soloed is dimmed to alpha 0.3. Muted and soloed, or
            // not muted at all, keeps alpha 1.
            if (channelIsMuted) {
                surfaceDimmed = channelNotSolo;
            }
            if ((dirtyFlags & 0xcL) != 0) {
                if(surfaceDimmed) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
            }
            surfaceAlpha = surfaceDimmed ? 0.3f : 1f;
        }
        // Listeners are attached only on the full-invalidate pass; later variable changes leave
        // them in place.
        if ((dirtyFlags & 0x8L) != 0) {
                this.channelControlPanel.setOnClickListener(mCallback24);
                this.fxBtn.setOnClickListener(mCallback28);
                this.iconInPanel.setOnClickListener(mCallback25);
                this.moreBtn.setOnClickListener(mCallback29);
                this.muteBtn.setOnClickListener(mCallback26);
                this.soloBtn.setOnClickListener(mCallback27);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.channelNameInPanel, channelDisplayName);
            // The icon and the progress bar take turns: an empty file path shows the progress bar
            // and hides the icon, and a non-empty path does the reverse. INVISIBLE keeps their
            // layout space.
            this.iconInPanel.setVisibility(iconInPanelVisibility);
            this.mboundView2.setVisibility(mboundView2Visibility);
            this.mboundView5.setVisibility(mboundView5Visibility);
            // Volume is multiplied by 100 and truncated to an int, e.g. 0.756 gives 75.6, which
            // becomes progress 75.
            android.databinding.adapters.SeekBarBindingAdapter.setProgress(this.volmeSeekbar, channelVolume100f);
            // The alpha is applied only on API 11 and up.
            if(getBuildSdkInt()>=11) {
                this.surface.setAlpha(surfaceAlpha);
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.fxBtn.setTextColor(fxTextColor);
            this.muteBtn.setTextColor(muteTextColor);
            this.soloBtn.setTextColor(soloTextColor);
            // Background tint lists are set only on API 21 and up; below that, only the text
            // colors change.
            if(getBuildSdkInt()>=21) {
                this.fxBtn.setBackgroundTintList(android.databinding.adapters.Converters.convertColorToColorStateList(fxTintColor));
                this.muteBtn.setBackgroundTintList(android.databinding.adapters.Converters.convertColorToColorStateList(muteTintColor));
                this.soloBtn.setBackgroundTintList(android.databinding.adapters.Converters.convertColorToColorStateList(soloTintColor));
            }
        }
        // Mask 0xa is color or full invalidate, so a channel-only change leaves the speaker and
        // seekbar tints alone.
        if ((dirtyFlags & 0xaL) != 0) {
            if(getBuildSdkInt()>=21) {
                this.speakerIcon.setBackgroundTintList(android.databinding.adapters.Converters.convertColorToColorStateList(color));
                this.volmeSeekbar.setThumbTintList(android.databinding.adapters.Converters.convertColorToColorStateList(color));
                this.volmeSeekbar.setProgressTintList(android.databinding.adapters.Converters.convertColorToColorStateList(color));
            }
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler
        net.zendelix.musicapp.Studio.ChannelsAdapter.ViewHolder handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;

        // Source ids map to handler methods by view: 1 is the control panel (panelClick), 2 the
        // icon (instClick), 3 mute, 4 solo, 5 fx and 6 the more button.
        handlerJavaLangObjectNull = (handler) != (null);
        switch(sourceId) {
            case 4: {
                if (handlerJavaLangObjectNull) {
                    handler.soloClick(callbackArg_0);
                }
                break;
            }
            case 5: {
                if (handlerJavaLangObjectNull) {
                    handler.fxClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                if (handlerJavaLangObjectNull) {
                    handler.instClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                if (handlerJavaLangObjectNull) {
                    handler.muteClick(callbackArg_0);
                }
                break;
            }
            case 1: {
                if (handlerJavaLangObjectNull) {
                    handler.panelClick(callbackArg_0);
                }
                break;
            }
            case 6: {
                if (handlerJavaLangObjectNull) {
                    handler.moreClick(callbackArg_0);
                }
                break;
            }
        }
    }
    @NonNull
    public static ChannelItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ChannelItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ChannelItemBinding>inflate(inflater, net.zendelix.musicapp.R.layout.channel_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ChannelItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ChannelItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflating with a null parent means the root gets no layout params from a container.
        return bind(inflater.inflate(net.zendelix.musicapp.R.layout.channel_item, null, false), bindingComponent);
    }
    @NonNull
    public static ChannelItemBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ChannelItemBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a view whose tag names this layout is accepted; any other view, including one with
        // no tag, throws.
        if (!"layout/channel_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ChannelItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): color
        flag 2 (0x4L): channel
        flag 3 (0x8L): null
    flag mapping end*/
}
