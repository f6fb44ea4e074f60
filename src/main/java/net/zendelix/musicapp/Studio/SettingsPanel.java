/*
 * Drives a slide-up panel of metronome and tempo settings for RecordFragment, reading and writing
 * its audioEngine, redoUndo, song and countInBars. The constructor inflates the view stub, sets
 * itself as the layout's handler, fills the displays from the engine and stored preferences, and
 * slides the panel in. Tempo changes from held arrow buttons, from tapping and from the
 * constructor all go through updateTempo. updateTempo clamps to 30..240 BPM, records undoable
 * changes and redraws the ruler. Signature, metronome volume and count-in are edited through
 * dialogs or a seek bar, and volume and count-in are also saved to preferences.
 */
package net.zendelix.musicapp.Studio;

import android.databinding.ViewStubProxy;
import android.os.Handler;
import android.support.v4.math.MathUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.CycleInterpolator;
import android.widget.NumberPicker;
import android.widget.SeekBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;

import net.zendelix.musicapp.Data.Model.Song;
import net.zendelix.musicapp.Misc.CustomViews.SmartRunnable;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.SharedPrefs;
import net.zendelix.musicapp.Util;
import net.zendelix.musicapp.databinding.SettingsPanelBinding;

public class SettingsPanel {
    RecordFragment parentFrag;
    SettingsPanelBinding xml;

    public SettingsPanel(ViewStubProxy stub, RecordFragment parentFrag) {
        this.parentFrag = parentFrag;
        stub.getViewStub().inflate();
        xml = (SettingsPanelBinding) stub.getBinding();
        // The panel starts one screen height below its place so that showPanel can slide it up.
        xml.getRoot().setTranslationY(Util.screenSize.heightPixels);
        xml.setHandler(this);
        xml.countInValue.setText(CountInOptions[currentCountInOption]);
        final Song song = parentFrag.song;
        xml.bpmValue.setText(""+((int)parentFrag.audioEngine.bpm()));
        xml.signatureValue.setText(parentFrag.audioEngine.metronomeBeats() + "/" + song.getMetronomeSigBars());
        xml.metronomeVolume.setProgress(SharedPrefs.getInstance().getMetronomeVolume());
        xml.volumeValue.setText(SharedPrefs.getInstance().getMetronomeVolume() + "%");
        // Replaces the label set above with the stored choice. The stored index has to be 0 or 1
        // to fit CountInOptions.
        xml.countInValue.setText(CountInOptions[SharedPrefs.getInstance().getCountIn()]);
        // changeValue is still 0 here, so this only reapplies the engine's BPM clamped to 30..240
        // and redraws the ruler.
        updateTempo(calcTempo(), true);
        showPanel(true);
    }

    String CountInOptions[] = new String[] {
            "None", "1 Bar / 4 sec"
    };

    public void showPanel(boolean show) {
        View panel = xml.getRoot();
        // Slides to 0 to show the panel, or back down one screen height to hide it, over 200 ms.
        panel.animate().translationY(show ? 0 : Util.screenSize.heightPixels).setDuration(200).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        // Snapshot of the engine tempo taken on every show or hide. It is the starting value of
        // the next undoable BPM change.
        savedBpm = parentFrag.audioEngine.bpm();
    }

    Handler handler = new Handler();

