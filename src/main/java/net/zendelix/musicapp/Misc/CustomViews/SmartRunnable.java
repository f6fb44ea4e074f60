package net.zendelix.musicapp.Misc.CustomViews;

/**
 * A Runnable that can be stopped: once stop() is called, a run already posted does nothing, so a
 * task that reposts itself ends.
 */
public abstract class SmartRunnable implements Runnable {
    private boolean stopped = false;

    public abstract void smartRun();

    @Override
    public void run() {
        if (!stopped) smartRun();
    }

    public void stop() {
        stopped = true;
    }
}
