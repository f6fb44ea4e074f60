/*
 * Callbacks a login request uses to report its outcome to the UI. Failures carry an integer reason
 * that LoginActivity turns into a message; reset-mail success comes through MailSentListener.
 */
package net.zendelix.musicapp.LoginFlow;

public interface LoginServerListener extends MailSentListener{
    void onConnectionError();

    void onLoginDone(int loginType,String email,String password);

    void onLoginFailed(int reason);

    void onRegistrationFailed(int reason);

    void onActivationMailSent();

    void onActivationMailFailed(int reason);

    void onResetMailFailed(int reason);

    void onFbLoginFailed(int reason);

    void onGoogleLoginFailed(int reason);

    void onTryDifferentUser();
}
