/*
 * Java binding for a native audio engine, kept as one shared instance whose native methods are
 * implemented by the library loaded when the class initializes. Apart from the singleton accessor,
 * only the microphone path runs Java code: each byte passed to addMicValue goes to the one
 * registered MicListener. Channels and takes are addressed by long ids and effects by int
 * references. The class is final and its constructor private, so getInstance is the only way to
 * obtain it.
 */
package com.zendelix.audioengineandroid;

import net.zendelix.musicapp.Data.Model.Take;

public final class AudioEngine {

    static {
        // Runs once, when the class is first initialized, so the library is bound before any
        // native method below can be called; if the library cannot be found, loadLibrary throws
        // UnsatisfiedLinkError and the class fails to initialize.
        System.loadLibrary("AudioEngineAndroid");
    }

    /**
     * Holds at most one listener; a later setMicListener call replaces it, and setting null stops
     * delivery.
     */
    MicListener listener;

    private static AudioEngine instance;
    /**
     * Creates the engine on the first call; later calls return that same object, so all callers
     * share one native binding and one listener slot.
     */
    public static AudioEngine getInstance(){
        if(instance == null)
           instance = new AudioEngine();

        return instance;
    }

    private AudioEngine(){
    }

    public void setMicListener(MicListener listener) {
        this.listener = listener;
    }

    /**
     * Calls the current listener directly on the calling thread; bytes that arrive while no
     * listener is set are dropped, not queued.
     */
    public void addMicValue(byte val){
        if(listener!=null)
            listener.onNewMicDataArrived(val);
    }

    public interface MicListener {
        void onNewMicDataArrived(byte val);
    }

    /**
     * Each declaration below is implemented in the loaded library, and the Java side checks no
     * arguments, so ids, ranges and filenames reach native code unchanged.
     */
    public native int init(String appAudioSubdir, String appAudioTempSubdir, int sampleRate, int frames, double latency);
    public native boolean isInputStereo();
    public native void setIsInputStereo(boolean isInputStereo);
    public native void setLatency(double latency);
    public native boolean isRunning();
    public native int fillMicData(byte[] data);
    public native void setVolumeInput(float volume);
    public native void setVolumeChannel(long channel, float volume);
    public native float volumeMaster();
    public native void setVolumeMaster(float volume);
    public native float volumeInput();
    public native float volumeChannel(long channel);
    public native float volumeMetronome();
    public native void setVolumeMetronome(float volume);
    public native void setPanChannel(long channel, float pan);
    public native float getPanChannel(long channel);
    public native float bpm();
    public native void setBpm(float bpm);
    public native int metronomeBeats();
    public native void setMetronomeBeats(int beats);
    public native boolean metronomeEnabled();
    public native void setMetronomeEnabled(boolean enabled);
    public native void setMetronomeClickTick(String filename);
    public native void setMetronomeClickTock(String filename);
    public native boolean isPlaying();
    public native boolean isRecording();
    public native boolean isRecordingTakes();
    public native float durationSong();
    public native long durationSongMs();
    public native float setDuration(float endPosition);
    public native float durationChannel(long channel);
    public native float durationChannelMs(long channel);
    public native int numChannels();
    public native float position();
    public native float positionSeconds();
    public native float positionMs();
    public native String positionFormatted();
    public native boolean play();
    public native boolean pause();
    public native boolean togglePlay();
    public native void seek(float position);
    public native void seekMs(long ms);
    public native void muteChannel(long channel, boolean mute);
    public native void muteTake(long channel, long take, boolean mute);
    public native boolean isMutedChannel(long channel);
    public native long addClip(String filename, long position);
    public native long addTake(String filename, long position, double take, double takeEnd);
    public native void bringTakeToFront(long channel, long take);
    public native void deleteTake(long channel, long take, boolean reportToback);
    public native long sliceTake(long channel, long take, double position);
    public native long pasteTake(long channel, long take, double position, boolean move);
    public native long duplicateTake(long channel, long take, double begin, double end,
       boolean sendToBack);
    public native void setTakeTime(long channel, long take, double start, double end,
       double timeOffset);
    public native void setTakeOrder(long channelId, long takeId, int order);
    public native boolean cleanChannel(long channel);
    public native boolean deleteChannel(long channel);
    public native long duplicateChannel(String pathDir, long channel);
    /**
     * Returns nothing, so the Take passed in is the only way a result can reach the caller.
     */
    public native void getTakeById(long channelId, long takeId, Take outTake);
    public native int createFX(long channel, String fxName, int presetId, boolean enabled);
    public native void setParamFX(long channel, int fxRef, String paramName, float paramVal);
    public native double getFxValue(String filename, String fxName, String paramName,
       double volume, double beats);
    public native void enableFX(long channel, int fxRef, boolean enable);
    public native void removeFX(long channel, int fxRef);
    public native void removeAllFX(long channel);
    public native void swapFX(long channel, int startIndex, int endIndex);
    /**
     * Takes a byte array that the caller supplies and owns, like fillMicData; nothing on the Java
     * side allocates or sizes it.
     */
    public native int getPcm(long startAt, long size, byte[] outvar);
    public native void start();
    public native void stop();
    public native void setRecordingChannel(long channel);
    public native long recordingChannel();
    public native boolean record(boolean writeToPCM);
    public native void setMonitorEnabled(boolean enabled);
    public native boolean monitorEnabled();
    public native boolean toggleRecord(boolean replacedTrackReportToBack, float start);
    public native void unload();

    public native String makeMix();
    public native String publish(long channel);
}
