package net.zendelix.musicapp.Misc;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import net.zendelix.musicapp.SharedPrefs;
import net.zendelix.musicapp.Util;

public class FirebaseIdService extends FirebaseInstanceIdService {
    /**
     * The Firebase SDK calls this when the instance ID token is first generated or rotated.
     */
    @Override
    public void onTokenRefresh() {
        // Get new Instance ID token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // Log the refresh and save the token
        Util.log("Refreshed Firebase token");
        // Each refresh overwrites the stored token.
        SharedPrefs.getInstance().saveFirebaseToken(refreshedToken);
    }
}
