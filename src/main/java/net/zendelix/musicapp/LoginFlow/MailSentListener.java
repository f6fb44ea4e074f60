package net.zendelix.musicapp.LoginFlow;

/**
 * Package-private callback for a reset mail that was sent; LoginServerListener extends it.
 */
interface MailSentListener {
    void onResetMailSent();
}
