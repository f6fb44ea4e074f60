/*
 * Robolectric tests that open web links with the app and check where each link leads once login
 * has finished. The open helper saves email credentials, starts LoginActivity with a view intent
 * for the link, and then builds MainActivity from the intent that login started, so the link data
 * passes from one to the other. The tests cover a song link, which plays the song, an artist link,
 * which shows the artist profile, and a user link, which shows a plain profile that can be
 * reported from the menu.
 */
package net.zendelix.musicapp.LoginFlow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.view.menu.MenuItemImpl;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import net.zendelix.musicapp.MainActivity;
import net.zendelix.musicapp.ProfileArtistFragment;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.SharedPrefs;
import net.zendelix.musicapp.Song.SongPlayerFragment;
import net.zendelix.musicapp.UserProfile.ProfileUserFragment;
import net.zendelix.musicapp.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /** Opens the link with the app as a browser would, logged in by the saved email login; returns the MainActivity it opens. */
    static MainActivity open(String link) throws Exception {
        // Also resets app state, so the saved login values written below are the only ones present
        // when LoginActivity starts.
        AppHost.freshApp();
        AppHost.serverCall("SignUpUser", null, "{\"firstName\":\"ann\",\"lastName\":\"Test\",\"email\":\"ann@example.com\",\"password\":\"secret1\"}");
        // Together with the saved email and password, this lets LoginActivity log in without any
        // input on screen.
        SharedPrefs.getInstance().saveLoginType(1);
        SharedPrefs.getInstance().saveEmail("ann@example.com");
        SharedPrefs.getInstance().savePass("secret1");
        Activity login = Robolectric.buildActivity(LoginActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        assertTrue(AppHost.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 10000));
        // MainActivity is built by hand from the intent that login queued, as Robolectric does not
        // launch it by itself.
        MainActivity main = AppHost.started(Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity())).get();
        // The condition is never true, so this simply runs the app's pending work for 1 s before
        // returning.
        AppHost.idleUntil(() -> false, 1000);
        return main;
    }

    /**
     * Reads the id by logging that account in, so it only works for accounts whose password is
     * "secret1".
     */
    static long userId(String email) {
        return AppHost.serverCall("UserLogin", null, "{\"email\":\"" + email + "\",\"password\":\"secret1\"}")
                .getAsJsonObject().getAsJsonObject("userInfoResponse").get("userId").getAsLong();
    }

    @Test
    public void songLinkPlaysTheSongAfterLogin() throws Exception {
        AppHost.freshApp();
        String token = AppHost.otherUserPublishes("bob@example.com", "One", "Two", "Three", "Four", "Linked");
        long songId = AppHost.serverCall("GetAllUserSongs", token, "{\"currentUserId\":" + userId("bob@example.com") + "}")
                .getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject().get("songId").getAsLong();
        MainActivity main = open("https://app.musicsite.example/?song=" + songId);
        // The song shows up in the player fragment held in the player slot, not as the current
        // fragment.
        TextView title = ((SongPlayerFragment) main.getSupportFragmentManager().findFragmentById(R.id.player_holder)).getView().findViewById(R.id.songName);
        assertTrue(AppHost.idleUntil(() -> title.getText().toString().equals("Linked"), 5000));
    }

    @Test
    public void userLinkOpensTheArtistProfileAfterLogin() throws Exception {
        AppHost.freshApp();
        AppHost.otherUserPublishes("carl@example.com", "A", "B", "C", "D", "E");
        // Making the account an artist is what should lead the link to ProfileArtistFragment; the
        // report test skips this step and expects ProfileUserFragment.
        AppHost.server.backend.makeArtist("carl@example.com");
        MainActivity main = open("https://app.musicsite.example/?user=" + userId("carl@example.com"));
        assertTrue(AppHost.idleUntil(() -> main.currentFragment() instanceof ProfileArtistFragment, 5000));
        // Gives the profile's own user-info refresh time to run before the name is read.
        AppHost.idleUntil(() -> false, 500);
        assertEquals("carl Test", ((TextView) main.findViewById(R.id.textName)).getText().toString());
    }

    @Test
    public void userIsReportedFromTheProfileMenu() throws Exception {
        AppHost.freshApp();
        AppHost.otherUserPublishes("bob@example.com", "One", "Two", "Three", "Four", "Five");
        long bob = userId("bob@example.com");
        MainActivity main = open("https://app.musicsite.example/?user=" + bob);
        assertTrue(AppHost.idleUntil(() -> main.currentFragment() instanceof ProfileUserFragment && main.reportMenu.isVisible(), 5000));
        int before = AppHost.server.backend.reports.size();
        ((MenuItemImpl) main.reportMenu).invoke();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Rude");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(AppHost.idleUntil(() -> AppHost.server.backend.reports.size() > before, 3000));
        JsonObject report = AppHost.server.backend.reports.get(before);
        // The new report is found at index before, so the check reads only the report this test
        // added, with object type 2 and the profile user's id.
        assertEquals(2, report.get("objectType").getAsInt());
        assertEquals(bob, report.get("objectId").getAsLong());
    }
}
