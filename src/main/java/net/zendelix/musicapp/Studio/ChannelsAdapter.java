/*
 * Drives the studio mixer list with one data-bound row per Channel; each row's ViewHolder acts as
 * the layout's handler. Holders forward instrument, fx, mute, volume, rename, duplicate and delete
 * actions to ChannelListener. Volume, mute and solo changes are recorded as undo actions on the
 * parent RecordFragment's redoUndo. The adapter reads the fragment's channels, audioEngine,
 * mixerMaximized and channel-index lookup. While any channel is soloed, mute taps are refused, and
 * performSolo works out each channel's audible state through muteClicked.
 */
package net.zendelix.musicapp.Studio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

import net.zendelix.musicapp.Data.Model.Channel;
import net.zendelix.musicapp.DataManager;
import net.zendelix.musicapp.Misc.Instruments;
import net.zendelix.musicapp.Misc.Report;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.Util;
import net.zendelix.musicapp.databinding.ChannelItemBinding;

public class ChannelsAdapter extends RecyclerView.Adapter<ChannelsAdapter.ViewHolder> {
    /**
     * Set in onViewDetachedFromWindow to the most recently detached holder.
     */
    public ViewHolder lastDetached;
    String optionsPanelState = "Small";
    /**
     * Id of the selected channel. bind compares its index with the row position to draw the
     * waveform as selected, and channelClick ignores taps on it.
     */
    public long selectedChannelId = 0;
    /**
     * Applied to every row through setMixerSize each time a row is bound.
     */
    public int mixerSize = 0;
    private Context mContext;
    ChannelListener listener;
    ArrayList<Channel> data;
    private boolean isInvited;
    private RecordFragment parentFrag;
    float downX, downY;
    /**
     * Volume (0 to 1) when a seek bar drag starts. It is used as the undo action's old value when
     * the drag ends.
     */
    private float savedVolume;

    /**
     * Loaded once in the constructor and reused by every row's speaker icon.
     */
    private Drawable volumeOnDrawable, volumeOffDrawable;

    public ChannelsAdapter(RecordFragment parent, ArrayList<Channel> data, boolean isInvited, ChannelListener listener) {
        this.parentFrag = parent;
        this.mContext = parent.getContext();
        this.listener = listener;
        this.data = data;
        this.isInvited = isInvited;

        this.volumeOnDrawable = mContext.getResources().getDrawable(R.drawable.ic_volume_up_black_24dp);
        this.volumeOffDrawable = mContext.getResources().getDrawable(R.drawable.ic_volume_off_black_24dp);
    }

    /**
     * The int arguments are adapter positions. volumeChanged takes a channel id instead.
     */
    interface ChannelListener {
        void channelRenamed();
        void muteClicked(int position, boolean muted);
        void instrumentClicked(int position);
        void fxClicked(int position);
        void deleteChannel(int position, boolean migrate);
        void cleanClicked();
        void duplicateClicked(int position);
        void volumeChanged(long channelId, float volume);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ChannelItemBinding binding = ChannelItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        // Init
        binding.item.getLayoutParams().width = Util.screenSize.widthPixels;  // Force item width to screen width
        binding.channelControlPanel.setTranslationX(-Util.screenSize.widthPixels);
        binding.channelControlPanel.setTranslationX(0);

        // Expand panel after render, to set final view width after binding
        final ChannelsAdapter adapter = ChannelsAdapter.this;
        // post runs after layout, so the width is real. A width of 0 means the panel is not laid
        // out yet, and resizing is skipped.
        binding.channelControlPanel.post(() -> {
            if (binding.channelControlPanel.getWidth() > 0)
                Util.setWidth(binding.channelControlPanel, adapter.parentFrag.mixerMaximized);
        });

        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Channel channel = data.get(position);
        holder.bind(channel);
    }