    public boolean updateTempoTouch(View btn, MotionEvent e) {
        // The left-triangle button steps by -1 and any other button by +1. This is set on every
        // event, including release.
        changeValue = (btn.getId() == R.id.tempoLeftTriangleLeft ? -1 : 1);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // readyToTouch keeps a second press from starting another repeater until the first
                // one is released.
                if (readyToTouch) {
                    readyToTouch = false;
                } else {
                    return false;
                }
                updateTempo(calcTempo(), true);
                // Keep stepping the tempo while the button is held
                run = new SmartRunnable() {
                    @Override
                    public void smartRun() {
                        updateTempo(calcTempo(), true);
                        handler.postDelayed(this, 50);
                    }
                };
                handler.postDelayed(run, 250);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                // Any action other than down or move, such as up or cancel, stops the repeater and
                // re-arms the button.
                run.stop();
                readyToTouch = true;
                break;
        }
        return true;
    }

    SmartRunnable run;

    ArrayList<Long> taps = new ArrayList<>();
    int currentCountInOption = 1;
    public void tapTempo() {
        long now = System.currentTimeMillis();
        xml.tapArea.animate().alpha(.5f).setDuration(50).setInterpolator(new CycleInterpolator(1));
        // A pause longer than two seconds starts a new tap series
        if (taps.size() > 0 && now - taps.get(taps.size() - 1) > 2000) {
            taps.clear();
        }
        taps.add(now);
        // Keeps only the last four taps, which give three intervals.
        if (taps.size() > 4) taps.remove(0);
        if (taps.size() < 4) return;
        int total = 0;
        for (int i = 0; i < 3; i++) {
            total += (int) (taps.get(i + 1) - taps.get(i));
        }
        // Mean interval in ms. For example, taps 500 ms apart give avg 500 and 60000 / 500 = 120
        // BPM. The list is cleared afterwards, so the next reading needs four new taps.
        int avg = total / 3;
        updateTempo(60000 / avg, true);
        taps.clear();
    }

    boolean readyToTouch = true;
    int changeValue=0;

    /**
     * The engine BPM, cut to an int, plus the direction of the last pressed button.
     */
    private int calcTempo() {
        return changeValue + (int) parentFrag.audioEngine.bpm();
    }

    private float savedBpm;

    public void updateTempo(int bpm, boolean save) {
        // For example, 250 becomes 240 and 12 becomes 30.
        bpm = MathUtils.clamp(bpm, 30, 240);
        xml.bpmValue.setText(""+bpm);
        // Compares against the engine BPM cut to an int. Repeating the same value adds no undo
        // entry, but the ruler is still redrawn.
        if((int)parentFrag.audioEngine.bpm() != bpm){
            parentFrag.audioEngine.setBpm((float)bpm);
            // The undo entry runs from savedBpm to the new value. savedBpm then moves forward, so
            // consecutive steps chain one after another.
            if(save) parentFrag.redoUndo.addAction(new ActionBpmChange(savedBpm, (float)bpm));
            savedBpm = (float)bpm;
        }
        parentFrag.drawRuler(-1);
    }

    public void signatureClicked() {
        MaterialDialog dialog = new MaterialDialog.Builder(parentFrag.getContext())
                .title("Choose signature")
                .customView(R.layout.signature_picker, false)
                .positiveText("Confirm")
                .onPositive((MaterialDialog dialog2, DialogAction which) -> {
                    int currSig = parentFrag.audioEngine.metronomeBeats();

                    int beats = ((NumberPicker) dialog2.getCustomView().findViewById(R.id.beatPicker)).getValue();
                    ((NumberPicker) dialog2.getCustomView().findViewById(R.id.barPicker)).getValue();

                    // Picking the current beat count closes the dialog with no change and no undo
                    // entry.
                    if (currSig == beats) return;
                    changeSignature(beats);
                    parentFrag.redoUndo.addAction(new ActionSignatureChange(currSig, beats));
                })
                .show();

        // The pickers are set up after show(). Beats range 1..8 and start at the engine value,
        // while the bar picker is fixed at 4 and disabled, matching the "/4" that changeSignature
        // writes.
        NumberPicker beat = (NumberPicker) dialog.getCustomView().findViewById(R.id.beatPicker);
        beat.setMinValue(1);
        beat.setMaxValue(8);
        beat.setValue(parentFrag.audioEngine.metronomeBeats());
        NumberPicker bar = (NumberPicker) dialog.getCustomView().findViewById(R.id.barPicker);
        bar.setMinValue(1);
        bar.setMaxValue(8);
        bar.setValue(4);
        bar.setEnabled(false);
    }

    public void changeSignature(int beats) {
        xml.signatureValue.setText(beats + "/4");
        parentFrag.audioEngine.setMetronomeBeats(beats);
        // Passing -1 is the same ruler redraw that updateTempo asks for after a tempo change.
        parentFrag.drawRuler(-1);
    }

    public void volumeChanged(SeekBar seekbar, int value, boolean fromuser) {
        xml.volumeValue.setText(value + "%");
        // The seek bar's 0..100 percent is mapped to 0..1 for the engine. It is saved on every
        // change, whether or not the user made it.
        parentFrag.audioEngine.setVolumeMetronome(value/100f);
        SharedPrefs.getInstance().saveMetronomeVolume(value);
    }

    public void countInClicked() {
        new MaterialDialog.Builder(parentFrag.getContext()).title("Count In bars count")
                .items(Arrays.asList(CountInOptions))
                .itemsCallbackSingleChoice(currentCountInOption, (dialog, itemView, which, text) -> {
                    // The choice is applied to RecordFragment.countInBars as an index into
                    // CountInOptions: 0 for none, 1 for one bar.
                    currentCountInOption = which;
                    xml.countInValue.setText(CountInOptions[currentCountInOption]);
                    parentFrag.countInBars = currentCountInOption;
                    SharedPrefs.getInstance().saveCountIn(which);
                    return false;
                })
                .positiveText("Confirm")
                .negativeText("Cancel")
                .show()
                .setSelectedIndex(SharedPrefs.getInstance().getCountIn());
    }
}
