/*
 * Records user actions as analytics events. Every public static method builds a fresh Bundle and
 * tags it with an "item_category" of Startup, Social, Studio or Global. It then adds at most two
 * extra parameters under the shared keys "method", "success" or "item_id", and hands the Bundle to
 * logEvent under a fixed event name. Nothing is stored between calls. Each method first consults
 * shouldLog, then reads the FirebaseAnalytics field of MyApp.getInstance() at call time, so that
 * singleton and its field must be set up before any reporting call runs.
 */
package net.zendelix.musicapp.Misc;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import net.zendelix.musicapp.MyApp;

/**
 * Holds no fields and is used only through static calls. The same key carries different meanings
 * per event: "success" holds "Love"/"NotLove" for Love but "On"/"Off" for MuteChange, so a report
 * must be read together with its event name.
 */
public class Report {

    /**
     * Sends "Login" with the sign-in method and with the outcome turned into the text "Success" or
     * "Fail".
     */
    public static void login(String method, boolean success) {
        if (!shouldLog()) return;

        // A new Bundle per call keeps events independent, so no parameter from an earlier event
        // can carry over into this one.
        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Startup");
        // Appending "" turns a null method into the text "null" rather than putting null into the
        // Bundle, so this parameter is always a non-null string.
        bundle.putString("method", method + "");
        // The outcome goes in as text, not as a boolean; for example, false is stored as "Fail".
        bundle.putString("success", success ? "Success" : "Fail");
        // Looked up on every call instead of cached, so the current application instance's
        // analytics object is used; a null instance or field here would throw before anything is
        // logged.
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        // Every method ends with exactly one logEvent call, so each invocation that passes
        // shouldLog produces one event.
        mFirebaseAnalytics.logEvent("Login", bundle);
    }

    /**
     * Same parameters and encoding as login, differing only in the event name "Signup".
     */
    public static void signup(String method, boolean success) {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Startup");
        bundle.putString("method", method + "");
        bundle.putString("success", success ? "Success" : "Fail");
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("Signup", bundle);
    }

    /**
     * Startup events without extra data (Signout, AppOpen, PrivacyOpen, TermsOpen) send only the
     * category, so the event name alone identifies the action.
     */
    public static void signout() {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Startup");
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("Signout", bundle);
    }

    public static void appOpened() {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Startup");
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("AppOpen", bundle);
    }

    /**
     * Social events that refer to a song, user or comment pass its id under "item_id" as an int.
     */
    public static void artistSongOpened(long songid) {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Social");
        // The cast keeps only the low 32 bits of the id, so ids above Integer.MAX_VALUE change:
        // 2147483648L becomes -2147483648 and 4294967297L becomes 1.
        bundle.putInt("item_id", (int) songid);
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("ArtistSongOpen", bundle);
    }

    /**
     * Same shape as artistSongOpened, but the id under "item_id" is a user id; the key is shared,
     * so song ids and user ids are told apart only by the event name.
     */
    public static void artistProfileOpened(long userid) {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Social");
        bundle.putInt("item_id", (int) userid);
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("ArtistProfileOpen", bundle);
    }

    public static void songOpened(long songid) {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Social");
        bundle.putInt("item_id", (int) songid);
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("SongOpen", bundle);
    }

    /**
     * Logs a love toggle: "item_id" carries the song id, narrowed to int as above, and "success"
     * carries "Love" when loved is true and "NotLove" otherwise.
     */
    public static void love(long songid, boolean loved) {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Social");
        bundle.putInt("item_id", (int) songid);
        bundle.putString("success", loved ? "Love" : "NotLove");
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("Love", bundle);
    }

    /**
     * Deletion is logged with the song id only; whether the deletion succeeded is not part of the
     * event.
     */
    public static void deleteSong(long songid) {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Social");
        bundle.putInt("item_id", (int) songid);
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("DeleteSong", bundle);
    }

    /**
     * Here "item_id" holds the comment's id, not a song id; the same int narrowing applies.
     */
    public static void commentAdded(long commentid) {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Social");
        bundle.putInt("item_id", (int) commentid);
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("CommentAdd", bundle);
    }

