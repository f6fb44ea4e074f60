/*
 * Robolectric tests of the song player panel: startWithSong has another user publish songs, the
 * last one backed by a file stored on the test server, and logs a second user in; playFirstSong
 * taps that song in the home feed and waits for the player. The static fields bobToken and songId,
 * which startWithSong sets and serverSong reads, let each test check the server's record of the
 * song. drawFrames draws the window repeatedly so the sliding panel animates before its state or
 * layout is checked. The tests cover playback, seeking, the notification, a file that cannot load,
 * love, comments, sharing and reporting.
 */
package net.zendelix.musicapp.Song;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.SeekBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import net.zendelix.musicapp.MainActivity;
import net.zendelix.musicapp.MainPage.MainScreenTest;
import net.zendelix.musicapp.Misc.SlidingUpPanelLayout;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.databinding.FragmentSongBinding;
import net.zendelix.musicapp.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SongPlayerTest {
    /**
     * Set by startWithSong; serverSong reads the song through it.
     */
    static String bobToken;
    /**
     * Id of the song Five, set by startWithSong and used in server calls and in the share link
     * check.
     */
    static long songId;

    /** Another user publishes four songs and then one with a 3 s file stored on the server; returns the app after login. */
    static MainActivity startWithSong() throws Exception {
        AppHost.freshApp();
        String token = bobToken = AppHost.otherUserPublishes("bob@example.com", "One", "Two", "Three", "Four");
        // The size is given as 44100 * 4 * 3, and its last factor matches the 00:03 the player
        // shows as the song's length.
        AppHost.storeFile("songs/five.m4a", 44100 * 4 * 3);
        // The file URL uses AppHost.port, so the player fetches the stored file from the test
        // server.
        songId = AppHost.serverCall("CreateSong", token, "{\"title\":\"Five\",\"private\":false,\"songFilename\":\"http://127.0.0.1:" + AppHost.port + "/media/songs/five.m4a\"}")
                .getAsJsonObject().getAsJsonObject("object").get("songId").getAsLong();
        return AppHost.startLoggedIn("ann@example.com", "secret1");
    }

    /** Taps the newest song of the home feed and waits for the player to be ready; returns the player's views. */
    static FragmentSongBinding playFirstSong(MainActivity main) throws Exception {
        RecyclerView list = main.findViewById(R.id.songsList);
        // The wait is for more than one row, because the tap goes to child 1.
        assertTrue(AppHost.idleUntil(() -> list.getChildCount() > 1, 5000));
        list.getChildAt(1).performClick();
        // The player fragment lives in player_holder, and its binding gives the tests direct
        // access to its views.
        FragmentSongBinding xml = ((SongPlayerFragment) main.getSupportFragmentManager().findFragmentById(R.id.player_holder)).xml;
        // The total time is filled in only once the file's length is known, which marks the player
        // as ready.
        AppHost.idleUntil(() -> xml.totalTime.getText().length() > 0, 5000);
        // The panel animates only as frames are drawn, so expanded is checked only after these
        // frames.
        drawFrames(main);
        return xml;
    }

    /** The panel slides as the window is drawn frame by frame, as on a device. */
    static void drawFrames(Activity activity) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        // The bitmap has the decor view's size, so each draw covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // 40 draws with a 20 ms idle after each give the slide animation at least 800 ms of
        // frames.
        for (int i = 0; i < 40; i++) {
            root.draw(new Canvas(bitmap));
            AppHost.idleUntil(() -> false, 20);
        }
    }

    /**
     * Returns the view's y on screen, so views in different parents can be compared.
     */
    static int top(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }

    @Test
    public void songFromTheHomeFeedPlaysInThePanel() throws Exception {
        MainActivity main = startWithSong();
        // The panel stays hidden until a song is played.
        assertEquals(SlidingUpPanelLayout.PanelState.HIDDEN, main.slidingPanel.getPanelState());
        FragmentSongBinding xml = playFirstSong(main);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, main.slidingPanel.getPanelState());
        assertTrue(top(xml.seekBar) + xml.seekBar.getHeight() <= top(xml.loveBar.getRoot()));
        assertEquals("Five", xml.songName.getText().toString());
        assertEquals("bob is playing", xml.participantsText.getText().toString());
        assertEquals("00:03", xml.totalTime.getText().toString());
        // Elapsed time reaching 00:01 shows the file is really playing and not just loaded.
        assertTrue(AppHost.idleUntil(() -> xml.elapsedTime.getText().toString().equals("00:01"), 5000));

        xml.pauseBtn.performClick();
        AppHost.idleUntil(() -> false, 300);
        assertTrue(xml.playBtn.isShown());
        // setProgress from code does not call onStopTrackingTouch, so the listener is taken from
        // the shadow and called as a finger lift would.
        SeekBar.OnSeekBarChangeListener seek = shadowOf(xml.seekBar).getOnSeekBarChangeListener();
        xml.seekBar.setProgress(2000);
        seek.onStopTrackingTouch(xml.seekBar);
        xml.playBtn.performClick();
        // The activity is paused while the song plays, and the player then shows exactly one
        // notification.
        new Instrumentation().callActivityOnPause(main);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());

        // After the seek the song plays on to its end: the elapsed time reads 00:03 and the Play
        // button is back.
        assertTrue(AppHost.idleUntil(() -> xml.elapsedTime.getText().toString().equals("00:03") && xml.playBtn.isShown(), 3000));
        // Players of earlier tests in this JVM stay subscribed to EventBus and count the play too.
        assertTrue(serverSong().getAsJsonObject("metadata").get("playedCount").getAsInt() >= 1);
        // the content ends where the mini player begins
        main.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        drawFrames(main);
        // The mini player starts right after the content and the navigation strip below it.
        assertEquals(top(main.playerDragView), top(main.mainCoordinator) + main.mainCoordinator.getHeight() + main.findViewById(R.id.navBarBackground).getHeight());
        // the mini row (its Pause, or Play once the song has ended), title and participants end within the screen
        int bottom = top(main.slidingPanel) + main.slidingPanel.getHeight();
        for (View mini : new View[] {(View) xml.pauseBtnMini.getParent(), xml.songNameMini, xml.participantsMini})
            assertTrue(top(mini) + mini.getHeight() <= bottom);
    }

    @Test
    public void songWhoseFileCannotLoadIsDismissed() throws Exception {
        MainActivity main = startWithSong();
        playFirstSong(main);
        main.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        drawFrames(main);
        // a newer song whose file the server lacks, opened from the refreshed feed while the mini player shows
        AppHost.serverCall("CreateSong", bobToken, "{\"title\":\"Six\",\"private\":false,\"songFilename\":\"http://127.0.0.1:" + AppHost.port + "/media/songs/missing.m4a\"}");
        MainScreenTest.pullToRefresh(main.findViewById(R.id.homefeedRefresher));
        RecyclerView list = main.findViewById(R.id.songsList);
        // After the refresh, Six is the newest song and takes child 1, where Five was.
        assertTrue(AppHost.idleUntil(() -> list.getChildCount() > 1 && AppHost.texts(list.getChildAt(1)).contains("Six"), 5000));
        list.getChildAt(1).performClick();
        assertTrue(AppHost.idleUntil(() -> "Cannot load file...".equals(ShadowToast.getTextOfLatestToast()), 5000));
        drawFrames(main);
        // A file that cannot load hides the panel, even though the mini player was showing.
        assertEquals(SlidingUpPanelLayout.PanelState.HIDDEN, main.slidingPanel.getPanelState());
        // the player still follows the next song it plays
        FragmentSongBinding xml = ((SongPlayerFragment) main.getSupportFragmentManager().findFragmentById(R.id.player_holder)).xml;
        // The elapsed time is cleared so the wait below must see a new value from the next song.
        xml.setElapsedTime("");
        // Child 2 is the next row after Six.
        list.getChildAt(2).performClick();
        assertTrue(AppHost.idleUntil(() -> xml.elapsedTime.getText().toString().equals("00:01"), 5000));
    }

    static JsonObject serverSong() {
        return AppHost.serverCall("GetSong", bobToken, "{\"songId\":" + songId + "}").getAsJsonObject().getAsJsonObject("object");
    }

    @Test
    public void loveChangesTheCountOnScreenAndOnTheServer() throws Exception {
        FragmentSongBinding xml = playFirstSong(startWithSong());
        xml.loveBar.loveBtn.performClick();
        // Waits for the server to count one love, then checks the count on screen.
        assertTrue(AppHost.idleUntil(() -> serverSong().getAsJsonObject("metadata").get("lovedCount").getAsInt() == 1, 3000));
        assertEquals("1", xml.loveBar.loveText.getText().toString());
    }

    @Test
    public void commentsListAndAddButRefuseAnEmptyOne() throws Exception {
        MainActivity main = startWithSong();
        // The comment is added before the player opens, so the first load of the comments list
        // includes it.
        AppHost.serverCall("AddCommentOnSong", bobToken, "{\"songId\":" + songId + ",\"body\":\"First!\"}");
        FragmentSongBinding xml = playFirstSong(main);
        xml.commentsPanel.allCommentsText.performClick();
        AppHost.idleUntil(() -> false, 500);
        // The comments dialog is the DialogFragment tagged HomeFeed.
        RecyclerView list = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("HomeFeed")).getView().findViewById(R.id.commentsList);
        assertTrue(AppHost.idleUntil(() -> list.getChildCount() == 1, 3000));
        assertTrue(AppHost.texts(list).startsWith("bob Test First!"));

        View dialog = list.getRootView();
        // Sending with an empty field only shows a toast and adds nothing.
        dialog.findViewById(R.id.sendCommentBtn).performClick();
        AppHost.idleUntil(() -> false, 300);
        assertEquals("Write some comment...", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.newComment)).setText("Nice one");
        dialog.findViewById(R.id.sendCommentBtn).performClick();
        // The new comment adds a second row to the list.
        assertTrue(AppHost.idleUntil(() -> list.getChildCount() == 2, 3000));
        assertEquals("Nice one", serverSong().getAsJsonObject("metadata").get("lastComment").getAsString());
        // The server counts two comments, bob's and this one.
        assertEquals(2, serverSong().getAsJsonObject("metadata").get("commentsCount").getAsInt());
    }

    @Test
    public void shareSendsTheTitleAndTheSongLink() throws Exception {
        MainActivity main = startWithSong();
        playFirstSong(main).loveBar.shareBtn.performClick();
        AppHost.idleUntil(() -> false, 300);
        // The share button starts an ACTION_SEND intent, caught here as the next started activity.
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("Listen to \"Five\" on MusicApp: http://app.musicsite.example/?song=" + songId, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void reportFromTheSongMenuReachesTheServer() throws Exception {
        FragmentSongBinding xml = playFirstSong(startWithSong());
        // The count before the report marks where the new report will be in the server's list.
        int before = AppHost.server.backend.reports.size();
        xml.btnMenu.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu's click listener is taken from the shadow and called with the report item, as a
        // tap on it would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_report));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Not mine");
        // The positive button sends the text typed into the dialog as the report's message.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(AppHost.idleUntil(() -> AppHost.server.backend.reports.size() > before, 3000));
        JsonObject report = AppHost.server.backend.reports.get(before);
        // The report records object type 1, the song's id and the typed message.
        assertEquals(1, report.get("objectType").getAsInt());
        assertEquals(songId, report.get("objectId").getAsLong());
        assertEquals("Not mine", report.get("message").getAsString());
    }
}
