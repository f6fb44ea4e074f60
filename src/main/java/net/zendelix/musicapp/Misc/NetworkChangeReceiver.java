package net.zendelix.musicapp.Misc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.zendelix.musicapp.Util;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts a ConnectionEvent whenever a connectivity change leaves the device online.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Util.isNetworkAvailable())
            EventBus.getDefault().post(new ConnectionEvent());
    }

    public static class ConnectionEvent {
    }
}
