/*
 * Binds its email field and button with ButterKnife in onCreateView, and releases them in
 * onDestroyView. A click first checks the email on the device. If the email passes, the click
 * shows a spinner and hands the address to DataManager, with the hosting activity as the listener
 * for the reply.
 */
package net.zendelix.musicapp.LoginFlow;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import net.zendelix.musicapp.DataManager;
import net.zendelix.musicapp.Misc.CustomViews.BetterFragment;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.SharedPrefs;
import net.zendelix.musicapp.Util;

/**
 * Asks the server to mail a password reset link. The email field starts with the saved email;
 * the result is reported to LoginActivity.
 */
public class ResetFragment extends BetterFragment {
    @BindView(R.id.textEditEmail)
    TextInputEditText textEditEmail;
    @BindView(R.id.buttonReset)
    Button buttonReset;

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset, container, false);
        unbinder = ButterKnife.bind(this, view);
        textEditEmail.setText(SharedPrefs.getInstance().getEmail());
        return view;
    }

    @OnClick(R.id.buttonReset)
    public void buttonResetClick() {
        String email = textEditEmail.getText().toString();
        // Empty text, or text that does not match Android's email address pattern, stops here. The
        // field gets focus and an error message, and no request is sent.
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            textEditEmail.requestFocus();
            textEditEmail.setError(getString(R.string.msgWrongEmail));
            return;
        }
        Util.showSpinner(getActivity());
        // The cast throws a ClassCastException if the hosting activity does not implement
        // LoginServerListener.
        DataManager.getInstance().sendResetPassword(email, (LoginServerListener) getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so the fragment does not keep the old views once its view
        // is destroyed.
        unbinder.unbind();
    }
}
