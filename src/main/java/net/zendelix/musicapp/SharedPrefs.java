/*
 * Stores the app's settings and session values in one private SharedPreferences file through a
 * static singleton. getInstance(Context) must run once before the no-argument getInstance, which
 * otherwise returns null. Each value has a save and get pair over its own key. Every write uses
 * apply, so the disk write is queued while later reads in the process see the new value at once.
 * Getters fall back to fixed defaults when a key was never written.
 */
package net.zendelix.musicapp;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

public class SharedPrefs {
    private static final String MY_PREFS_NAME = "ZENDELIX_PREFS";
    /**
     * Static, so every constructor call overwrites it, and a new SharedPrefs(ctx) changes the
     * store used by the singleton too.
     */
    private static SharedPreferences prefs;
    private static SharedPrefs sharedPrefs;
    private static final String EMAIL = "EMAIL";
    private static final String PASS = "PASS";
    private static final String LOGIN_TYPE = "LOGIN_TYPE";
    private static final String FB_TOKEN = "PREFS_FB_TOKEN";
    private static final String GOOG_TOKEN = "PREFS_GOOG_TOKEN";
    private static final String EVENTS_TIME = "PREFS_EVENTS_TIME";
    private static final String INVITES_TIME = "PREFS_INVITES_TIME";
    private static final String FIREBASE_TOKEN = "PREFS_FIREBASE_TOKEN";
    private static final String LATENCY = "PREFS_LATENCY";
    private static final String RECENT_QUERIES = "PREFS_RECENT_QUERIES";
    private static final String BACKGROUND_WORKS = "BACKGROUND_WORKS";
    private static final String METRONOME_VOLUME = "METRONOME_VOLUME";
    private static final String RECORD_COUNT_IN = "RECORD_COUNT_IN";
    private static final String SONG_MEDIA_URL = "SONG_MEDIA_URL";
    private static final String API_URL = "API_URL";
    private static final String S3_ENDPOINT = "S3_ENDPOINT";
    private static final String CDN_URL = "CDN_URL";


    public SharedPrefs(Context context) {
        prefs = context.getSharedPreferences(MY_PREFS_NAME, context.MODE_PRIVATE);
    }

    public static SharedPrefs getInstance(Context context) {
        // The first context passed wins, and later calls ignore their context.
        if (sharedPrefs == null) {
            sharedPrefs = new SharedPrefs(context);
        }

        return sharedPrefs;
    }

    public static SharedPrefs getInstance() {
        // Returns null until getInstance(Context) has run once.
        return sharedPrefs;
    }

    //save and retrieve user info--------------------------------------------------------------------
    public void saveEmail(String email) {
        prefs.edit().putString(EMAIL, email).apply();
    }

    public String getEmail() {
        return prefs.getString(EMAIL, "");
    }


    public void savePass(String pass) {
        prefs.edit().putString(PASS, pass).apply();
    }

    public String getPass() {
        return prefs.getString(PASS, "");
    }


    public void saveLoginType(int loginType) {
        prefs.edit().putInt(LOGIN_TYPE, loginType).apply();
    }

    public int getLoginType() {
        // 0 is returned when no login type has been saved.
        return prefs.getInt(LOGIN_TYPE, 0);
    }


    public void saveFbToken(String token) {
        prefs.edit().putString(FB_TOKEN, token).apply();
    }

    public String getFbToken() {
        return prefs.getString(FB_TOKEN, "");
    }


    public void saveGoogleToken(String token) {
        prefs.edit().putString(GOOG_TOKEN, token).apply();
    }

    public String getGoogleToken() {
        return prefs.getString(GOOG_TOKEN, "");
    }

    public void saveEventsTime(long time) {
        prefs.edit().putLong(EVENTS_TIME, time).apply();
    }

    public long getEventsTime() {
        // 0 means no time has been stored yet; the invites time below behaves the same.
        return prefs.getLong(EVENTS_TIME, 0);
    }

    public void saveInvitesTime(long time) {
        prefs.edit().putLong(INVITES_TIME, time).apply();
    }

    public long getInvitesTime() {
        return prefs.getLong(INVITES_TIME, 0);
    }

    public void saveFirebaseToken(String token) {
        prefs.edit().putString(FIREBASE_TOKEN, token).apply();
    }

    public String getFirebaseToken() {
        return prefs.getString(FIREBASE_TOKEN, "");
    }

    public void saveLatency(long latency) {
        prefs.edit().putLong(LATENCY, latency).apply();
    }

    public long getLatency() {
        return prefs.getLong(LATENCY, 0);
    }

    public void addRecentQuery(String query) {
        // Queries are kept as one string joined by '~': adding "rock" after "jazz" stores
        // "jazz~rock".
        StringBuilder sbRecentQueries = new StringBuilder(prefs.getString(RECENT_QUERIES, ""));
        // The separator goes only between entries, so the first query is stored without a leading
        // '~'.
        if (sbRecentQueries.length() != 0) sbRecentQueries.append("~");
        sbRecentQueries.append(query);

        prefs.edit().putString(RECENT_QUERIES, sbRecentQueries.toString()).apply();
    }

    public ArrayList<String> getRecentQueries() {
        String strQueries = prefs.getString(RECENT_QUERIES, "");
        // Checked first because splitting an empty string would yield a one-element list holding
        // an empty entry.
        if (strQueries.isEmpty()) return new ArrayList<>();
        // Wrapped in a new ArrayList because Arrays.asList is fixed-size, and this way the caller
        // can add or remove entries.
        return new ArrayList<>(Arrays.asList(strQueries.split("~")));
    }

    public void saveWorks(ArrayList<Work> works) {

        // An empty list removes the key instead of storing "[]", so worksExists reports false
        // afterwards.
        if (works.isEmpty()) {
            prefs.edit().remove(BACKGROUND_WORKS).apply();
        } else {
            prefs.edit().putString(BACKGROUND_WORKS, new Gson().toJson(works)).apply();
        }
    }

    public Works loadSavedWorks() {
        // Parses the JSON array written by saveWorks; when the key is absent the "[]" default is
        // parsed instead.
        return new Gson().fromJson(prefs.getString(BACKGROUND_WORKS, "[]"), Works.class);
    }

    public boolean worksExists() {
       // True only while a non-empty list is saved, because saveWorks removes the key for an empty
       // one.
       return prefs.contains(BACKGROUND_WORKS);
    }

    public void saveMetronomeVolume(int vol){
        prefs.edit().putInt(METRONOME_VOLUME, vol).apply();
    }

    public int getMetronomeVolume(){
        // A volume of 50 and a count-in of 1 apply until the user stores a value.
        return prefs.getInt(METRONOME_VOLUME, 50);
    }

    public void saveCountIn(int count){
        prefs.edit().putInt(RECORD_COUNT_IN, count).apply();
    }

    public int getCountIn(){
        return prefs.getInt(RECORD_COUNT_IN, 1);
    }

    public String getSongMediaUrl() {
        // Each endpoint getter returns its built-in default until a value is stored under its key.
        return prefs.getString(SONG_MEDIA_URL, "http://media.example/");
    }

    public String getApiUrl() {
        return prefs.getString(API_URL, "https://api.music-app.example/v2/");
    }

    public String getS3Endpoint() {
        return prefs.getString(S3_ENDPOINT, "s3.us-west-2.amazonaws.com");
    }

    public String getCdnUrl() {
        return prefs.getString(CDN_URL, "http://media-cdn.example/");
    }
}
