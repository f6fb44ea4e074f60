/*
 * Robolectric tests of the main screen against a server run in the test JVM through AppHost: each
 * test resets the app, has other users publish songs or send events over server calls, logs in,
 * and drives the home, Explore and events pages of the main fragment. The static helpers
 * publishFive, view and pullToRefresh are shared with other test classes, and pullToRefresh is the
 * one way these tests make a page reload. Tests share one server, so counts either allow songs of
 * earlier tests or start a new server. Waits use AppHost.idleUntil, whose false result on timeout
 * makes assertTrue fail.
 */
package net.zendelix.musicapp.MainPage;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import com.zendelix.music.common.response.ResponseItem;
import com.zendelix.music.common.response.TypeKeys;

import net.zendelix.musicapp.Data.Model.Song;
import net.zendelix.musicapp.DataManager;
import net.zendelix.musicapp.Home.AllArtists.AllArtistsFragment;
import net.zendelix.musicapp.Home.AllSuggestionsFragment;
import net.zendelix.musicapp.MainActivity;
import net.zendelix.musicapp.MainPage.Events.InvitesFragment;
import net.zendelix.musicapp.MainPage.Explore.SearchAllFragment;
import net.zendelix.musicapp.MainPage.Home.HomeFeedAdapter;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.SharedPrefs;
import net.zendelix.musicapp.UserProfile.ProfileUserFragment;
import net.zendelix.musicapp.server.AppHost;
import net.zendelix.musicapp.server.MusicServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static net.zendelix.musicapp.server.AppHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    /** Five public songs by others, which the Explore tab's popular list needs. */
    static String publishFive(String email) {
        // Returns the publisher's token, which callers pass to AppHost.serverCall to act as that
        // user.
        return AppHost.otherUserPublishes(email, "Tune 1", "Tune 2", "Tune 3", "Tune 4", "Tune 5");
    }

    /**
     * Page 0 is the home feed, 1 Explore and 2 events, as the tests use them; the page's fragment
     * must already have a view, or getView() is null.
     */
    static <T extends View> T view(MainActivity main, int page, int id) {
        return main.mainFragment.adapter.getItem(page).getView().findViewById(id);
    }

    /**
     * SwipeRefreshLayout.setRefreshing(true) does not call the listener; only a pull gesture does.
     * So the private mListener field is read by reflection and called directly, after the spinner
     * is set as a real pull would set it.
     */
    public static void pullToRefresh(SwipeRefreshLayout refresher) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresher.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresher)).onRefresh();
    }

    @Test
    public void homeFeedPagesRefreshesAndOpensASong() throws Exception {
        AppHost.freshApp();
        AppHost.otherUserPublishes("star@home.com");
        AppHost.server.backend.makeArtist("star@home.com");
        AppHost.otherUserPublishes("star@home.com", "Star Song");
        // 24 titles is more than two pages of 10, so the scroll loop below must fetch at least two
        // more pages.
        String[] titles = new String[24];
        for (int i = 0; i < titles.length; i++) titles[i] = "Feed " + i;
        String fan = AppHost.otherUserPublishes("fan@home.com", titles);
        MainActivity main = AppHost.startLoggedIn("me@home.com", "secret1");
        RecyclerView songs = view(main, 0, R.id.songsList);
        // the spotlight row, the first page of 10 songs and the suggested users
        assertTrue(AppHost.idleUntil(() -> songs.getAdapter().getItemCount() == 12, 5000));
        assertTrue(AppHost.idleUntil(() -> texts(songs).contains("Star Song"), 3000));
        // scrolled to the end page by page, the feed shows each of the 25 songs once (and those of earlier tests)
        for (int[] rows = {0}; rows[0] < songs.getAdapter().getItemCount(); ) {
            rows[0] = songs.getAdapter().getItemCount();
            songs.scrollBy(0, 100000);
            AppHost.idleUntil(() -> songs.getAdapter().getItemCount() > rows[0], 3000);
        }
        // The adapter's private data list is read by reflection; only Song items are kept, so the
        // spotlight and suggestion rows do not count as titles.
        Field data = HomeFeedAdapter.class.getDeclaredField("data");
        data.setAccessible(true);
        List<String> fed = new ArrayList<>();
        for (ResponseItem item : (List<ResponseItem>) data.get(songs.getAdapter()))
            if (item.getObject() instanceof Song) fed.add(((Song) item.getObject()).getTitle());
        List<String> all = new ArrayList<>(Arrays.asList(titles));
        all.add("Star Song");
        // The message names the title, and a count of 0 or 2 means a song was lost or repeated
        // across pages.
        for (String title : all) assertEquals(title, 1, Collections.frequency(fed, title));

        // The song's id is kept so the play count below can be read back for it.
        long fresh = AppHost.serverCall("CreateSong", fan, "{\"title\":\"Fresh\",\"private\":false,\"genre\":7,\"channels\":[]}")
                .getAsJsonObject().getAsJsonObject("object").get("songId").getAsLong();
        pullToRefresh(view(main, 0, R.id.homefeedRefresher));
        // A refresh drops the loaded pages, so the count returns to the 12 rows of the first page.
        assertTrue(AppHost.idleUntil(() -> songs.getAdapter().getItemCount() == 12, 5000));
        ((android.support.v7.widget.LinearLayoutManager) songs.getLayoutManager()).scrollToPositionWithOffset(1, 0);
        AppHost.idleUntil(() -> songs.findViewHolderForAdapterPosition(1) != null, 3000);
        String shown = texts(songs.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(shown, shown.contains("Fresh") && shown.contains("Genre 7"));

        songs.findViewHolderForAdapterPosition(1).itemView.performClick();
        // the player takes the song and counts the play on the server (players of earlier tests still listen)
        assertTrue(AppHost.idleUntil(() -> AppHost.serverCall("GetSong", fan, "{\"songId\":" + fresh + "}").getAsJsonObject()
                .getAsJsonObject("object").getAsJsonObject("metadata").get("playedCount").getAsInt() >= 1, 5000));
    }

    @Test
    public void seeAllListTheSpotlightAndTheSuggestedUsers() throws Exception {
        AppHost.freshApp();
        AppHost.otherUserPublishes("idol@seeall.com");
        AppHost.server.backend.makeArtist("idol@seeall.com");
        AppHost.otherUserPublishes("idol@seeall.com", "Idol Song of Harbor Lights at Dawn");
        publishFive("pal@seeall.com");
        MainActivity main = AppHost.startLoggedIn("me@seeall.com", "secret1");
        // the screens lie between the status and navigation strips, so neither covers the toolbar or the record button
        assertEquals(main.statusBarBackground.getBottom(), main.mainCoordinator.getTop());
        assertEquals(main.navBarBackground.getTop(), main.mainCoordinator.getBottom());
        RecyclerView songs = view(main, 0, R.id.songsList);
        assertTrue(AppHost.idleUntil(() -> songs.findViewHolderForAdapterPosition(0) != null, 5000));
        songs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.seeAllText).performClick();
        assertTrue(AppHost.idleUntil(() -> main.currentFragment() instanceof AllArtistsFragment
                && texts(main.currentFragment().getView()).contains("idol Test - Idol Song of Harbor Lights at Dawn"), 5000));
        // The supplier is always false, so this just idles 300 ms for the rows to be laid out.
        AppHost.idleUntil(() -> false, 300);
        RecyclerView rows = main.currentFragment().getView().findViewById(R.id.list);
        // Only rows laid out on screen are children, so rows that need scrolling are not checked.
        for (int i = 0; i < rows.getChildCount(); i++) // a long name ends before the FOLLOW button
            assertTrue(rows.getChildAt(i).findViewById(R.id.textName).getRight() <= rows.getChildAt(i).findViewById(R.id.button).getLeft());

        // The 600 ms idle lets the home feed be laid out again before its last position is read.
        main.backFragment();
        AppHost.idleUntil(() -> false, 600);
        int last = songs.getAdapter().getItemCount() - 1;
        // The section type is checked first, so the See all tapped below belongs to the
        // suggestions row and not to the spotlight.
        assertEquals(TypeKeys.SUGGESTIONS_SECTION, songs.getAdapter().getItemViewType(last));
        songs.scrollToPosition(last);
        AppHost.idleUntil(() -> songs.findViewHolderForAdapterPosition(last) != null, 3000);
        songs.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.seeAllText).performClick();
        assertTrue(AppHost.idleUntil(() -> main.currentFragment() instanceof AllSuggestionsFragment
                && ((RecyclerView) main.currentFragment().getView().findViewById(R.id.list)).getAdapter().getItemCount() > 0, 5000));
    }

    @Test
    public void mainScreenAndExploreOpenOnAnEmptyServerAndOnOneWithThreeSongs() throws Exception {
        // The shared server and its port are saved before the loop and restored after it, so later
        // tests use the shared server again.
        MusicServer shared = AppHost.server;
        int sharedPort = AppHost.port;
        // The loop runs twice: once with no songs and once with three.
        for (String[] titles : new String[][]{{}, {"Few 1", "Few 2", "Few 3"}}) {
            AppHost.server = null; // the next start makes a new, empty server
            AppHost.freshApp();
            // With an empty array the user only signs up and publishes nothing.
            AppHost.otherUserPublishes("few@explore.com", titles);
            MainActivity main = AppHost.startLoggedIn("me@few.com", "secret1");
            // Explore is page 1 of the main fragment.
            main.mainFragment.moveToPage(1);
            RecyclerView results = view(main, 1, R.id.resultsList);
            // The wait ends once the Users header is shown, the sign that the reply has been
            // drawn.
            assertTrue(AppHost.idleUntil(() -> texts(results).contains("Users"), 5000));
            // the two headers, then two songs and the maker of the third
            assertEquals(titles.length == 0 ? 2 : 5, results.getAdapter().getItemCount());
        }
        AppHost.server = shared;
        AppHost.port = sharedPort;
    }

    @Test
    public void exploreSearchesRemembersQueriesAndOpensTheFullList() throws Exception {
        AppHost.freshApp();
        publishFive("tunesmith@explore.com");
        MainActivity main = AppHost.startLoggedIn("me@explore.com", "secret1");
        main.mainFragment.moveToPage(1);
        RecyclerView results = view(main, 1, R.id.resultsList);
        assertTrue(AppHost.idleUntil(() -> texts(results).contains("Users"), 5000));

        // The second argument submits the query, which is what stores it among the recent queries.
        main.searchView.setQuery("tunesmith", true);
        assertTrue(AppHost.idleUntil(() -> texts(results).contains("tunesmith Test"), 5000));
        // Index 0 holds the newest query.
        assertEquals("tunesmith", SharedPrefs.getInstance().getRecentQueries().get(0));
        main.searchView.setQuery("", false);
        // An empty query that is not submitted lists the stored queries as suggestions; only
        // tunesmith has been submitted so far, so there is one.
        assertEquals(1, main.searchView.getSuggestionsAdapter().getCount());

        main.searchView.setQuery("Tune", true);
        // the reply starts with the users section; the popular list put back for the empty query starts with songs
        assertTrue(AppHost.idleUntil(() -> texts(results).startsWith("Users") && texts(results).contains("Tune 5"), 5000));
        AppHost.idleUntil(() -> results.findViewHolderForAdapterPosition(0) != null, 3000);
        ((android.view.ViewGroup) results.findViewHolderForAdapterPosition(0).itemView).getChildAt(1).performClick();
        assertTrue(AppHost.idleUntil(() -> main.currentFragment() instanceof SearchAllFragment, 5000));
        // the first section is the users named like the query
        assertTrue(AppHost.idleUntil(() -> texts(main.currentFragment().getView()).contains("tunesmith Test"), 5000));
    }

    @Test
    public void notificationsOpenTheirTargetsMarkReadAndListInvites() throws Exception {
        AppHost.freshApp();
        String other = publishFive("friend@events.com");
        MainActivity main = AppHost.startLoggedIn("me@events.com", "secret1");
        // The logged-in user's id is the target of the follow and the invite sent by the other
        // user.
        long me = DataManager.getInstance().userInfo.getUserId();
        AppHost.serverCall("FollowUser", other, "{\"currentUserId\":" + me + "}");
        // CreateSong returns the new song's studio id, which the invite needs.
        long studio = AppHost.serverCall("CreateSong", other, "{\"title\":\"Jam\",\"private\":false,\"channels\":[]}")
                .getAsJsonObject().getAsJsonObject("object").get("studioId").getAsLong();
        AppHost.serverCall("InviteUserToStudio", other, "{\"userIdToInvite\":" + me + ",\"studioId\":" + studio + "}");

        main.mainFragment.moveToPage(2);
        RecyclerView events = view(main, 2, R.id.eventList);
        // The events page does not load the new events on its own, so it is refreshed.
        pullToRefresh(view(main, 2, R.id.eventsRefresher));
        assertTrue(AppHost.idleUntil(() -> texts(events).contains("started following you"), 5000));
        assertTrue(texts(view(main, 2, R.id.invitationsCard)).contains("invited you to join"));

        // Row 0 is the follow event, and tapping it opens the follower's profile.
        events.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.eventItem).performClick();
        assertTrue(AppHost.idleUntil(() -> main.currentFragment() instanceof ProfileUserFragment, 5000));
        JsonObject page = AppHost.serverCall("GetNotifications", DataManager.getInstance().auth, "{}").getAsJsonObject();
        // The server's list is read with the app's own token, and item 1 must no longer be flagged
        // new after the tap.
        assertFalse(page.getAsJsonArray("list").get(1).getAsJsonObject().getAsJsonObject("object").get("new").getAsBoolean());

        main.backFragment();
        AppHost.idleUntil(() -> main.currentFragment() instanceof MainFragment, 3000);
        // A fixed 600 ms idle lets the back navigation settle before the drawer item is chosen.
        AppHost.idleUntil(() -> false, 600);
        // The drawer's handler is called directly with a fake menu item instead of a tap in the
        // drawer.
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_invites));
        assertTrue(AppHost.idleUntil(() -> main.currentFragment() instanceof InvitesFragment, 5000));
        assertTrue(AppHost.idleUntil(() -> texts(main.currentFragment().getView()).contains("invited you to join"), 5000));
    }

    @Test
    public void drawerSettingsSaysComingSoon() throws Exception {
        AppHost.freshApp();
        publishFive("someone@drawer.com");
        MainActivity main = AppHost.startLoggedIn("me@drawer.com", "secret1");
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_settings));
        assertEquals("Coming soon...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyEventsShowTheEmptyViewAndAnExpiredSessionLogsOut() throws Exception {
        AppHost.freshApp();
        publishFive("anyone@branch.com");
        MainActivity main = AppHost.startLoggedIn("me@branch.com", "secret1");
        // The page is checked without a refresh, as loaded at login, when nobody has followed the
        // new user yet.
        assertTrue(view(main, 2, R.id.empty).getVisibility() == View.VISIBLE);

        // a window on screen has the focus the error handler asks for
        Object root = main.getWindow().getDecorView().getRootView().getParent();
        // The parent of the decor view's root is the window's view root; calling its
        // windowFocusChanged by reflection gives the window focus, which Robolectric does not give
        // by itself.
        root.getClass().getMethod("windowFocusChanged", boolean.class).invoke(root, true);
        AppHost.idleUntil(main::hasWindowFocus, 2000);
        // Signing out on the server makes the app's token invalid, so the refresh below fails with
        // an authorization error.
        AppHost.serverCall("SignOutUser", DataManager.getInstance().auth, "{}");
        pullToRefresh(view(main, 2, R.id.eventsRefresher));
        // The error handler starts another activity and shows the expiry toast.
        assertTrue(AppHost.idleUntil(() -> shadowOf(main).getNextStartedActivity() != null, 5000));
        assertEquals("Authorization token expired. Please login again.", ShadowToast.getTextOfLatestToast());
    }
}