    /**
     * No id is sent, so this event counts openings without recording which list of comments was
     * opened.
     */
    public static void commentsOpen() {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Social");
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("CommentsOpen", bundle);
    }

    /**
     * Playback, seek and switch events for songs and videos all share one shape: the Social
     * category plus the id under "item_id"; only the event name differs.
     */
    public static void songPlayed(long songid) {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Social");
        bundle.putInt("item_id", (int) songid);
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("SongPlay", bundle);
    }

    public static void videoPlayed(long songid) {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Social");
        bundle.putInt("item_id", (int) songid);
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("VideoPlay", bundle);
    }

    public static void songSeek(long songid) {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Social");
        bundle.putInt("item_id", (int) songid);
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("SongSeek", bundle);
    }

    public static void videoSeek(long songid) {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Social");
        bundle.putInt("item_id", (int) songid);
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("VideoSeek", bundle);
    }

    public static void videoSwitched(long songid) {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Social");
        bundle.putInt("item_id", (int) songid);
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("VideoSwitch", bundle);
    }

    /**
     * Share and report events for songs and users use the same int "item_id" shape.
     */
    public static void songShared(long songid) {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Social");
        bundle.putInt("item_id", (int) songid);
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("SongShare", bundle);
    }

    public static void songReport(long songid) {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Social");
        bundle.putInt("item_id", (int) songid);
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("SongReport", bundle);
    }

    public static void userReport(long userid) {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Social");
        bundle.putInt("item_id", (int) userid);
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("UserReport", bundle);
    }

    /**
     * Encodes the follow direction as "Follow" or "Unfollow" in "success", next to the user id.
     */
    public static void userFollow(long userid, boolean follow) {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Social");
        bundle.putInt("item_id", (int) userid);
        bundle.putString("success", follow ? "Follow" : "Unfollow");
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("UserFollow", bundle);
    }

    public static void userInvite(long userid) {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Social");
        bundle.putInt("item_id", (int) userid);
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("UserInvite", bundle);
    }

    /**
     * The parameterless Studio events from here on record only that the action happened.
     */
    public static void recalibrateClicked() {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Studio");
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("RecalibrateClick", bundle);
    }

    public static void volumePanelOpen() {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Studio");
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("VolumePanelOpen", bundle);
    }

    /**
     * The direction string is stored as given under "success", without the + "" conversion that
     * login uses, so a null argument goes into the Bundle as null.
     */
    public static void studioCardChange(String direction) {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Studio");
        bundle.putString("success", direction);
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("StudioCardChange", bundle);
    }

    public static void calibrateDone() {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Studio");
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("CalibrateDone", bundle);
    }

    public static void calibrateSkip() {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Studio");
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("CalibrateSkip", bundle);
    }

    public static void exitStudioWithoutSave() {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Studio");
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("ExitStudioWithoutSave", bundle);
    }

    public static void channelRecorded() {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Studio");
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("ChannelRecorded", bundle);
    }

    /**
     * Channel add, delete, rename and record events send only the Studio category; which channel
     * was affected is not reported.
     */
    public static void channelDeleted() {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Studio");
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("ChannelDelete", bundle);
    }

    public static void channelRenamed() {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Studio");
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("ChannelRename", bundle);
    }

    public static void channelAdded() {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Studio");
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("ChannelAdded", bundle);
    }

    /**
     * The visibility choice becomes "Private" when privateTrack is true and "Public" otherwise.
     */
    public static void privateChange(boolean privateTrack) {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Studio");
        bundle.putString("success", privateTrack ? "Private" : "Public");
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("PrivateChange", bundle);
    }

    /**
     * The three volume events are split by target (channel, current, master) through their event
     * names, not through a parameter, and no level value is sent.
     */
    public static void volumeChannelChanged() {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Studio");
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("VolumeChannel", bundle);
    }

    public static void volumeCurrentChanged() {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Studio");
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("VolumeCurrent", bundle);
    }

    public static void volumeMasterChanged() {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Studio");
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("VolumeMaster", bundle);
    }

    /**
     * Mute and solo both put "On"/"Off" in "success"; they are told apart only by the event names
     * MuteChange and SoloChange.
     */
    public static void mute(boolean on) {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Studio");
        bundle.putString("success", on ? "On" : "Off");
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("MuteChange", bundle);
    }

