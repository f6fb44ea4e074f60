package net.zendelix.musicapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import net.zendelix.musicapp.LoginFlow.LoginActivity;

/**
 * Opened from the player notification. Launching it brings the app's task to the front; closing
 * it at once leaves the screen that was showing. If the app has no screen left, it starts anew.
 */
public class Notification extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTaskRoot())
            startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
