/*
 * Robolectric tests that drive the studio screen end to end against the local test host in
 * AppHost, then check both the record fragment's model (channels, takes, song) and the audio
 * engine's own state, mostly before and after undo or redo. Each test first resets the host and
 * logs in. It then reaches the studio through openStudio, or through homeFeed followed by
 * studioSong, which set the shared fields main, studio, record and asked. The helpers channel,
 * recordTake, touch, drag and row all read those fields, so one of these openers must run first.
 * waitFor turns every asynchronous step into a polled condition, and closeStudio runs after each
 * test. The last three tests call RedoUndo, Take and Channel directly, with no screen gestures.
 */
package net.zendelix.musicapp.Studio;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import net.zendelix.musicapp.Data.Model.Channel;
import net.zendelix.musicapp.Data.Model.Song;
import net.zendelix.musicapp.Data.Model.Take;
import net.zendelix.musicapp.DataManager;
import net.zendelix.musicapp.MainActivity;
import net.zendelix.musicapp.Misc.SlidingUpPanelLayout;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.SharedPrefs;
import net.zendelix.musicapp.Util;
import net.zendelix.musicapp.databinding.ChannelItemBinding;
import net.zendelix.musicapp.databinding.FragmentSongBinding;
import net.zendelix.musicapp.server.AppHost;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes View.draw produce real pixels, which the bitmap comparison in the
 * recording test depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StudioTest {
    /**
     * Set by openStudio or homeFeed and reused by every helper in the test that set it.
     */
    MainActivity main;
    StudioFragment studio;
    RecordFragment record;
    /**
     * The permission request the studio made when it opened, kept so a test can check which
     * permissions were asked for and in what order.
     */
    ShadowActivity.PermissionsRequest asked;

    /** Logs in (5 public songs make the home screen), opens the studio from the floating button and waits for it to load. */
    private RecordFragment openStudio(long latency) throws Exception {
        // Each test starts from a reset host, so users, songs and stored files from an earlier
        // test are gone.
        AppHost.freshApp();
        AppHost.otherUserPublishes("pop@example.com", "a", "b", "c", "d", "e");
        main = AppHost.startLoggedIn("me@example.com", "secret1");
        // Saved before the studio opens. With 0 the studio first shows the calibration fragment
        // tagged "Record" instead of finishing its initial load, which is why the waits below only
        // run for a positive latency.
        SharedPrefs.getInstance().saveLatency(latency);
        main.findViewById(R.id.fab).performClick();
        // Opening the studio requests permissions asynchronously, so the request is polled for
        // rather than read at once.
        waitFor(() -> shadowOf(main).getLastRequestedPermission() != null);
        asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // new int[2] holds two zeros, and zero is PackageManager.PERMISSION_GRANTED, so both
        // requested permissions are reported as granted.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[2]);
        studio = (StudioFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        record = studio.recordFragment;
        if (latency > 0) waitFor(() -> !record.initialLoading);
        // Flushes pending data-binding updates so views bound to the loaded song are current
        // before the test clicks them.
        if (latency > 0) record.xml.executePendingBindings();
        return record;
    }

    private void waitFor(BooleanSupplier condition) throws Exception {
        // Fails the test when idleUntil returns false, meaning the condition never held within
        // 20000 ms.
        assertTrue(AppHost.idleUntil(condition, 20000));
    }

    private Channel channel() {
        // Looks the selected channel up by its id, not its list position, because the two stop
        // matching once a channel is deleted.
        return record.channels.get(record.getChannelIndexById(record.adapter.selectedChannelId));
    }

    private void undo(boolean undo) throws Exception {
        (undo ? record.xml.undoBtn : record.xml.redoBtn).performClick();
        // Undo and redo run asynchronously. Waiting for busy to clear lets the assertions that
        // follow see the finished state.
        waitFor(() -> !record.redoUndo.busy);
    }

    /** Records a take on the selected channel (stopped at once, the app keeps it about 1.2 s long). */
    private Take recordTake() throws Exception {
        // The channel's take list starts with one entry before any recording, so the new take
        // lands at index n, the old size.
        int n = channel().takesArray.size();
        record.xml.recordBtn.performClick();
        // The second click only stops a recording once the engine reports one has started.
        // Clicking sooner would land while recording has not begun.
        waitFor(() -> record.audioEngine.isRecording());
        record.xml.recordBtn.performClick();
        waitFor(() -> channel().takesArray.size() > n);
        return channel().takesArray.get(n);
    }

    /** Touches the first channel's row at song time t: the zoomed view is 5 s wide with the cursor in its middle. */
    private void touch(int action, double t, long at) {
        // Maps song time to a pixel in the 5 s window. With the cursor at 0 s and micWidth 1000, t
        // = 0.6 gives 1000 × (0.5 + 0.6/5) = 620, and t = -1 gives 300, left of the cursor.
        float x = (float) (record.micWidth * (0.5 + (t - record.audioEngine.positionSeconds()) / 5));
        // The y of 1 keeps the touch on the first channel's row. The down time and the event time
        // are the same value.
        record.xml.micWaveform.dispatchTouchEvent(MotionEvent.obtain(at, at, action, x, 1, 0));
    }

    private void tap(double t) {
        long at = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, at);
        touch(MotionEvent.ACTION_UP, t, at);
    }

    /** Long-presses the selected take at time t and drags it by dt seconds. */
    private void drag(double t, double dt) throws Exception {
        // A gesture that adds no entry to the undo history makes the wait below fail after 20 s.
        long at = SystemClock.uptimeMillis();
        int actions = record.redoUndo.getStack().size();
        touch(MotionEvent.ACTION_DOWN, t, at);
        // A real pause after the down event, plus event times a second apart, makes the gesture
        // read as a held press followed by a move rather than a tap.
        Thread.sleep(300);
        touch(MotionEvent.ACTION_MOVE, t, at + 1000);
        touch(MotionEvent.ACTION_MOVE, t + dt, at + 2000);
        touch(MotionEvent.ACTION_UP, t + dt, at + 3000);
        waitFor(() -> record.redoUndo.getStack().size() > actions);
    }

    private Take engineTake(Take take) {
        // A fresh Take is filled from the engine, so assertions compare the engine's copy with the
        // fragment's Take objects.
        Take t = new Take();
        record.audioEngine.getTakeById(channel().id, take.takeId, t);
        return t;
    }

    /** Delivers the engine's last events first: one the next test's looper dropped would hold back all later ones. */
    @After
    public void closeStudio() throws Exception {
        // The condition is never true, so this just runs queued work for 300 ms. The returned
        // false is ignored.
        AppHost.idleUntil(() -> false, 300);
        // Unregistering keeps this test's fragment from receiving bus events sent during the next
        // test.
        if (record != null && EventBus.getDefault().isRegistered(record)) EventBus.getDefault().unregister(record);
    }

    @Test
    public void calibratesTheLatency() throws Exception {
        openStudio(0);
        // With latency 0 the studio shows the calibration fragment instead of loading the
        // recorder.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("Record") != null);
        CalibratingFragment calibrating = (CalibratingFragment) main.getSupportFragmentManager().findFragmentByTag("Record");
        calibrating.getView().findViewById(R.id.calibrateBtn).performClick();
        waitFor(() -> !record.initialLoading);
        // Calibration saves its measured latency in place of the 0 stored at the start.
        assertEquals(23, SharedPrefs.getInstance().getLatency());
    }

    private static Bitmap drawn(View view) {
        // The view must already be laid out. Bitmap.createBitmap throws for a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void recordsATakeAfterTheCountInWithHeadphonesThenAddsAChannel() throws Exception {
        openStudio(20);
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));
        record.xml.metronomeBtn.performClick();
        // Pressing record before headphones are plugged in leaves uiMode at "None".
        record.xml.recordBtn.performClick();
        assertEquals("None", record.uiMode);
        // A state extra of 1 on ACTION_HEADSET_PLUG reports headphones as plugged in.
        main.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        waitFor(() -> record.xml.headphonesBtn.getVisibility() == View.GONE);
        // The channel's length before recording, used to check that undoing the take restores it.
        float before = record.audioEngine.durationChannel(channel().id);
        Take take = recordTake();
        // The count-in has finished on its last text.
        assertEquals("GO", record.countdownPanelXml.countdownText.getText().toString());
        assertTrue(take.getDuration() > 1 && !take.deleted);
        // the tabs are back over the status text, which no longer shows
        View bar = (View) studio.recordingText.getParent();
        // The bar is drawn with the status text in its current state, then drawn again with the
        // text hidden. Identical pixels show the text currently adds nothing to the bar.
        Bitmap shown = drawn(bar);
        studio.recordingText.setVisibility(View.INVISIBLE);
        assertTrue(shown.sameAs(drawn(bar)));
        // After recording, the channel's length equals the take's end time, within 10 ms.
        assertEquals(take.getEndTime(), record.audioEngine.durationChannel(channel().id), 0.01);
        record.xml.plusChannelBtn.performClick();
        assertEquals(2, record.audioEngine.numChannels());
        // A newly added channel becomes the selected one.
        assertEquals(record.channels.get(1).id, record.adapter.selectedChannelId);
        // The first undo removes the added channel, and the second removes the recorded take.
        undo(true);
        assertEquals(1, record.channels.size());
        undo(true);
        assertTrue(take.deleted);
        assertEquals(before, record.audioEngine.durationChannel(channel().id), 0.01);
    }

    @Test
    public void takeIsMutedColouredCutPastedMovedAndTrimmed() throws Exception {
        openStudio(20);
        Take a = recordTake();
        // Rewinding puts the cursor at 0 s, so the song times passed to tap and drag land where
        // the test expects them.
        record.xml.rewindBtn.performClick();
        record.xml.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        // 0.6 s lies inside the recorded take, which is about 1.2 s long.
        tap(0.6);
        tap(0.6);
        record.editPanel.takeMuteBtn.performClick();
        // The mute reaches the engine asynchronously, so the engine's copy is polled.
        waitFor(() -> engineTake(a).muted);
        undo(true);
        assertFalse(a.muted || engineTake(a).muted);

        tap(0.6);
        record.editPanel.takeColorBtn.performClick();
        record.editPanel.takeColor3.performClick();
        // The third colour button sets the third entry of takeColors, at index 2.
        assertEquals(record.takeColors[2], a.color);

        tap(0.6);
        record.editPanel.takeCutBtn.performClick();
        // Taps at -1 s, left of the cursor, before pasting.
        tap(-1);
        tap(-1);
        record.editPanel.takePasteBtn.performClick();
        // The first recorded take sits at index 1, so the pasted one is at index 2.
        Take b = channel().takesArray.get(2);
        // The pasted take only counts as created once it has an id different from the original's.
        waitFor(() -> b.takeId != a.takeId);
        assertTrue(a.deleted && engineTake(a).deleted);
        // The paste starts at 0 s, not at the -1 s tapped, and keeps the cut take's length.
        assertEquals(0, engineTake(b).getStartTime(), 0.01);
        assertEquals(a.getDuration(), engineTake(b).getDuration(), 0.01);

        tap(0.6);
        // Dragging from inside the take by +1 s moves its start from 0 to 1.
        drag(0.6, 1);
        assertEquals(1, engineTake(b).getStartTime(), 0.01);
        // Grabbing 0.05 s before the end and dragging left by 0.3 s moves only the end edge. The
        // assertions below show the end becomes 2 s while the start stays at 1.
        drag(b.getEndTime() - 0.05, -0.3);
        assertEquals(2, engineTake(b).getEndTime(), 0.01);
        assertEquals(1, b.getStartTime(), 0.01);
        // Two undos revert the trim and then the move, restoring the pasted take's original
        // position.
        undo(true);
        undo(true);
        assertEquals(0, engineTake(b).getStartTime(), 0.01);
        assertEquals(a.getEndTime(), engineTake(b).getEndTime(), 0.01);
    }

    @Test
    public void takeIsSlicedCopiedReorderedAndDeleted() throws Exception {
        openStudio(20);
        Take a = recordTake();
        // The take's end before slicing, used to check that undo restores it.
        double end = a.getEndTime();
        record.xml.rewindBtn.performClick();
        record.xml.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        long at = SystemClock.uptimeMillis();
        // Dragging the timeline from 0 to -0.5 s moves the cursor forward by the dragged distance,
        // giving a position of 500 ms.
        touch(MotionEvent.ACTION_DOWN, 0, at);
        touch(MotionEvent.ACTION_MOVE, -0.5, at + 1000);
        touch(MotionEvent.ACTION_UP, -0.5, at + 2000);
        waitFor(() -> record.audioEngine.positionMs() == 500);

        tap(0.25);
        tap(0.25);
        // The slice cuts at the cursor. The first part now ends at 0.5 s and a new part starting
        // at 0.5 s is added at index 2.
        record.editPanel.takeSliceBtn.performClick();
        Take s = channel().takesArray.get(2);
        waitFor(() -> s.takeId != a.takeId);
        assertEquals(0.5, engineTake(a).getEndTime(), 0.01);
        assertEquals(0.5, engineTake(s).getStartTime(), 0.01);
        undo(true);
        assertEquals(end, engineTake(a).getEndTime(), 0.01);
        // Undoing the slice restores the first part's end and marks the added part deleted.
        assertTrue(s.deleted);

        tap(0.25);
        tap(0.25);
        record.editPanel.takeCopyBtn.performClick();
        tap(-1);
        tap(-1);
        record.editPanel.takePasteBtn.performClick();
        Take b = channel().takesArray.get(3);
        waitFor(() -> b.takeId != a.takeId);
        // The pasted copy starts at the cursor's 0.5 s, not at the -1 s tapped.
        assertEquals(0.5, engineTake(b).getStartTime(), 0.01);
        tap(0.25);
        // Selecting take a moves it to the last index, and the selected index follows it there.
        waitFor(() -> channel().takesArray.get(3) == a && record.selectedTakeIndex == 3);
        undo(true);
        // One undo puts take a back at index 1.
        assertEquals(a, channel().takesArray.get(1));

        // 1.5 s lies in the pasted copy (from 0.5 s to about 1.7 s) but past the end of take a.
        tap(1.5);
        record.editPanel.takeDeleteBtn.performClick();
        waitFor(() -> engineTake(b).deleted);
        undo(true);
        // After undoing the delete, both the model and the engine show the take as present again.
        assertFalse(b.deleted || engineTake(b).deleted);
    }

    private ChannelItemBinding row(int index) throws Exception {
        // RecyclerView only binds rows that are on screen, so the row is scrolled into view and
        // its holder is awaited before use.
        record.xml.channelsList.scrollToPosition(index);
        waitFor(() -> record.xml.channelsList.findViewHolderForAdapterPosition(index) != null);
        return ((ChannelsAdapter.ViewHolder) record.xml.channelsList.findViewHolderForAdapterPosition(index)).xml;
    }

    private void touch(View view, int action, float x, float y) {
        // A bare event with times of 0, at coordinates local to the given view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Drags the selected channel's pan slider to its right end. */
    private void panHardRight() throws Exception {
        // The pan bar is polled until it has a width, since its end position is computed from that
        // width.
        waitFor(() -> record.volumePanelXml != null && record.volumePanelXml.micPan.getWidth() > 0);
        SeekBar pan = record.volumePanelXml.micPan;
        touch(pan, MotionEvent.ACTION_DOWN, pan.getWidth() / 2f, pan.getHeight() / 2f);
        // width - 1 is the last pixel inside the bar, so the drag ends at the far right.
        touch(pan, MotionEvent.ACTION_MOVE, pan.getWidth() - 1, pan.getHeight() / 2f);
        touch(pan, MotionEvent.ACTION_UP, pan.getWidth() - 1, pan.getHeight() / 2f);
    }

    @Test
    public void channelInstrumentsShownThenRenamedDuplicatedSoloedMutedMixedAndCleaned() throws Exception {
        openStudio(20);
        Take take = recordTake();
        // The popup lists the user's instruments plus 5 more entries.
        row(0).iconInPanel.performClick();
        assertEquals(DataManager.getInstance().userInfo.getInstruments().size() + 5, record.instrumentPopup.instsList.getAdapter().getItemCount());
        row(0).moreBtn.performClick();
        // The rename entry in the channel's menu opens a MaterialDialog with a text input. It
        // becomes the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.mixer_rename).performClick();
        MaterialDialog rename = (MaterialDialog) ShadowDialog.getLatestDialog();
        rename.getInputEditText().setText("Lead");
        rename.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Lead", channel().getDisplayName());

        row(0).moreBtn.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mixer_duplicate).performClick();
        // Duplicating adds the copy second and selects it. Both are polled because the duplicate
        // finishes asynchronously.
        waitFor(() -> record.channels.size() == 2 && record.adapter.selectedChannelId == record.channels.get(1).id);
        Channel first = record.channels.get(0), copy = record.channels.get(1);
        // The copy carries the original's take, so its length matches the take's end.
        assertEquals(take.getEndTime(), record.audioEngine.durationChannel(copy.id), 0.01);
        row(1).soloBtn.performClick();
        // Soloing the copy mutes the other channel in the engine but not the copy.
        assertTrue(record.audioEngine.isMutedChannel(first.id) && !record.audioEngine.isMutedChannel(copy.id));
        undo(true);
        assertFalse(record.audioEngine.isMutedChannel(first.id));
        row(1).muteBtn.performClick();
        assertTrue(copy.isMuted() && record.audioEngine.isMutedChannel(copy.id));
        undo(true);
        assertFalse(copy.isMuted() || record.audioEngine.isMutedChannel(copy.id));

        record.xml.volumeBtn.performClick();
        waitFor(() -> record.volumePanelXml.micVolume.getWidth() > 0);
        // The drag runs along y on the volume background, ending at half of micVolume's width. The
        // assertion below reads that as volume 0.5.
        touch(record.volumePanelXml.micVolumeBack, MotionEvent.ACTION_DOWN, 0, 0);
        touch(record.volumePanelXml.micVolumeBack, MotionEvent.ACTION_MOVE, 0, record.volumePanelXml.micVolume.getWidth() / 2f);
        touch(record.volumePanelXml.micVolumeBack, MotionEvent.ACTION_UP, 0, record.volumePanelXml.micVolume.getWidth() / 2f);
        assertEquals(0.5f, copy.getVolume(), 0.01);
        panHardRight();
        assertEquals(1f, record.audioEngine.getPanChannel(copy.id), 0.05);
        undo(true);
        // Undoing the pan returns it to 0.5, the centre it started from.
        assertEquals(0.5f, record.audioEngine.getPanChannel(copy.id), 0.01);
        undo(true);
        // The second undo reverts the volume to 1.
        assertEquals(1f, copy.getVolume(), 0.01);

        record.xml.cleanBtn.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Once the clean is confirmed, the copy's length reads 1 s. Undo brings back the take's
        // full end.
        assertEquals(1, record.audioEngine.durationChannel(copy.id), 0.01);
        undo(true);
        assertEquals(take.getEndTime(), record.audioEngine.durationChannel(copy.id), 0.01);
    }

    /** Imports the beat asset as a second channel, as the import button's file pick does. */
    private Channel importDrums() throws Exception {
        File wav = new File(main.getCacheDir(), "drums.wav");
        // The asset is copied into the cache dir under a fixed name, replacing any copy left by an
        // earlier run.
        Files.copy(Paths.get(Util.copyAssetFile("beat.wav")), wav.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Delivers the result the import picker would return, using request code 4903 and a file
        // Uri.
        record.onActivityResult(4903, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(wav)));
        // The import counts as finished only once a second channel exists and its waveform is
        // filled.
        waitFor(() -> record.channels.size() == 2 && !record.channels.get(1).waveform.isEmpty());
        return record.channels.get(1);
    }

    @Test
    public void importedFileBecomesAChannelAndItsDeleteIsUndone() throws Exception {
        openStudio(20);
        // A Uri pointing at a file that does not exist.
        record.onActivityResult(4903, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("missing.wav"))));
        assertEquals(1, record.channels.size()); // a file that can't be read adds no channel
        Channel imported = importDrums();
        // The imported beat is shorter than half a second.
        assertTrue(record.audioEngine.durationChannel(imported.id) < 0.5);
        record.deleteChannel(1, true);
        assertEquals(1, record.channels.size());
        undo(true);
        assertTrue(record.channels.contains(imported));
        // Redo deletes the channel again after the undo restored it.
        undo(false);
        assertFalse(record.channels.contains(imported));
    }

    @Test
    public void channelDuplicatedAfterADeleteKeepsItsPanAndItsEffect() throws Exception {
        openStudio(20);
        Channel drums = importDrums();
        // Removing channel 0 moves the drums to position 0 while their id stays the same, so later
        // lookups go by id.
        record.deleteChannel(0, true); // positions and ids now differ
        waitFor(() -> record.adapter.selectedChannelId == drums.id);
        record.effectsBtnClicked();
        // The condition is never true. This just idles 500 ms so the carousel is laid out.
        AppHost.idleUntil(() -> false, 500); // the carousel is laid out
        record.effectsPanelXml.effectsList.smoothScrollToPosition(1);
        waitFor(() -> drums.getEffectId() == 1);
        // Waiting for the scroll to settle keeps it from running into the pan change that follows.
        waitFor(() -> !record.redoUndo.effectsScrollInProgress);
        record.xml.volumeBtn.performClick();
        panHardRight();

        row(0).moreBtn.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mixer_duplicate).performClick();
        waitFor(() -> record.channels.size() == 2 && record.adapter.selectedChannelId == record.channels.get(1).id);
        Channel copy = record.channels.get(1);
        // The copy keeps the hard-right pan, both in the model and in the engine.
        assertEquals(1f, copy.getPanValue(), 0.05);
        assertEquals(1f, record.audioEngine.getPanChannel(copy.id), 0.05);
        // only the copy sounds: its mix changes when its effect is taken off
        record.audioEngine.muteChannel(drums.id, true);
        // makeMix returns a file path. Its bytes are compared before and after the copy's effect
        // changes.
        byte[] withEffect = Files.readAllBytes(Paths.get(record.audioEngine.makeMix()));
        record.effectsPanelXml.effectsList.smoothScrollToPosition(0);
        waitFor(() -> copy.getEffectId() == 0);
        // Different bytes show the copy's effect reached the engine.
        assertFalse(Arrays.equals(withEffect, Files.readAllBytes(Paths.get(record.audioEngine.makeMix()))));
    }

    @Test
    public void effectPadPresetMetronomeAndTempo() throws Exception {
        openStudio(20);
        record.effectsBtnClicked();
        long t = SystemClock.uptimeMillis();
        // The touch moves 40 px right and 20 px up from the pad point's origin, giving a positive
        // effect X.
        record.effectsPanelXml.padPoint.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        record.effectsPanelXml.padPoint.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 40, -20, 0));
        record.effectsPanelXml.padPoint.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 40, -20, 0));
        assertTrue(channel().getEffectPositionX() > 0);
        undo(true);
        // Undo returns the pad position to 0.
        assertEquals(0, channel().getEffectPositionX(), 0.001);
        record.effectsPanelXml.effectsList.smoothScrollToPosition(1);
        waitFor(() -> channel().getEffectId() == 1);
        undo(true);
        assertEquals(0, (int) channel().getEffectId());
        // Waiting lets the scroll back to effect 0, triggered by the undo, finish before the next
        // steps.
        waitFor(() -> !record.redoUndo.effectsScrollInProgress);

        record.xml.metronomeBtn.performClick();
        // Enabling the metronome sets metronomeReady right after the click.
        assertTrue(record.metronomeReady);
        record.xml.settingsBtn.performClick();
        // The tempo goes from 120 to 100, and undo restores 120.
        record.settingsPanel.updateTempo(100, true);
        assertEquals(100, record.audioEngine.bpm(), 0.01);
        undo(true);
        assertEquals(120, record.audioEngine.bpm(), 0.01);
    }

    @Test
    public void signatureCountInAndInputMonitor() throws Exception {
        openStudio(20);
        record.xml.settingsBtn.performClick();
        // Flushes bindings so the settings views exist and show current values before they are
        // clicked.
        record.settingsPanel.xml.executePendingBindings();
        record.settingsPanel.xml.signatureText.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.getCustomView().findViewById(R.id.beatPicker)).setValue(3);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Choosing 3 beats sets a 3/4 signature. Undo returns it to 4.
        assertEquals(3, record.audioEngine.metronomeBeats());
        assertEquals("3/4", record.settingsPanel.xml.signatureValue.getText().toString());
        undo(true);
        assertEquals(4, record.audioEngine.metronomeBeats());

        record.settingsPanel.xml.countInText.performClick();
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Picks the first count-in option, which stores a count-in of 0.
        dialog.setSelectedIndex(0);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(0, SharedPrefs.getInstance().getCountIn());
        record.xml.recordBtn.performClick();
        // With no count-in, recording starts right on the click, so no wait is needed before this
        // check.
        assertTrue(record.audioEngine.isRecording());
        record.xml.recordBtn.performClick();
        // Size 2 is the starting entry plus the new take.
        waitFor(() -> channel().takesArray.size() == 2);

        record.xml.monitorBtn.performClick();
        // Without headphones, monitoring is refused with a toast.
        assertEquals("Connect headphones first...", ShadowToast.getTextOfLatestToast());
        main.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        waitFor(() -> record.jackConnected);
        record.xml.monitorBtn.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Once headphones are plugged in, monitoring needs a confirming dialog. Clicking again
        // turns it off with no dialog.
        assertTrue(record.audioEngine.monitorEnabled());
        record.xml.monitorBtn.performClick();
        assertFalse(record.audioEngine.monitorEnabled());
    }

    @Test
    public void songDetailsAreEdited() throws Exception {
        openStudio(20);
        studio.moveToPage(StudioFragment.EDIT_PAGE);
        EditSongFragment details = studio.editSongFragment;
        details.xml.textEditSongName.setText("My tune");
        details.xml.textEditSongAbout.setText("About it");
        details.xml.switchPublic.performClick();
        // Moving back to the record page copies the edited fields into the song.
        studio.moveToPage(StudioFragment.RECORD_PAGE);
        assertEquals("My tune", record.song.getTitle());
        assertEquals("About it", record.song.getDescription());
        // The song's private flag is the opposite of the public switch.
        assertEquals(!details.xml.switchPublic.isChecked(), record.song.isPrivate());
        assertTrue(details.isNameChanged());
    }

    @Test
    public void coverIsCroppedAndUploaded() throws Exception {
        openStudio(20);
        studio.moveToPage(StudioFragment.EDIT_PAGE);
        EditSongFragment details = studio.editSongFragment;
        details.xml.executePendingBindings();
        details.xml.camera.performClick();
        // The picked photo is 800 by 600.
        AppHost.cropPhoto(main, 800, 600);
        waitFor(() -> {
            // Each poll runs any transfer the upload has started, until the fragment reports the
            // image as changed.
            AppHost.runStartedTransfer();
            return details.isImageChanged();
        });
        // Removing the CDN prefix leaves the storage key under which the cover was saved.
        String key = details.song.getImageFilename().replace("http://cdn.studio.example/", "");
        assertTrue(key.startsWith("resources/media-content/studioCovers/"));
        // Reads the stored cover back from the local host's media path.
        Bitmap stored = BitmapFactory.decodeStream(new URL("http://127.0.0.1:" + AppHost.port + "/media/" + key).openStream());
        // The stored cover has a 360:327 aspect (about 1.10), not the 800:600 (1.33) of the photo,
        // so it was cropped.
        assertEquals(360f / 327, stored.getWidth() / (float) stored.getHeight(), 0.01);
    }

    /** Logs in with five songs of another user on the home feed, the newest with a mix file; returns the feed once shown. */
    private RecyclerView homeFeed() throws Exception {
        AppHost.freshApp();
        // Four plain songs come first. Song e is then created with a mix file address on the local
        // host, so it is the newest.
        String token = AppHost.otherUserPublishes("pop@example.com", "a", "b", "c", "d");
        AppHost.serverCall("CreateSong", token, "{\"title\":\"e\",\"private\":false,\"songFilename\":\"http://127.0.0.1:" + AppHost.port + "/media/songs/e.m4a\"}");
        AppHost.storeFile("songs/e.m4a", 44100 * 4);
        main = AppHost.startLoggedIn("me@example.com", "secret1");
        // Permissions are granted up front, so opening the studio from the feed raises no request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SharedPrefs.getInstance().saveLatency(20);
        RecyclerView feed = main.findViewById(R.id.songsList);
        // Waiting for more than one row ensures row 1, used by the tests, exists.
        waitFor(() -> feed.getChildCount() > 1);
        return feed;
    }

    private Song studioSong() throws Exception {
        // Opening the studio from the feed or the player is asynchronous, so the fragment holder
        // is polled until it holds the studio.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof StudioFragment);
        studio = (StudioFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        record = studio.recordFragment;
        waitFor(() -> !record.initialLoading);
        return record.song;
    }

    @Test
    public void studioOpensOnASongFromJoin() throws Exception {
        // Child 1 of the feed is song e's row, as the title check below confirms.
        homeFeed().getChildAt(1).findViewById(R.id.buttonJoin).performClick();
        assertEquals("e", studioSong().getTitle());
        assertEquals(1, record.channels.size());
        // Join opens the studio on the record page.
        assertEquals(StudioFragment.RECORD_PAGE, studio.pager.getCurrentItem());
    }

    @Test
    public void discussionTabSendsACommentAndRefusesAnEmptyOne() throws Exception {
        homeFeed().getChildAt(1).findViewById(R.id.buttonJoin).performClick();
        studioSong();
        studio.pager.setCurrentItem(StudioFragment.DISCUSSION_PAGE);
        SongDiscussionFragment discussion = studio.discussionFragment;
        waitFor(() -> discussion.getView() != null);
        discussion.getView().findViewById(R.id.sendCommentBtn).performClick();
        // Sending an empty comment is refused with a toast and adds nothing.
        assertEquals("Write some comment...", ShadowToast.getTextOfLatestToast());
        discussion.newComment.setText("Nice groove");
        discussion.getView().findViewById(R.id.sendCommentBtn).performClick();
        // The list shows exactly one row once the comment is sent.
        waitFor(() -> discussion.commentsList.getChildCount() == 1);
        assertEquals("Nice groove", discussion.data.get(0).getBody());
    }

    @Test
    public void studioOpensOnASongFromThePlayersEditButton() throws Exception {
        homeFeed().getChildAt(1).performClick();
        // The player has loaded the song once its total time text is filled.
        waitFor(() -> ((TextView) main.findViewById(R.id.totalTime)).getText().length() > 0);
        DataBindingUtil.<FragmentSongBinding>getBinding(main.getSupportFragmentManager().findFragmentById(R.id.player_holder).getView()).editButton.performClick();
        assertEquals("e", studioSong().getTitle());
        assertEquals(1, record.channels.size());
        // The player's edit button opens the studio on the edit page instead.
        assertEquals(StudioFragment.EDIT_PAGE, studio.pager.getCurrentItem());
    }

    @Test
    public void historyMergesRunsAndANewActionDropsTheRedoBranch() throws Exception {
        openStudio(20);
        RedoUndo history = record.redoUndo;
        long id = channel().id;
        history.addAction(new ActionVolumeChannel(id, 1f, 0.5f));
        history.addAction(new ActionVolumeChannel(id, 0.5f, 0.2f));
        history.addAction(new ActionPanChannel(id, 0.5f, 0.5f));
        // Two volume changes on the same channel merge into one step, and a pan from 0.5 to 0.5
        // adds nothing. That leaves one entry, holding the newest volume 0.2.
        assertEquals(1, history.getStack().size());
        assertEquals(0.2f, ((ActionVolumeChannel) history.getStack().get(0)).getNewVolume(), 0);
        history.undo();
        // After the undo the head is at 0, so the merged step is now a redo entry.
        assertEquals(0, history.head);
        history.addAction(new ActionPanChannel(id, 0.5f, 0.5f));
        // A new action drops the redo entry even though it is a no-op and adds nothing, which
        // leaves the stack empty.
        assertEquals(0, history.getStack().size());
        // a change on another channel is a step of its own
        history.addAction(new ActionVolumeChannel(id, 1f, 0.5f));
        history.addAction(new ActionVolumeChannel(id + 1, 1f, 0.3f));
        // Changes to two different channels stay as two separate steps.
        assertEquals(2, history.getStack().size());
    }

    @Test
    public void takeTimesKeepPaddingsAndTinyMovesChangeNothing() {
        Take before = new Take();
        before.setDuration(4);
        before.startPadding = 1;
        before.setStartTime(3);
        // Start 3 minus startPadding 1 gives a full start of 2, and the end is 3 + 4 - 1 = 6.
        assertEquals(2, before.getFullStartTime(), 0);
        assertEquals(6, before.getEndTime(), 0);
        Take after = new Take().update(before);
        after.setStartTime(3.0005);
        // Moving the start by 0.5 ms counts as no change.
        assertTrue(RedoUndoKt.nothingChanged(new ActionMoveTake(0, after, before)));
        after.endPadding = 0.5;
        // A changed endPadding does count as a change, even with the start barely moved.
        assertFalse(RedoUndoKt.nothingChanged(new ActionMoveTake(0, after, before)));
    }

    @Test
    public void laterTakeTrimsTheFirstTakeItOverlaps() {
        Channel channel = new Channel();
        // Like a live channel, the list begins with one empty entry ahead of the real takes.
        channel.takesArray.add(new Take());
        for (double start : new double[]{0, 2}) {
            Take take = new Take();
            take.setDuration(4);
            take.setStartTime(start);
            channel.takesArray.add(take);
        }
        // The first real take (0 to 4 s) is overlapped by the take starting at 2 s, so its DTO
        // ends at 2000 ms.
        assertEquals(2000, channel.getTakeDtoList().get(0).getEndPosition());
    }
}
