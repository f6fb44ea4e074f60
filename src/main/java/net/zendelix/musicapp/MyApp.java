/*
 * Keeps the single Application object in a static field set in onCreate, so getInstance returns
 * null before that point. It also holds app-wide state: analytics, a visibility flag, two counters
 * and a pending deeplink. SharedPrefs.getInstance is called with this context before analytics
 * starts.
 */
package net.zendelix.musicapp;

import android.app.Application;
import android.net.Uri;

import com.google.firebase.analytics.FirebaseAnalytics;

public class MyApp extends Application {
    private static MyApp instance;
    public FirebaseAnalytics firebaseAnalytics;
    public boolean isVisible = false;
    public int newEventsCount = 0;
    public int newInvitesCount = 0;
    private Uri deeplink;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SharedPrefs.getInstance(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    public static MyApp getInstance() {
        return instance;
    }

    public Application getApplication() {
        return this;
    }

    public void setDeeplink(Uri deeplink) {
        this.deeplink = deeplink;
    }

    public Uri getDeeplink() {
        return deeplink;
    }
}
