/*
 * Shows the settings screen. onCreateView inflates the layout, binds the annotated buttons through
 * ButterKnife and keeps the returned Unbinder for onDestroyView. Of the six bound buttons, the
 * click handler reacts only to logout, terms and privacy. Logout asks for confirmation in a dialog
 * and then hands off to MainActivity, while terms and privacy open a WebViewFragment over the
 * current screen.
 */
package net.zendelix.musicapp;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;

import net.zendelix.musicapp.LoginFlow.WebViewFragment;
import net.zendelix.musicapp.Misc.CustomViews.BetterFragment;

public class SettingsFragment extends BetterFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        // bind must run after inflation so the ids resolve inside rootView; the Unbinder it
        // returns is what later releases those references.
        unbinder = ButterKnife.bind(this, rootView);

        getActivity().setTitle("Settings");

        return rootView;
    }

    @BindView(R.id.linkAccountsBtn)
    Button linkAccountsBtn;

    @BindView(R.id.feedbackBtn)
    Button feedbackBtn;

    @BindView(R.id.privacyBtn)
    Button privacyBtn;

    @BindView(R.id.termsBtn)
    Button termsBtn;

    @BindView(R.id.aboutBtn)
    Button aboutBtn;

    @BindView(R.id.logoutBtn)
    Button logoutBtn;

    /**
     * One handler serves three buttons, told apart by id; the generated binding casts the clicked
     * view to Button before calling it.
     */
    @OnClick({R.id.logoutBtn, R.id.privacyBtn, R.id.termsBtn})
    public void onClick(Button sender)
    {
        switch (sender.getId())
        {
            case R.id.logoutBtn:
                // cancelable(false) means the dialog closes only through its buttons, and only Yes
                // reaches logout, which relies on the host activity being a MainActivity.
                new MaterialDialog.Builder(getActivity())
                        .title("User Logout")
                        .content("Are you sure you want to log-out?")
                        .cancelable(false)
                        .positiveText("Yes")
                        .onPositive((dialog, which) -> ((MainActivity) getActivity()).logout())
                        .negativeText("Close")
                        .show();
                break;
            case R.id.termsBtn:
                showTermsPolicy("http://app.example/termsAndService.jsp");
                break;
            case R.id.privacyBtn:
                showTermsPolicy("http://app.example/privacyPolicy.jsp");
                break;
        }
    }

    /**
     * Adds rather than replaces, so the settings screen stays underneath; the back-stack entry
     * lets Back pop the web view, playing slide_down as its exit animation.
     */
    private void showTermsPolicy(String url) {
        WebViewFragment fragment = new WebViewFragment().setParams(url);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.slide_up, R.anim.stay,R.anim.stay, R.anim.slide_down);
        transaction.add(R.id.fragment_holder, fragment);
        transaction.addToBackStack("Settings");
        transaction.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases view references once the view is gone; it relies on onCreateView having set
        // unbinder.
        unbinder.unbind();
    }
}