    public static void solo(boolean on) {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Studio");
        bundle.putString("success", on ? "On" : "Off");
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("SoloChange", bundle);
    }

    /**
     * Mixer state is reported as "Opened" or "Closed" rather than "On"/"Off".
     */
    public static void mixer(boolean on) {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Studio");
        bundle.putString("success", on ? "Opened" : "Closed");
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("MixerChange", bundle);
    }

    /**
     * No zoom level or direction is attached.
     */
    public static void zoom() {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Studio");
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("ZoomChange", bundle);
    }


    /**
     * Transport events (PlayStart, PlayPause, RecordStart) carry no song id, only the Studio
     * category.
     */
    public static void playStart() {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Studio");
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("PlayStart", bundle);

    }

    public static void playPause() {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Studio");
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("PlayPause", bundle);
    }

    public static void recordStart() {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Studio");
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("RecordStart", bundle);
    }

    /**
     * The type string goes under "method" unchanged; like studioCardChange, a null argument is not
     * converted.
     */
    public static void saveSong(String type) {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Studio");
        bundle.putString("method", type);
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("SaveSong", bundle);
    }

    /**
     * Name and image changes are recorded without the new name or image.
     */
    public static void songNameChange() {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Studio");
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("SongNameChange", bundle);
    }

    public static void newSongImage() {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Studio");
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("NewSongImage", bundle);
    }

    /**
     * Pairs with exitStudioWithoutSave: the two ways of exiting are separate event names rather
     * than one event with a flag.
     */
    public static void exitSavingDraft() {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Studio");
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("ExitSavingDraft", bundle);
    }


    /**
     * These three events attach the song id under "item_id", narrowed to int, unlike most Studio
     * events.
     */
    public static void noSongPcm(long songid) {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Studio");
        bundle.putInt("item_id", (int) songid);
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("NoSongPcm", bundle);
    }

    public static void noChannelPcm(long songid) {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Studio");
        bundle.putInt("item_id", (int) songid);
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("NoChannelPcm", bundle);
    }

    public static void noChannelAudio(long songid) {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Studio");
        bundle.putInt("item_id", (int) songid);
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("NoChannelAudio", bundle);
    }

    public static void privacy() {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Startup");
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("PrivacyOpen", bundle);
    }

    public static void terms() {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Startup");
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("TermsOpen", bundle);
    }

    /**
     * The string argument is stored verbatim under "method", with no null conversion.
     */
    public static void studioOpen(String onCreate) {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Studio");
        bundle.putString("method", onCreate);
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("StudioOpen", bundle);
    }

    /**
     * Uses the Social category and sends no payload.
     */
    public static void notificationTap() {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Social");
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("NotificationTap", bundle);
    }

    /**
     * The tab position is already an int, so it goes into "item_id" without narrowing; for
     * example, tab 2 logs item_id 2.
     */
    public static void myProfileTabSelect(int position) {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Social");
        bundle.putInt("item_id", position);
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("MyProfileTabSelect", bundle);
    }

    /**
     * The flag maps to "Connected" when true and "Disconnected" when false.
     */
    public static void headphonesEvent(boolean status) {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Studio");
        bundle.putString("success", status ? "Connected" : "Disconnected");
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("HeadphonesEvent", bundle);
    }

    /**
     * Here "item_id" holds a String, whereas other events put an int under that key; a Bundle
     * getInt on this key would return the default 0, so readers must use the getter that matches
     * the event.
     */
    public static void crashEvent(String message) {
        if (!shouldLog()) return;

        Bundle bundle = new Bundle();
        // "Global" is used by this event alone.
        bundle.putString("item_category", "Global");
        bundle.putString("item_id", message);
        FirebaseAnalytics mFirebaseAnalytics = MyApp.getInstance().firebaseAnalytics;
        mFirebaseAnalytics.logEvent("CrashEvent", bundle);
    }

    /**
     * Single gate checked first by every public method. It returns true, so every call goes on to
     * log, and changing it here switches all reporting at once.
     */
    private static boolean shouldLog() {
        return true;
    }

}
