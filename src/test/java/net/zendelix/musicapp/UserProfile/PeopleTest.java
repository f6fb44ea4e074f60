package net.zendelix.musicapp.UserProfile;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import net.zendelix.musicapp.MainActivity;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.server.AppHost;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PeopleTest {
    MainActivity main;
    String mine, friend;
    long myId;

    /** Five popular songs for the start screen, a friend who follows me, one song of mine; then my profile from the drawer. */
    private ProfileUserFragment openOwnProfile() throws Exception {
        AppHost.freshApp();
        String at = "@t" + System.nanoTime() + ".example";
        AppHost.otherUserPublishes("pop" + at, "S1", "S2", "S3", "S4", "S5");
        friend = AppHost.otherUserPublishes("friend" + at, "Friend song");
        AppHost.serverCall("SignUpUser", null, "{\"firstName\":\"me\",\"lastName\":\"Test\",\"email\":\"me" + at + "\",\"password\":\"secret1\"}");
        mine = login("me" + at).get("authToken").getAsString();
        myId = login("me" + at).getAsJsonObject("userInfoResponse").get("userId").getAsLong();
        AppHost.serverCall("CreateSong", mine, "{\"title\":\"My tune\",\"private\":false,\"channels\":[]}");
        AppHost.serverCall("FollowUser", friend, "{\"currentUserId\":" + myId + "}");
        main = AppHost.startLoggedIn("me" + at, "secret1");
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_profile, 0);
        ProfileUserFragment profile = await(ProfileUserFragment.class);
        filled(profile.getView(), R.id.songsList);
        return profile;
    }

    private static JsonObject login(String email) {
        return AppHost.serverCall("UserLogin", null, "{\"email\":\"" + email + "\",\"password\":\"secret1\"}").getAsJsonObject();
    }

    /** The first list with this id under the view, once it shows rows. */
    private RecyclerView filled(View root, int id) throws Exception {
        AppHost.idleUntil(() -> root.findViewById(id) != null && ((RecyclerView) root.findViewById(id)).getChildCount() > 0, 5000);
        return root.findViewById(id);
    }

    /** Lets the app's clock pass the half second within which MainActivity drops a second navigation, and the views lay out. */
    private static void pause() throws InterruptedException {
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private String texts(Fragment f) {
        StringBuilder sb = new StringBuilder();
        AppHost.visibleTexts(f.getView(), sb);
        return sb.toString();
    }

    private <T extends Fragment> T await(Class<T> type) throws Exception {
        AppHost.idleUntil(() -> type.isInstance(main.currentFragment()), 10000);
        return type.cast(main.currentFragment());
    }

    @Test
    public void ownProfileShowsDetailsAndSongs() throws Exception {
        ProfileUserFragment profile = openOwnProfile();
        String shown = texts(profile);
        assertTrue(shown, shown.startsWith("me Test\nSomewhere\n1\nFollowers\n0\nFollowing\nEdit Profile\nMY SONGS\nWITH ARTISTS\nWITH FRIENDS\nMy tune\nMe\n"));
    }

    @Test
    public void editProfileKeepsEmptyFields() throws Exception {
        ProfileUserFragment profile = openOwnProfile();
        pause();
        profile.xml.btnFollow.performClick();
        EditProfileFragment edit = await(EditProfileFragment.class);
        edit.textFirstName.setText("");
        edit.textAbout.setText("Plays bass");
        main.editorSaveBtn.performClick();
        AppHost.idleUntil(() -> main.currentFragment() == profile && profile.xml.textAbout.getText().length() > 0, 5000);
        assertTrue(texts(profile), texts(profile).startsWith("me Test\nSomewhere\n"));
        JsonObject me = AppHost.serverCall("GetUserInfo", mine, "{\"currentUserId\":" + myId + "}").getAsJsonObject().getAsJsonObject("object");
        assertEquals("me", me.get("name").getAsString());
        assertEquals("Plays bass", me.get("inUserMind").getAsString());
    }

    @Test
    public void otherProfileInvitesToAPickedSong() throws Exception {
        openOwnProfile();
        pause();
        main.findViewById(R.id.followersRegion).performClick();
        View followers = await(net.zendelix.musicapp.MainPage.Followers.FollowersFragment.class).getView();
        filled(followers, R.id.followList);
        pause();
        filled(followers, R.id.followList).getChildAt(0).performClick();
        ProfileUserFragment other = await(ProfileUserFragment.class);
        pause();
        other.xml.btnInvite.performClick();
        Fragment picker = await(net.zendelix.musicapp.Song.SongPickerFragment.class);
        RecyclerView songs = filled(picker.getView(), R.id.songsList);
        pause();
        songs.getChildAt(0).performClick();
        AppHost.idleUntil(() -> AppHost.serverCall("GetInviteNotifications", friend, "{}").getAsJsonObject().getAsJsonArray("list").size() > 0, 3000);
        assertEquals(1, AppHost.serverCall("GetInviteNotifications", friend, "{}").getAsJsonObject().getAsJsonArray("list").size());
    }
}
