/*
 * Checks that the package's launch intent resolves to LoginActivity and that the activity, built
 * from that intent, shows its login, Facebook and Google buttons once setup has run.
 */
package net.zendelix.musicapp.LoginFlow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import net.zendelix.musicapp.R;
import net.zendelix.musicapp.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTheLoginChoices() throws Exception {
        Context context = AppHost.freshApp();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        // The result is ignored, so waiting at most 2000 ms only gives the layout time to appear
        // before the checks below.
        AppHost.idleUntil(() -> activity.findViewById(R.id.buttonLogin) != null, 2000);
        // The activity is built from LoginActivity.class whatever the intent says, so only this
        // check ties the launcher entry to it.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        for (int id : new int[]{R.id.buttonLogin, R.id.buttonFacebookLogin, R.id.buttonGoogleLogin})
            assertTrue(activity.findViewById(id).isShown());
    }
}
