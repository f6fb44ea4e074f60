package net.zendelix.musicapp.Song;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;

import net.zendelix.musicapp.MainActivity;
import net.zendelix.musicapp.Misc.SlidingUpPanelLayout;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.databinding.FragmentSongBinding;
import net.zendelix.musicapp.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SongPlayerTest {
    static String bobToken;
    static long songId;

    /** Another user publishes four songs and then one with a 3 s file stored on the server; returns the app after login. */
    static MainActivity startWithSong(String file) throws Exception {
        AppHost.freshApp();
        String token = bobToken = AppHost.otherUserPublishes("bob@example.com", "One", "Two", "Three", "Four");
        HttpURLConnection put = (HttpURLConnection) new URL("http://127.0.0.1:" + AppHost.port + "/s3/bucket/songs/five.m4a").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(new byte[44100 * 4 * 3]);
        }
        assertEquals(200, put.getResponseCode());
        songId = AppHost.serverCall("CreateSong", token, "{\"title\":\"Five\",\"private\":false,\"songFilename\":\"http://127.0.0.1:" + AppHost.port + "/media/songs/" + file + "\"}")
                .getAsJsonObject().getAsJsonObject("object").get("songId").getAsLong();
        return AppHost.startLoggedIn("ann@example.com", "secret1");
    }

    /** Taps the newest song of the home feed and waits for the player to be ready; returns the player's views. */
    static FragmentSongBinding playFirstSong(MainActivity main) throws Exception {
        RecyclerView list = main.findViewById(R.id.songsList);
        assertTrue(AppHost.idleUntil(() -> list.getChildCount() > 1, 5000));
        list.getChildAt(1).performClick();
        FragmentSongBinding xml = ((SongPlayerFragment) main.getSupportFragmentManager().findFragmentById(R.id.player_holder)).xml;
        AppHost.idleUntil(() -> xml.totalTime.getText().length() > 0, 5000);
        drawFrames(main);
        return xml;
    }

    /** The panel slides as the window is drawn frame by frame, as on a device. */
    static void drawFrames(Activity activity) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 40; i++) {
            root.draw(new Canvas(bitmap));
            AppHost.idleUntil(() -> false, 20);
        }
    }

    @Test
    public void songFromTheHomeFeedPlaysInThePanel() throws Exception {
        MainActivity main = startWithSong("five.m4a");
        FragmentSongBinding xml = playFirstSong(main);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, main.slidingPanel.getPanelState());
        assertEquals("Five", xml.songName.getText().toString());
        assertEquals("bob is playing", xml.participantsText.getText().toString());
        assertEquals("00:03", xml.totalTime.getText().toString());
        assertTrue(AppHost.idleUntil(() -> xml.elapsedTime.getText().toString().equals("00:01"), 5000));

        xml.pauseBtn.performClick();
        AppHost.idleUntil(() -> false, 300);
        assertTrue(xml.playBtn.isShown());
        SeekBar.OnSeekBarChangeListener seek = shadowOf(xml.seekBar).getOnSeekBarChangeListener();
        xml.seekBar.setProgress(2000);
        seek.onStopTrackingTouch(xml.seekBar);
        xml.playBtn.performClick();
        new Instrumentation().callActivityOnPause(main);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());

        assertTrue(AppHost.idleUntil(() -> xml.elapsedTime.getText().toString().equals("00:03") && xml.playBtn.isShown(), 3000));
        assertEquals(1, AppHost.serverCall("GetSong", bobToken, "{\"songId\":" + songId + "}").getAsJsonObject()
                .getAsJsonObject("object").getAsJsonObject("metadata").get("playedCount").getAsInt());
    }
}
