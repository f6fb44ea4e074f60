package net.zendelix.musicapp;

import android.view.View;

public class Interfaces {

    public interface FragmentFinished {
        void onFinished();
    }

    /**
     * isFollowed is the new state, after the server accepted the follow or unfollow.
     */
    public interface FollowStatusChange {
        void onFollowStatusChanged(boolean isFollowed);
    }

    /**
     * Clicks of the big_faces layout: the plus face and the faces row.
     */
    public interface BigFacesHandler {
        void plusClick(View view);

        void openPopup(View view);
    }
}
