/*
 * Robolectric tests of the studio's save flows: a user opens the studio, imports a generated
 * silent WAV as a channel, then saves it as a draft, discards it, or saves it private or public
 * through the sheet behind the Exit and Done tabs. Uploads go through the S3 TransferService,
 * which Robolectric never runs, so runUntil starts each queued TransferService intent on a service
 * controller while it idles. The fields main, studio and transfers are set as each test goes:
 * start or startLoggedIn sets main, loadedStudio sets studio, and runUntil creates transfers.
 * Results are checked in the drafts database, the saved work queue, the server's song record and
 * playback from the profile.
 */
package net.zendelix.musicapp.Studio;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.google.gson.JsonObject;

import net.zendelix.musicapp.ArtistProject.ProjectFragmentTest;
import net.zendelix.musicapp.BackgroundWorker;
import net.zendelix.musicapp.Data.Db.DraftsDb;
import net.zendelix.musicapp.DataManager;
import net.zendelix.musicapp.MainActivity;
import net.zendelix.musicapp.MainPage.MainFragment;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.SharedPrefs;
import net.zendelix.musicapp.TaskManager;
import net.zendelix.musicapp.Util;
import net.zendelix.musicapp.WorkTypes;
import net.zendelix.musicapp.server.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveSongTest {
    /**
     * JUnit makes a new instance for each test, so each test builds its own TransferService, from
     * the first transfer intent it meets.
     */
    ServiceController<TransferService> transfers;
    MainActivity main;
    StudioFragment studio;

    /** Idles the main looper and runs the S3 transfers the app starts, as the device's TransferService would. */
    boolean runUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        // Each poll first starts every transfer the app has asked for, then checks the condition,
        // so uploads go on while the test waits.
        return AppHost.idleUntil(() -> {
            Intent intent;
            // Intents for other services are taken off the queue too, and are never started.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(TransferService.class.getName())) {
                    if (transfers == null) transfers = Robolectric.buildService(TransferService.class, intent).create();
                    // Every TransferService intent is handed to the service, each with start id 1.
                    transfers.withIntent(intent).startCommand(0, 1);
                }
            return condition.getAsBoolean();
        }, millis);
    }

    /** Delivers the events the worker posted last to the main thread, which the next test's looper would drop. */
    @After
    public void deliverPosted() throws Exception {
        // The supplier is always false, so this just idles 500 ms after every test.
        AppHost.idleUntil(() -> false, 500);
    }

    static MainActivity start(String email) throws Exception {
        AppHost.freshApp();
        // The publisher's email is the test user's prefixed with five., so each test has its own
        // publisher.
        AppHost.otherUserPublishes("five." + email, "A", "B", "C", "D", "E");
        return AppHost.startLoggedIn(email, "secret1");
    }

    static boolean snackbarShows(MainActivity main, String text) {
        TextView t = main.findViewById(android.support.design.R.id.snackbar_text);
        // Without a snackbar the view is not found, and the result is false.
        return t != null && t.getText().toString().equals(text);
    }

    /** Presses the button that opens the studio and waits for it to load. */
    RecordFragment studio(View button) throws Exception {
        // Both permissions are granted in advance, so no permission request stops the studio from
        // opening.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A latency of 20 is stored before the studio opens.
        SharedPrefs.getInstance().saveLatency(20);
        button.performClick();
        return loadedStudio();
    }

    RecordFragment loadedStudio() throws Exception {
        // The studio can load slowly, so both waits allow up to 20 s.
        assertTrue(AppHost.idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof StudioFragment, 20000));
        studio = (StudioFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        RecordFragment record = studio.recordFragment;
        assertTrue(AppHost.idleUntil(() -> !record.initialLoading, 20000));
        return record;
    }

    /** Imports a silent 2 s audio file as a new channel. */
    static void importFile(RecordFragment record) throws Exception {
        // n = 2 * 88200 = 176400 bytes of sound data, the byte rate written below times 2 s.
        int n = 2 * 88200, channels = record.channels.size();
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        // A standard 44-byte WAV header: RIFF size 36 + n = 176436, a 16-byte fmt chunk, PCM
        // format 1, one channel, 44100 samples a second, 88200 bytes a second, 2-byte frames of 16
        // bits, then a data chunk of n bytes. The data bytes are left at zero, so the audio is
        // silent.
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(44100).putInt(88200).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(n);
        File wav = new File(record.getContext().getCacheDir(), "guitar.wav");
        Files.write(wav.toPath(), b.array());
        // The file goes in as the result the fragment handles for request code 4903, as if the
        // user had picked it.
        record.onActivityResult(4903, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(wav)));
        // The channel count is read before the import, and the new channel is the one at that
        // index; the wait ends once its waveform is drawn.
        assertTrue(AppHost.idleUntil(() -> record.channels.size() > channels && !record.channels.get(channels).waveform.isEmpty(), 20000));
    }

    /** Presses a studio tab (0 Exit, 4 Done) and returns the save sheet it shows. */
    Dialog sheet(int tab) throws Exception {
        // The latest dialog is returned after 300 ms, so a tab that opens no sheet gives an older
        // dialog, or null if none was shown.
        studio.tabs.mTabStrip.getChildAt(tab).performClick();
        AppHost.idleUntil(() -> false, 300);
        return ShadowDialog.getLatestDialog();
    }

    boolean shows(String text) {
        return AppHost.texts(main.getWindow().getDecorView()).contains(text);
    }

    /** Opens the own profile from the drawer and taps the song with this title. */
    void openOwnSong(String title) throws Exception {
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_profile));
        assertTrue(AppHost.idleUntil(() -> shows(title), 20000));
        // A fixed 600 ms idle lets the profile lay out its rows before they are searched.
        AppHost.idleUntil(() -> false, 600);
        RecyclerView list = main.getSupportFragmentManager().findFragmentById(R.id.fragment_holder).getView().findViewById(R.id.songsList);
        for (int i = 0; i < list.getChildCount(); i++)
            if (AppHost.texts(list.getChildAt(i)).contains(title)) list.getChildAt(i).performClick();
    }

    JsonObject ownSong() {
        // Each test user saves one song, so the first entry of the list is it.
        return AppHost.serverCall("GetAllUserSongs", DataManager.getInstance().auth, "{\"currentUserId\":" + DataManager.getInstance().userInfo.getUserId() + "}")
                .getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject();
    }

    @Test
    public void draftIsStoredListedAndReopensWithItsChannel() throws Exception {
        main = start("draft@example.com");
        importFile(studio(main.findViewById(R.id.fab)));
        studio.editSongFragment.xml.textEditSongName.setText("Sketch");
        int drafts = DraftsDb.getInstance().getSongs().size();
        sheet(4).findViewById(R.id.save_draft).performClick();
        // All three parts must hold together: a new draft, no saved work left in the queue, and
        // the main screen back.
        assertTrue(runUntil(() -> DraftsDb.getInstance().getSongs().size() > drafts && !SharedPrefs.getInstance().worksExists()
                && main.currentFragment() instanceof MainFragment, 20000));
        // The draft's channel points to its local audio file, and the new draft is at the index
        // that was the old size.
        String file = DraftsDb.getInstance().getSongs().get(drafts).getAllChannels().get(0).localAudioFile;
        assertEquals(Util.pathDrafts, new File(file).getParent());
        assertTrue(file.endsWith(".m4a"));

        openOwnSong("Sketch");
        RecordFragment reopened = loadedStudio();
        // The reopened studio must load the draft's channel with the same file and a 2 s length,
        // matching the imported WAV.
        assertTrue(AppHost.idleUntil(() -> reopened.channels.get(0).takesArray.size() == 2, 10000));
        assertEquals(file, reopened.channels.get(0).localAudioFile);
        assertEquals(2, reopened.audioEngine.durationChannel(reopened.channels.get(0).id), 0.1);
    }

    @Test
    public void discardLeavesNothingBehind() throws Exception {
        main = start("discard@example.com");
        importFile(studio(main.findViewById(R.id.fab)));
        int drafts = DraftsDb.getInstance().getSongs().size();
        sheet(0).findViewById(R.id.discard).performClick();
        assertTrue(AppHost.idleUntil(() -> main.currentFragment() instanceof MainFragment, 5000));
        // Discarding adds no draft and leaves no saved work in the queue.
        assertEquals(drafts, DraftsDb.getInstance().getSongs().size());
        assertFalse(SharedPrefs.getInstance().worksExists());
    }

    @Test
    public void publicSongIsUploadedAndPlaysFromTheProfile() throws Exception {
        main = start("pub@example.com");
        importFile(studio(main.findViewById(R.id.fab)));
        studio.editSongFragment.xml.textEditSongName.setText("My take");
        sheet(4).findViewById(R.id.save_public).performClick();
        // The snackbar shows only after the transfers run by runUntil have finished, hence the 30
        // s limit.
        assertTrue(runUntil(() -> snackbarShows(main, "Your song is ready!"), 30000));
        JsonObject stored = ownSong();
        assertFalse(stored.get("private").getAsBoolean());
        assertTrue(stored.getAsJsonArray("channels").get(0).getAsJsonObject().get("filename").getAsString().endsWith(".m4a"));

        openOwnSong("My take");
        TextView totalTime = main.findViewById(R.id.player_holder).findViewById(R.id.totalTime);
        // The profile song plays with a length of 00:02, the length of the imported WAV.
        assertTrue(AppHost.idleUntil(() -> totalTime.getText().toString().equals("00:02"), 10000));
    }

    @Test
    public void joinedArtistSongIsForkedAndPlaysOnItsProjectPage() throws Exception {
        AppHost.freshApp();
        // The project's video file is stored on the test server before the song that links to it
        // is created.
        AppHost.storeFile("videos/idol.mp4", 44100 * 4);
        String idol = AppHost.otherUserPublishes("idol@example.com");
        AppHost.server.backend.makeArtist("idol@example.com");
        long project = AppHost.serverCall("CreateSong", idol, "{\"title\":\"Project\",\"private\":false,\"videoFilename\":\"http://127.0.0.1:"
                + AppHost.port + "/media/videos/idol.mp4\"}").getAsJsonObject().getAsJsonObject("object").get("songId").getAsLong();
        main = AppHost.startLoggedIn("fork@example.com", "secret1");
        RecyclerView feed = main.findViewById(R.id.songsList);
        assertTrue(AppHost.idleUntil(() -> feed.getChildCount() > 0 && ((RecyclerView) feed.getChildAt(0).findViewById(R.id.sectionList)).getChildCount() > 0, 5000));
        // The join button on the first card of the feed's first section opens the studio for the
        // artist's project.
        importFile(studio(((RecyclerView) feed.getChildAt(0).findViewById(R.id.sectionList)).getChildAt(0).findViewById(R.id.buttonJoin)));
        sheet(4).findViewById(R.id.save_private).performClick();
        assertTrue(runUntil(() -> snackbarShows(main, "Your song is ready!"), 30000));
        JsonObject fork = ownSong();
        // The fork's metadata names the artist's project as its root song.
        assertEquals("Project", fork.getAsJsonObject("metadata").getAsJsonObject("rootSong").get("title").getAsString());
        assertTrue(fork.get("private").getAsBoolean());
        // The song's file URL starts with the media URL from the app's settings, so the mix was
        // uploaded.
        assertTrue(fork.get("songFilename").getAsString().startsWith(SharedPrefs.getInstance().getSongMediaUrl()));

        // on the artist's project page the collaboration's video loads, and its play is counted
        RecyclerView collaborations = ProjectFragmentTest.openSpotlightProject(main).getView().findViewById(R.id.collaborationsList);
        // The project page lists two collaborations; the tap goes to the second row.
        assertTrue(AppHost.idleUntil(() -> collaborations.getChildCount() == 2, 5000));
        collaborations.getChildAt(1).findViewById(R.id.collaborationItem).performClick();
        String played = "{\"songId\":" + fork.get("songId").getAsLong() + "}";
        // The wait needs exactly one play counted on the fork.
        assertTrue(AppHost.idleUntil(() -> AppHost.serverCall("GetSong", DataManager.getInstance().auth, played).getAsJsonObject()
                .getAsJsonObject("object").getAsJsonObject("metadata").get("playedCount").getAsInt() == 1, 5000));
        // gone from the spotlight, whose row would otherwise fill the home feed of later tests on this server
        AppHost.serverCall("DeleteSong", idol, "{\"songId\":" + project + "}");
    }

    @Test
    public void failedUploadIsRetriedAtTheNextStartWithWhatTheEarlierStepsMade() throws Exception {
        main = start("retry@example.com");
        importFile(studio(main.findViewById(R.id.fab)));
        sheet(4).findViewById(R.id.save_private).performClick();
        // the storage takes the mix, whose upload is asked for first, then refuses the channel's
        assertTrue(AppHost.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .anyMatch(i -> i.getComponent() != null && i.getComponent().getClassName().equals(TransferService.class.getName())), 20000));
        // The S3 endpoint in the app's preferences is pointed at a path on the test server that
        // takes no uploads.
        main.getSharedPreferences("ZENDELIX_PREFS", 0).edit().putString("S3_ENDPOINT", "http://127.0.0.1:" + AppHost.port + "/nowhere").commit();
        assertTrue(runUntil(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("Upload failed.")), 20000));
        // The failed upload stays first in the saved work queue.
        assertEquals(WorkTypes.UPLOAD, SharedPrefs.getInstance().loadSavedWorks().get(0).getType());

        // Clearing the in-memory queue leaves only the saved works, so the retry must come from
        // what was stored.
        BackgroundWorker.INSTANCE.getQueue().clear(); // the app is closed; a new process starts with the saved queue only
        AppHost.freshApp();
        main = AppHost.startLoggedIn("retry@example.com", "secret1");
        // After the new login the saved upload runs again, and the song is finished with the files
        // the earlier steps made.
        assertTrue(runUntil(() -> snackbarShows(main, "Your song is ready!"), 30000));
        JsonObject song = ownSong();
        assertTrue(song.get("songFilename").getAsString().startsWith(SharedPrefs.getInstance().getSongMediaUrl()));
        assertTrue(song.getAsJsonArray("channels").get(0).getAsJsonObject().get("filename").getAsString().endsWith(".m4a"));
        // Once the retry succeeds, no saved work is left.
        assertFalse(SharedPrefs.getInstance().worksExists());
    }

    @Test
    public void songWithoutAudioCanOnlyBeADraft() throws Exception {
        main = start("empty@example.com");
        studio(main.findViewById(R.id.fab));
        // Tab 2 is where the song name can be typed; tab 1 is chosen before the sheet is opened.
        studio.tabs.mTabStrip.getChildAt(2).performClick();
        studio.editSongFragment.xml.textEditSongName.setText("Idea");
        studio.tabs.mTabStrip.getChildAt(1).performClick();
        int drafts = DraftsDb.getInstance().getSongs().size();
        Dialog sheet = sheet(4);
        // With no channel, the private and public choices are hidden and only the draft can be
        // saved.
        assertFalse(sheet.findViewById(R.id.save_private).isShown());
        assertFalse(sheet.findViewById(R.id.save_public).isShown());
        sheet.findViewById(R.id.save_draft).performClick();
        assertTrue(runUntil(() -> DraftsDb.getInstance().getSongs().size() > drafts, 20000));
        assertEquals("Idea", DraftsDb.getInstance().getSongs().get(drafts).getTitle());
        // The draft keeps its title but has no channels.
        assertTrue(DraftsDb.getInstance().getSongs().get(drafts).getAllChannels().isEmpty());
    }

    @Test
    public void taskManagerPollsATaskUntilItIsDone() throws Exception {
        start("task@example.com");
        String auth = DataManager.getInstance().auth;
        long songId = AppHost.serverCall("CreateSong", auth, "{\"title\":\"T\",\"private\":true,\"channels\":[]}").getAsJsonObject().getAsJsonObject("object").get("songId").getAsLong();
        // AddChannelAsync replies with a task id, not with the channel itself.
        long taskId = AppHost.serverCall("AddChannelAsync", auth, "{\"songId\":" + songId + ",\"instrumentId\":1,\"filename\":\"a.m4a\"}").getAsJsonObject().get("taskId").getAsLong();
        TaskManager.getInstance().addTask(taskId);
        // The task is listed right after addTask, before any polling has run.
        assertTrue(TaskManager.getInstance().taskPresent(taskId));
        // The task leaves the manager once the server reports it done, which happens only while
        // runUntil idles the looper.
        assertTrue(runUntil(() -> !TaskManager.getInstance().taskPresent(taskId), 10000));
        // The finished task has added exactly one channel to the song.
        assertEquals(1, AppHost.serverCall("GetSong", auth, "{\"songId\":" + songId + "}").getAsJsonObject().getAsJsonObject("object").getAsJsonArray("channels").size());
    }
}
