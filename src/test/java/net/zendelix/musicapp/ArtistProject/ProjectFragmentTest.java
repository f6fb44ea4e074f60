/*
 * Robolectric tests that run the app against the local test server from AppHost and open a project
 * from the home feed's artists spotlight. A helper builds the shared setup: one user publishes a
 * project with a video, becomes an artist, and a second user is created to fork it. The first test
 * checks the project's length and its collaborations list. The second stalls the backend's worker
 * queue so that a fork stays in processing, checks that its row shows a spinner, then frees the
 * queue and expects the spinner to go.
 */
package net.zendelix.musicapp.ArtistProject;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.zendelix.musicapp.MainActivity;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.server.AppHost;
import net.zendelix.musicapp.server.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProjectFragmentTest {

    /**
     * Written by artistProjectForkedByDave, so that helper must run before any request that uses
     * this id.
     */
    static long projectId;

    /** The artist carl publishes a project with a 4 s video; returns dave, who forks it. */
    static String artistProjectForkedByDave() throws Exception {
        AppHost.freshApp();
        AppHost.storeFile("videos/project.mp4", 44100 * 4 * 4);
        String carl = AppHost.otherUserPublishes("carl@example.com", "A", "B", "C", "D");
        projectId = AppHost.serverCall("CreateSong", carl, "{\"title\":\"Project\",\"private\":false,\"videoFilename\":\"http://127.0.0.1:"
                + AppHost.port + "/media/videos/project.mp4\"}").getAsJsonObject().getAsJsonObject("object").get("songId").getAsLong();
        AppHost.server.backend.makeArtist("carl@example.com");
        return AppHost.otherUserPublishes("dave@example.com");
    }

    /** Opens the newest project of the home feed's artists spotlight. */
    public static ProjectFragment openSpotlightProject(MainActivity main) throws Exception {
        RecyclerView feed = main.findViewById(R.id.songsList);
        // The feed is built by network callbacks, so the test waits up to 5 s for the first feed
        // row and a first item in its inner list before clicking.
        assertTrue(AppHost.idleUntil(() -> feed.getChildCount() > 0 && ((RecyclerView) feed.getChildAt(0).findViewById(R.id.sectionList)).getChildCount() > 0, 5000));
        ((RecyclerView) feed.getChildAt(0).findViewById(R.id.sectionList)).getChildAt(0).findViewById(R.id.projectPicture).performClick();
        assertTrue(AppHost.idleUntil(() -> main.currentFragment() instanceof ProjectFragment, 3000));
        return (ProjectFragment) main.currentFragment();
    }

    @Test
    public void artistProjectShowsItsVideoAndCollaborations() throws Exception {
        // One fork of the project exists before the app starts, so the list below is expected to
        // show two rows.
        AppHost.serverCall("ForkSong", artistProjectForkedByDave(), "{\"songId\":" + projectId + "}");
        ProjectFragment project = openSpotlightProject(AppHost.startLoggedIn("ann@example.com", "secret1"));
        assertTrue(AppHost.idleUntil(() -> project.xml.totalTime.getText().toString().equals("00:04"), 5000));
        assertTrue(AppHost.idleUntil(() -> project.xml.collaborationsList.getChildCount() == 2, 3000));
        String texts = AppHost.texts(project.xml.collaborationsList);
        assertTrue(texts, texts.contains("dave Test"));
    }

    @Test
    public void collaborationStillProcessingIsPolledUntilItsTaskEnds() throws Exception {
        String dave = artistProjectForkedByDave();
        // The backend's private worker executor is reached by reflection. A task that blocks on
        // the latch is queued first, so work submitted after it cannot run until countDown.
        Field worker = Backend.class.getDeclaredField("worker");
        worker.setAccessible(true);
        CountDownLatch busy = new CountDownLatch(1);
        ((ExecutorService) worker.get(AppHost.server.backend)).submit(() -> { busy.await(); return null; });
        long fork = AppHost.serverCall("ForkSong", dave, "{\"songId\":" + projectId + "}").getAsJsonObject().getAsJsonObject("object").get("songId").getAsLong();
        // This request returns at once, while its work waits behind the blocked task, so the fork
        // is still processing when the screen loads.
        AppHost.serverCall("AddChannelAsync", dave, "{\"songId\":" + fork + ",\"instrumentId\":1}");

        ProjectFragment project = openSpotlightProject(AppHost.startLoggedIn("ann@example.com", "secret1"));
        assertTrue(AppHost.idleUntil(() -> project.xml.collaborationsList.getChildCount() == 2, 3000));
        View spinner = project.xml.collaborationsList.getChildAt(1).findViewById(R.id.processingSpinner);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        busy.countDown();
        // After the latch opens, the spinner has up to 8 s to disappear, which only happens if the
        // screen keeps asking for the row's state.
        assertTrue(AppHost.idleUntil(() -> project.xml.collaborationsList.getChildAt(1).findViewById(R.id.processingSpinner).getVisibility() == View.GONE, 8000));
    }
}
