// Stand-in for Fabric's Kit (not served): a library that Fabric starts once.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
    public abstract void onStart(Context context, boolean debuggable);
}
