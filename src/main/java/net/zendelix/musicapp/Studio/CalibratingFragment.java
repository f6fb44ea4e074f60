/*
 * Measures audio output latency with a native engine and saves the result. Creating the view
 * starts the engine. It sets music volume to half, loads the native library and starts
 * StatusUpdater, which polls every 50 ms. The calibrate button refuses to start while wired
 * headphones are plugged in; otherwise it calls the native CalculateLatency. Each poll calls
 * UpdateStatus and then reads volume and result. This class's Java code never assigns those two
 * fields. A positive result is saved, reported and closes the dialog. onDestroyView stops the
 * engine, sets exiting to end polling, and reports a skip if result is still 0.
 */
package net.zendelix.musicapp.Studio;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.zendelix.musicapp.Interfaces;
import net.zendelix.musicapp.MainActivity;
import net.zendelix.musicapp.Misc.Report;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.SharedPrefs;
import net.zendelix.musicapp.Util;

public class CalibratingFragment extends DialogFragment {
    @BindView(R.id.calibrateBtn)
    Button calibrateBtn;
    @BindView(R.id.volumeBar)
    ProgressBar volumeBar;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.spinner)
    ProgressBar spinner;

    public int latency = 0;
    private long volume = 0, result = 0, currentStage = 0;
    private Handler mHandler;
    private AudioManager audioManager;
    /**
     * Set in onDestroyView. The poller checks it before touching any view and stops reposting
     * itself once it is true.
     */
    boolean exiting;

    Interfaces.FragmentFinished finishListener;
    /**
     * Returns this so the call can be chained after construction.
     */
    public CalibratingFragment setOnFinished(Interfaces.FragmentFinished listener) {
        this.finishListener = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calibrating, container);
        ButterKnife.bind(this, view);

        // Reset on each view creation so a new poller started below is not stopped at once.
        exiting = false;

        // Init native audio engine
        initSuperpowered();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.calibrateBtn)
    public void onCalibrateClick() {
        // Check for wired headset detected
        if (audioManager.isWiredHeadsetOn()) {
            // The button stays enabled here, so the user can unplug the headphones and tap again.
            text2.setText("Please disconnect headphones first");
            return;
        }

        text2.setVisibility(View.INVISIBLE);
        spinner.setVisibility(View.VISIBLE);
        calibrateBtn.setText("Wait...");
        // Disabled so a second tap cannot start another native measurement while one is running.
        calibrateBtn.setEnabled(false);

        CalculateLatency();
    }

    @OnClick(R.id.skipBtn)
    public void onSkipClick() {
        dismiss();
    }

    // Init native audio engine
    public void initSuperpowered() {
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Integer division, e.g. a maximum of 15 gives volume 7.
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);

        NotificationManager mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // The SDK check comes first, so the notification-policy call is never made on older
        // versions.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) && (mNotificationManager.isNotificationPolicyAccessGranted()))
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

        // Use the device's buffer size for low-latency output, if available
        String buffersizeString = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
        // Falls back to 512 frames when the device does not report an output buffer size.
        if (buffersizeString == null) buffersizeString = "512";

        // Initialize audio engine
        System.loadLibrary("AudioEngineAndroid");
        // The native library must be loaded before this first native call. Sample rate is fixed at
        // 44100 Hz.
        InitAudio(44100, Integer.parseInt(buffersizeString));

        mHandler = new Handler();
        // The first poll runs 50 ms after initialization and reposts itself from there.
        mHandler.postDelayed(new StatusUpdater(CalibratingFragment.this), 50);
    }

    // Stop audio engine
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Cleanup();
        // No Handler callbacks are removed here. The queued poller returns on its next run because
        // of this flag.
        exiting = true;

        // Inform listener
        if (finishListener != null)
            finishListener.onFinished();

        // Hide toolbar in activity
        ((MainActivity)getActivity()).hideToolbar();

        // Report if no calibration is done
        if (result == 0)
            Report.calibrateSkip();
    }

    // Status Updater. It updates the UI with values received from native code at 50ms intervals.
    private class StatusUpdater implements Runnable {
        /**
         * Kept so the poller can dismiss the dialog once a result arrives.
         */
        DialogFragment dialog;

        public StatusUpdater(DialogFragment dialog){
            this.dialog = dialog;
        }

        public void run() {
            if (exiting)
                return;

            UpdateStatus();

            // The bar is offset by 20, e.g. a volume of 45 shows as progress 25.
            volumeBar.setProgress((int)volume-20);

            // Below 40 is green, above 60 is red, and 40 to 60 inclusive is yellow (ARGB colors).
            if (volume < 40)
                volumeBar.setProgressTintList(ColorStateList.valueOf(0xFF00FF00));
            else if (volume > 60)
                volumeBar.setProgressTintList(ColorStateList.valueOf(0xFFFF0000));
            else
                volumeBar.setProgressTintList(ColorStateList.valueOf(0xFFFFFF00));

            // A positive result ends polling, because the else branch that reposts is skipped.
            if (result > 0) {
                SharedPrefs.getInstance().saveLatency(result);
                Util.toast("Latency = "+result);
                Report.calibrateDone();
                // The dialog is closed even if the fragment's state has already been saved. Any
                // exception here is ignored.
                try {
                    dialog.dismissAllowingStateLoss();
                } catch (Exception e) {
                }
            } else
                mHandler.postDelayed(this, 50);
        }
    }


    /***************   NATIVE CODE & COMMUNICATION   *******************/

    private native void InitAudio(int samplerate, int buffersize);
    /**
     * Starts the measurement. The outcome is picked up by the poller, not returned here.
     */
    private native void CalculateLatency();
    private native void UpdateStatus();
    private native void Cleanup();
}
