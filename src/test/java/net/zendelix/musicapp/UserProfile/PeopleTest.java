/*
 * Robolectric tests of the profile screens against the server that AppHost runs. Each test builds
 * its scenario with openOwnProfile, or with openFollower on top of it, drives the UI by clicks,
 * and checks both the screen text and the server state through direct API calls. openOwnProfile
 * fills the shared fields that the helpers and tests read, so it has to run first in every test.
 * Waits go through AppHost.idleUntil polling. pause adds a fixed gap wherever one navigation
 * follows another.
 */
package net.zendelix.musicapp.UserProfile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.Adapter;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import net.zendelix.musicapp.Data.Db.DraftsDb;
import net.zendelix.musicapp.Data.Model.Song;
import net.zendelix.musicapp.Data.Model.SongMetaData;
import net.zendelix.musicapp.MainActivity;
import net.zendelix.musicapp.MainPage.Followers.FollowersFragment;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.server.AppHost;

import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static net.zendelix.musicapp.server.AppHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PeopleTest {
    /**
     * Set by openOwnProfile; tests read the current fragment and views from it.
     */
    MainActivity main;
    /**
     * at is the email suffix shared by every account of one run; mine is my auth token; friend is
     * what otherUserPublishes returns, and it is passed on as the friend's token.
     */
    String at, mine, friend;
    /**
     * Both ids come from the userInfoResponse object of a login reply.
     */
    long myId, friendId;

    /** Five popular songs for the start screen, a friend who follows me, one song of mine and those named; then my profile from the drawer. */
    private ProfileUserFragment openOwnProfile(String... moreSongs) throws Exception {
        // Started first, so nothing from an earlier test carries into this one.
        AppHost.freshApp();
        at = "@t" + System.nanoTime() + ".example";
        AppHost.otherUserPublishes("pop" + at, "S1", "S2", "S3", "S4", "S5");
        friend = AppHost.otherUserPublishes("friend" + at, "Friend song");
        // Logging in as the friend is only a way to read the friend's id for later follow and
        // followers calls.
        friendId = login("friend" + at).getAsJsonObject("userInfoResponse").get("userId").getAsLong();
        // firstName me and lastName Test are why the screens show "me Test".
        AppHost.serverCall("SignUpUser", null, "{\"firstName\":\"me\",\"lastName\":\"Test\",\"email\":\"me" + at + "\",\"password\":\"secret1\"}");
        mine = login("me" + at).get("authToken").getAsString();
        myId = login("me" + at).getAsJsonObject("userInfoResponse").get("userId").getAsLong();
        AppHost.serverCall("CreateSong", mine, "{\"title\":\"My tune\",\"private\":false,\"channels\":[]}");
        for (String title : moreSongs) AppHost.serverCall("CreateSong", mine, "{\"title\":\"" + title + "\",\"private\":false,\"channels\":[]}");
        // The friend's token follows my id, so my profile shows 1 follower and the followers list
        // holds exactly this user.
        AppHost.serverCall("FollowUser", friend, "{\"currentUserId\":" + myId + "}");
        // Started only after all server data exists, so the first load of the profile sees it.
        main = AppHost.startLoggedIn("me" + at, "secret1");
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_profile, 0);
        // The profile is returned only once its songs list has laid out a first row.
        ProfileUserFragment profile = await(ProfileUserFragment.class);
        firstRow(profile.getView(), R.id.songsList);
        return profile;
    }

    private static JsonObject login(String email) {
        // Every account in these tests uses the password secret1.
        return AppHost.serverCall("UserLogin", null, "{\"email\":\"" + email + "\",\"password\":\"secret1\"}").getAsJsonObject();
    }

    /** The first row of the first list with this id under the view, once the list has laid it out at its place (a click reads the row's adapter position). */
    private static View firstRow(View root, int id) throws Exception {
        // Polls for up to 10000 ms. Requiring adapter position 0 on the first child means a click
        // on it lands on the first item and not on a row still shifting in.
        AppHost.idleUntil(() -> {
            RecyclerView list = root.findViewById(id);
            return list != null && list.getChildCount() > 0 && list.getChildAdapterPosition(list.getChildAt(0)) == 0;
        }, 10000);
        // The list is looked up again because the one in the lambda is out of scope.
        return ((RecyclerView) root.findViewById(id)).getChildAt(0);
    }

    /** Lets the clocks pass the half second within which MainActivity drops a second navigation (real time), and the views lay out. */
    private static void pause() throws InterruptedException {
        // Both clocks move: sleep passes real time, and idleFor advances the main looper's clock
        // and runs the tasks due within it.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private <T extends Fragment> T await(Class<T> type) throws Exception {
        // If the wait ends with another fragment shown, type.cast throws ClassCastException; a
        // null current fragment comes back as null.
        AppHost.idleUntil(() -> type.isInstance(main.currentFragment()), 10000);
        return type.cast(main.currentFragment());
    }

    private static int invites(String token) {
        // Counts the pending invites of the user whose token is given, by the size of the returned
        // list.
        return AppHost.serverCall("GetInviteNotifications", token, "{}").getAsJsonObject().getAsJsonArray("list").size();
    }

    /** Opens the song menu on the first row of my songs. */
    /** Opens the own profile, its followers list, then the first follower's profile. */
    private ProfileUserFragment openFollower() throws Exception {
        openOwnProfile();
        // Each pause keeps one navigation from following the previous one within half a second.
        pause();
        main.findViewById(R.id.followersRegion).performClick();
        View followers = await(FollowersFragment.class).getView();
        pause();
        // The friend is the only follower, so this opens the friend's profile.
        firstRow(followers, R.id.followList).performClick();
        ProfileUserFragment other = await(ProfileUserFragment.class);
        pause();
        return other;
    }

    private void songMenu(ProfileUserFragment profile) throws Exception {
        // Pauses first because callers have just navigated to the profile.
        pause();
        // The moreBtn opens the song menu dialog, which the tests then reach through
        // ShadowDialog.getLatestDialog.
        firstRow(profile.getView(), R.id.songsList).findViewById(R.id.moreBtn).performClick();
    }

    @Test
    public void ownProfileShowsDetailsAndSongs() throws Exception {
        ProfileUserFragment profile = openOwnProfile();
        String shown = texts(profile.getView());
        // Expected text: the signup name, 1 follower from the friend, 0 following, and only "My
        // tune" because no extra songs were passed.
        assertTrue(shown, shown.startsWith("me Test\nSomewhere\n1\nFollowers\n0\nFollowing\nEdit Profile\nMY SONGS\nWITH ARTISTS\nWITH FRIENDS\nMy tune\nMe\n"));
    }

    @Test
    public void ownSongsLoadPageAfterPage() throws Exception {
        // With "My tune", these 24 songs make 25 songs, so a first page of 20 leaves 5 for the
        // second page.
        String[] titles = new String[24];
        for (int i = 0; i < titles.length; i++) titles[i] = "Tune " + i;
        RecyclerView songs = openOwnProfile(titles).getView().findViewById(R.id.songsList);
        assertTrue(AppHost.idleUntil(() -> songs.getAdapter().getItemCount() == 20, 5000));
        // Scrolling far past the end makes the list ask for the next page, raising the count from
        // 20 to 25.
        songs.scrollBy(0, 100000);
        assertTrue(AppHost.idleUntil(() -> songs.getAdapter().getItemCount() == 25, 5000));
    }

    @Test
    public void ownDraftComesFirstWithoutInviteAndIsDeletedLocally() throws Exception {
        // The local drafts store has to be initialised before a song is added to it.
        DraftsDb.init(RuntimeEnvironment.getApplication());
        Song draft = new Song();
        draft.setTitle("My draft");
        draft.saveType = "Draft";
        DraftsDb.getInstance().addSong(draft);
        ProfileUserFragment profile = openOwnProfile();
        // The tail of the draft row, then the "My tune" row; seen together they show the draft
        // listed before the server song.
        String listed = "Draft\n0\n0\n0\nMy tune\nMe\n•Now\n0\n0\n0\nNo songs yet\n";
        AppHost.idleUntil(() -> texts(profile.getView()).contains(listed), 5000);
        assertTrue(texts(profile.getView()), texts(profile.getView()).contains("WITH FRIENDS\nMy draft\nMe\n") && texts(profile.getView()).contains(listed));
        songMenu(profile);
        // Invite is hidden for a draft, which exists only on the device.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.song_invite).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.song_delete).performClick();
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog, 3000);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppHost.idleUntil(() -> false, 1500); // the row goes and the list asks for its next page
        // After deletion "My tune" comes right after the tabs.
        assertTrue(texts(profile.getView()), texts(profile.getView()).contains("WITH FRIENDS\nMy tune\nMe\n•Now\n0\n0\n0\nNo songs yet\n"));
        // The draft is gone from the local store.
        assertTrue(DraftsDb.getInstance().getSongs().isEmpty());
        // The server still has its single song, so deleting the draft touched only local data.
        assertEquals(1, AppHost.serverCall("GetAllUserSongs", mine, "{\"currentUserId\":" + myId + "}").getAsJsonObject().getAsJsonArray("list").size());
    }

    @Test
    public void followersListOpensAUserWhoIsFollowedAndUnfollowed() throws Exception {
        // openFollower leaves the friend's profile on screen.
        ProfileUserFragment other = openFollower();
        other.xml.btnFollow.performClick();
        // Following back raises the friend's followers to 1; the button then reads Following and
        // Invite appears.
        String followed = "friend Test\nSomewhere\n1\nFollowers\n1\nFollowing\nFollowing\nInvite\n";
        AppHost.idleUntil(() -> texts(other.getView()).startsWith(followed), 5000);
        assertTrue(texts(other.getView()), texts(other.getView()).startsWith(followed));
        pause();
        other.xml.btnFollow.performClick();
        // A second click unfollows: followers drop to 0 and the button reads Follow again.
        String unfollowed = "friend Test\nSomewhere\n0\nFollowers\n1\nFollowing\nFollow\n";
        AppHost.idleUntil(() -> texts(other.getView()).startsWith(unfollowed), 5000);
        assertTrue(texts(other.getView()), texts(other.getView()).startsWith(unfollowed));
        // The server confirms the friend has no followers left.
        assertEquals(0, AppHost.serverCall("GetUserFollowers", mine, "{\"currentUserId\":" + friendId + "}").getAsJsonObject().getAsJsonArray("list").size());
    }

    @Test
    public void followingListShowsWhomIFollow() throws Exception {
        openOwnProfile();
        // JsonElement.toString of a numeric id gives its digits, e.g. 42, so it concatenates
        // straight into the JSON body.
        AppHost.serverCall("FollowUser", mine, "{\"currentUserId\":" + login("pop" + at).getAsJsonObject("userInfoResponse").get("userId") + "}");
        pause();
        // The follow happened on the server after the profile loaded, so the list has to load it
        // fresh.
        main.findViewById(R.id.followingRegion).performClick();
        View lists = await(FollowersFragment.class).getView();
        AppHost.idleUntil(() -> texts(lists).contains("pop Test\n"), 5000);
        assertTrue(texts(lists), texts(lists).contains("pop Test\n"));
        // Following opens the pager on its second page, index 1.
        assertEquals(1, ((ViewPager) lists.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void editProfileKeepsEmptyFields() throws Exception {
        ProfileUserFragment profile = openOwnProfile();
        pause();
        // On my own profile this button is the Edit Profile button.
        profile.xml.btnFollow.performClick();
        EditProfileFragment edit = await(EditProfileFragment.class);
        // An empty first name must not overwrite the stored one, as the "me" assertion below
        // checks.
        edit.textFirstName.setText("");
        edit.textAbout.setText("Plays bass");
        main.editorSaveBtn.performClick();
        // Waits until the profile is back and shows the saved about text.
        AppHost.idleUntil(() -> main.currentFragment() == profile && profile.xml.textAbout.getText().length() > 0, 5000);
        assertTrue(texts(profile.getView()), texts(profile.getView()).startsWith("me Test\nSomewhere\n"));
        JsonObject me = AppHost.serverCall("GetUserInfo", mine, "{\"currentUserId\":" + myId + "}").getAsJsonObject().getAsJsonObject("object");
        assertEquals("me", me.get("name").getAsString());
        assertEquals("Plays bass", me.get("inUserMind").getAsString());
    }

    @Test
    public void instrumentPickedThenBackAsksToSaveIt() throws Exception {
        ProfileUserFragment profile = openOwnProfile();
        pause();
        profile.xml.btnFollow.performClick();
        EditProfileFragment edit = await(EditProfileFragment.class);
        main.findViewById(R.id.editInstruments).performClick();
        // A short wait that lets the instruments editor show before its header is clicked.
        AppHost.idleUntil(() -> false, 100);
        main.findViewById(R.id.chordophoneHeader).performClick();
        AppHost.idleUntil(() -> edit.chordophoneGrid.getChildCount() > 0, 3000);
        // a cell the grid recycles for another position takes that position's instrument
        Adapter cells = edit.chordophoneGrid.getAdapter();
        // Passing position 0's view as convertView stands for a recycled cell.
        assertEquals(cells.getView(1, null, edit.chordophoneGrid).getTag(), cells.getView(1, cells.getView(0, null, edit.chordophoneGrid), edit.chordophoneGrid).getTag());
        // Read before the click so it can be compared with what the server stores.
        String name = ((TextView) edit.chordophoneGrid.getChildAt(0).findViewById(R.id.instrumentName)).getText().toString();
        edit.chordophoneGrid.getChildAt(0).performClick();
        // Going back with an unsaved pick brings up the "Save changes?" dialog.
        main.onBackPressed();
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog, 3000);
        assertEquals("Save changes?", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The picked instrument shows as the single entry of the profile's instruments list.
        AppHost.idleUntil(() -> main.currentFragment() == profile && profile.xml.instrumentsList.getChildCount() == 1, 5000);
        assertEquals(1, profile.xml.instrumentsList.getChildCount());
        JsonObject me = AppHost.serverCall("GetUserInfo", mine, "{\"currentUserId\":" + myId + "}").getAsJsonObject().getAsJsonObject("object");
        assertEquals(name, me.getAsJsonArray("instruments").get(0).getAsJsonObject().get("name").getAsString());
    }

    /**
     * Native graphics make Bitmap and BitmapFactory work on real pixels, so the stored image's
     * size can be checked.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editProfileUploadsTheCroppedAvatar() throws Exception {
        ProfileUserFragment profile = openOwnProfile();
        pause();
        profile.xml.btnFollow.performClick();
        EditProfileFragment edit = await(EditProfileFragment.class);
        edit.imageCamera.performClick();
        // A 1000 by 800 photo goes in; the checks below expect 640 by 640 on the server, so it
        // comes out square.
        AppHost.cropPhoto(main, 1000, 800);
        // The avatar URL is expected to be built from the server port and my user id.
        String url = "http://127.0.0.1:" + AppHost.port + "/media/resources/media-content/users/" + myId + ".jpg";
        AppHost.idleUntil(() -> {
            // Called on every poll, so a transfer started in the meantime gets run.
            AppHost.runStartedTransfer();
            return url.equals(edit.avatarFilename);
        }, 10000);
        main.editorSaveBtn.performClick();
        AppHost.idleUntil(() -> main.currentFragment() == profile && url.equals(profile.xml.getUser().getAvatarFilename()), 5000);
        assertEquals(url, profile.xml.getUser().getAvatarFilename());
        assertEquals(url, AppHost.serverCall("GetUserInfo", mine, "{\"currentUserId\":" + myId + "}").getAsJsonObject().getAsJsonObject("object").get("avatarFilename").getAsString());
        // Downloads the stored file from the test server to measure it.
        Bitmap stored = BitmapFactory.decodeStream(new URL(url).openStream());
        assertEquals(640, stored.getWidth());
        assertEquals(640, stored.getHeight());
    }

    @Test
    public void songMenuDeletesTheSong() throws Exception {
        ProfileUserFragment profile = openOwnProfile();
        songMenu(profile);
        ShadowDialog.getLatestDialog().findViewById(R.id.song_delete).performClick();
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog, 3000);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // My only song is gone, so the list has no rows.
        AppHost.idleUntil(() -> ((RecyclerView) profile.getView().findViewById(R.id.songsList)).getChildCount() == 0, 5000);
        // The server also has no songs left for me.
        assertEquals(0, AppHost.serverCall("GetAllUserSongs", mine, "{\"currentUserId\":" + myId + "}").getAsJsonObject().getAsJsonArray("list").size());
    }

    @Test
    public void songMenuInvitesAFollowedOrFoundUser() throws Exception {
        ProfileUserFragment profile = openOwnProfile();
        // Following the friend puts the friend first in the invite picker.
        AppHost.serverCall("FollowUser", mine, "{\"currentUserId\":" + friendId + "}");
        String zoe = "zoe" + at.substring(2, at.indexOf('.'));
        // zoe is followed by no one, so the picker can reach this user only by search; found is
        // this user's token.
        String found = AppHost.otherUserPublishes(zoe + at);
        songMenu(profile);
        ShadowDialog.getLatestDialog().findViewById(R.id.song_invite).performClick();
        // The picker is found by its fragment tag "Users".
        AppHost.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("Users") != null, 5000);
        View picker = main.getSupportFragmentManager().findFragmentByTag("Users").getView();
        assertTrue(texts(firstRow(picker, R.id.list)), texts(firstRow(picker, R.id.list)).startsWith("friend Test\n"));
        ((SearchView) picker.findViewById(R.id.searchUser)).setQuery(zoe, true);
        AppHost.idleUntil(() -> texts(picker.findViewById(R.id.list)).startsWith(zoe + " Test\n"), 5000);
        pause();
        firstRow(picker, R.id.list).performClick();
        AppHost.idleUntil(() -> invites(found) > 0, 5000);
        // Exactly one invite goes to the searched user.
        assertEquals(1, invites(found));
        // The friend, shown first before the search, gets none.
        assertEquals(0, invites(friend));
    }

    @Test
    public void otherProfileInvitesToAPickedSong() throws Exception {
        ProfileUserFragment other = openFollower();
        // Invite on another user's profile opens a picker of my songs.
        other.xml.btnInvite.performClick();
        Fragment picker = await(net.zendelix.musicapp.Song.SongPickerFragment.class);
        pause();
        // My only song is "My tune", so it is the first row picked.
        firstRow(picker.getView(), R.id.songsList).performClick();
        AppHost.idleUntil(() -> invites(friend) > 0, 5000);
        // The friend receives exactly one invite.
        assertEquals(1, invites(friend));
    }
}
