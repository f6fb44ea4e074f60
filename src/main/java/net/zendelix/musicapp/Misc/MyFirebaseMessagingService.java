package net.zendelix.musicapp.Misc;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * A push message means new notifications on the server; the events tab reloads on the event.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        EventBus.getDefault().post(new PushMessageEvent());
    }

    public static class PushMessageEvent {
    }
}
