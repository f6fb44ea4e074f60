package net.zendelix.musicapp.Misc;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import net.zendelix.musicapp.Song.SongPlayerFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Started with the main screen so the app hears when its task is swiped away from the recent
 * apps. Then playback stops and the player notification goes, instead of music playing on with
 * no screen left to stop it.
 */
public class KillingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        EventBus.getDefault().post(new SongPlayerFragment.PauseEvent());
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
        stopSelf();
    }
}
