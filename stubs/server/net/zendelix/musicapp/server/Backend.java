// Stand-in for the app's backend server (Api.java, under /v2/): not served anywhere; only the endpoints the app calls, kept in memory.
package net.zendelix.musicapp.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.zendelix.music.common.aws.AmazonConstants;
import com.zendelix.music.common.response.ActivationEmailStatus;
import com.zendelix.music.common.response.FacebookLoginStatus;
import com.zendelix.music.common.response.GoogleLoginStatus;
import com.zendelix.music.common.response.RegistrationStatus;
import com.zendelix.music.common.response.ResetPasswordStatus;
import com.zendelix.music.common.response.StandardLoginStatus;
import com.zendelix.music.common.response.TaskStatus;
import com.zendelix.music.common.response.TypeKeys;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * Status codes are the app's own (com.zendelix.music.common.response); 4 is what DataManager.getSongInfo
 * reads as a deleted song. The caller is the session owner; userId fields in request bodies are not trusted.
 * No video is rendered: a fork of a song with a video (a collaboration on an artist's project) is given the video
 * file of the song it was forked from (its root's) when its details are updated or its task ends.
 */
public class Backend {
    static final int OK = 0, FAILED = 1, NOT_EXIST = 2, SONG_GONE = 4;
    static final int EMAIL = 1, FACEBOOK = 2, GOOGLE = 3;
    static final String[] CHANNEL_KEYS = {"filename", "duration", "volume", "muted", "displayName", "effectId",
            "effectPositionX", "effectPositionY", "panValue"};

    static class Unauthorized extends RuntimeException {
    }

    static class User {
        long id;
        int kind, level;
        boolean active;
        String email, password, name, lastName, avatar, location, mind, facebookToken, googleId, deviceToken;
        JsonArray instruments = new JsonArray();
    }

    /** genre: the id sent (1-27, SearchSongWithGenreDTO), 1 when none; the app has no genre names, so it is answered as "Genre <id>". */
    static class Song {
        long id, studioId, masterId, rootId, created, plays, genre = 1;
        String title, description, songFile, imageFile, videoFile;
        boolean isPrivate, deleted;
        JsonElement duration, bpm, sigBars, sigBeats, micPan;
        Long taskId;
        List<JsonObject> channels = new ArrayList<>();
        Set<Long> lovers = new LinkedHashSet<>();
    }

    static class Follow {
        long id, from, to, time;
    }

    static class Comment {
        long id, songId, userId, time;
        String body;
    }

    static class Event {
        long id, userId, actorId, songId, commentId, time;
        int action;
        String message;
        boolean unread = true, invite;
    }

    /** An object of the S3 store, kept under "bucket/key". */
    static class StoredFile {
        final byte[] data;
        final String type, etag;
        final long modified = System.currentTimeMillis();

        StoredFile(byte[] data, String type, String etag) {
            this.data = data;
            this.type = type == null ? "application/octet-stream" : type;
            this.etag = etag;
        }
    }

    static class Task {
        long id;
        int status = TaskStatus.TASK_CREATED;
        JsonElement result;
    }

    /** A mail the server would have sent; link is set for activation mails. */
    public static class Mail {
        public final String to, kind, link;

        Mail(String to, String kind, String link) {
            this.to = to;
            this.kind = kind;
            this.link = link;
        }
    }

    /** When set, email sign-ups must open their activation link before logging in (login status 5). */
    public volatile boolean requireActivation;
    public final List<Mail> mails = Collections.synchronizedList(new ArrayList<>());

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> sessions = new HashMap<>();
    final Map<Long, Song> songs = new LinkedHashMap<>();
    final List<Follow> follows = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Event> events = new ArrayList<>();
    public final List<JsonObject> reports = Collections.synchronizedList(new ArrayList<>());
    final Map<Long, Task> tasks = new HashMap<>();
    final Map<String, Long> activations = new HashMap<>();
    final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    final ExecutorService worker = Executors.newSingleThreadExecutor();
    long nextId = 1;

    /** Makes the user with this email an artist (userLevel 1); the app has no call for that. */
    public synchronized boolean makeArtist(String email) {
        User u = byEmail(email);
        if (u != null) u.level = 1;
        return u != null;
    }

    /**
     * Runs one endpoint. Returns the JSON reply, or null when the path names nothing.
     * Throws Unauthorized when an authenticated endpoint gets an unknown token.
     */
    synchronized JsonElement call(String name, String token, JsonObject b, Map<String, String> query, String base) {
        switch (name) {
            case "SignUpUser": return signUp(b, base);
            case "UserLogin": return login(b);
            case "FacebookLogin": return facebookLogin(b);
            case "GoogleLogin": return googleLogin(b);
            case "ResetPassword": return resetPassword(b);
            case "sendActivationToken": return sendActivation(str(b, "email"), num(b, "userId"), base);
            case "activate": return activate(query.get("token"));
        }
        Long uid = token == null ? null : sessions.get(token);
        if (uid == null || users.get(uid) == null) throw new Unauthorized();
        User me = users.get(uid);
        Song found = songs.get(num(b, "songId"));
        Song s = found != null && visible(found, me) ? found : null;
        long cu = num(b, "currentUserId");
        switch (name) {
            case "SignOutUser":
                sessions.remove(token);
                return status(OK);
            case "SubscribeDeviceToNotifications":
                me.deviceToken = str(b, "deviceToken");
                return status(OK);
            case "GetUserInfo":
                return users.containsKey(cu) ? withObject(OK, userJson(users.get(cu), me)) : status(NOT_EXIST);
            case "UpdateUserDetails": return updateUser(me, b);
            case "FollowUser": return follow(me, users.get(cu), true);
            case "UnFollowUser": return follow(me, users.get(cu), false);
            case "GetUserFollowers": return list(page(followList(cu, me, true), b));
            case "GetUserFollowings": return list(page(followList(cu, me, false), b));
            case "GetSuggestedUsers": return list(page(usersJson(suggested(me), me), b));
            case "CreateSong": return withObject(OK, songJson(createSong(me, b), me));
            case "CreateSongAsync": return startTask(null, () -> songJson(createSong(me, b), me));
            case "AddChannel": return s == null || !member(me.id, s) ? status(FAILED) : withObject(OK, songJson(addChannel(me, s, b), me));
            case "AddChannelAsync":
                if (s == null || !member(me.id, s)) return obj("status", TaskStatus.TASK_FAILED);
                return startTask(s, () -> songJson(withVideo(addChannel(me, s, b)), me));
            case "GetSong": return s == null ? status(SONG_GONE) : withObject(OK, songJson(s, me));
            case "UpdateSongDetails": return s == null || !member(me.id, s) ? status(SONG_GONE) : withObject(OK, songJson(updateSong(me, s, b), me));
            case "ForkSong": return s == null ? status(SONG_GONE) : withObject(OK, songJson(fork(me, s), me));
            case "DeleteSong":
                if (s == null || s.masterId != me.id) return status(FAILED);
                s.deleted = true;
                return status(OK);
            case "PlaySong":
                if (s == null) return withObject(SONG_GONE, new JsonPrimitive(false));
                s.plays++;
                return withObject(OK, new JsonPrimitive(true));
            case "LoveSong": return s == null ? status(SONG_GONE) : withObject(OK, new JsonPrimitive(love(me, s)));
            case "AddCommentOnSong": return s == null ? status(SONG_GONE) : withObject(OK, commentJson(comment(me, s, str(b, "body")), me));
            case "GetSongComments":
                List<JsonElement> songComments = new ArrayList<>();
                for (int i = comments.size() - 1; i >= 0; i--)
                    if (s != null && comments.get(i).songId == s.id) songComments.add(commentJson(comments.get(i), me));
                return list(page(songComments, b));
            case "InviteUserToStudio": return invite(me, users.get(num(b, "userIdToInvite")), num(b, "studioId"));
            case "GetInviteNotifications": return list(page(eventList(me, true), b));
            case "GetNotifications": return notifications(me, b);
            case "MarkNotificationAsRead":
                for (Event e : events)
                    if (e.id == num(b, "notificationId") && e.userId == me.id) {
                        e.unread = false;
                        return withObject(OK, new JsonPrimitive(true));
                    }
                return withObject(FAILED, new JsonPrimitive(false));
            case "GetUserSongs": return songList(me, b, x -> x.masterId == cu && x.rootId == 0 && artistOf(x) == null);
            case "GetAllUserSongs": return songList(me, b, x -> x.masterId == cu);
            case "GetUserSongsWithArtists":
                return songList(me, b, x -> participant(cu, x) && artistOf(x) != null && artistOf(x).id != cu);
            case "GetUserSongCollaborations":
                return songList(me, b, x -> participant(cu, x) && artistOf(x) == null && !(x.masterId == cu && x.rootId == 0));
            case "GetArtistCollabs": return songList(me, b, x -> x.rootId != 0 && root(x).masterId == cu);
            case "GetArtistSongCollaborations": return songList(me, b, x -> s != null && x.rootId == s.id);
            case "GetArtistSpotlightSongs":
                List<Song> spotlight = page(songs(me, x -> x.rootId == 0 && artistOf(x) != null), b);
                return list(Collections.singletonList(item(TypeKeys.ARTISTS_SECTION, array(songsJson(spotlight, me)))));
            case "GetHomeFeed": return list(items(TypeKeys.SONG, songsJson(page(homeFeed(me), b), me)));
            case "GetHomeFeedSongs":
                // startIndex is a position in the feed as the app lays it out: the spotlight row, the first page's
                // songs, the row of users suggested to follow that ends the first page, then the other songs
                List<Song> all = homeFeed(me);
                boolean suggest = !suggested(me).isEmpty();
                long start = num(b, "startIndex"), size = num(b, "pageSize");
                long skip = start == 0 ? 0 : start - 1 - (suggest && start > 1 + Math.min(size, all.size()) ? 1 : 0);
                List<JsonElement> feed = items(TypeKeys.SONG, songsJson(page(all, obj("startIndex", skip, "pageSize", size)), me));
                if (start == 0 && suggest)
                    feed.add(item(TypeKeys.SUGGESTIONS_SECTION, array(usersJson(suggested(me), me))));
                return list(feed);
            case "GetPopularSongs": return list(items(TypeKeys.SONG, songsJson(page(popular(me), b), me)));
            case "SearchUsers": return list(items(TypeKeys.USER, usersJson(page(searchUsers(me, str(b, "text"), query.get("type")), b), me)));
            case "SearchSongs": return list(items(TypeKeys.SONG, songsJson(page(searchSongs(me, str(b, "text"), query.get("type")), b), me)));
            case "SearchAll": return searchAll(me, str(b, "text"), b);
            case "ReportContent":
                JsonObject report = b.deepCopy();
                report.addProperty("reporterId", me.id);
                reports.add(report);
                return status(OK);
        }
        if (name.matches("task/\\d+")) {
            Task t = tasks.get(Long.parseLong(name.substring(5)));
            return t == null ? null : obj("taskId", t.id, "status", t.status, "object", t.result);
        }
        return null;
    }

    // ---- accounts

    private JsonElement signUp(JsonObject b, String base) {
        String email = str(b, "email"), password = str(b, "password");
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) return status(RegistrationStatus.FAILED);
        if (byEmail(email) != null) return status(RegistrationStatus.ALREADY_REGISTER_USER);
        User u = newUser(EMAIL, email, str(b, "firstName"), str(b, "lastName"));
        u.password = password;
        u.active = !requireActivation;
        if (requireActivation) sendActivation(email, 0, base);
        return status(RegistrationStatus.OK);
    }

    private JsonElement login(JsonObject b) {
        User u = byEmail(str(b, "email"));
        if (u == null) return status(StandardLoginStatus.USER_NOT_REGISTERED);
        if (u.kind == FACEBOOK) return status(StandardLoginStatus.ALREADY_FACEBOOK_USER);
        if (u.kind == GOOGLE) return status(StandardLoginStatus.ALREADY_GOOGLE_USER);
        if (!u.password.equals(str(b, "password"))) return status(StandardLoginStatus.WRONG_PASSWORD);
        if (!u.active) {
            JsonObject r = status(StandardLoginStatus.ACCOUNT_IS_NOT_ACTIVATED);
            r.add("userInfoResponse", userJson(u, u));
            return r;
        }
        return session(u);
    }

    private JsonElement facebookLogin(JsonObject b) {
        String email = str(b, "email"), accessToken = str(b, "accessToken");
        if (accessToken == null || accessToken.isEmpty()) return status(FacebookLoginStatus.FAILED);
        User u = email == null || email.isEmpty() ? byFacebookToken(accessToken) : byEmail(email);
        if (u == null && (email == null || email.isEmpty())) return status(FacebookLoginStatus.NO_FACEBOOK_USER);
        if (u != null && u.kind == GOOGLE) return status(FacebookLoginStatus.ALREADY_GOOGLE_USER);
        if (u == null) u = newUser(FACEBOOK, email, email.split("@")[0], "");
        u.facebookToken = accessToken;
        u.active = true;
        return session(u);
    }

    /** The id token is read as a JWT (sub, email, names, email_verified); other strings act as the Google id itself. */
    private JsonElement googleLogin(JsonObject b) {
        String token = str(b, "idToken");
        if (token == null || token.isEmpty()) return status(GoogleLoginStatus.FAILED);
        JsonObject claims = new JsonObject();
        String[] parts = token.split("\\.");
        if (parts.length == 3)
            claims = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        String googleId = claims.has("sub") ? str(claims, "sub") : token, email = str(claims, "email");
        if (claims.has("email_verified") && !claims.get("email_verified").getAsBoolean()) return status(GoogleLoginStatus.UNVERIFIED_USER);
        User u = null;
        for (User x : users.values()) if (googleId.equals(x.googleId)) u = x;
        if (u == null && email != null) u = byEmail(email);
        if (u != null && u.kind == FACEBOOK) return status(GoogleLoginStatus.ALREADY_FACEBOOK_USER);
        if (u == null) u = newUser(GOOGLE, email, claims.has("given_name") ? str(claims, "given_name") : "Google user", str(claims, "family_name"));
        u.googleId = googleId;
        u.active = true;
        return session(u);
    }

    private JsonElement resetPassword(JsonObject b) {
        User u = byEmail(str(b, "email"));
        if (u == null) return status(ResetPasswordStatus.FAILED);
        if (u.kind == FACEBOOK) return status(ResetPasswordStatus.ALREADY_FACEBOOK_USER);
        if (u.kind == GOOGLE) return status(ResetPasswordStatus.ALREADY_GOOGLE_USER);
        mails.add(new Mail(u.email, "reset", null));
        return status(ResetPasswordStatus.OK);
    }

    private JsonElement sendActivation(String email, long userId, String base) {
        User u = email == null || email.isEmpty() ? users.get(userId) : byEmail(email);
        if (u == null || u.kind != EMAIL) return status(ActivationEmailStatus.FAILED);
        String token = UUID.randomUUID().toString();
        activations.put(token, u.id);
        mails.add(new Mail(u.email, "activation", base + "activate?token=" + token));
        return status(ActivationEmailStatus.OK);
    }

    private JsonElement activate(String token) {
        Long uid = activations.remove(token);
        if (uid == null) return status(FAILED);
        users.get(uid).active = true;
        return status(OK);
    }

    private JsonObject session(User u) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, u.id);
        JsonObject r = status(StandardLoginStatus.OK);
        r.addProperty("authToken", token);
        r.addProperty("awssecretKey", UUID.randomUUID().toString().replace("-", ""));
        r.addProperty("s3AcessKey", "AK" + UUID.randomUUID().toString().substring(0, 18).replace("-", "").toUpperCase());
        r.add("userInfoResponse", userJson(u, u));
        return r;
    }

    private User newUser(int kind, String email, String name, String lastName) {
        User u = new User();
        u.id = nextId++;
        u.kind = kind;
        u.email = email;
        u.name = name;
        u.lastName = lastName;
        users.put(u.id, u);
        return u;
    }

    private User byEmail(String email) {
        for (User u : users.values()) if (u.email != null && u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    private User byFacebookToken(String token) {
        for (User u : users.values()) if (token.equals(u.facebookToken)) return u;
        return null;
    }

    private JsonElement updateUser(User me, JsonObject b) {
        if (b.has("firstName")) me.name = str(b, "firstName");
        if (b.has("lastName")) me.lastName = str(b, "lastName");
        if (b.has("location")) me.location = str(b, "location");
        if (b.has("avatarFilename")) me.avatar = str(b, "avatarFilename");
        if (b.has("inUserMind")) me.mind = str(b, "inUserMind");
        if (b.has("instruments")) me.instruments = b.getAsJsonArray("instruments");
        return status(OK);
    }

    // ---- follows

    private JsonElement follow(User me, User other, boolean on) {
        if (other == null || other == me) return status(FAILED);
        boolean was = follows(me.id, other.id);
        if (on && !was) {
            Follow f = new Follow();
            f.id = nextId++;
            f.from = me.id;
            f.to = other.id;
            f.time = System.currentTimeMillis();
            follows.add(f);
            event(other.id, me, me.level == 1 ? TypeKeys.ACTION_ARTIST : TypeKeys.ACTION_USER, 0, 0, "<b>" + esc(fullName(me)) + "</b> started following you", false);
        }
        if (!on) follows.removeIf(f -> f.from == me.id && f.to == other.id);
        return status(OK);
    }

    private boolean follows(long from, long to) {
        for (Follow f : follows) if (f.from == from && f.to == to) return true;
        return false;
    }

    private List<JsonElement> followList(long cu, User me, boolean followers) {
        List<JsonElement> out = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            Follow f = follows.get(i);
            if ((followers ? f.to : f.from) != cu) continue;
            User other = users.get(followers ? f.from : f.to);
            out.add(obj("followId", f.id, "dateCreated", f.time, "iFollowHim", follows(me.id, other.id), "userInfo", userJson(other, me)));
        }
        return out;
    }

    private List<User> suggested(User me) {
        return users.values().stream().filter(u -> u != me && !follows(me.id, u.id))
                .sorted(Comparator.comparingLong((User u) -> -followerCount(u))).collect(Collectors.toList());
    }

    private long followerCount(User u) {
        return follows.stream().filter(f -> f.to == u.id).count();
    }

    // ---- songs

    private Song createSong(User me, JsonObject b) {
        Song s = new Song();
        s.id = nextId++;
        s.studioId = s.id;
        s.masterId = me.id;
        s.created = System.currentTimeMillis();
        songs.put(s.id, s);
        return updateSong(me, s, b);
    }

    /** A fork gets its own studio, so the channel files of the old studio are copied to the new one. */
    private void copyStudioFiles(long from, long to) {
        String prefix = AmazonConstants.AMAZON_CHANNELS_PATH + "/" + from + "/";
        for (Map.Entry<String, StoredFile> e : new ArrayList<>(files.entrySet())) {
            int at = e.getKey().indexOf('/') + 1;
            if (e.getKey().startsWith(prefix, at))
                files.put(e.getKey().substring(0, at) + AmazonConstants.AMAZON_CHANNELS_PATH + "/" + to + "/"
                        + e.getKey().substring(at + prefix.length()), e.getValue());
        }
    }

    /** Copies the details sent; channels listed replace the song's channels, id 0 making a new one. */
    private Song updateSong(User me, Song s, JsonObject b) {
        if (b.has("title")) s.title = str(b, "title");
        if (b.has("description")) s.description = str(b, "description");
        if (b.has("genre")) s.genre = num(b, "genre");
        if (b.has("imageFilename")) s.imageFile = str(b, "imageFilename");
        if (b.has("songFilename")) s.songFile = str(b, "songFilename");
        if (b.has("private")) s.isPrivate = b.get("private").getAsBoolean();
        if (b.has("duration")) s.duration = b.get("duration");
        if (b.has("metronomeBpm")) s.bpm = b.get("metronomeBpm");
        if (b.has("metronomeSigBars")) s.sigBars = b.get("metronomeSigBars");
        if (b.has("metronomeSigBeats")) s.sigBeats = b.get("metronomeSigBeats");
        if (b.has("micPan")) s.micPan = b.get("micPan");
        if (b.has("videoFilename")) s.videoFile = str(b, "videoFilename");
        if (b.has("channels")) {
            List<JsonObject> channels = new ArrayList<>();
            for (JsonElement raw : b.getAsJsonArray("channels")) {
                JsonObject old = null;
                for (JsonObject c : s.channels)
                    if (num(c, "channelId") == num(raw.getAsJsonObject(), "channelId") && num(c, "channelId") != 0) old = c;
                channels.add(channel(me, s, raw.getAsJsonObject(), old));
            }
            s.channels = channels;
        }
        return withVideo(s);
    }

    /** In place of the server's video rendering: a fork of a song with a video is given that song's video file. */
    private Song withVideo(Song s) {
        if (s.videoFile == null && s.rootId != 0) s.videoFile = root(s).videoFile;
        return s;
    }

    private Song addChannel(User me, Song s, JsonObject b) {
        s.channels.add(channel(me, s, b, null));
        return s;
    }

    private JsonObject channel(User me, Song s, JsonObject raw, JsonObject old) {
        long owner = num(raw, "userId") > 0 ? num(raw, "userId") : me.id;
        JsonObject c = obj("channelId", old != null ? num(old, "channelId") : nextId++,
                "rootChannelId", old != null ? num(old, "rootChannelId") : 0,
                "userId", old != null ? num(old, "userId") : owner,
                "dateCreated", old != null ? num(old, "dateCreated") : System.currentTimeMillis(),
                "instrument", obj("instrumentId", num(raw, "instrumentId")),
                "status", 0, "locked", false, "studioId", s.studioId, "takes", new JsonArray());
        for (String k : CHANNEL_KEYS) if (raw.has(k)) c.add(k, raw.get(k));
        if (raw.has("takes") && raw.get("takes").isJsonArray())
            for (JsonElement t : raw.getAsJsonArray("takes")) {
                JsonObject take = t.getAsJsonObject().deepCopy();
                if (num(take, "takeId") <= 0) take.addProperty("takeId", nextId++);
                c.getAsJsonArray("takes").add(take);
            }
        return c;
    }

    private Song fork(User me, Song s) {
        Song f = new Song();
        f.id = nextId++;
        f.studioId = f.id;
        copyStudioFiles(s.studioId, f.studioId);
        f.rootId = root(s).id;
        f.masterId = me.id;
        f.created = System.currentTimeMillis();
        f.title = s.title;
        f.description = s.description;
        f.genre = s.genre;
        f.imageFile = s.imageFile;
        f.songFile = s.songFile;
        f.isPrivate = s.isPrivate;
        f.duration = s.duration;
        f.bpm = s.bpm;
        f.sigBars = s.sigBars;
        f.sigBeats = s.sigBeats;
        f.micPan = s.micPan;
        for (JsonObject c : s.channels) {
            JsonObject copy = c.deepCopy();
            copy.addProperty("studioId", f.studioId);
            copy.addProperty("channelId", nextId++);
            copy.addProperty("rootChannelId", num(c, "channelId"));
            f.channels.add(copy);
        }
        songs.put(f.id, f);
        return f;
    }

    private boolean love(User me, Song s) {
        if (!s.lovers.remove(me.id)) {
            s.lovers.add(me.id);
            if (s.masterId != me.id)
                event(s.masterId, me, TypeKeys.ACTION_SONG, s.id, 0, "<b>" + esc(fullName(me)) + "</b> loved your song <b>" + esc(s.title) + "</b>", false);
        }
        return s.lovers.contains(me.id);
    }

    private Comment comment(User me, Song s, String body) {
        Comment c = new Comment();
        c.id = nextId++;
        c.songId = s.id;
        c.userId = me.id;
        c.body = body;
        c.time = System.currentTimeMillis();
        comments.add(c);
        if (s.masterId != me.id)
            event(s.masterId, me, TypeKeys.ACTION_SONG_COMMENT, s.id, c.id, "<b>" + esc(fullName(me)) + "</b> commented on <b>" + esc(s.title) + "</b>: " + esc(body), false);
        return c;
    }

    private JsonElement invite(User me, User other, long studioId) {
        Song studio = null;
        for (Song s : songs.values()) if (s.studioId == studioId && !s.deleted) studio = s;
        if (other == null || studio == null || !member(me.id, studio)) return status(FAILED);
        event(other.id, me, TypeKeys.ACTION_SONG, studio.id, 0, "<b>" + esc(fullName(me)) + "</b> invited you to join <b>" + esc(studio.title) + "</b>", true);
        return status(OK);
    }

    /** Runs the work on the task thread; the song shows the task id until it is done. */
    private JsonElement startTask(Song song, Supplier<JsonElement> work) {
        Task t = new Task();
        t.id = nextId++;
        tasks.put(t.id, t);
        if (song != null) song.taskId = t.id;
        worker.submit(() -> {
            synchronized (this) {
                t.status = TaskStatus.TASK_STARTED;
                try {
                    t.result = work.get();
                    t.status = TaskStatus.TASK_FINISHED;
                } catch (RuntimeException e) {
                    t.status = TaskStatus.TASK_FAILED;
                }
                if (song != null) song.taskId = null;
            }
        });
        return obj("taskId", t.id, "status", t.status);
    }

    Song root(Song s) {
        return s.rootId == 0 ? s : songs.get(s.rootId);
    }

    User artistOf(Song s) {
        User master = users.get(root(s).masterId);
        return master != null && master.level == 1 ? master : null;
    }

    private List<User> participants(Song s) {
        Set<Long> ids = new LinkedHashSet<>();
        ids.add(s.masterId);
        for (JsonObject c : s.channels) ids.add(num(c, "userId"));
        return ids.stream().map(users::get).filter(u -> u != null).collect(Collectors.toList());
    }

    private boolean participant(long userId, Song s) {
        return participants(s).stream().anyMatch(u -> u.id == userId);
    }

    private boolean invited(long userId, Song s) {
        for (Event e : events)
            if (e.invite && e.userId == userId && e.songId == s.id) return true;
        return false;
    }

    private boolean member(long userId, Song s) {
        return participant(userId, s) || invited(userId, s);
    }

    private boolean visible(Song s, User u) {
        return !s.deleted && (!s.isPrivate || member(u.id, s));
    }

    private List<Song> songs(User me, Predicate<Song> p) {
        List<Song> out = new ArrayList<>();
        for (Song s : songs.values()) if (visible(s, me) && p.test(s)) out.add(0, s);
        return out;
    }

    private JsonObject songList(User me, JsonObject b, Predicate<Song> p) {
        return list(songsJson(page(songs(me, p), b), me));
    }

    /** Songs of followed users and the caller's own first, then the rest; newest first in each. */
    private List<Song> homeFeed(User me) {
        List<Song> all = songs(me, s -> true);
        all.sort(Comparator.comparingInt((Song s) -> s.masterId == me.id || follows(me.id, s.masterId) ? 0 : 1));
        return all;
    }

    private List<Song> popular(User me) {
        List<Song> all = songs(me, s -> !s.isPrivate);
        all.sort(Comparator.comparingLong((Song s) -> -(s.plays + s.lovers.size() + comments.stream().filter(c -> c.songId == s.id).count())));
        return all;
    }

    private List<User> searchUsers(User me, String text, String type) {
        String q = text == null ? "" : text.toLowerCase();
        return users.values().stream().filter(u -> u != me && fullName(u).toLowerCase().contains(q)
                && (type == null || Integer.parseInt(type) == u.level)).collect(Collectors.toList());
    }

    /** type 1: artist projects and their collaborations, type 0: the other songs. */
    private List<Song> searchSongs(User me, String text, String type) {
        String q = text == null ? "" : text.toLowerCase();
        return songs(me, s -> s.title != null && s.title.toLowerCase().contains(q)
                && (type == null || (artistOf(s) != null) == type.equals("1")));
    }

    /** Headers (type 3) name the sections the app's SearchAllFragment opens. */
    private JsonObject searchAll(User me, String text, JsonObject b) {
        List<JsonElement> out = new ArrayList<>();
        String[] titles = {"Artists", "Users", "Songs", "Artist Songs"};
        for (int i = 0; i < 4; i++) {
            List<JsonElement> found = i < 2 ? items(TypeKeys.USER, usersJson(page(searchUsers(me, text, i == 0 ? "1" : "0"), b), me))
                    : items(TypeKeys.SONG, songsJson(page(searchSongs(me, text, i == 2 ? "0" : "1"), b), me));
            if (found.isEmpty()) continue;
            out.add(item(TypeKeys.TITLE, new JsonPrimitive(titles[i])));
            out.addAll(found);
        }
        return list(out);
    }

    // ---- events

    private void event(long userId, User actor, int action, long songId, long commentId, String message, boolean invite) {
        Event e = new Event();
        e.id = nextId++;
        e.userId = userId;
        e.actorId = actor.id;
        e.action = action;
        e.songId = songId;
        e.commentId = commentId;
        e.message = message;
        e.invite = invite;
        e.time = System.currentTimeMillis();
        events.add(e);
    }

    private List<JsonElement> eventList(User me, boolean invites) {
        List<JsonElement> out = new ArrayList<>();
        for (int i = events.size() - 1; i >= 0; i--) {
            Event e = events.get(i);
            Song s = songs.get(e.songId);
            if (e.userId != me.id || e.invite != invites || (s != null && !visible(s, me))) continue;
            User artist = s == null ? null : artistOf(s);
            out.add(obj("id", e.id, "message", e.message, "time", e.time, "new", e.unread, "action", e.action,
                    "metadata", e.commentId == 0 ? null : obj("commentId", e.commentId),
                    "user", userJson(users.get(e.actorId), me), "artist", artist == null ? null : userJson(artist, me),
                    "song", s == null ? null : songJson(s, me)));
        }
        return out;
    }

    /** The first page starts with the invites (type 10) when there are any; then single events (type 11). */
    private JsonObject notifications(User me, JsonObject b) {
        List<JsonElement> out = new ArrayList<>();
        List<JsonElement> invites = eventList(me, true);
        if (num(b, "startIndex") == 0 && !invites.isEmpty()) out.add(item(TypeKeys.INVITES_SECTION, array(invites)));
        out.addAll(items(TypeKeys.EVENT, page(eventList(me, false), b)));
        return list(out);
    }

    // ---- JSON views, in the field names of the app's Gson models

    JsonObject userJson(User u, User viewer) {
        JsonObject meta = obj("followed", follows(viewer.id, u.id), "following", follows(u.id, viewer.id),
                "followersCount", followerCount(u), "followingCount", follows.stream().filter(f -> f.from == u.id).count());
        return obj("userId", u.id, "name", u.name, "lastName", u.lastName, "avatarFilename", u.avatar,
                "location", u.location, "inUserMind", u.mind, "userLevel", u.level, "instruments", u.instruments, "metadata", meta);
    }

    private JsonObject songCore(Song s) {
        return obj("songId", s.id, "studioId", s.studioId, "masterId", s.masterId, "title", s.title, "description", s.description,
                "dateCreated", s.created, "duration", s.duration, "songFilename", s.songFile,
                "imageFilename", s.imageFile, "videoFilename", s.videoFile, "private", s.isPrivate, "micPan", s.micPan, "metronomeBpm", s.bpm,
                "metronomeSigBars", s.sigBars, "metronomeSigBeats", s.sigBeats, "genre", obj("id", s.genre, "name", "Genre " + s.genre));
    }

    JsonObject songJson(Song s, User viewer) {
        Comment last = null;
        int commentCount = 0;
        for (Comment c : comments)
            if (c.songId == s.id) {
                last = c;
                commentCount++;
            }
        User artist = artistOf(s);
        long forks = songs.values().stream().filter(x -> x.rootId == s.id && !x.deleted).count();
        JsonObject meta = obj("playedCount", s.plays, "lovedCount", s.lovers.size(), "commentsCount", commentCount,
                "sharedCount", 0, "lovedByUser", s.lovers.contains(viewer.id), "isInCampaign", false,
                "rootSong", s.rootId == 0 ? null : songCore(root(s)),
                "lastCommenter", last == null ? null : fullName(users.get(last.userId)), "lastComment", last == null ? null : last.body,
                "totalCollabs", forks, "invited", invited(viewer.id, s), "masterFollowed", follows(viewer.id, s.masterId),
                "taskId", s.taskId, "artistInfo", artist == null ? null : userJson(artist, viewer));
        JsonObject o = songCore(s);
        o.add("metadata", meta);
        o.add("participants", array(participants(s).stream().map(u -> userJson(u, viewer)).collect(Collectors.toList())));
        JsonArray channels = new JsonArray();
        s.channels.forEach(channels::add);
        o.add("channels", channels);
        return o;
    }

    private JsonObject commentJson(Comment c, User viewer) {
        return obj("commentId", c.id, "body", c.body, "dateCreated", c.time, "userInfo", userJson(users.get(c.userId), viewer));
    }

    private List<JsonElement> songsJson(List<Song> list, User viewer) {
        return list.stream().map(s -> songJson(s, viewer)).collect(Collectors.toList());
    }

    private List<JsonElement> usersJson(List<User> list, User viewer) {
        return list.stream().map(u -> userJson(u, viewer)).collect(Collectors.toList());
    }

    private static List<JsonElement> items(int type, List<JsonElement> objects) {
        return objects.stream().map(o -> item(type, o)).collect(Collectors.toList());
    }

    private static JsonObject item(int type, JsonElement object) {
        return obj("type", type, "object", object);
    }

    // ---- helpers

    static String fullName(User u) {
        return u.lastName == null || u.lastName.isEmpty() ? String.valueOf(u.name) : u.name + " " + u.lastName;
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static <T> List<T> page(List<T> all, JsonObject b) {
        int from = (int) Math.min(all.size(), Math.max(0, num(b, "startIndex")));
        int size = (int) num(b, "pageSize");
        return new ArrayList<>(all.subList(from, size <= 0 ? all.size() : Math.min(all.size(), from + size)));
    }

    static String str(JsonObject b, String k) {
        JsonElement e = b == null ? null : b.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long num(JsonObject b, String k) {
        JsonElement e = b == null ? null : b.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static JsonObject status(int status) {
        return obj("status", status);
    }

    static JsonObject withObject(int status, JsonElement object) {
        return obj("status", status, "object", object);
    }

    static JsonObject list(List<JsonElement> items) {
        return obj("list", array(items));
    }

    static JsonArray array(List<JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** Key/value pairs; null values are left out, so the app's defaults stay. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof String) o.addProperty(k, (String) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        }
        return o;
    }
}
