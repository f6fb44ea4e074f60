// Stand-in for Fabric (not served): only the members the app calls. The first set of kits given is started; later calls keep it, as one Fabric per process.
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Kits start at once on the calling thread, in the given order; real Fabric runs most kit setup on
 * a background thread.
 */
public final class Fabric {
    private static Fabric singleton;
    private final Context context;
    private final Kit[] kits;
    private final boolean debuggable;

    private Fabric(Context context, Kit[] kits, boolean debuggable) {
        this.context = context.getApplicationContext();
        this.kits = kits;
        this.debuggable = debuggable;
    }

    public static Fabric with(Context context, Kit... kits) {
        return with(new Fabric(context, kits, false));
    }

    public static synchronized Fabric with(Fabric fabric) {
        if (singleton == null) {
            singleton = fabric;
            for (Kit kit : fabric.kits) kit.onStart(fabric.context, fabric.debuggable);
        }
        return singleton;
    }

    public static class Builder {
        private final Context context;
        private Kit[] kits = new Kit[0];
        private boolean debuggable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder kits(Kit... kits) {
            this.kits = kits;
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Fabric build() {
            return new Fabric(context, kits, debuggable);
        }
    }
}