    @Override
    public int getItemCount() { return data.size(); }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        lastDetached = holder;
        super.onViewDetachedFromWindow(holder);
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {
        /**
         * Its handler is set to this holder, so the layout's click bindings call the click methods
         * below.
         */
        public ChannelItemBinding xml;
        /**
         * Instrument background color. It is also used to tint the speaker icon and draw the
         * waveform.
         */
        public int color;
        BottomSheetDialog mBottomSheetDialog;
        private int maxSize = 0;

        public ViewHolder(ChannelItemBinding binding) {
            super(binding.getRoot());
            xml = binding;
            xml.setHandler(this);
        }

        public void bind(final Channel channel) {
            xml.setChannel(channel);
            // The tag holds the position at bind time and is not updated if rows move later.
            xml.item.setTag(getAdapterPosition());

            // Set instrument icon for instrument
            Instruments.getInstance().setFullIcon(mContext, xml.iconInPanel, channel.getInstrument().getInstrumentId());
            color = Instruments.getInstance().getBackColor(mContext, channel.getInstrument().getInstrumentId());
            xml.setColor(color);             // Pass instrument color to the layout binding

            // Configure panel and mixer size
            setMixerSize(mixerSize);

            // A new listener is set on every bind, and it reads getAdapterPosition at event time,
            // so a recycled row reports its current channel.
            xml.volmeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Notify to main fragment
                    if (fromUser)
                        listener.volumeChanged(
                                parentFrag.channels.get(getAdapterPosition()).id,
                                progress / 100.f);

                    // This also runs for non-user changes, so the icon follows the bound volume.
                    // Progress 0 shows the off icon.
                    xml.speakerIcon.setImageDrawable((progress > 0) ? volumeOnDrawable : volumeOffDrawable);
                    xml.speakerIcon.setImageTintList(ColorStateList.valueOf(color));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    savedVolume = seekBar.getProgress() / 100f;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Records the drag as one undo step, e.g. a drag from 40 to 75 records 0.40 to
                    // 0.75.
                    parentFrag.redoUndo.addAction(
                            new ActionVolumeChannel(
                                    parentFrag.channels.get(getAdapterPosition()).id,
                                    savedVolume,
                                    seekBar.getProgress() / 100f));

                    Report.volumeChannelChanged();
                }
            });

            // Make waveform from PCM file
            if (channel.waveform == null)
                channel.waveform = parentFrag.extractWaveFormFromPcm(channel.localPcmFile);

            // Set static waveform
            parentFrag.drawChannelWaveform(xml.surface, getAdapterPosition(), color, getAdapterPosition() == parentFrag.getChannelIndexById(selectedChannelId));

            // Applies pending data-binding changes now, so the row shows the new channel before it
            // is drawn.
            xml.executePendingBindings();
        }

        public void instClick(View v) {
            listener.instrumentClicked(getAdapterPosition());
        }

        public void panelClick(View v) {
        }

        public void channelClick() {
            // Tapping the already selected channel does nothing.
            if (getAdapterPosition() == parentFrag.getChannelIndexById(selectedChannelId))
                return;

            parentFrag.channelChanged(getAdapterPosition());
        }

        /**
         * While any channel is soloed the tap is ignored. Otherwise the mute flag is toggled, then
         * recorded for undo with its new value, then reported.
         */
        public void muteClick(View v) {
            Channel channel = data.get(getAdapterPosition());

            // Disallow muting if other channels in solo
            if (soloExists())
                return;

            channel.setMuted(!channel.isMuted());

            parentFrag.redoUndo.addAction(
                    new ActionMuteChannel(
                            channel.id,
                            channel.isMuted()));

            Report.mute(channel.isMuted());

            if (! soloExists())
                listener.muteClicked(getAdapterPosition(), channel.isMuted());
        }

        /**
         * The undo action stores the solo state after the toggle (!solo), and performSolo then
         * does the actual flip.
         */
        public void soloClick(View v) {
            Channel channel = data.get(getAdapterPosition());

            parentFrag.redoUndo.addAction(
                    new ActionSoloChannel(
                            channel.id,
                            ! channel.solo));

            performSolo(channel.id);
        }

        public void fxClick(View v)
        {
            listener.fxClicked(getAdapterPosition());
        }

        /**
         * The holder panel gets the given size, while the control panel follows the fragment's
         * mixerMaximized setting.
         */
        public void setMixerSize(int maxSize)
        {
            Util.setWidth(xml.controlPanelHolder, maxSize);
            Util.setWidth(xml.channelControlPanel, parentFrag.mixerMaximized);
        }

        /**
         * Options follow the channel state. Rename is hidden for locked channels, and duplicate
         * needs a channel that is non-empty and unlocked. Delete is hidden for locked or empty
         * channels, and also for an invited user on a channel owned by someone else.
         */
        public void moreClick(View view)
        {
            // If we're recording or playing, do nothing
            if (parentFrag.audioEngine.isRecording() || parentFrag.audioEngine.isPlaying())
                return;

            Channel channel = data.get(getAdapterPosition());

            // Create a bottom sheet dialog with options
            mBottomSheetDialog = new BottomSheetDialog(mContext);
            // Inflated without a parent because the bottom sheet gets it as its content view.
            View sheetView = LayoutInflater.from(mContext).inflate(R.layout.bottom_sheet_mixer, null);
            mBottomSheetDialog.setContentView(sheetView);

            // Manage clicks
            LinearLayout rename = (LinearLayout) mBottomSheetDialog.findViewById(R.id.mixer_rename);
            rename.setOnClickListener(this::renameClick);
            rename.setVisibility(channel.isLocked() ? View.GONE : View.VISIBLE);
            LinearLayout duplicate = (LinearLayout) mBottomSheetDialog.findViewById(R.id.mixer_duplicate);
            duplicate.setOnClickListener(this::duplicateClick);
            duplicate.setVisibility((!channel.isEmpty() && !channel.isLocked()) ? View.VISIBLE : View.GONE);
            LinearLayout delete = (LinearLayout) mBottomSheetDialog.findViewById(R.id.mixer_delete);
            delete.setOnClickListener(this::deleteClick);
            delete.setVisibility(channel.isLocked() || channel.isEmpty() ? View.GONE : View.VISIBLE);
            if (channel.isLocked() || (isInvited && channel.getUserId() != DataManager.getInstance().userInfo.getUserId()))
                delete.setVisibility(View.GONE);

            // Show dialog
            mBottomSheetDialog.show();
        }

        public void renameClick(View view)
        {
            mBottomSheetDialog.dismiss();
            String currentChannelName = data.get(getAdapterPosition()).getDisplayName();

            // Input must be 0 to 30 characters, and the counter turns red outside that range. The
            // minimum of 0 lets an empty name through.
            new MaterialDialog.Builder(mContext)
                    .title("Channel rename")
                    .inputType(InputType.TYPE_CLASS_TEXT)
                    .inputRangeRes(0, 30, R.color.red)
                    .negativeText("Cancel")
                    .positiveText("Done")
                    .input("Channel name", currentChannelName, (MaterialDialog.InputCallback) (dialog, input) -> {
                        // Rename the channel
                        Channel channel = data.get(getAdapterPosition());
                        channel.setDisplayName(input.toString());
                        channel.modified = true;
                        notifyItemChanged(getAdapterPosition());
                        listener.channelRenamed();
                    })
                    .show();
        }

        public void duplicateClick(View view)
        {
            mBottomSheetDialog.dismiss();
            listener.duplicateClicked(getAdapterPosition());
        }

        public void deleteClick(View view)
        {
            mBottomSheetDialog.dismiss();
            // Captured before the confirmation, so the delete uses the row's position at the
            // moment the menu item was tapped.
            int position = getAdapterPosition();

            new MaterialDialog.Builder(mContext)
                    .title("Delete this channel!")
                    .content("Are you sure?")
                    .positiveText("Delete")
                    .positiveColor(mContext.getResources().getColor(R.color.red))
                    .onPositive((dialog, which) -> {
                        // If this is the only channel, treat as clean
                        if (data.size() == 1) {
                            // Deleting the last remaining channel cleans it instead of removing
                            // it.
                            listener.cleanClicked();
                            return;
                        }

                        listener.deleteChannel(position, true);
                    })
                    .negativeText("Cancel")
                    .show();
        }
    }

    /**
     * Returns true as soon as any channel in data has solo set, and false for an empty list.
     */
    boolean soloExists() {
        for (int i=0; i< data.size(); i++)
            if (data.get(i).solo)
                return true;
        return false;
    }

    /**
     * Finds the channel by id through the fragment, so undo can replay it by id, and flips its
     * solo flag. It then sends a mute state for every row. Example with three channels: soloing
     * channel 1 gives muteClicked(0,true), (1,false), (2,true). Clearing the last solo sends each
     * channel's own isMuted() value.
     */
    public void performSolo(long channelId) {
        int changed = parentFrag.getChannelIndexById(channelId);
        Channel channel = data.get(changed);
        channel.solo = ! channel.solo;
        Report.solo(channel.solo);

        // Update mute state of all channels
        for (int i=0; i< data.size(); i++)
            if (soloExists())
                listener.muteClicked(i, ! data.get(i).solo);
            else
                listener.muteClicked(i, data.get(i).isMuted());

        // Only the toggled row is redrawn. The other rows' mute changes go through the listener.
        notifyItemChanged(changed);
    }
}
