/*
 * Shows a dialog that asks for an e-mail address, checks the text when OK is pressed, and hands
 * accepted text to a caller-supplied listener before dismissing itself. ButterKnife binds the
 * views in onCreateView, and the saved Unbinder releases them in onDestroyView, so the view fields
 * are usable only between those two calls. setListener must be called before OK can be pressed.
 */
package net.zendelix.musicapp.LoginFlow;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import net.zendelix.musicapp.R;

public class EmailEntryDialog extends DialogFragment {

    private EmailEntryDialogListener listener;

    @BindView(R.id.buttonOk)
    Button buttonOk;
    @BindView(R.id.layoutEditEmail)
    TextInputLayout layoutEditEmail;
    @BindView(R.id.textEditEmail)
    EditText textEditEmail;

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.email_entry_dialog, container, false);
        // Binding has to happen before any click, because buttonOkClick reads the bound fields.
        unbinder = ButterKnife.bind(this, view);
        setStyle(STYLE_NORMAL, 0);

        return view;
    }

    @OnClick(R.id.buttonOk)
    public void buttonOkClick(View view){

        String value = this.textEditEmail.getText().toString();

        // An empty value is accepted; anything else must look like an e-mail address
        if(!value.isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(value).matches()){
            // An address that fails validation shows the error under the input, and the dialog
            // stays open.
            layoutEditEmail.setError(getString(R.string.msgWrongEmail));
        }
        else {
            // An empty string also reaches the listener, for example when the user clears the
            // field and presses OK.
            listener.onFinishEmailEntry(this.textEditEmail.getText().toString());
            dismiss();
        }

    }

    public void setListener(EmailEntryDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second unbind throws IllegalStateException.
        unbinder.unbind();
    }

    /**
     * The dialog calls this once for each OK press that passes validation, just before dismissing
     * itself.
     */
    public interface EmailEntryDialogListener {
        void onFinishEmailEntry(String newEmail);
    }

}
