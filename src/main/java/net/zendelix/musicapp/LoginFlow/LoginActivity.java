/*
 * Hosts the login screens in the fragment holder and receives every server login outcome as the
 * LoginServerListener. On the first resume it does all setup: it records any deep link, starts
 * crash reporting, gets the preference and DataManager singletons, starts the Facebook SDK, fills
 * the shared screen metrics, installs WelcomeFragment, reads the version name and logs signing-key
 * hashes. Failure callbacks tell the current fragment that manual login is needed, then map
 * numeric reason codes to error dialogs. A successful login saves the credentials and opens
 * MainActivity. Google sign-in results arrive in onActivityResult under request code 987; any
 * other result goes to the current fragment.
 */
package net.zendelix.musicapp.LoginFlow;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import io.fabric.sdk.android.Fabric;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import net.zendelix.musicapp.DataManager;
import net.zendelix.musicapp.MainActivity;
import net.zendelix.musicapp.MyApp;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.SharedPrefs;
import net.zendelix.musicapp.Util;

public class LoginActivity extends AppCompatActivity implements LoginServerListener, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Singleton taken in onResume; stays null until the first resume has run.
     */
    private DataManager dataManager;
    MaterialDialog loadingDialog = null;
    private SharedPrefs prefs;
    /**
     * Assigned only in onResume, so it keeps pointing at the WelcomeFragment instance even after
     * other fragments replace it in the holder.
     */
    WelcomeFragment currentFragment;
    /**
     * Static and shared by every instance; it stays null if the package lookup in onResume fails.
     */
    public static String VERSION;
    /**
     * Null until initGoogle runs; LoginFragment copies this reference in its own onCreate.
     */
    public GoogleApiClient mGoogleApiClient;
    /**
     * Set by onTryDifferentUser and read by LoginFragment.onResume, which then clears its email
     * and password fields.
     */
    private boolean wrongUser = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of the saved state means the framework restores no earlier
        // fragments, so the holder starts empty and onResume installs a fresh WelcomeFragment.
        super.onCreate(null);
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Makes the setup below run once per activity instance; recreate() builds a new instance,
        // so setup runs again after it.
        if (currentFragment != null) return;
        getDeepLink(getIntent().getData());
        Fabric.with(this, new Crashlytics());
        ButterKnife.bind(this);
        MyApp.getInstance().getApplication().getApplicationContext();
        prefs = SharedPrefs.getInstance(this);
        dataManager = DataManager.getInstance();
        FacebookSdk.sdkInitialize(getApplicationContext());
        initCrashlitics();

        // Writes the display metrics into the shared Util.screenSize object in place.
        getWindowManager().getDefaultDisplay().getMetrics(Util.screenSize);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.turquoise));

        currentFragment = new WelcomeFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace rather than add, so whatever the holder shows is swapped out for the welcome
        // screen.
        transaction.replace(R.id.fragment_holder, currentFragment);
        transaction.commit();
        try {
            VERSION = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Runs on every first resume and only writes to the log.
        generateHash();
    }

    private void getDeepLink(Uri uri) {
        if (uri != null && uri.isHierarchical()) {
            MyApp.getInstance().setDeeplink(uri);
            Util.log("Get from deeplink: " + uri.toString());
        }
    }

    ConstraintLayout fragmentHolder;

    /**
     * Builds a Crashlytics core with reporting enabled and registers it with Fabric, then
     * registers a second, debuggable Fabric instance carrying its own Crashlytics kit.
     */
    private void initCrashlitics() {
        CrashlyticsCore core = new CrashlyticsCore.Builder().disabled(false).build();
        Fabric.with(this, new Crashlytics.Builder().core(core).build());

        Fabric debugFabric = new Fabric.Builder(this)
                .kits(new Crashlytics())
                .debuggable(true)  // Enables Crashlytics debugger
                .build();
        Fabric.with(debugFabric);
    }


    /**
     * Configures sign-in to request the email and an ID token. enableAutoManage ties the client's
     * connect and disconnect to this activity's lifecycle and sends unresolved connection failures
     * to onConnectionFailed.
     */
    public void initGoogle() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .build();

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }


    @Override
    public void onLoginDone(int loginType, String email, String password) {
        Util.log("Login done. Auth: " + dataManager.auth);
        prefs.saveLoginType(loginType);
        prefs.saveEmail(email);
        prefs.savePass(password);
        // Registers the stored Firebase token with the server before leaving the login flow.
        DataManager.getInstance().subscribeDeviceToNotifications(SharedPrefs.getInstance().getFirebaseToken());
        Util.hideSpinner();
        gotoMainActivity();
    }

    private void gotoMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP together with finish() leaves no login screen behind MainActivity on the back
        // stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onConnectionError() {
        Util.hideSpinner();
        if (currentFragment != null) currentFragment.manualLoginRequired();
        showNoConnectionError();
    }

    @Override
    public void onLoginFailed(int code) {
        if (currentFragment != null) currentFragment.manualLoginRequired();
        switch (code) {
            case 1:
                showError(getString(R.string.msgLoginFailed));
                break;
            case 2:
                showError(getString(R.string.msgTooManyAttempts));
                break;
            case 3:
                showError(getString(R.string.msgAlreadyFbUser));
                break;
            case 4:
                showError(getString(R.string.msgAlreadyGoogleUser));
                break;
            case 5:
                // Code 5 shows no error: it saves login type 1 and moves the fragment to the
                // validation step.
                prefs.saveLoginType(1);
                currentFragment.gotoValidation();
                break;
            case 6:
                showError(getString(R.string.msgNoSuchUser));
                break;
            case 7:
                showError(getString(R.string.msgWrongPassword));
                break;
            default:
                showError(getString(R.string.msgBadApiResponse) + "" + code);
                break;
        }
    }

    @Override
    public void onRegistrationFailed(int code) {
        if (currentFragment != null) currentFragment.manualLoginRequired();
        switch (code) {
            case 1:
                showError(getString(R.string.msgSignupFailed));
                break;
            case 2:
                showError(getString(R.string.msgUserAlreadyExists));
                break;
            default:
                showError(getString(R.string.msgBadApiResponse) + "" + code);
                break;
        }
    }

    @Override
    public void onActivationMailSent() {
        if (currentFragment != null) currentFragment.manualLoginRequired();
        showInfo(getString(R.string.msgActivationSent));
    }

    @Override
    public void onActivationMailFailed(int code) {
        if (currentFragment != null) currentFragment.manualLoginRequired();
        switch (code) {
            case 1:
                showError(getString(R.string.msgActivationFailed));
                break;
            case 2:
                showError(getString(R.string.msgEmailFailed));
                break;
            default:
                showError(getString(R.string.msgBadApiResponse) + "" + code);
                break;
        }
    }

    @Override
    public void onResetMailSent() {
        // Only the fragment is told; no dialog is shown here.
        if (currentFragment != null) currentFragment.onResetMailSent();
    }

    @Override
    public void onResetMailFailed(int code) {
        if (currentFragment != null) currentFragment.manualLoginRequired();
        switch (code) {
            case 1:
                showError(getString(R.string.msgResetFailed));
                break;
            case 2:
                showError(getString(R.string.msgAlreadyFbUser));
                break;
            case 3:
                showError(getString(R.string.msgAlreadyGoogleUser));
                break;
            default:
                showError(getString(R.string.msgBadApiResponse) + "" + code);
                break;
        }
    }

    @Override
    public void onFbLoginFailed(int code) {
        if (currentFragment != null) currentFragment.manualLoginRequired();
        switch (code) {
            case 1:
                showError(getString(R.string.msgFbLoginFailed));
                break;
            case 2:
                showError(getString(R.string.msgTooManyAttempts));
                break;
            case 3:
                showError(getString(R.string.msgNoFbUser));
                break;
            case 4:
                showError(getString(R.string.msgFbSignupFailed));
                break;
            case 5:
                showError(getString(R.string.msgAlreadyGoogleUser));
                break;
            default:
                showError(getString(R.string.msgBadApiResponse) + "" + code);
                break;
        }
        // Logs out of the Facebook session after every failure, so the next attempt starts without
        // a cached token.
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onGoogleLoginFailed(int code) {
        if (currentFragment != null) currentFragment.manualLoginRequired();
        switch (code) {
            case 1:
                showError(getString(R.string.msgGoogleLoginFailed));
                break;
            case 2:
                showError(getString(R.string.msgTooManyAttempts));
                break;
            case 3:
                showError(getString(R.string.msgUnverifiedUser));
                break;
            case 4:
                showError(getString(R.string.msgAlreadyFbUser));
                break;
            default:
                showError(getString(R.string.msgBadApiResponse) + "" + code);
                break;
        }
        // Resetting the type to 0 stops LoginFragment from retrying Google sign-in automatically
        // on its next creation.
        prefs.saveLoginType(0);
        // Sign-out is attempted only while the client is connected; this line dereferences
        // mGoogleApiClient, so initGoogle must have run first.
        if (mGoogleApiClient.isConnected()) Auth.GoogleSignInApi.signOut(mGoogleApiClient);
    }

    @Override
    public void onTryDifferentUser() {
        if (currentFragment != null) currentFragment.manualLoginRequired();
        prefs.saveLoginType(0);
        setWrongUser(true);
    }

    @Override
    public void onBackPressed() {
        currentFragment.onBackPressed();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        if (currentFragment != null) currentFragment.manualLoginRequired();
        showError(getString(R.string.msgGoogleLoginFailed));
    }

    public boolean isWrongUser() {
        return wrongUser;
    }

    public void setWrongUser(boolean wrongUser) {
        this.wrongUser = wrongUser;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 987 is the request code LoginFragment.googleStartLogin uses, so the sign-in result lands
        // here rather than in the fragment.
        if (requestCode == 987) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                String token = account.getIdToken();
                // Sends the ID token to the server with this activity as listener; the outcome
                // returns through onLoginDone or onGoogleLoginFailed.
                DataManager.getInstance().googleLogin(token, this);
                Util.log("Logged in with Google. Name: " + account.getDisplayName());
            } else {
                Util.toast(result.getStatus().toString());
                Util.log(result.getStatus().toString());
            }
            // The spinner is hidden on both branches, including before the server replies to a
            // successful sign-in.
            Util.hideSpinner();
        } else {
            // Every other request code is forwarded to the current fragment.
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Logs the Base64 of a SHA-1 digest for each signing certificate of this package; lookup and
     * algorithm errors are swallowed, so nothing is logged then.
     */
    public void generateHash() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Util.log("KeyHash: " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
    }

    public void showNoConnectionError() {
        // With no window focus (for example while another window is on top) the dialog is dropped,
        // not queued.
        if (!hasWindowFocus()) return;
        LoginActivity activity = this;
        new MaterialDialog.Builder(this)
                .title("Oops. Error.")
                .content("No connection to Internet.")
                .positiveText("Try again")
                .onPositive((dialog, which) -> activity.recreate())
                .show();
    }

    public void showError(String message) {
        // Like the other dialogs, the message is silently lost when the window lacks focus.
        if (!hasWindowFocus()) return;
        (new MaterialDialog.Builder(this)
                .title("Oops. Error.")
                .content(message)
                .positiveText("Ok")).show();
    }

    public void showInfo(String message) {
        if (!hasWindowFocus()) return;
        new MaterialDialog.Builder(this)
                .title("Done!")
                .content(message)
                .positiveText("Ok")
                .show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
