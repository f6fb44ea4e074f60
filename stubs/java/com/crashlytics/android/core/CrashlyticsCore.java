// Stand-in for CrashlyticsCore (not served): only the members the app calls. Logs uncaught exceptions unless disabled; nothing is sent.
package com.crashlytics.android.core;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Kit;

/**
 * Each crash is logged, then handed to the earlier default handler; unlike real CrashlyticsCore,
 * no report is stored.
 */
public class CrashlyticsCore extends Kit {
    private final boolean disabled;

    CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    public void onStart(Context context, boolean debuggable) {
        if (disabled) return;
        String packageName = context.getPackageName();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            Log.e("Crashlytics", "Crash in " + packageName + " on " + thread.getName(), e);
            if (previous != null) previous.uncaughtException(thread, e);
        });
        if (debuggable) Log.d("Crashlytics", "Crash logging on");
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
