package net.zendelix.musicapp.Misc.CustomViews;

import android.support.v4.app.Fragment;

import net.zendelix.musicapp.ArtistProject.ProjectFragment;
import net.zendelix.musicapp.MainActivity;
import net.zendelix.musicapp.Song.SongPlayerFragment;

/**
 * Base of the app's screens. MainActivity calls onFragmentResume and onFragmentPause when a screen
 * comes to the top of its back stack or gets covered, and back() on the back key.
 */
public class BetterFragment extends Fragment {

    /**
     * Usable wherever the player or a project screen reports that it finished.
     */
    public abstract static class FinishedListener implements SongPlayerFragment.PlayerListener, ProjectFragment.ProjectFragListener {
        public abstract void onFinish();

        @Override
        public void onFinished() {
            onFinish();
        }
    }

    public void onFragmentResume() {
    }

    public void onFragmentPause() {
    }

    public void back() {
        backFragment();
    }

    /**
     * Pops the activity's back stack, also when called from a child fragment such as a studio tab.
     */
    public void backFragment() {
        ((MainActivity) getActivity()).backFragment();
    }
}
