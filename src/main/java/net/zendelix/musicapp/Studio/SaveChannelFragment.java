/*
 * Screen for saving or publishing a recorded channel. The user picks an instrument from a vertical
 * list and can name the project, then a button sends the channel through DataManager. setParams
 * supplies the song, mic volume and cleanup listener that saveClicked uses. A scroll listener
 * tracks which list item sits in the middle of the visible range and stores its index in instId,
 * and saveClicked sends that item's instrument id. onChannelAdded passes the new channel id to
 * TaskManager, and uploadFinished shows the buttons and stops the loading pulse.
 */
package net.zendelix.musicapp.Studio;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zendelix.music.common.response.InstrumentResponse;

import java.util.ArrayList;

import net.zendelix.musicapp.Data.Model.Song;
import net.zendelix.musicapp.DataManager;
import net.zendelix.musicapp.Interfaces;
import net.zendelix.musicapp.Misc.CustomViews.BetterFragment;
import net.zendelix.musicapp.Misc.Instruments;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.TaskManager;
import net.zendelix.musicapp.Util;

public class SaveChannelFragment extends BetterFragment implements DataManager.AddChannelListener {
    /**
     * Index into data of the centered list item, not an instrument id. It starts at 0, so the
     * first entry is used if the list never scrolls.
     */
    int instId;

    public interface SaveChannelListener {
        void cleanup();
    }
    private SaveChannelListener listener;

    //region Fields
    @BindView(R.id.instsList)
    RecyclerView instsList;
    @BindView(R.id.instName)
    TextView instName;
    @BindView(R.id.saveBtn)
    Button saveBtn;
    @BindView(R.id.publishBtn)
    Button publishBtn;
    @BindView(R.id.loadingText)
    TextView loadingText;
    @BindView(R.id.textEditProjectName)
    EditText textEditProjectName;
    @BindView(R.id.layoutEditProjectName)
    TextInputLayout layoutEditProjectName;
    Unbinder unbinder;

    InstrumentsAdapter adapter;

    Song song;
    float micVolume;
    ArrayList<InstrumentResponse> data;
    Interfaces.FragmentFinished finishListener;
    //endregion

    public SaveChannelFragment() {
    }

    /**
     * Returns this so the call can be chained with setOnFinished before the fragment is shown.
     */
    public SaveChannelFragment setParams(Song song,float micVolume, SaveChannelListener listener) {
        this.song = song;
        this.micVolume = micVolume;
        this.listener = listener;
        return this;
    }

    public SaveChannelFragment setOnFinished(Interfaces.FragmentFinished listener) {
        finishListener = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_save_channel, container, false);
        unbinder = ButterKnife.bind(this, view);
        if (song != null) textEditProjectName.setText(song.getTitle());

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        instsList.setLayoutManager(layoutManager);
        instsList.setHasFixedSize(true);
        data = new ArrayList<>();
        // The user's own instruments come first, and five fixed entries from the Instruments
        // lookup are appended after them.
        data.addAll(DataManager.getInstance().userInfo.getInstruments());
        data.add(Instruments.getInstance().get(36));
        data.add(Instruments.getInstance().get(2));
        data.add(Instruments.getInstance().get(3));
        data.add(Instruments.getInstance().get(43));
        data.add(Instruments.getInstance().get(50));
        adapter = new InstrumentsAdapter(getContext(), data);
        instsList.setAdapter(adapter);
        instsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // lastCentered starts at -1; each scroll selects the item in the middle of the
                // visible range and shows its name when it changes.
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                // Midpoint of the visible range: first 2 and last 6 give item 4, and integer
                // division rounds down, so 2 and 5 give 3.
                int centered = (first + last) / 2;
                // first is -1 when nothing is laid out, which skips the update. Comparing with
                // lastCentered keeps the name text from being reset on every scrolled pixel.
                if (first >= 0 && centered != lastCentered) {
                    instId = centered;
                    lastCentered = centered;
                    instName.setText(data.get(centered).getName());
                }
            }
        });
        // The name field is shown only when no song was passed. INVISIBLE hides it but keeps its
        // space in the layout.
        layoutEditProjectName.setVisibility((song != null ? View.INVISIBLE : View.VISIBLE));

        // A CycleInterpolator of 200 cycles over 200 seconds pulses the text's alpha about once
        // per second until uploadFinished cancels it.
        loadingText.animate().alpha(0).setInterpolator(new CycleInterpolator(200)).setDuration(200000);
        getActivity().setTitle("Studio");
        return view;
    }

    /**
     * -1 matches no position, so the first onScrolled with a laid-out list always sets the name.
     */
    int lastCentered=-1;

    @OnClick({R.id.saveBtn, R.id.publishBtn})
    public void saveClicked(Button btn) {
        // Only publishing requires a name. Saving with an empty field goes on and sets an empty
        // title.
        if (btn.getId() == R.id.publishBtn && textEditProjectName.getText().toString().isEmpty()) {
            layoutEditProjectName.setError("Name is mandatory on public projects.");
            return;
        }
        song.setTitle(layoutEditProjectName.getEditText().getText().toString());
        if (!song.getSongFilename().isEmpty()) {
            if (song.getSongId() != 0) {
                // The last argument is true for publish and false for save. This fragment is
                // passed as the AddChannelListener for the result.
                DataManager.getInstance().addChannelAsync(song, data.get(instId).getInstrumentId(), micVolume, btn.getId() != R.id.saveBtn, this);
                Util.toast("Your song uploaded. Processing now...");
            } else {
                Util.toast("Error. No song...");
            }
        } else {
            Util.toast("Error. No song...");
        }
        // Cleanup and the pop back to the StartingRecord entry run on success and on both error
        // paths. Any click that passes the name check therefore closes this screen.
        listener.cleanup();
        getFragmentManager().popBackStack("StartingRecord", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void uploadFinished(Song song) {
        // saveBtn is null before binding and after onDestroyView unbinds, so a callback that
        // arrives then does nothing.
        if (saveBtn == null) return;
        if (this.song == null) {
            this.song = song;
        }
        saveBtn.setVisibility(View.VISIBLE);
        publishBtn.setVisibility(View.VISIBLE);
        loadingText.animate().cancel();
        loadingText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onChannelAdded(Long channelId) {
        Util.log("Channel added on song");
        TaskManager.getInstance().addTask(channelId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // The finish listener runs after the views are unbound, so it cannot rely on this
        // fragment's bound views.
        if (finishListener != null) finishListener.onFinished();
    }
}
