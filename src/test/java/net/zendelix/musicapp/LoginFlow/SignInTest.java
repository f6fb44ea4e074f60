/*
 * Robolectric tests of the login screen against the local test server. They cover email sign-up
 * and login, saved-login restart, error messages, the activation mail, password reset, the
 * Facebook and Google hand-offs, and the terms and privacy pages. Each test starts from a reset
 * app with a focused LoginActivity, and the account activation requirement is off unless a test
 * turns it on. The click, touch and type helpers act on views by id. The started and dialogText
 * helpers wait for the app's asynchronous results: a newly started activity, or the text of the
 * dialog that follows the progress dialog.
 */
package net.zendelix.musicapp.LoginFlow;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import net.zendelix.musicapp.MainActivity;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.SharedPrefs;
import net.zendelix.musicapp.server.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private LoginActivity activity;

    @Before
    public void start() throws Exception {
        AppHost.freshApp();
        // With activation off, a new account can log in at once; resendActivationMail turns it
        // back on.
        AppHost.server.backend.requireActivation = false;
        activity = AppHost.focused(Robolectric.buildActivity(LoginActivity.class).setup());
        // The condition is never true, so this just lets start-up work run for 300 ms.
        AppHost.idleUntil(() -> false, 300);
    }

    private void click(int id) throws Exception {
        activity.findViewById(id).performClick();
        AppHost.idleUntil(() -> false, 100);
    }

    private void touch(int id) throws Exception {
        // Sends only an ACTION_DOWN at (1, 1), so the event goes through the view's touch handling
        // instead of its click listener; the forgot, terms and privacy buttons are driven this
        // way.
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        AppHost.idleUntil(() -> false, 100);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void logIn(String email, String password) throws Exception {
        click(R.id.buttonLoginSection);
        type(R.id.textLoginEmail, email);
        type(R.id.textLoginPassword, password);
        click(R.id.buttonEmailLogin);
    }

    private boolean started(String className) throws Exception {
        // Takes the started intent instead of peeking, so each call sees the next activity, which
        // emailLoginThenTheNextStartLogsInByItself relies on when it checks twice.
        return AppHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000)
                && shadowOf(activity).getNextStartedActivity().getComponent().getClassName().equals(className);
    }

    private boolean mainStarted() throws Exception {
        return started(MainActivity.class.getName());
    }

    private String dialogText() throws Exception {
        // A dialog titled "Working." is taken to be the progress dialog, so the wait goes on until
        // a different dialog is showing or 10 s pass; the content is read even if the wait timed
        // out.
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString().equals("Working."), 10000);
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    private void signUp(String email) throws Exception {
        click(R.id.buttonSignupSection);
        type(R.id.textNewFirstName, "Ann");
        type(R.id.textNewLastName, "Lee");
        type(R.id.textNewEmail, email);
        type(R.id.textNewPassword, "secret1");
        type(R.id.textNewConfirmPassword, "secret1");
        click(R.id.buttonSignup);
    }

    @Test
    public void signUpLogsTheNewUserIn() throws Exception {
        signUp("new@example.com");
        assertTrue(mainStarted());
        // Sign-up also stores the login, and the saved login type 1 is the same value DeepLinkTest
        // saves for an email login.
        assertEquals(1, SharedPrefs.getInstance().getLoginType());
    }

    @Test
    public void signUpWithATakenEmailIsRefused() throws Exception {
        AppHost.otherUserPublishes("taken@example.com");
        signUp("taken@example.com");
        assertEquals(activity.getString(R.string.msgUserAlreadyExists), dialogText());
    }

    @Test
    public void emailLoginThenTheNextStartLogsInByItself() throws Exception {
        AppHost.otherUserPublishes("bob@example.com");
        logIn("bob@example.com", "secret1");
        assertTrue(mainStarted());
        assertEquals("bob@example.com", SharedPrefs.getInstance().getEmail());

        // A second LoginActivity, started with nothing typed, is expected to log in again from the
        // saved values.
        activity = AppHost.focused(Robolectric.buildActivity(LoginActivity.class).setup());
        assertTrue(mainStarted());
    }

    @Test
    public void wrongPasswordOrEmptyFieldShowTheAppsErrors() throws Exception {
        AppHost.otherUserPublishes("carl@example.com");
        logIn("carl@example.com", "wrong-password");
        assertEquals(activity.getString(R.string.msgWrongPassword), dialogText());

        // The empty email is refused on the form itself, so the field shows an error and no
        // activity starts within 1 s.
        logIn("", "secret1");
        assertEquals(activity.getString(R.string.msgWrongEmail), ((EditText) activity.findViewById(R.id.textLoginEmail)).getError().toString());
        assertFalse(AppHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 1000));
    }

    @Test
    public void resendActivationMail() throws Exception {
        AppHost.server.backend.requireActivation = true;
        signUp("dora@example.com");
        // The test waits until the activation panel has slid fully into place, at a translationY
        // of 0, before pressing its button.
        AppHost.idleUntil(() -> activity.findViewById(R.id.popupValidatePanel).getTranslationY() == 0, 5000);
        click(R.id.buttonValidateReset);
        assertEquals(activity.getString(R.string.msgActivationSent), dialogText());
        // The activation mail is told apart from the reset mail because it carries a link.
        assertTrue(AppHost.server.backend.mails.stream().anyMatch(m -> m.to.equals("dora@example.com") && m.link != null));
    }

    @Test
    public void resetPassword() throws Exception {
        AppHost.otherUserPublishes("eve@example.com");
        click(R.id.buttonLoginSection);
        type(R.id.textLoginEmail, "eve@example.com");
        touch(R.id.buttonForgot);
        // The email typed on the login form is expected to be copied into the reset form.
        assertEquals("eve@example.com", ((EditText) activity.findViewById(R.id.textEditEmail)).getText().toString());
        click(R.id.buttonReset);
        assertEquals(activity.getString(R.string.msgResetSent), dialogText());
        assertTrue(AppHost.server.backend.mails.stream().anyMatch(m -> m.to.equals("eve@example.com") && m.link == null));
    }

    @Test
    public void facebookLoginReachesTheServer() throws Exception {
        click(R.id.buttonFacebookLogin);
        assertTrue(started("com.facebook.FacebookActivity"));
        // The Facebook screen cannot finish under Robolectric, so the test sets the token on the
        // fragment and calls emailReady directly, the step the app reaches after Facebook returns
        // an email.
        WelcomeFragment welcome = activity.currentFragment;
        welcome.fbToken = "fb-token-1";
        welcome.emailReady("fay@example.com");
        assertTrue(mainStarted());
        // A saved login type of 2 is expected for this route, as opposed to 1 for email.
        assertEquals(2, SharedPrefs.getInstance().getLoginType());
    }

    @Test
    public void googleLoginReachesTheServer() throws Exception {
        click(R.id.buttonGoogleLogin);
        assertTrue(started("com.google.android.gms.auth.api.signin.internal.SignInHubActivity"));
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"tokenId\":\"google-id-7\",\"expirationTime\":4102444800,\"obfuscatedIdentifier\":\"g7\",\"grantedScopes\":[]}");
        // The result intent holds an account built from JSON and a success status under the keys
        // the Google sign-in library reads, and it is passed to onActivityResult directly.
        Intent result = new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        activity.onActivityResult(987, Activity.RESULT_OK, result);
        assertTrue(mainStarted());
    }

    @Test
    public void termsAndPrivacyOpenInTheWebView() throws Exception {
        touch(R.id.termsBtn);
        // Each button is expected to load its own page into the fragment's WebView, and the last
        // loaded URL is compared after each touch.
        assertEquals("http://app.musicsite.example/App/termsAndService.jsp", shadowOf(activity.currentFragment.webView).getLastLoadedUrl());
        touch(R.id.privacyBtn);
        assertEquals("http://app.musicsite.example/App/privacyPolicy.jsp", shadowOf(activity.currentFragment.webView).getLastLoadedUrl());
    }
}
