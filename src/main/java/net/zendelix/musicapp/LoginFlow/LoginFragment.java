/*
 * Email/password login form with Facebook and Google buttons, shown inside LoginActivity. On
 * creation it reads the saved login type and, if one is set, starts the matching login at once and
 * keeps its view invisible. Every request reports to the host activity cast to
 * LoginServerListener, so the fragment works only inside LoginActivity. Touching "forgot" swaps in
 * ResetFragment on the back stack, and onResume reopens that path and empties the fields after a
 * wrong-user result.
 */
package net.zendelix.musicapp.LoginFlow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Arrays;

import net.zendelix.musicapp.DataManager;
import net.zendelix.musicapp.Misc.CustomViews.BetterFragment;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.SharedPrefs;
import net.zendelix.musicapp.Util;

public class LoginFragment extends BetterFragment {
    @BindView(R.id.buttonLogin)
    Button buttonLogin;
    @BindView(R.id.buttonForgot)
    TextView buttonForgot;
    @BindView(R.id.textEditEmail)
    EditText textEditEmail;
    @BindView(R.id.textLoginPassword)
    EditText textEditPassword;
    @BindView(R.id.buttonFacebook)
    LoginButton buttonFacebook;
    /**
     * Receives the Facebook SDK's activity results through onActivityResult; created in onCreate,
     * before onCreateView registers the button callback on it.
     */
    CallbackManager callbackManager;
    /**
     * Copied from the activity in onCreate; null if the activity had not run initGoogle by then.
     */
    GoogleApiClient mGoogleApiClient;

    Unbinder unbinder;

    Context mContext;

    /**
     * Guards against opening ResetFragment more than once per touch sequence; cleared again in
     * onResume.
     */
    boolean forgotOpened;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SharedPrefs prefs = SharedPrefs.getInstance();
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
        mGoogleApiClient = ((LoginActivity)getActivity()).mGoogleApiClient;
        // Types as saved by LoginActivity: 1 email/password from prefs, 2 Facebook with the stored
        // token, 3 Google. 0, saved after failures, and any other value fall to the default and
        // leave the form for manual input.
        switch (prefs.getLoginType()){
            case 1: {
                //Normal
                Util.showSpinner(getContext());
                DataManager.getInstance().login(prefs.getEmail(),prefs.getPass(), (LoginServerListener) getActivity());
                break;
            }
            case 2:{
                Util.showSpinner(getContext());
                DataManager.getInstance().facebookLogin(prefs.getEmail(),prefs.getFbToken(), (LoginServerListener) getActivity());
                break;
            }
            case 3:{
                Util.showSpinner(getContext());
                googleStartLogin();
                break;
            }
            default:{
                //nothing; will prompt to manually login
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        unbinder = ButterKnife.bind(this, view);
        // A nonzero saved type means an automatic login is running, so the form stays hidden
        // rather than appearing and then vanishing.
        if(SharedPrefs.getInstance().getLoginType()!=0)view.setVisibility(View.INVISIBLE);
        buttonFacebook.setReadPermissions(Arrays.asList("public_profile", "email"));
        // Ties the SDK button to this fragment so the Facebook result comes back to this
        // fragment's onActivityResult.
        buttonFacebook.setFragment(this);
        buttonFacebook.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The email is passed empty because only the access token is known here; the token
                // is then stored for the type 2 automatic path, which reads it back with
                // getFbToken.
                DataManager.getInstance().facebookLogin("", loginResult.getAccessToken().getToken(),
                        (LoginServerListener) mContext);
                SharedPrefs.getInstance().saveFbToken(loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                // Errors only show a toast; the spinner and fragment state are left as they are.
                Util.toast("Error Facebook login");
            }
        });
        return view;
    }

    @OnClick(R.id.buttonLogin)
    public void buttonLoginClick(View v) {
        textEditEmail.clearFocus();
        String email = textEditEmail.getText().toString();
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            // error
            textEditEmail.requestFocus();
            textEditEmail.setError(getString(R.string.msgWrongEmail));
            return;
        }
        if (textEditPassword.getText().toString().length() < 6) {
            // error
            textEditPassword.requestFocus();
            textEditPassword.setError(getString(R.string.msgPasswordTooShort));
            return;
        }
        Util.showSpinner(getActivity());
        // mContext is the attached activity, so results go to LoginActivity's listener methods.
        DataManager.getInstance().login(textEditEmail.getText().toString(), textEditPassword.getText().toString(),
                (LoginServerListener) mContext);
    }

    @OnTouch(R.id.buttonForgot)
    public boolean buttonForgotClick() {
        if (forgotOpened) return true;
        forgotOpened = true;
        // A non-empty typed email is stored in prefs before the switch; an empty field leaves the
        // saved email unchanged.
        if(!textEditEmail.getText().toString().equals(""))SharedPrefs.getInstance().saveEmail(textEditEmail.getText().toString());
        ResetFragment resetFragment = new ResetFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_holder, resetFragment);
        // Putting the swap on the back stack lets back return to this form, whose onResume then
        // clears forgotOpened.
        transaction.addToBackStack("Login");
        transaction.commit();
        return true;
    }


    @OnClick(R.id.buttonFacebookLogin)
    public void buttonFacebookLoginClick() {
        // The visible button hands off to the SDK's LoginButton so its configured permissions and
        // callback apply.
        buttonFacebook.performClick();
    }

    @OnClick(R.id.buttonGoogleLogin)
    public void buttonGoogleLoginClick() {
        googleStartLogin();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so callbacks can reach the activity as listener; null after onDetach.
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }


    @Override
    public void onResume() {
        super.onResume();
        forgotOpened = false;
        // Only the fields are cleared; the activity's wrongUser flag is not reset here.
        if(((LoginActivity)mContext).isWrongUser()){
            textEditEmail.setText("");
            textEditPassword.setText("");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands every result to the Facebook callback manager, which ignores codes that are not
        // its own.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void googleStartLogin() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        // Started through the activity with code 987 so that LoginActivity.onActivityResult
        // receives the sign-in result.
        getActivity().startActivityForResult(signInIntent, 987);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and listeners when the view goes.
        unbinder.unbind();
    }
}
