/*
 * Runs the welcome screen that logs a user in, either by resuming the login method saved in
 * SharedPrefs or by showing the login buttons for email, Facebook and Google sign-in, sign-up,
 * password reset, validation mail and the terms and privacy pages. Each form is a CardView that
 * showPopup slides to translation 0 and hidePopup slides down by popupHeight, while the logo moves
 * to match. currentCard holds the last card shown, and back presses, taps on the background and
 * keyboard changes all act on it. Login and sign-up requests go to DataManager together with the
 * hosting LoginActivity. Public methods such as gotoValidation, onResetMailSent and
 * manualLoginRequired change which part of the screen is shown.
 */
package net.zendelix.musicapp.LoginFlow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.LoginStatusCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;

import java.util.Arrays;

import net.zendelix.musicapp.DataManager;
import net.zendelix.musicapp.Misc.CustomViews.BetterFragment;
import net.zendelix.musicapp.Misc.Report;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.SharedPrefs;
import net.zendelix.musicapp.Util;

import org.json.JSONException;

public class WelcomeFragment extends BetterFragment implements EmailEntryDialog.EmailEntryDialogListener, MailSentListener {
    // Bindings
    @BindView(R.id.fragment_welcome)    ConstraintLayout fragment;
    @BindView(R.id.dummyView)           FrameLayout dummyView;
    @BindView(R.id.buttonFacebookLogin)   ImageView  buttonFacebookLogin;
    @BindView(R.id.buttonFacebook)      LoginButton buttonFacebook;
    @BindView(R.id.buttonGoogleLogin)   ImageView buttonGoogleLogin;
    @BindView(R.id.buttonLogin)         Button buttonLogin;
    @BindView(R.id.buttonsGroup )       Group  buttonsGroup;
    @BindView(R.id.logo)                ImageView logo;
    @BindView(R.id.slogan)              ImageView slogan;
    @BindView(R.id.spinner)             ProgressBar  spinner;
    @BindView(R.id.webSpinner)          ProgressBar  webSpinner;

    @BindView(R.id.popupLoginPanel)             CardView popupLoginPanel;
    @BindView(R.id.textLoginEmail)              EditText textLoginEmail;
    @BindView(R.id.textLoginPassword)           EditText textLoginPassword;

    @BindView(R.id.popupResetPanel)             CardView popupResetPanel;
    @BindView(R.id.textEditEmail)               EditText textEditEmail;
    @BindView(R.id.buttonReset)                 Button buttonReset;

    @BindView(R.id.popupValidatePanel)          CardView popupValidatePanel;
    @BindView(R.id.validateText)                TextView validateText;
    @BindView(R.id.anotherAccount)              TextView anotherAccount;

    @BindView(R.id.popupWebViewPanel)           CardView popupWebViewPanel;
    @BindView(R.id.webView)                     WebView  webView;
    @BindView(R.id.layoutEditPassword)          TextInputLayout layoutEditPassword;
    @BindView(R.id.layoutConfirmPassword)       TextInputLayout layoutConfirmPassword;

    @BindView(R.id.popupSignupPanel)            CardView popupSignupPanel;
    @BindView(R.id.textNewFirstName)            EditText textNewFirstName;
    @BindView(R.id.textNewLastName)             EditText textNewLastName;
    @BindView(R.id.textNewEmail)                EditText textNewEmail;
    @BindView(R.id.textNewPassword)             EditText textNewPassword;
    @BindView(R.id.textNewConfirmPassword)      EditText textNewConfirmPassword;

    /**
     * Distance a card moves down to hide, and its translation while hidden; hidden cards have a
     * translationY above the 100 threshold used by onBackPressed and fragmentClicked.
     */
    @BindDimen(R.dimen.login_popup_height)      int popupHeight;

    /**
     * Last keyboard state seen by the layout listener, so keyboardEvent runs only when the state
     * changes and not on every layout pass.
     */
    boolean keyboardVisible;
    /**
     * Last card passed to showPopup; hidePopup does not clear it, so whether it is visible is read
     * from its translationY.
     */
    CardView currentCard;
    CallbackManager callbackManager;
    Unbinder unbinder;
    LoginActivity loginActivity;
    /**
     * Facebook access token from the last successful LoginButton result; emailReady sends it with
     * the email, so it must be set before that method runs.
     */
    String fbToken;

