/*
 * Robolectric tests for the two ways a session ends: the drawer's log-out item, confirmed in a
 * dialog, and a server-side sign-out that the next DataManager request runs into. The backAtLogin
 * helper shared by both requires that LoginActivity was started, MainActivity is finishing and the
 * saved login type is back to 0.
 */
package net.zendelix.musicapp.LoginFlow;

import android.view.MenuItem;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import net.zendelix.musicapp.DataManager;
import net.zendelix.musicapp.MainActivity;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.SharedPrefs;
import net.zendelix.musicapp.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogOutTest {

    private boolean backAtLogin(MainActivity main) throws Exception {
        // The next started intent is taken, not just peeked, so one started activity is checked
        // only once.
        return AppHost.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 10000)
                && shadowOf(main).getNextStartedActivity().getComponent().getClassName().equals(LoginActivity.class.getName())
                && main.isFinishing() && SharedPrefs.getInstance().getLoginType() == 0;
    }

    @Test
    public void drawerLogOutEndsTheSession() throws Exception {
        AppHost.freshApp();
        AppHost.otherUserPublishes("pop@example.com", "A", "B", "C", "D", "E");
        MainActivity main = AppHost.startLoggedIn("gus@example.com", "secret1");
        String token = DataManager.getInstance().auth;
        MenuItem logout = ((android.support.design.widget.NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_logout);
        main.onNavigationItemSelected(logout);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(backAtLogin(main));
        // serverCall throws a RuntimeException once the server refuses the old token, so the loop
        // ends when the token no longer works, waiting up to 5 s.
        assertTrue(AppHost.idleUntil(() -> {
            try {
                AppHost.serverCall("GetUserInfo", token, "{}");
                return false;
            } catch (RuntimeException unauthorized) {
                return true;
            }
        }, 5000));
    }

    @Test
    public void anExpiredTokenLogsOut() throws Exception {
        AppHost.freshApp();
        AppHost.otherUserPublishes("pop2@example.com", "A", "B", "C", "D", "E");
        MainActivity main = AppHost.startLoggedIn("hal@example.com", "secret1");
        // The token is ended on the server only; the app still holds it, so the next request is
        // what has to notice.
        AppHost.serverCall("SignOutUser", DataManager.getInstance().auth, "{}");
        // The callback is empty because the request exists only to get a refusal back.
        DataManager.getInstance().getUserInfo(DataManager.getInstance().userInfo.getUserId(), user -> { });
        assertTrue(backAtLogin(main));
        assertEquals("Authorization token expired. Please login again.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
