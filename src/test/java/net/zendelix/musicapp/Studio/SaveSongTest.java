package net.zendelix.musicapp.Studio;

import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zendelix.music.common.response.InstrumentResponse;

import net.zendelix.musicapp.BackgroundWorker;
import net.zendelix.musicapp.Data.Db.DraftsDb;
import net.zendelix.musicapp.Data.Model.Channel;
import net.zendelix.musicapp.Data.Model.Song;
import net.zendelix.musicapp.DataManager;
import net.zendelix.musicapp.MainActivity;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.SharedPrefs;
import net.zendelix.musicapp.TaskManager;
import net.zendelix.musicapp.Util;
import net.zendelix.musicapp.Work;
import net.zendelix.musicapp.WorkTypes;
import net.zendelix.musicapp.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveSongTest {
    ServiceController<TransferService> transfers;

    /** Idles the main looper and runs the S3 transfers the app starts, as the device's TransferService would. */
    boolean runUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        return AppHost.idleUntil(() -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(TransferService.class.getName())) {
                    if (transfers == null) transfers = Robolectric.buildService(TransferService.class, intent).create();
                    transfers.withIntent(intent).startCommand(0, 1);
                }
            return condition.getAsBoolean();
        }, millis);
    }

    static String wav(String name) throws Exception {
        File f = new File(Util.pathTemp, name);
        f.getParentFile().mkdirs();
        new File(Util.pathDrafts).mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write("RIFF\0\0\0\0WAVEfmt \20\0\0\0\1\0\1\0\104\254\0\0\210\130\1\0\2\0\20\0data\0\20\0\0".getBytes("ISO-8859-1"));
            o.write(new byte[4096]);
        }
        return f.getPath();
    }

    static MainActivity start(String email) throws Exception {
        AppHost.freshApp();
        AppHost.otherUserPublishes("five." + email, "A", "B", "C", "D", "E");
        return AppHost.startLoggedIn(email, "secret1");
    }

    static boolean snackbarShows(MainActivity main, String text) {
        TextView t = main.findViewById(android.support.design.R.id.snackbar_text);
        return t != null && t.getText().toString().equals(text);
    }

    /** The details RecordFragment.addWorks sets before queueing the song. */
    static Song details(Song song, String saveType, ArrayList<Channel> channels) {
        song.saveType = saveType;
        song.setDuration(1);
        song.setMetronomeBpm(120);
        song.setMetronomeSigBeats(4);
        song.setMetronomeSigBars(4);
        song.setAllChannels(channels);
        return song;
    }

    static ArrayList<Channel> oneChannel() throws Exception {
        Channel channel = new Channel();
        channel.setInstrument(new InstrumentResponse(1, 1, "Guitar"));
        channel.modified = true;
        channel.localAudioFile = wav("channel_0_1.wav");
        ArrayList<Channel> channels = new ArrayList<>();
        channels.add(channel);
        return channels;
    }

    JsonObject serverSong(long id) {
        return AppHost.serverCall("GetSong", DataManager.getInstance().auth, "{\"songId\":" + id + "}")
                .getAsJsonObject().getAsJsonObject("object");
    }

    @Test
    public void publishedSongIsEncodedUploadedAndReady() throws Exception {
        MainActivity main = start("pub@example.com");
        Song[] created = {null};
        Song song = new Song();
        song.setTitle("My take");
        DataManager.getInstance().createSong(song, s -> created[0] = s);
        assertTrue(runUntil(() -> created[0] != null, 5000));
        Song newSong = details(created[0], "Public", oneChannel());
        BackgroundWorker.INSTANCE.addWork(new Work(WorkTypes.ENCODE, wav("mix_0_1.wav")));
        BackgroundWorker.INSTANCE.addWork(new Work(WorkTypes.ENCODE, newSong.getAllChannels().get(0).localAudioFile));
        BackgroundWorker.INSTANCE.addWork(new Work(WorkTypes.BACKEND_API, new Gson().toJson(newSong)));
        BackgroundWorker.INSTANCE.doWork();

        assertTrue(runUntil(() -> snackbarShows(main, "Your song is ready!"), 30000));
        JsonObject stored = serverSong(newSong.getSongId());
        assertTrue(stored.get("songFilename").getAsString().contains("resources/media-content/audio/songs/" + newSong.getStudioId() + "_"));
        assertTrue(stored.getAsJsonArray("channels").get(0).getAsJsonObject().get("filename").getAsString().endsWith(".m4a"));
    }

    @Test
    public void draftIsEncodedAndStored() throws Exception {
        MainActivity main = start("draft@example.com");
        Song draft = details(new Song(), "Draft", oneChannel());
        draft.setTitle("Sketch");
        BackgroundWorker.INSTANCE.addWork(new Work(WorkTypes.ENCODE, draft.getAllChannels().get(0).localAudioFile));
        BackgroundWorker.INSTANCE.addWork(new Work(WorkTypes.BACKEND_API, new Gson().toJson(draft)));
        BackgroundWorker.INSTANCE.doWork();

        assertTrue(runUntil(() -> !DraftsDb.getInstance().getSongs().isEmpty() && !SharedPrefs.getInstance().worksExists(), 20000));
        Song stored = DraftsDb.getInstance().getSongs().get(0);
        assertEquals("Sketch", stored.getTitle());
        String file = stored.getAllChannels().get(0).localAudioFile;
        assertEquals(Util.pathDrafts + "/channel_0_1.m4a", file);
        assertTrue(new File(file).length() > 0);
        main.onNavigationItemSelected(((android.support.design.widget.NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_profile));
        StringBuilder texts = new StringBuilder();
        assertTrue(runUntil(() -> { texts.setLength(0); AppHost.visibleTexts(main.getWindow().getDecorView(), texts); return texts.indexOf("Sketch") >= 0; }, 10000));
    }

    @Test
    public void interruptedUploadOfAnEmptySongResumesAtStart() throws Exception {
        AppHost.freshApp();
        AppHost.serverCall("SignUpUser", null, "{\"firstName\":\"res\",\"lastName\":\"Test\",\"email\":\"res@example.com\",\"password\":\"secret1\"}");
        String token = AppHost.serverCall("UserLogin", null, "{\"email\":\"res@example.com\",\"password\":\"secret1\"}").getAsJsonObject().get("authToken").getAsString();
        Song song = details(new Gson().fromJson(AppHost.serverCall("CreateSong", token, "{\"title\":\"Later\",\"private\":true,\"channels\":[]}")
                .getAsJsonObject().get("object"), Song.class), "Private", new ArrayList<>());
        ArrayList<Work> queue = new ArrayList<>();
        queue.add(new Work(WorkTypes.UPLOAD, wav("mix_0_2.wav")));
        queue.add(new Work(WorkTypes.BACKEND_API, new Gson().toJson(song)));
        SharedPrefs.getInstance().saveWorks(queue);

        MainActivity main = start("res@example.com");
        assertTrue(runUntil(() -> snackbarShows(main, "Your song is ready!"), 30000));
        assertTrue(serverSong(song.getSongId()).get("songFilename").getAsString().contains("audio/songs/" + song.getStudioId() + "_"));
        assertFalse(SharedPrefs.getInstance().worksExists());
    }

    @Test
    public void taskManagerPollsATaskUntilItIsDone() throws Exception {
        start("task@example.com");
        String auth = DataManager.getInstance().auth;
        long songId = AppHost.serverCall("CreateSong", auth, "{\"title\":\"T\",\"private\":true,\"channels\":[]}").getAsJsonObject().getAsJsonObject("object").get("songId").getAsLong();
        long taskId = AppHost.serverCall("AddChannelAsync", auth, "{\"songId\":" + songId + ",\"instrumentId\":1,\"filename\":\"a.m4a\"}").getAsJsonObject().get("taskId").getAsLong();
        TaskManager.getInstance().addTask(taskId);
        assertTrue(TaskManager.getInstance().taskPresent(taskId));
        assertTrue(runUntil(() -> !TaskManager.getInstance().taskPresent(taskId), 10000));
        assertEquals(1, serverSong(songId).getAsJsonArray("channels").size());
    }
}