    @Override
    public void onAttach(Context context) {
        // Casts the host, so this fragment can only be attached to a LoginActivity; any other host
        // throws ClassCastException here.
        loginActivity = (LoginActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome, container, false);
        unbinder = ButterKnife.bind(this, view);

        SharedPrefs prefs = SharedPrefs.getInstance();
        // Created before the switch and before the LoginButton registration, because
        // onActivityResult forwards to it and the Facebook callback below is registered on it.
        callbackManager = CallbackManager.Factory.create();

        // Resume the previously used login method
        switch (prefs.getLoginType()) {
            // Case 1 repeats an email and password login with the saved credentials, case 2 a
            // Facebook login with the saved email and token, and case 3 restarts Google sign-in.
            // Any other value leaves the spinner hidden and shows the buttons so the user picks a
            // method.
            case 1:
                DataManager.getInstance().login(prefs.getEmail(), prefs.getPass(), loginActivity);
                break;

            case 2:
                DataManager.getInstance().facebookLogin(prefs.getEmail(), prefs.getFbToken(), loginActivity);
                break;

            case 3:
                googleStartLogin();
                break;

            default:
                manualLoginRequired();
                break;
        }

        WelcomeFragment fragment = this;
        keyboardVisible = false;
        // Runs on every layout pass of the view tree, which is how a soft keyboard opening or
        // closing is detected, since the visible display frame shrinks when the keyboard appears.
        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            view.getWindowVisibleDisplayFrame(r);
            int screenHeight = view.getRootView().getHeight();

            // r.bottom is the position above soft keypad or device button.
            // if keypad is shown, the r.bottom is smaller than that before.
            int keypadHeight = screenHeight - r.bottom;

            // The keyboard counts as open when it covers more than 15% of the root height. For
            // example, a root view 2000 px high with r.bottom at 1300 gives 700 px, above the 300
            // px limit, so the card is raised; navigation-bar insets stay below the limit.
            if (keypadHeight > screenHeight * 0.15) {
                // keyboard is opened
                if (! fragment.keyboardVisible) {
                    keyboardEvent(true);
                }
                fragment.keyboardVisible = true;
            } else {
                // keyboard is closed
                if (fragment.keyboardVisible) {
                    keyboardEvent(false);
                }
                fragment.keyboardVisible = false;
            }
        });

        // Requests the email permission so the Graph request in getEmailFromFacebook can return
        // the email field.
        buttonFacebook.setReadPermissions(Arrays.asList("email"));
        buttonFacebook.setFragment(this);
        buttonFacebook.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                fbToken = loginResult.getAccessToken().getToken();
                // With no saved email, the email is fetched from the Graph API first and login
                // continues in emailReady. Otherwise login starts right away with the saved email.
                // The token is saved in both cases.
                if (SharedPrefs.getInstance().getEmail().isEmpty()) {
                    getEmailFromFacebook(loginResult);
                } else {
                    DataManager.getInstance().facebookLogin(SharedPrefs.getInstance().getEmail(), fbToken, loginActivity);
                }
                SharedPrefs.getInstance().saveFbToken(loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Util.toast("Error Facebook SignUp");
            }
        });

        // An ARGB value of 0 makes the background fully transparent, so the card behind the web
        // page shows through.
        webView.setBackgroundColor(0x00);   // Transparent background
        WebSettings webSettings = webView.getSettings();
        // noinspection SetJavaScriptEnabled
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The client can be called after onDestroyView, when unbinding has cleared the
                // bound views, so it returns early in that case.
                if (webView == null) return;
                if (webSpinner != null) webSpinner.setVisibility(View.VISIBLE);
                // The page is hidden while it loads and the spinner shows in its place;
                // onPageFinished reverses both.
                webView.setAlpha(0f);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (webView == null) return;
                if (webSpinner != null) webSpinner.setVisibility(View.GONE);
                webView.setAlpha(1f);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link in this same WebView and returns true, so links open inside the
                // panel and never in an outside browser.
                view.loadUrl(url);
                return true;
            }
        });

        return view;
    }


    // Event handlers

    private void showPopup(CardView popup) {
        currentCard = popup;

        WelcomeFragment fragment = this;
        popup.animate().
                translationY(0).
                setDuration(200).
                setInterpolator(new DecelerateInterpolator()).
                withEndAction(() -> {
                    if (fragment.keyboardVisible) keyboardEvent(true);
                });

        // Moves the logo so its centre sits halfway between the top of the layout and the card's
        // layout top. For example, a card top of 800 with a logo 200 high at top 600 gives 400 -
        // 100 - 600 = -300, so the logo rises 300 px and its centre lands at 400.
        int moveUp = popup.getTop() / 2 - logo.getHeight() / 2 - logo.getTop();
        logo.animate().
                translationY(moveUp).
                setDuration(200).
                setInterpolator(new DecelerateInterpolator());
    }

    private void hidePopup(CardView popup) {
        if (popup == null) return;
        popup.animate().
                translationY(popupHeight).
                setDuration(200).
                setInterpolator(new AccelerateInterpolator());
        logo.animate().
                translationY(0).
                setDuration(200).
                setInterpolator(new DecelerateInterpolator());
    }

    public void onBackPressed() {
        // A translationY above 100 means the current card is hidden, since visible cards rest at
        // 0, 25 or raised above the keyboard.
        if (currentCard == null || currentCard.getTranslationY() > 100) {
            loginActivity.finish();
        }
        // A fragment pushed by showTermsPolicy goes back first; with none, the open card is hidden
        // and focus moves to dummyView, away from the card's text fields.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            hidePopup(currentCard);
            dummyView.requestFocus();
        }
    }

    @OnTouch(R.id.termsLink)
    public boolean termsClick(MotionEvent motionEvent) {
        // OnTouch receives every event in a gesture, so the page loads only on ACTION_DOWN;
        // returning true consumes the rest of the gesture.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            webView.loadUrl("http://app.musicsite.example/App/termsAndService.jsp");
            showPopup(popupWebViewPanel);
            Report.terms();
        }
        return true;
    }

    @OnTouch(R.id.policyLink)
    public boolean policyClick(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            webView.loadUrl("http://app.musicsite.example/App/privacyPolicy.jsp");
            showPopup(popupWebViewPanel);
            Report.privacy();
        }
        return true;
    }

    @OnClick(R.id.fragment_welcome)
    public void fragmentClicked() {
        // Hides the open card when the user taps the background. A card already hidden, with
        // translationY above 100, is left alone.
        if (currentCard != null && currentCard.getTranslationY() < 100) {
            hidePopup(currentCard);
        }
    }

    private void showTermsPolicy(String address) {
        // Adds the page as a separate fragment over fragment_holder. The back-stack entry lets
        // onBackPressed pop it before any card is touched.
        Fragment newFrag = new WebViewFragment().setParams(address);

        FragmentManager fm = loginActivity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ft.setCustomAnimations(R.anim.slide_up, R.anim.stay, R.anim.stay,  R.anim.slide_down);
        ft.add(R.id.fragment_holder, newFrag);
        ft.addToBackStack("Welcome");
        ft.commit();
    }

    @OnClick(R.id.buttonLogin)
    public void buttonLoginClick() {
        showPopup(popupLoginPanel);
    }

    @OnClick(R.id.debugLogin)
    public void debugLoginClick() {
        // Sends the text from the login fields as they are, with none of the checks in
        // buttonEmailLoginClick.
        DataManager.getInstance().login(textLoginEmail.getText().toString(), textLoginPassword.getText().toString(), loginActivity);
    }

    @OnClick(R.id.buttonEmailLogin)
    public void buttonEmailLoginClick() {
        textLoginEmail.clearFocus();
        String email = textLoginEmail.getText().toString();

        // The first failing check puts focus and an error on its field. The password must be at
        // least 6 characters, so "12345" is rejected. The spinner appears and the request is sent
        // only when both checks pass.
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            textLoginEmail.requestFocus();
            textLoginEmail.setError(getString(R.string.msgWrongEmail));
        } else if (textLoginPassword.getText().toString().length() < 6) {
            textLoginPassword.requestFocus();
            textLoginPassword.setError(getString(R.string.msgPasswordTooShort));
        } else {
            Util.showSpinner(getActivity());
            DataManager.getInstance().login(textLoginEmail.getText().toString(), textLoginPassword.getText().toString(), loginActivity);
        }
    }

    @OnTouch(R.id.buttonForgot)
    public boolean buttonForgotClick() {
        // Copies the typed login email into the reset form so the user doesn't have to type it
        // again.
        textEditEmail.setText(textLoginEmail.getText());
        hidePopup(currentCard);
        showPopup(popupResetPanel);
        return true;
    }

    @OnClick({R.id.buttonFacebookLogin,R.id.buttonFacebook})
    public void buttonFacebookLoginClick() {
        // Logging out first makes retrieveLoginStatus look for a fresh login. onCompleted logs in
        // with the returned token, and onFailure falls back to clicking the hidden LoginButton,
        // which runs the full Facebook login and ends in the callback registered in onCreateView.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().retrieveLoginStatus(loginActivity, new LoginStatusCallback() {
            @Override
            public void onCompleted(AccessToken accessToken) {
                Util.log("FB Completed");
                DataManager.getInstance().facebookLogin(SharedPrefs.getInstance().getEmail(), accessToken.getToken(), loginActivity);
                SharedPrefs.getInstance().saveFbToken(accessToken.getToken());
            }

            @Override
            public void onFailure() {
                Util.log("FB Failure");
                buttonFacebook.performClick();
            }

            @Override
            public void onError(Exception exception) {
                Util.log("FB Error");
                Util.toast("Facebook Error");
            }
        });
    }

    @OnClick({R.id.buttonGoogleLogin, R.id.buttonGoogleLogin2})
    public void buttonGoogleLoginClick() {
        googleStartLogin();
    }

    private void googleStartLogin() {
        Util.showSpinner(loginActivity);
        if (loginActivity.mGoogleApiClient == null) {
            loginActivity.initGoogle();
        }
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(loginActivity.mGoogleApiClient);
        // Started on the activity, so the sign-in result arrives at the activity's
        // onActivityResult under request code 987, not at this fragment's.
        loginActivity.startActivityForResult(signInIntent, 987);
    }

    public void getEmailFromFacebook(LoginResult loginResult) {
        Bundle parameters = new Bundle();
        // Asks the Graph API for the profile fields including email. The email is missing when the
        // user withheld it or has none, and then the dialog asks for it by hand.
        parameters.putString("fields", "id,name,first_name, last_name, email,link");
        final WelcomeFragment fragment = this;

        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                (object, response) -> {
                    if (response.getError() != null) {
                        Util.toast("Facebook Error");
                    } else {
                        try {
                            if (object.has("email")) {
                                String email = object.getString("email");
                                // Both branches end in emailReady: the dialog path reaches it
                                // through onFinishEmailEntry.
                                fragment.emailReady(email);
                            } else {
                                fragment.getManualEmail();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        request.setParameters(parameters);
        request.executeAsync();
    }

    public void getManualEmail() {
        try {
            EmailEntryDialog emailEntryDialog = new EmailEntryDialog();
            emailEntryDialog.setListener(this);
            emailEntryDialog.show(loginActivity.getSupportFragmentManager(), "Dialog Fragment");
        } catch (Exception e) {
            // Showing the dialog can fail (e.g. after onSaveInstanceState); ignore it
        }
    }

    public void emailReady(String email) {
        Util.log("Got email entry " + email);
        Util.showSpinner(loginActivity);
        // Uses the fbToken field stored by the LoginButton callback, then saves the email so later
        // starts use login type 2 with a known email.
        DataManager.getInstance().facebookLogin(email, fbToken, loginActivity);
        SharedPrefs.getInstance().saveEmail(email);
    }

    @OnClick(R.id.buttonSignup)
    public void buttonSignupClick() {
        showPopup(popupSignupPanel);
    }

    @OnClick(R.id.buttonNewSignup)
    public void buttonSignupClick(View view) {
        String firstName = textNewFirstName.getText().toString();
        String lastName = textNewLastName.getText().toString();
        String email = textNewEmail.getText().toString();
        String password = textNewPassword.getText().toString();
        String confirmPassword = textNewConfirmPassword.getText().toString();

        // Fields are checked top to bottom and only the first failure is reported. Password errors
        // go on the TextInputLayout wrappers, while the other errors go on the EditText fields.
        if (firstName.isEmpty()) {
            textNewFirstName.requestFocus();
            textNewFirstName.setError(getString(R.string.msgCannotBeEmpty));
        } else if (lastName.isEmpty()) {
            textNewLastName.requestFocus();
            textNewLastName.setError(getString(R.string.msgCannotBeEmpty));
        } else if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            textNewEmail.requestFocus();
            textNewEmail.setError(getString(R.string.msgWrongEmail));
        } else if (password.length() < 6) {
            textNewPassword.requestFocus();
            layoutEditPassword.setError(getString(R.string.msgPasswordTooShort));
        } else if (!confirmPassword.equals(password)) {
            textNewConfirmPassword.requestFocus();
            layoutConfirmPassword.setError(getString(R.string.msgPasswordsDontMatch));
        } else {
            Util.showSpinner(getContext());
            // Sends the trimmed-free text exactly as typed, re-read from the fields after the
            // checks.
            DataManager.getInstance().signup(textNewFirstName.getText().toString(), textNewLastName.getText().toString(),
                    textNewEmail.getText().toString(), textNewPassword.getText().toString(), loginActivity);
        }
    }

    @Override
    public void onFinishEmailEntry(String email) {
        emailReady(email);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the views bound in onCreateView; later callbacks then find them null,
        // which the null checks in the WebViewClient and manualLoginRequired handle.
        unbinder.unbind();
    }

    private void keyboardEvent(boolean keyboardVisible) {
        if (currentCard == null) return;
        if (keyboardVisible) {
            // Lifts the card by the height of dummyView while the keyboard is open, and settles it
            // at 25 when the keyboard closes. That value is below the 100 threshold, so the card
            // still counts as visible.
            currentCard.animate().
                    translationY(-dummyView.getHeight()).
                    setDuration(150);
        } else {
            currentCard.animate().
                    translationY(25).
                    setDuration(100);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes results to the Facebook CallbackManager, which is how the LoginButton callback
        // registered in onCreateView gets its result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.buttonReset)
    public void buttonResetClick() {
        Util.showSpinner(loginActivity);
        // Shows the spinner and sends a reset mail for the email typed in the reset form; the
        // result comes back through onResetMailSent.
        DataManager.getInstance().sendResetPassword(textEditEmail.getText().toString(), loginActivity);
    }

    @Override
    public void onResetMailSent() {
        // Called through MailSentListener once the reset mail is sent; it shows a confirmation and
        // slides the reset card away.
        loginActivity.showInfo(getString(R.string.msgResetSent));
        hidePopup(currentCard);
    }

    public void gotoValidation() {
        String name;
        if (DataManager.getInstance().userInfo != null)
            name = DataManager.getInstance().userInfo.getName();
        else
            name = "User";
        // Fills the {NAME} placeholder in the text the views show now, falling back to "User" when
        // no user info is loaded. After the first call the placeholder is gone, so later calls
        // leave the text unchanged.
        validateText.setText(validateText.getText().toString().replace("{NAME}", name));
        anotherAccount.setText(anotherAccount.getText().toString().replace("{NAME}", name));

        hidePopup(currentCard);
        showPopup(popupValidatePanel);
    }

    @OnClick(R.id.buttonReSend)
    public void buttonValidateResetClick() {
        Util.showSpinner(getContext());
        hidePopup(currentCard);
        // Fills the login form with the saved credentials before the activation mail is requested,
        // so the user can log in again once the account is validated.
        textLoginEmail.setText(SharedPrefs.getInstance().getEmail());
        textLoginPassword.setText(SharedPrefs.getInstance().getPass());
        showPopup(popupLoginPanel);
        DataManager.getInstance().sendActivationMail(loginActivity);
    }

    @OnClick(R.id.buttonAnotherAccount)
    public void buttonValidateLoginClick() {
        hidePopup(currentCard);
        // Clears the login form so the user can enter a different account.
        textLoginEmail.setText("");
        textLoginPassword.setText("");
        showPopup(popupLoginPanel);
    }

    public void manualLoginRequired() {
        // Returns when the views are unbound, because this can be called after onDestroyView;
        // otherwise it hides the spinner and shows the login buttons.
        if (spinner == null) return;
        spinner.setVisibility(View.GONE);
        buttonsGroup.setVisibility(View.VISIBLE);
    }
}
