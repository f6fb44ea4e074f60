/*
 * Wraps every server request the app makes in one shared object, built over a Retrofit client
 * whose OkHttp stack adds headers, rewrites cache rules and keeps a 10 MiB disk cache. Each public
 * request method builds a DTO from the signed-in user's id and its arguments, enqueues the call
 * with the token in auth, and then passes the parsed result to a caller-supplied listener
 * interface. Login, signup and social sign-in fill userInfo, auth and the storage keys that later
 * requests read. Most list fetches also store their request in lastCall so retryLastCall can send
 * the same page again. Failures and unusable bodies go to the shared failureListener, which uses
 * -1 for transport errors and the HTTP code otherwise.
 */
package net.zendelix.musicapp;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.LinkedTreeMap;
import com.zendelix.music.common.dto.DeviceTokenDTO;
import com.zendelix.music.common.dto.EmailActivationDTO;
import com.zendelix.music.common.dto.EmailDTO;
import com.zendelix.music.common.dto.EmailLoginDTO;
import com.zendelix.music.common.dto.FacebookLoginDTO;
import com.zendelix.music.common.dto.GoogleAuthDTO;
import com.zendelix.music.common.dto.InviteDTO;
import com.zendelix.music.common.dto.NewChannelDTO;
import com.zendelix.music.common.dto.NewSongDTO;
import com.zendelix.music.common.dto.NotificationDTO;
import com.zendelix.music.common.dto.RawChannelDTO;
import com.zendelix.music.common.dto.ReportContentDTO;
import com.zendelix.music.common.dto.SignOutUserDTO;
import com.zendelix.music.common.dto.SignUpNewUserDTO;
import com.zendelix.music.common.dto.SongCommentDTO;
import com.zendelix.music.common.dto.TextSearchDTO;
import com.zendelix.music.common.dto.UpdateSongDTO;
import com.zendelix.music.common.dto.UserDetailsDTO;
import com.zendelix.music.common.dto.UserPagedDTO;
import com.zendelix.music.common.dto.UserToSongDTO;
import com.zendelix.music.common.dto.UserToSongPagedDTO;
import com.zendelix.music.common.dto.UserToUserDTO;
import com.zendelix.music.common.dto.UserToUserPagedDTO;
import com.zendelix.music.common.response.ActivationEmailStatus;
import com.zendelix.music.common.response.BasicResponseWithObjectAndStatus;
import com.zendelix.music.common.response.BasicResponseWithObjectsList;
import com.zendelix.music.common.response.BasicResponseWithStatus;
import com.zendelix.music.common.response.FacebookLoginStatus;
import com.zendelix.music.common.response.GoogleLoginStatus;
import com.zendelix.music.common.response.RegistrationStatus;
import com.zendelix.music.common.response.ResetPasswordStatus;
import com.zendelix.music.common.response.ResponseItem;
import com.zendelix.music.common.response.StandardLoginStatus;
import com.zendelix.music.common.response.TaskResponse;
import com.zendelix.music.common.response.TypeKeys;
import com.zendelix.music.common.response.UserInfoStatus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import net.zendelix.musicapp.Data.Model.Channel;
import net.zendelix.musicapp.Data.Model.Comment;
import net.zendelix.musicapp.Data.Model.Event;
import net.zendelix.musicapp.Data.Model.Follow;
import net.zendelix.musicapp.Data.Model.Song;
import net.zendelix.musicapp.Data.Model.User;
import net.zendelix.musicapp.Data.Network.Api;
import net.zendelix.musicapp.Data.ServerResponse;
import net.zendelix.musicapp.LoginFlow.LoginActivity;
import net.zendelix.musicapp.LoginFlow.LoginServerListener;
import net.zendelix.musicapp.Misc.Report;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Shared request facade; callers normally reach it through getInstance so that the token, user and
 * retry state set by one screen are seen by the next.
 */
public class DataManager {
    /**
     * Retrofit proxy built in createRestClient; every request method in this class goes through
     * it.
     */
    public Api api;
    public Api mockApi;
    public String amazonAccessKey;
    public String amazonSecretKey;
    /**
     * Token passed as the first argument of each authenticated call. It starts empty and is set
     * only by the three login paths, so requests made before a login send an empty string.
     */
    public String auth = "";
    /**
     * Receives error codes from NetworkResponse and from the else branches of onResponse handlers;
     * getInstance(ServerListener) replaces it on the shared instance, so the most recent caller
     * gets all later errors.
     */
    ServerListener failureListener = null;
    /**
     * Most recent retryable request, as a Runnable that re-enqueues the same DTO. Each list or
     * detail fetch overwrites it, so only the last such request can be retried.
     */
    Runnable lastCall;
    /**
     * Drained by retryLastCalls, which runs and then removes each entry in insertion order.
     */
    ArrayList<Runnable> lastCalls = new ArrayList<>();
    /**
     * Starts as an empty User so that getUserId can be read before any login; replaced by the user
     * object from a login response and updated in place by follow counts and updateUserDetails.
     */
    public User userInfo;
    SharedPrefs prefs;

    /**
     * Kept after createRestClient builds the Retrofit client from it.
     */
    private OkHttpClient.Builder httpClient;
    private static DataManager dataManager;

    /**
     * Network interceptor, so it sits below the cache and its header changes are what the cache
     * stores. A server response with no Cache-Control, or one that forbids or zeroes caching, is
     * rewritten to be cacheable for 7 minutes; any other response keeps the server's own rules.
     */
    private static final Interceptor REWRITE_RESPONSE_INTERCEPTOR = chain -> {
        // proceed sends the request on to the network; the response headers are only inspected
        // afterwards.
        Response originalResponse = chain.proceed(chain.request());
        String cacheControl = originalResponse.header("Cache-Control");
        // CacheControl renders this as max-age=420, since 7 minutes is 420 seconds.
        CacheControl cacheTime = new CacheControl.Builder().maxAge(7, TimeUnit.MINUTES).build();
        // Substring checks: a header such as "private, max-age=0" also matches and is replaced,
        // while "max-age=60" is left alone.
        if (cacheControl == null || cacheControl.contains("no-store") || cacheControl.contains("no-cache") ||
                cacheControl.contains("must-revalidate") || cacheControl.contains("max-age=0")) {
            return originalResponse.newBuilder()
                    .header("Cache-Control", cacheTime.toString())
                    .build();
        } else {
            return originalResponse;
        }
    };

    /**
     * Application interceptor that changes only the request: without a network it allows the cache
     * to answer with a response up to 7 days past its expiry instead of treating it as too old.
     */
    private static final Interceptor OFFLINE_INTERCEPTOR = chain -> {
        Request request = chain.request();
        // Checked per request, so the same client switches between online and offline behaviour
        // without being rebuilt.
        if (!Util.isNetworkAvailable()) {
            Util.log("rewriting request");
            // maxStale widens how old a cached response may be; it does not by itself stop OkHttp
            // from trying the network.
            CacheControl cacheControl = new CacheControl.Builder()
                    .maxStale(7, TimeUnit.DAYS)
                    .build();
            request = request.newBuilder()
                    .cacheControl(cacheControl)
                    .build();
        }
        return chain.proceed(request);
    };

    /**
     * Lazy singleton: the first call builds the client and the empty user; later calls return that
     * same object with its token and user intact.
     */
    public static DataManager getInstance() {
        if(dataManager == null) {
            dataManager = new DataManager();
        }
        return dataManager;
    }

    /**
     * Same instance as getInstance(), but it also installs listener as the error sink for every
     * later request, including requests started by other callers.
     */
    public static DataManager getInstance(ServerListener listener) {
        DataManager dataManager = DataManager.getInstance();
        dataManager.failureListener = listener;
        return dataManager;
    }

    /**
     * Builds the HTTP stack first, so SharedPrefs and the app instance must already be usable
     * here, because createRestClient reads the API base URL and the cache directory from them.
     */
    public DataManager() {
        createRestClient();
        userInfo = new User();
        prefs = SharedPrefs.getInstance();
    }

    /**
     * Runs each queued request and removes it right after, so the list is empty once the loop ends
     * and each request is retried once per call.
     */
    public void retryLastCalls() {
        Iterator iterator = lastCalls.iterator();
        while(iterator.hasNext()) {
            Runnable call = (Runnable)iterator.next();
            call.run();
            // Removal goes through the iterator; removing from the list inside this loop would
            // throw ConcurrentModificationException.
            iterator.remove();
        }
    }

    /**
     * Re-runs the stored lambda, which re-enqueues the same DTO but reads auth when it runs, so a
     * token obtained by a later login is used. A null lastCall is ignored.
     */
    public void retryLastCall() {
        if (lastCall != null) {
            lastCall.run();
        }
    }

    /**
     * Email login. Success requires an HTTP success, a body, a non-empty token and
     * StandardLoginStatus.OK; a missing body or a transport failure calls onConnectionError, and a
     * readable body with a bad status or empty token calls onLoginFailed with the server status.
     */
    public void login(String email, String password, final LoginServerListener listener) {
        EmailLoginDTO emailLoginDTO = new EmailLoginDTO(email, password);
        // The listener is cast to Context to show the spinner, so it must be an Android Context
        // such as an activity, or this throws ClassCastException before any request is sent.
        Util.showSpinner((Context) listener);
        Call<ServerResponse> call = api.login(emailLoginDTO);
        call.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, retrofit2.Response<ServerResponse> response) {
                Util.hideSpinner();
                if(response.isSuccessful() && response.body()!=null) {
                    // The user and both storage keys are taken from any successful body, before
                    // the status and token are checked below.
                    userInfo = response.body().getUserInfoResponse();
                    amazonSecretKey = response.body().getAwssecretKey();
                    amazonAccessKey = response.body().getS3AcessKey();
                    // Both a non-null, non-empty token and an OK status are needed; for example an
                    // OK status with an empty token goes to onLoginFailed.
                    if(response.body().getAuthToken()!=null && !response.body().getAuthToken().isEmpty() && response.body().getStatus() == StandardLoginStatus.OK) {
                        auth = response.body().getAuthToken();
                        MyApp.getInstance().firebaseAnalytics.setUserId(userInfo.getUserId()+"");
                        Report.login("Email", true);
                        // 1 marks the email path; facebookLogin passes 2 and googleLogin passes 3,
                        // each with empty credentials.
                        listener.onLoginDone(1,email,password);
                    } else {
                        Report.login("Email", false);
                        listener.onLoginFailed(response.body().getStatus());
                    }
                } else {
                    listener.onConnectionError();
                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                Util.hideSpinner();
                listener.onConnectionError();
            }
        });
    }

    /**
     * Registers a new account and, on RegistrationStatus.OK, logs straight in with the same email
     * and password, so the caller's success signal is onLoginDone from login rather than a
     * separate signup callback.
     */
    public void signup(String firstName, String lastName, String email, String password, final LoginServerListener listener) {
        SignUpNewUserDTO dto = new SignUpNewUserDTO(firstName, lastName, email, password);
        Call<ServerResponse> call = api.signup(dto);
        call.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                listener.onConnectionError();
            }

            @Override
            public void onResponse(Call<ServerResponse> call, retrofit2.Response<ServerResponse> response) {
                Util.hideSpinner();
                if(response.isSuccessful() && response.body()!=null) {
                    // Any other status, for example an address already in use if the server
                    // reports one, goes to onRegistrationFailed with the raw status.
                    if(response.body().getStatus()==RegistrationStatus.OK) {
                        Report.signup("Email", true);
                        // Reuses the same listener, so login's Context cast and spinner apply here
                        // too.
                        login(email, password, listener);
                    } else {
                        Report.signup("Email", false);
                        listener.onRegistrationFailed(response.body().getStatus());
                    }
                } else{
                    listener.onConnectionError();
                }
            }
        });
    }

    /**
     * Requests an activation mail for the email held in SharedPrefs and the current user id,
     * authenticated with auth, so it assumes a login has already filled both.
     */
    public void sendActivationMail(final LoginServerListener listener) {
        // The address comes from SharedPrefs rather than from userInfo.
        EmailActivationDTO emailActivationDTO = new EmailActivationDTO(SharedPrefs.getInstance().getEmail());
        emailActivationDTO.setUserId(userInfo.getUserId());
        Call<ServerResponse> call = api.sendActivationMail(auth,emailActivationDTO);
        call.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, retrofit2.Response<ServerResponse> response) {
                Util.hideSpinner();
                if(response.isSuccessful() && response.body()!=null) {
                    if(response.body().getStatus() == ActivationEmailStatus.OK) {
                        listener.onActivationMailSent();
                    } else {
                        listener.onActivationMailFailed(response.body().getStatus());
                    }
                } else{
                    listener.onConnectionError();
                }
            }
            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                listener.onConnectionError();
            }
        });
    }

    /**
     * Asks the server to send a password reset mail for the given address; no token is sent, since
     * the user is not signed in at this point.
     */
    public void sendResetPassword(String email, final LoginServerListener listener) {
        EmailDTO emailDTO = new EmailDTO(email);
        Call<ServerResponse> call = api.sendResetPassword(emailDTO);
        call.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, retrofit2.Response<ServerResponse> response) {
                Util.hideSpinner();
                if(response.isSuccessful() && response.body()!=null) {
                    if(response.body().getStatus() == ResetPasswordStatus.OK) {
                        listener.onResetMailSent();
                    } else {
                        listener.onResetMailFailed(response.body().getStatus());
                    }
                } else{
                    listener.onConnectionError();
                }
            }
            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                listener.onConnectionError();
            }
        });
    }

    /**
     * Facebook login: unlike email login, the user, keys and token are stored only when the status
     * is FacebookLoginStatus.OK.
     */
    public void facebookLogin(String token, String facebookId, final LoginServerListener listener) {
        FacebookLoginDTO dto = new FacebookLoginDTO(facebookId,token);
        Call<ServerResponse> call = api.facebookLogin(dto);
        call.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, retrofit2.Response<ServerResponse> response) {
                Util.hideSpinner();
                if(response.isSuccessful() && response.body()!=null) {
                    if(response.body().getStatus() == FacebookLoginStatus.OK) {
                        userInfo = response.body().getUserInfoResponse();
                        amazonSecretKey = response.body().getAwssecretKey();
                        amazonAccessKey = response.body().getS3AcessKey();
                        MyApp.getInstance().firebaseAnalytics.setUserId(userInfo.getUserId()+"");
                        auth = response.body().getAuthToken();
                        Report.login("Facebook", true);
                        // Passes code 2 and empty strings, since this path has no email or
                        // password to hand back.
                        listener.onLoginDone(2,"","");
                    } else {
                        Report.login("Facebook", false);
                        listener.onFbLoginFailed(response.body().getStatus());
                    }
                } else{
                    listener.onConnectionError();
                }
            }
            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                listener.onConnectionError();
            }
        });
    }

    /**
     * Google login with an ID token; it stores state only on GoogleLoginStatus.OK and reports code
     * 3 to onLoginDone.
     */
    public void googleLogin(String token, final LoginServerListener listener) {
        // An empty token fails at once with code 1 and sends nothing; a null token throws
        // NullPointerException here instead.
        if(token.isEmpty()) {
            listener.onGoogleLoginFailed(1);
            return;
        }
        GoogleAuthDTO dto = new GoogleAuthDTO(token);
        Call<ServerResponse> call = api.googleLogin(dto);
        call.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, retrofit2.Response<ServerResponse> response) {
                Util.hideSpinner();
                if(response.isSuccessful() && response.body()!=null) {
                    if(response.body().getStatus() == GoogleLoginStatus.OK) {
                        userInfo = response.body().getUserInfoResponse();
                        amazonSecretKey = response.body().getAwssecretKey();
                        amazonAccessKey = response.body().getS3AcessKey();
                        auth = response.body().getAuthToken();
                        MyApp.getInstance().firebaseAnalytics.setUserId(userInfo.getUserId()+"");
                        Report.login("Google", true);
                        listener.onLoginDone(3,"","");
                    } else {
                        Report.login("Google", false);
                        listener.onGoogleLoginFailed(response.body().getStatus());
                    }
                } else{
                    listener.onConnectionError();
                }
            }
            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                listener.onConnectionError();
            }
        });
    }

    /**
     * Tells the server the current user signed out. It is fire-and-forget: neither success nor
     * failure calls back, and auth and userInfo are left unchanged here.
     */
    public void signOut() {
        SignOutUserDTO signOutDto = new SignOutUserDTO(userInfo.getUserId());
        Call<ServerResponse> call = api.signOut(auth,signOutDto);
        call.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, retrofit2.Response<ServerResponse> response) {
                Report.signout();
            }
            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Fetches the profile of the user whose id is currentId, sent alongside the signed-in user's
     * id.
     */
    public void getUserInfo(long currentId, UserInfoArrived returnUserInfo) {
        UserToUserDTO dto = new UserToUserDTO();
        dto.setUserId(userInfo.getUserId());
        dto.setCurrentUserId(currentId);
        Call<BasicResponseWithObjectAndStatus<User>> call = api.getUserInfo(auth,dto);
        call.enqueue(new NetworkResponse<BasicResponseWithObjectAndStatus<User>>() {
            @Override
            public void onResponse(Call<BasicResponseWithObjectAndStatus<User>> call, retrofit2.Response<BasicResponseWithObjectAndStatus<User>> response) {
                // A body with any status other than OK also goes to failureListener with
                // response.code(), so an HTTP 200 carrying a non-OK status is reported as error
                // 200.
                if(response.body()!=null && response.body().getStatus() == UserInfoStatus.OK) {
                    returnUserInfo.onGotUserInfo(response.body().getObject());
                } else {
                    failureListener.onConnectionError(response.code());
                }
            }
        });
    }

    /**
     * Follows currentUserId. On OK it raises the local following count by one so the signed-in
     * user's profile updates without a refetch, then notifies the caller with true and records
     * analytics.
     */
    public void followUser(long currentUserId, Interfaces.FollowStatusChange followStatusChange) {
        UserToUserDTO dto = new UserToUserDTO();
        dto.setUserId(userInfo.getUserId());
        dto.setCurrentUserId(currentUserId);
        Call<BasicResponseWithStatus> call = api.followUser(auth,dto);
        call.enqueue(new NetworkResponse<BasicResponseWithStatus>() {
            @Override
            public void onResponse(Call<BasicResponseWithStatus> call, retrofit2.Response<BasicResponseWithStatus> response) {
                if(response.body()!=null && response.body().getStatus() == UserInfoStatus.OK) {
                    // Local bookkeeping only: with a following count of 12, a successful follow
                    // makes it 13 whatever the server's count is.
                    userInfo.getMetadata().setFollowingCount(userInfo.getMetadata().getFollowingCount()+1);
                    followStatusChange.onFollowStatusChanged(true);
                    Report.userFollow(currentUserId, true);
                } else {
                    failureListener.onConnectionError(response.code());
                }
            }
        });
    }

    /**
     * Mirror of followUser: on OK the local following count drops by one and the listener receives
     * false.
     */
    public void unfollowUser(long currentUserId, Interfaces.FollowStatusChange followStatusChange) {
        UserToUserDTO dto = new UserToUserDTO();
        dto.setUserId(userInfo.getUserId());
        dto.setCurrentUserId(currentUserId);
        Call<BasicResponseWithStatus> call = api.unfollowUser(auth,dto);
        call.enqueue(new NetworkResponse<BasicResponseWithStatus>() {
            @Override
            public void onResponse(Call<BasicResponseWithStatus> call, retrofit2.Response<BasicResponseWithStatus> response) {
                if(response.body()!=null && response.body().getStatus() == UserInfoStatus.OK) {
                    // For example 13 becomes 12; nothing here stops the count going below zero if
                    // the local value was already 0.
                    userInfo.getMetadata().setFollowingCount(userInfo.getMetadata().getFollowingCount()-1);
                    followStatusChange.onFollowStatusChanged(false);
                    Report.userFollow(currentUserId, false);
                } else {
                    failureListener.onConnectionError(response.code());
                }
            }
        });
    }

    /**
     * Chooses the request from the desired end state: true follows and false unfollows; both
     * report through the same callback.
     */
    public void followChange(long currentUserId, boolean follow, Interfaces.FollowStatusChange followStatusChange) {
        if(follow) {
            followUser(currentUserId, followStatusChange);
        } else {
            unfollowUser(currentUserId, followStatusChange);
        }
    }

    /**
     * Fetches one page of 20 followers of currentUserId starting at startFrom, and records the
     * request as lastCall for retryLastCall.
     */
    public void getFollowersList(long currentUserId, int startFrom, FollowersListListener followersListListener) {
        UserToUserPagedDTO dto = new UserToUserPagedDTO();
        dto.setUserId(userInfo.getUserId());
        dto.setCurrentUserId(currentUserId);
        dto.setStartIndex(startFrom);
        dto.setPageSize(20);
        // The DTO is built once outside the lambda, so a retry asks for exactly the same page,
        // while auth is read again each time the lambda runs.
        lastCall = () -> {
            Call<BasicResponseWithObjectsList<Follow>> call = api.getUserFollowers(auth, dto);
            call.enqueue(new NetworkResponse<BasicResponseWithObjectsList<Follow>>() {
                @Override
                public void onResponse(Call<BasicResponseWithObjectsList<Follow>> call, retrofit2.Response<BasicResponseWithObjectsList<Follow>> response) {
                    if(response.body()!=null) {
                        followersListListener.onListReady(response.body().getList());
                    } else {
                        failureListener.onConnectionError(response.code());
                    }
                }
            });
        };
        // Runs at once; the same Runnable stays stored for a later retry.
        lastCall.run();
    }

    public void getFollowingList(long currentUserId, int startFrom, FollowingListListener followingListListener) {
        UserToUserPagedDTO dto = new UserToUserPagedDTO();
        dto.setUserId(userInfo.getUserId());
        dto.setCurrentUserId(currentUserId);
        dto.setStartIndex(startFrom);
        dto.setPageSize(20);
        lastCall = () -> {
            Call<BasicResponseWithObjectsList<Follow>> call = api.getUserFollowings(auth, dto);
            call.enqueue(new NetworkResponse<BasicResponseWithObjectsList<Follow>>() {
                @Override
                public void onResponse(Call<BasicResponseWithObjectsList<Follow>> call, retrofit2.Response<BasicResponseWithObjectsList<Follow>> response) {
                    if(response.body()!=null) {
                        followingListListener.onListReady(response.body().getList());
                    } else {
                        failureListener.onConnectionError(response.code());
                    }
                }
            });
        };
        lastCall.run();
    }

    /**
     * Older mixed feed. Each item's generic object is converted by its numeric type; items with
     * any other type are dropped from the list handed to the listener.
     */
    @Deprecated
    public void getHomeFeedList(int startFrom, FeedListListener feedListListener) {
        UserPagedDTO dto = new UserPagedDTO();
        dto.setUserId(userInfo.getUserId());
        dto.setStartIndex(startFrom);
        dto.setPageSize(10);
        lastCall = () -> {
            Call<BasicResponseWithObjectsList<ResponseItem>> call = api.getHomeFeedList(auth,dto);
            call.enqueue(new NetworkResponse<BasicResponseWithObjectsList<ResponseItem>>() {
                @Override
                public void onResponse(Call<BasicResponseWithObjectsList<ResponseItem>> call, retrofit2.Response<BasicResponseWithObjectsList<ResponseItem>> response) {
                    if(response.isSuccessful() && response.body()!=null) {
                        ArrayList<ResponseItem> finalList = new ArrayList<>();
                        for(ResponseItem item: response.body().getList()) {
                            // Types 0 and 2 carry arrays, of songs and users; type 1 carries one
                            // song; type 3 is passed on unchanged. With types [1, 5, 3] the result
                            // holds the converted song item and the raw type-3 item.
                            switch(item.getType()) {
                                case 0:
                                    finalList.add(deserializeArray(item, Song.class));
                                    break;
                                case 1:
                                    finalList.add(deserializeItem(item, Song.class));
                                    break;
                                case 2:
                                    finalList.add(deserializeArray(item, User.class));
                                    break;
                                case 3:
                                    finalList.add(item);
                                    break;
                            }
                        }
                        // The listener gets the filtered list, so its size can be smaller than the
                        // page size of 10.
                        feedListListener.onListReady(finalList);
                    } else {
                        failureListener.onConnectionError(response.code());
                    }
                }
            });
        };
        lastCall.run();
    }

    /**
     * Song-focused home feed, 10 items per page, using the same conversion as getHomeFeedList
     * except that type 0 is not kept.
     */
    public void getHomeFeedSongs(int startFrom, FeedListListener feedListListener) {
        UserPagedDTO dto = new UserPagedDTO();
        dto.setUserId(userInfo.getUserId());
        dto.setStartIndex(startFrom);
        dto.setPageSize(10);
        lastCall = () -> {
            Call<BasicResponseWithObjectsList<ResponseItem>> call = api.getHomeFeedSongs(auth,dto);
            call.enqueue(new NetworkResponse<BasicResponseWithObjectsList<ResponseItem>>() {
                @Override
                public void onResponse(Call<BasicResponseWithObjectsList<ResponseItem>> call, retrofit2.Response<BasicResponseWithObjectsList<ResponseItem>> response) {
                    if(response.isSuccessful() && response.body()!=null) {
                        ArrayList<ResponseItem> finalList = new ArrayList<>();
                        for(ResponseItem item: response.body().getList()) {
                            // Without a default case, type 0 and any unknown type fall through the
                            // switch and are left out of finalList.
                            switch(item.getType()) {
                                case 1:
                                    finalList.add(deserializeItem(item, Song.class));
                                    break;
                                case 2:
                                    finalList.add(deserializeArray(item, User.class));
                                    break;
                                case 3:
                                    finalList.add(item);
                                    break;
                            }
                        }
                        feedListListener.onListReady(finalList);
                    } else {
                        failureListener.onConnectionError(response.code());
                    }
                }
            });
        };
        lastCall.run();
    }

    public void updateUserDetails(UserDetailsDTO dto, UserDetailsChanged changed) {
        lastCall = () -> {
            Call<BasicResponseWithStatus> call = api.updateUserDetails(auth, dto);
            call.enqueue(new NetworkResponse<BasicResponseWithStatus>() {
                @Override
                public void onResponse(Call<BasicResponseWithStatus> call, retrofit2.Response<BasicResponseWithStatus> response) {
                    if (response.body() != null && response.body().getStatus() == UserInfoStatus.OK) {
                        userInfo.update(dto);
                        changed.onUserDetailsChanged();
                    } else {
                        failureListener.onConnectionError(response.code());
                    }
                }
            });
        };
        lastCall.run();
    }

    /**
     * Fetches 20 suggested users from startIndex and hands them over as a new ArrayList, because
     * the listener takes ArrayList rather than Collection.
     */
    public void getSuggestedUsers(int startIndex, UserListListener userListListener) {
        UserPagedDTO dto = new UserPagedDTO();
        dto.setUserId(userInfo.getUserId());
        dto.setStartIndex(startIndex);
        dto.setPageSize(20);
        lastCall = () -> {
            Call<BasicResponseWithObjectsList<User>> call = api.getSuggestedUsers(auth,dto);
            call.enqueue(new NetworkResponse<BasicResponseWithObjectsList<User>>() {
                @Override
                public void onResponse(Call<BasicResponseWithObjectsList<User>> call, retrofit2.Response<BasicResponseWithObjectsList<User>> response) {
                    if(response.body()!=null) {
                        userListListener.onUserListArrived(new ArrayList<User>(response.body().getList()));
                    } else {
                        failureListener.onConnectionError(response.code());
                    }
                }
            });
        };
        lastCall.run();
    }

    /**
     * Fetches spotlight songs; the server's list is expected to hold a single item whose object is
     * an array of songs.
     */
    public void getArtistSpotlightSongs(int startIndex, SongsListListener songsListListener) {
        UserPagedDTO dto = new UserPagedDTO();
        dto.setUserId(userInfo.getUserId());
        dto.setStartIndex(startIndex);
        dto.setPageSize(20);
        lastCall = () -> {
            Call<BasicResponseWithObjectsList<ResponseItem>> call = api.getArtistSpotlightSongs(auth, dto);
            call.enqueue(new NetworkResponse<BasicResponseWithObjectsList<ResponseItem>>() {
                @Override
                public void onResponse(Call<BasicResponseWithObjectsList<ResponseItem>> call, retrofit2.Response<BasicResponseWithObjectsList<ResponseItem>> response) {
                    if(response.body()!=null) {
                        // An empty list produces no callback at all, neither data nor error, so a
                        // caller waiting on the listener hears nothing.
                        if(!response.body().getList().isEmpty()) {
                            // Only the first item is used and converted in place to a list of
                            // Song; any further items in the page are ignored.
                            songsListListener.onSongsListArrived(deserializeArray(response.body().getList().toArray(new ResponseItem[0])[0], Song.class));
                        }
                    } else {
                        failureListener.onConnectionError(response.code());
                    }
                }
            });
        };
        lastCall.run();
    }

    /**
     * Fetches up to 5 popular songs and unwraps them from their ResponseItem envelopes into a
     * plain Song list.
     */
    public void getPopularSongs(int startIndex, PopularListListener popularListListener) {
        UserPagedDTO dto = new UserPagedDTO();
        dto.setUserId(userInfo.getUserId());
        dto.setStartIndex(startIndex);
        dto.setPageSize(5);
        lastCall = () -> {
            Call<BasicResponseWithObjectsList<ResponseItem>> call = api.getPopularSongs(auth, dto);
            call.enqueue(new NetworkResponse<BasicResponseWithObjectsList<ResponseItem>>() {
                @Override
                public void onResponse(Call<BasicResponseWithObjectsList<ResponseItem>> call, retrofit2.Response<BasicResponseWithObjectsList<ResponseItem>> response) {
                    if(response.body()!=null) {
                        ArrayList<Song> popularList = new ArrayList<>();
                        for(ResponseItem item: response.body().getList()) {
                            // Items of any other type are skipped, so fewer than 5 songs may
                            // arrive; an empty page gives an empty list, not an error.
                            if(item.getType() == TypeKeys.SONG) {
                                popularList.add((Song) deserializeItem(item, Song.class).getObject());
                            }
                        }
                        popularListListener.onPopularListArrived(popularList);
                    } else {
                        failureListener.onConnectionError(response.code());
                    }
                }
            });
        };
        lastCall.run();
    }

    /**
     * Toggles the current user's love on a song. The server returns the resulting state as a
     * Boolean; listener may be null, in which case only the analytics report runs.
     */
    public void loveSong(long songId, LoveSongStatusListener listener) {
        UserToSongDTO dto = new UserToSongDTO();
        dto.setUserId(userInfo.getUserId());
        dto.setSongId(songId);
        Call<BasicResponseWithObjectAndStatus<Boolean>> call = api.userLoveSong(auth,dto);
        call.enqueue(new NetworkResponse<BasicResponseWithObjectAndStatus<Boolean>>() {
            @Override
            public void onResponse(Call<BasicResponseWithObjectAndStatus<Boolean>> call, retrofit2.Response<BasicResponseWithObjectAndStatus<Boolean>> response) {
                // The callback runs only on OK with a non-null listener; a non-OK status gets no
                // callback and no error.
                if(response.body()!=null && response.body().getStatus() == UserInfoStatus.OK && listener!=null) {
                    listener.onUserLoveSongChanged(response.body().getObject());
                }
                // Analytics runs whenever the body carries a value, independently of the status
                // check above.
                if(response.body()!=null && response.body().getObject()!=null) {
                    Report.love(songId, response.body().getObject());
                }
            }
        });
    }

    /**
     * Records a play on the server; the response is ignored, and only a transport failure reaches
     * failureListener through NetworkResponse, as -1.
     */
    public void playSong(long songId) {
        UserToSongDTO dto = new UserToSongDTO();
        dto.setUserId(userInfo.getUserId());
        dto.setSongId(songId);
        Call<BasicResponseWithObjectAndStatus<Boolean>> call = api.playSong(auth,dto);
        call.enqueue(new NetworkResponse<BasicResponseWithObjectAndStatus<Boolean>>() {
            @Override
            public void onResponse(Call<BasicResponseWithObjectAndStatus<Boolean>> call, retrofit2.Response<BasicResponseWithObjectAndStatus<Boolean>> response) {
            }
        });
    }

    /**
     * Loads one song. On OK its channels are put in creation order before delivery; status 4
     * delivers null; any other status in a readable body calls nothing.
     */
    public void getSongInfo(long songId, final SongInfoListener listener) {
        UserToSongDTO dto = new UserToSongDTO();
        dto.setUserId(userInfo.getUserId());
        dto.setSongId(songId);
        lastCall = () -> {
            Call<BasicResponseWithObjectAndStatus<Song>> call = api.getSongInfo(auth,dto);
            call.enqueue(new NetworkResponse<BasicResponseWithObjectAndStatus<Song>>() {
                @Override
                public void onResponse(Call<BasicResponseWithObjectAndStatus<Song>> call, retrofit2.Response<BasicResponseWithObjectAndStatus<Song>> response) {
                    if(response.body()!=null) {
                        if(response.body().getStatus() == UserInfoStatus.OK) {
                            Song song = response.body().getObject();
                            // Sorts the song's own channel list in place, ascending by
                            // dateCreated: channels created at 300, 100 and 200 end up as 100,
                            // 200, 300. Long.compare avoids the overflow that subtracting two
                            // longs could cause.
                            Collections.sort(song.getAllChannels(), (channel, channel2) -> Long.compare(channel.getDateCreated(), channel2.getDateCreated()));
                            listener.onSongInfoArrived(song);
                        } else if(response.body().getStatus() == 4) {
                            listener.onSongInfoArrived(null);
                        }
                    } else {
                        failureListener.onConnectionError(response.code());
                    }
                }
            });
        };
        lastCall.run();
    }

    /**
     * Fetches 20 comments for songId from startIndex and copies them into a new ArrayList to fit
     * the listener's type.
     */
    public void getCommentsForSong(int startIndex, long songId, final CommentsListener listener) {
        UserToSongPagedDTO dto = new UserToSongPagedDTO();
        dto.setSongId(songId);
        dto.setUserId(userInfo.getUserId());
        dto.setStartIndex(startIndex);
        dto.setPageSize(20);
        lastCall = () -> {
            Call<BasicResponseWithObjectsList<Comment>> call = api.getCommentsForSong(auth, dto);
            call.enqueue(new NetworkResponse<BasicResponseWithObjectsList<Comment>>() {
                @Override
                public void onResponse(Call<BasicResponseWithObjectsList<Comment>> call, retrofit2.Response<BasicResponseWithObjectsList<Comment>> response) {
                    if(response.body()!=null) {
                        listener.onCommentsArrived(new ArrayList<Comment>(response.body().getList()));
                    } else {
                        failureListener.onConnectionError(response.code());
                    }
                }
            });
        };
        lastCall.run();
    }

    /**
     * Posts a comment as the current user and, on OK, hands the server's stored comment back
     * through onCommentAdded; any other outcome apart from a transport failure is silent.
     */
    public void addCommentToSong(long songId, String text, final CommentsListener listener) {
        SongCommentDTO dto = new SongCommentDTO();
        dto.setSongId(songId);
        dto.setBody(text);
        dto.setUserId(userInfo.getUserId());
        Call<BasicResponseWithObjectAndStatus<Comment>> call = api.addCommentToSong(auth,dto);
        call.enqueue(new NetworkResponse<BasicResponseWithObjectAndStatus<Comment>>() {
            @Override
            public void onResponse(Call<BasicResponseWithObjectAndStatus<Comment>> call, retrofit2.Response<BasicResponseWithObjectAndStatus<Comment>> response) {
                if(response.body()!=null && response.body().getStatus() == UserInfoStatus.OK) {
                    listener.onCommentAdded(response.body().getObject());
                }
            }
        });
    }

    /**
     * Fetches 20 collaboration songs for currentUserId from startIndex and delivers a new
     * ArrayList copy through onSongsArrived.
     */
    public void getArtistCollabs(int startIndex, long currentUserId, final SongsListener listener) {
        UserToUserPagedDTO dto = new UserToUserPagedDTO();
        dto.setUserId(userInfo.getUserId());
        dto.setCurrentUserId(currentUserId);
        dto.setStartIndex(startIndex);
        dto.setPageSize(20);
        ArrayList<Song> songs = new ArrayList<>();
        lastCall = () -> {
            Call<BasicResponseWithObjectsList<Song>> call = api.getArtistCollabs(auth, dto);
            call.enqueue(new NetworkResponse<BasicResponseWithObjectsList<Song>>() {
                @Override
                public void onResponse(Call<BasicResponseWithObjectsList<Song>> call, retrofit2.Response<BasicResponseWithObjectsList<Song>> response) {
                    if(response.body()!=null) {
                        listener.onSongsArrived(new ArrayList<Song>(response.body().getList()));
                    } else {
                        failureListener.onConnectionError(response.code());
                    }
                }
            });
        };
        lastCall.run();
    }

    /**
     * Same paging as getArtistCollabs but against a different endpoint, and the server's list is
     * passed on without copying.
     */
    public void getUserSongs(int startIndex, long currentUserId, final SongsListener listener) {
        UserToUserPagedDTO dto = new UserToUserPagedDTO();
        dto.setUserId(userInfo.getUserId());
        dto.setCurrentUserId(currentUserId);
        dto.setStartIndex(startIndex);
        dto.setPageSize(20);
        lastCall = () -> {
            Call<BasicResponseWithObjectsList<Song>> call = api.getUserSongs(auth, dto);
            call.enqueue(new NetworkResponse<BasicResponseWithObjectsList<Song>>() {
                @Override
                public void onResponse(Call<BasicResponseWithObjectsList<Song>> call, retrofit2.Response<BasicResponseWithObjectsList<Song>> response) {
                    if(response.body()!=null) {
                        listener.onSongsArrived(response.body().getList());
                    } else {
                        failureListener.onConnectionError(response.code());
                    }
                }
            });
        };
        lastCall.run();
    }

    public void getUserSongsWithArtists(int startIndex, long currentUserId, final SongsListener listener) {
        UserToUserPagedDTO dto = new UserToUserPagedDTO();
        dto.setUserId(userInfo.getUserId());
        dto.setCurrentUserId(currentUserId);
        dto.setStartIndex(startIndex);
        dto.setPageSize(20);
        lastCall = () -> {
            Call<BasicResponseWithObjectsList<Song>> call = api.getUserSongsWithArtists(auth, dto);
            call.enqueue(new NetworkResponse<BasicResponseWithObjectsList<Song>>() {
                @Override
                public void onResponse(Call<BasicResponseWithObjectsList<Song>> call, retrofit2.Response<BasicResponseWithObjectsList<Song>> response) {
                    if(response.body()!=null) {
                        listener.onSongsArrived(response.body().getList());
                    } else {
                        failureListener.onConnectionError(response.code());
                    }
                }
            });
        };
        lastCall.run();
    }

    public void getUserSongCollaborations(int startIndex, long currentUserId, final SongsListener listener) {
        UserToUserPagedDTO dto = new UserToUserPagedDTO();
        dto.setUserId(userInfo.getUserId());
        dto.setCurrentUserId(currentUserId);
        dto.setStartIndex(startIndex);
        dto.setPageSize(20);
        lastCall = () -> {
            Call<BasicResponseWithObjectsList<Song>> call = api.getUserSongCollaborations(auth, dto);
            call.enqueue(new NetworkResponse<BasicResponseWithObjectsList<Song>>() {
                @Override
                public void onResponse(Call<BasicResponseWithObjectsList<Song>> call, retrofit2.Response<BasicResponseWithObjectsList<Song>> response) {
                    if(response.body()!=null) {
                        listener.onSongsArrived(response.body().getList());
                    } else {
                        failureListener.onConnectionError(response.code());
                    }
                }
            });
        };
        lastCall.run();
    }

    public void getAllUserSongs(int startIndex, long currentUserId, final SongsListener listener) {
        UserToUserPagedDTO dto = new UserToUserPagedDTO();
        dto.setUserId(userInfo.getUserId());
        dto.setCurrentUserId(currentUserId);
        dto.setStartIndex(startIndex);
        dto.setPageSize(20);
        lastCall = () -> {
            Call<BasicResponseWithObjectsList<Song>> call = api.getAllUserSongs(auth, dto);
            call.enqueue(new NetworkResponse<BasicResponseWithObjectsList<Song>>() {
                @Override
                public void onResponse(Call<BasicResponseWithObjectsList<Song>> call, retrofit2.Response<BasicResponseWithObjectsList<Song>> response) {
                    if(response.body()!=null) {
                        listener.onSongsArrived(response.body().getList());
                    } else {
                        failureListener.onConnectionError(response.code());
                    }
                }
            });
        };
        lastCall.run();
    }

    /**
     * Fetches 20 collaboration songs tied to songId rather than to a user, delivered as an
     * ArrayList copy.
     */
    public void getArtistSongCollabs(int startIndex, long songId, final ArtistSongCollabsListener listener) {
        UserToSongPagedDTO dto = new UserToSongPagedDTO();
        dto.setSongId(songId);
        dto.setUserId(userInfo.getUserId());
        dto.setStartIndex(startIndex);
        dto.setPageSize(20);
        lastCall = () -> {
            Call<BasicResponseWithObjectsList<Song>> call = api.getArtistSongCollabs(auth, dto);
            call.enqueue(new NetworkResponse<BasicResponseWithObjectsList<Song>>() {
                @Override
                public void onResponse(Call<BasicResponseWithObjectsList<Song>> call, retrofit2.Response<BasicResponseWithObjectsList<Song>> response) {
                    if(response.body()!=null) {
                        listener.onCollabsArrived(new ArrayList<Song>(response.body().getList()));
                    } else {
                        failureListener.onConnectionError(response.code());
                    }
                }
            });
        };
        lastCall.run();
    }

    /**
     * Event feed of 10 per page. Type 10 items carry arrays of events and type 11 items carry a
     * single event; other types are dropped, and so are items left without an object.
     */
    public void getEventFeedList(int startFrom, EventListener eventListener) {
        UserPagedDTO dto = new UserPagedDTO();
        dto.setUserId(userInfo.getUserId());
        dto.setStartIndex(startFrom);
        dto.setPageSize(10);
        lastCall = () -> {
            Call<BasicResponseWithObjectsList<ResponseItem>> call = api.getEventFeedList(auth,dto);
            call.enqueue(new NetworkResponse<BasicResponseWithObjectsList<ResponseItem>>() {
                @Override
                public void onResponse(Call<BasicResponseWithObjectsList<ResponseItem>> call, retrofit2.Response<BasicResponseWithObjectsList<ResponseItem>> response) {
                    if(response.isSuccessful() && response.body()!=null) {
                        ArrayList<ResponseItem> finalList = new ArrayList<>();
                        for(ResponseItem item: response.body().getList()) {
                            // deserializeArray turns a null object into an empty list, so only
                            // type 11 items whose object was null reach the removal loop below as
                            // null.
                            switch(item.getType()) {
                                case 10:
                                    finalList.add(deserializeArray(item, Event.class));
                                    break;
                                case 11:
                                    finalList.add(deserializeItem(item, Event.class));
                                    break;
                            }
                        }
                        // drop items that have no object
                        Iterator<ResponseItem> iterator = finalList.iterator();
                        // Explicit iterator so that items can be removed while walking the list.
                        while(iterator.hasNext()) {
                            ResponseItem item = iterator.next();
                            if(item.getObject() == null) {
                                iterator.remove();
                            }
                        }
                        eventListener.onEventsArrived(finalList);
                    } else {
                        failureListener.onConnectionError(response.code());
                    }
                }
            });
        };
        lastCall.run();
    }

    /**
     * Fetches 10 invite events from startFrom; these arrive typed by Retrofit, so no manual
     * conversion is needed.
     */
    public void getInviteNotifications(int startFrom, InvitesListener listener) {
        UserPagedDTO dto = new UserPagedDTO();
        dto.setUserId(userInfo.getUserId());
        dto.setStartIndex(startFrom);
        dto.setPageSize(10);
        lastCall = () -> {
            Call<BasicResponseWithObjectsList<Event>> call = api.getInviteNotifications(auth,dto);
            call.enqueue(new NetworkResponse<BasicResponseWithObjectsList<Event>>() {
                @Override
                public void onResponse(Call<BasicResponseWithObjectsList<Event>> call, retrofit2.Response<BasicResponseWithObjectsList<Event>> response) {
                    if(response.body()!=null) {
                        listener.onInvitesArrived(response.body().getList());
                    } else {
                        failureListener.onConnectionError(response.code());
                    }
                }
            });
        };
        lastCall.run();
    }

    /**
     * Marks one notification as read for the current user; the response is ignored.
     */
    public void markNotificationAsRead(long notificationId) {
        NotificationDTO dto = new NotificationDTO();
        dto.setUserId(userInfo.getUserId());
        dto.setNotificationId(notificationId);
        Call<BasicResponseWithObjectAndStatus<Boolean>> call = api.markNotificationAsRead(auth,dto);
        call.enqueue(new NetworkResponse<BasicResponseWithObjectAndStatus<Boolean>>() {
            @Override
            public void onResponse(Call<BasicResponseWithObjectAndStatus<Boolean>> call, retrofit2.Response<BasicResponseWithObjectAndStatus<Boolean>> response) {
            }
        });
    }

    /**
     * Registers the device token with the server for this user. The log runs on any response,
     * including HTTP errors, since the body is never checked.
     */
    public void subscribeDeviceToNotifications(String token) {
        DeviceTokenDTO dto = new DeviceTokenDTO();
        dto.setUserId(userInfo.getUserId());
        dto.setDeviceToken(token);
        Call<BasicResponseWithStatus> call = api.subscribeDeviceToNotifications(auth,dto);
        call.enqueue(new NetworkResponse<BasicResponseWithStatus>() {
            @Override
            public void onResponse(Call<BasicResponseWithStatus> call, retrofit2.Response<BasicResponseWithStatus> response) {
                Util.log("Firebase token updated on server.");
            }
        });
    }

    /**
     * Invites userToInvite to studioId. Any non-null body counts as success whatever its status; a
     * missing body is only logged and does not reach failureListener.
     */
    public void inviteUser(long userToInvite, long studioId, final InviteUserListener listener) {
        InviteDTO dto = new InviteDTO();
        dto.setUserId(userInfo.getUserId());
        dto.setUserIdToInvite(userToInvite);
        dto.setStudioId(studioId);
        Call<BasicResponseWithStatus> call = api.inviteUser(auth,dto);
        call.enqueue(new NetworkResponse<BasicResponseWithStatus>() {
            @Override
            public void onResponse(Call<BasicResponseWithStatus> call, retrofit2.Response<BasicResponseWithStatus> response) {
                // onInviteDone runs before the analytics report, so a listener that throws stops
                // the report.
                if(response.body()!=null) {
                    listener.onInviteDone();
                    Report.userInvite(userToInvite);
                } else {
                    Util.log("Inviting user "+userToInvite+" to studio "+studioId+" FAILED.");
                }
            }
        });
    }

    /**
     * Asks the server to copy songId for the current user; only a body that contains a song calls
     * onSongCreated, and everything else is reported as an error with the HTTP code.
     */
    public void forkSong(long songId, final CreateListener listener) {
        UserToSongDTO dto = new UserToSongDTO();
        dto.setUserId(userInfo.getUserId());
        dto.setSongId(songId);
        Call<BasicResponseWithObjectAndStatus<Song>> call = api.forkSong(auth,dto);
        call.enqueue(new NetworkResponse<BasicResponseWithObjectAndStatus<Song>>() {
            @Override
            public void onResponse(Call<BasicResponseWithObjectAndStatus<Song>> call, retrofit2.Response<BasicResponseWithObjectAndStatus<Song>> response) {
                if(response.body()!=null && response.body().getObject()!=null) {
                    listener.onSongCreated(response.body().getObject());
                } else {
                    failureListener.onConnectionError(response.code());
                }
            }
        });
    }

    /**
     * Adds a channel to an existing song as a server task. The channel takes the song's filename
     * and duration, and the listener receives the task id, whose outcome is polled later through
     * getTaskStatus.
     */
    public void addChannelAsync(Song song, long iid, float volume, boolean makePublic, AddChannelListener listener) {
        NewChannelDTO dto = new NewChannelDTO();
        dto.setUserId(userInfo.getUserId());
        dto.setFilename(song.getSongFilename());
        dto.setDuration(song.getDuration());
        dto.setInstrumentId(iid);
        dto.setMakePublic(makePublic);
        dto.setSongId(song.getSongId());
        dto.setVolume(volume);
        // TaskResponse carries only a task id at this point; the finished result arrives through
        // getTaskStatus.
        Call<TaskResponse> call = api.addChannelAsync(auth,dto);
        call.enqueue(new NetworkResponse<TaskResponse>() {
            @Override
            public void onResponse(Call<TaskResponse> call, retrofit2.Response<TaskResponse> response) {
                if(response.body()!=null) {
                    listener.onChannelAdded(response.body().getTaskId());
                } else {
                    failureListener.onConnectionError(response.code());
                }
            }
        });
    }

    /**
     * Creates a song from the given title and privacy flag with no channels; channels are sent
     * later through updateSongDetails or addChannelAsync.
     */
    public void createSong(Song song, final CreateListener listener) {
        NewSongDTO dto = new NewSongDTO();
        dto.setUserId(userInfo.getUserId());
        dto.setTitle(song.getTitle());
        dto.setPrivate(song.isPrivate());
        // An empty list rather than null, so the request always carries a channels field.
        dto.setChannels(new ArrayList<>());
        Call<BasicResponseWithObjectAndStatus<Song>> call = api.createSong(auth,dto);
        call.enqueue(new NetworkResponse<BasicResponseWithObjectAndStatus<Song>>() {
            @Override
            public void onResponse(Call<BasicResponseWithObjectAndStatus<Song>> call, retrofit2.Response<BasicResponseWithObjectAndStatus<Song>> response) {
                if(response.body()!=null) {
                    listener.onSongCreated(response.body().getObject());
                } else {
                    failureListener.onConnectionError(response.code());
                }
            }
        });
    }

    /**
     * Sends the full song state: details, metronome and every channel. The request is stored as
     * lastCall for retry, and a null song in a successful body is replaced by the local song so
     * that the listener always gets a song.
     */
    public void updateSongDetails(Song song, final UpdateSongListener listener) {
        UpdateSongDTO dto = new UpdateSongDTO();
        dto.setSongId(song.getSongId());
        dto.setUserId(userInfo.getUserId());
        dto.setImageFilename(song.getImageFilename());
        dto.setTitle(song.getTitle());
        dto.setPrivate(song.isPrivate());
        dto.setDescription(song.getDescription());
        dto.setSongFilename(song.getSongFilename());
        dto.setDuration(song.getDuration());
        //metronome
        dto.setMetronomeBpm(song.getMetronomeBpm());
        dto.setMetronomeSigBeats(song.getMetronomeSigBeats());
        dto.setMetronomeSigBars(song.getMetronomeSigBars());
        //channels
        ArrayList<RawChannelDTO> channels = new ArrayList<>();
        for(Channel channel: song.getAllChannels()) {
            RawChannelDTO channelDTO = new RawChannelDTO();
            // Unmodified channels keep their server id; a modified one is sent with id 0 in place
            // of its id.
            if(!channel.modified) {
                channelDTO.setChannelId(channel.getChannelId());
            } else {
                channelDTO.setChannelId(0L);
            }
            channelDTO.setInstrumentId(channel.getInstrument().getInstrumentId());
            channelDTO.setDuration(song.getDuration());
            channelDTO.setVolume(channel.getVolume());
            channelDTO.setPanValue(channel.getPanValue());
            channelDTO.setMuted(channel.isMuted());
            channelDTO.setFilename(channel.getFilename());
            channelDTO.setDisplayName(channel.getDisplayName());
            channelDTO.setEffectId(channel.getEffectId());
            channelDTO.setEffectPositionX(channel.getEffectPositionX());
            channelDTO.setEffectPositionY(channel.getEffectPositionY());
            channelDTO.setTakes(channel.getTakeDtoList());
            channels.add(channelDTO);
            // Called after add, but on the same object, so it still goes out; a channel with user
            // id 0 is attributed to the signed-in user.
            channelDTO.setUserId(channel.getUserId()==0?userInfo.getUserId():channel.getUserId());
        }
        dto.setChannels(channels);
        //call
        lastCall = () -> {
            Call<BasicResponseWithObjectAndStatus<Song>> call = api.updateSongDetails(auth,dto);
            call.enqueue(new NetworkResponse<BasicResponseWithObjectAndStatus<Song>>() {
                @Override
                public void onResponse(Call<BasicResponseWithObjectAndStatus<Song>> call, retrofit2.Response<BasicResponseWithObjectAndStatus<Song>> response) {
                    if(response.body()!=null) {
                        // A missing song is reported to crash analytics along with the request DTO
                        // and the whole Retrofit response as JSON, then replaced by the song that
                        // was sent so the UI keeps working.
                        if(response.body().getObject() == null) {
                            String message = "Crash - updateSongDetails got null!";
                            message = message+"Request: "+new Gson().toJson(dto);
                            Report.crashEvent(message+"Response: "+new Gson().toJson(response));
                            response.body().setObject(song);
                        }
                        listener.onSongUpdated(response.body().getObject());
                    } else {
                        failureListener.onConnectionError(response.code());
                    }
                }
            });
        };
        lastCall.run();
    }

    /**
     * Deletes a song owned by the current user; listener is optional and is called only on OK.
     */
    public void deleteSong(long id, final DeleteSongStatusListener listener) {
        UserToSongDTO dto = new UserToSongDTO();
        dto.setUserId(userInfo.getUserId());
        dto.setSongId(id);
        Call<BasicResponseWithStatus> call = api.deleteSong(auth,dto);
        call.enqueue(new NetworkResponse<BasicResponseWithStatus>() {
            @Override
            public void onResponse(Call<BasicResponseWithStatus> call, retrofit2.Response<BasicResponseWithStatus> response) {
                if(response.body()!=null && response.body().getStatus() == UserInfoStatus.OK && listener!=null) {
                    listener.onDeletedSong();
                }
                // Outside the status check, so the deletion is reported even when the server
                // refused it.
                Report.deleteSong(id);
            }
        });
    }

    /**
     * Quick search across songs and users: 2 results from index 0, each converted in place to Song
     * or User according to its type.
     */
    public void searchAll(String query, SearchListener listener) {
        TextSearchDTO dto = new TextSearchDTO();
        dto.setText(query);
        dto.setUserId(userInfo.getUserId());
        dto.setStartIndex(0);
        // A page of 2 keeps this to a short preview; searchSongs and searchUsers use 10.
        dto.setPageSize(2);
        lastCall = () -> {
            Call<BasicResponseWithObjectsList<ResponseItem>> call = api.searchAll(auth, dto);
            call.enqueue(new NetworkResponse<BasicResponseWithObjectsList<ResponseItem>>() {
                @Override
                public void onResponse(Call<BasicResponseWithObjectsList<ResponseItem>> call, retrofit2.Response<BasicResponseWithObjectsList<ResponseItem>> response) {
                    if (response.body() != null) {
                        // deserializeItem mutates each item, so the list passed below holds the
                        // converted objects even though the return value is discarded.
                        for(ResponseItem responseItem: response.body().getList()) {
                            if(responseItem.getType() == TypeKeys.SONG) {
                                deserializeItem(responseItem, Song.class);
                            }
                            if(responseItem.getType() == TypeKeys.USER) {
                                deserializeItem(responseItem, User.class);
                            }
                        }
                        listener.onResultsArrived(query, response.body().getList());
                    } else {
                        failureListener.onConnectionError(response.code());
                    }
                }
            });
        };
        lastCall.run();
    }

    /**
     * Song search from startIndex, 10 per page; type is passed to the endpoint as an extra
     * argument beside the DTO, and only song items are converted.
     */
    public void searchSongs(String query, int startIndex, Integer type, SearchListener listener) {
        TextSearchDTO dto = new TextSearchDTO();
        dto.setText(query);
        dto.setUserId(userInfo.getUserId());
        dto.setStartIndex(startIndex);
        dto.setPageSize(10);
        lastCall = () -> {
            // auth is read when the lambda runs; query, dto and type were captured when it was
            // built.
            Call<BasicResponseWithObjectsList<ResponseItem>> call = api.searchSongs(auth, dto, type);
            call.enqueue(new NetworkResponse<BasicResponseWithObjectsList<ResponseItem>>() {
                @Override
                public void onResponse(Call<BasicResponseWithObjectsList<ResponseItem>> call, retrofit2.Response<BasicResponseWithObjectsList<ResponseItem>> response) {
                    if (response.body() != null) {
                        for(ResponseItem responseItem: response.body().getList()) {
                            if(responseItem.getType() == TypeKeys.SONG) {
                                deserializeItem(responseItem, Song.class);
                            }
                        }
                        listener.onResultsArrived(query, response.body().getList());
                    } else {
                        failureListener.onConnectionError(response.code());
                    }
                }
            });
        };
        lastCall.run();
    }

    /**
     * User search with the same paging as searchSongs; only items of type USER are converted to
     * User.
     */
    public void searchUsers(String query, int startIndex, Integer type, SearchListener listener) {
        TextSearchDTO dto = new TextSearchDTO();
        dto.setText(query);
        dto.setUserId(userInfo.getUserId());
        dto.setStartIndex(startIndex);
        dto.setPageSize(10);
        lastCall = () -> {
            Call<BasicResponseWithObjectsList<ResponseItem>> call = api.searchUsers(auth, dto, type);
            call.enqueue(new NetworkResponse<BasicResponseWithObjectsList<ResponseItem>>() {
                @Override
                public void onResponse(Call<BasicResponseWithObjectsList<ResponseItem>> call, retrofit2.Response<BasicResponseWithObjectsList<ResponseItem>> response) {
                    if (response.body() != null) {
                        for(ResponseItem responseItem: response.body().getList()) {
                            if(responseItem.getType() == TypeKeys.USER) {
                                deserializeItem(responseItem, User.class);
                            }
                        }
                        listener.onResultsArrived(query, response.body().getList());
                    } else {
                        failureListener.onConnectionError(response.code());
                    }
                }
            });
        };
        lastCall.run();
    }

    /**
     * Reports content to the server: the string "SONG" maps to object type 1 and any other
     * non-null string to 2. A null type throws NullPointerException.
     */
    public void report(String message, String type, long objectId) {
        ReportContentDTO dto = new ReportContentDTO();
        dto.setUserId(userInfo.getUserId());
        // Case-sensitive, so "song" is sent as type 2.
        dto.setObjectType(type.equals("SONG")?1:2);
        dto.setObjectId(objectId);
        dto.setMessage(message);
        Call<BasicResponseWithObjectAndStatus> call = api.report(auth,dto);
        call.enqueue(new NetworkResponse<BasicResponseWithObjectAndStatus>() {
            @Override
            public void onResponse(Call<BasicResponseWithObjectAndStatus> call, retrofit2.Response<BasicResponseWithObjectAndStatus> response) {
                if(response.body()!=null && response.body().getStatus() == UserInfoStatus.OK) {
                    if(type.equals("SONG")) {
                        Report.songReport(objectId);
                    } else {
                        Report.userReport(objectId);
                    }
                    Util.log("Report sent successfully");
                }
            }
        });
    }

    /**
     * Polls a server task started by addChannelAsync. A readable body hands over id, status and
     * result object; a missing body gives no callback.
     */
    public void getTaskStatus(Long id, TaskListener listener) {
        Call<TaskResponse> call = api.getTaskStatus(auth,id);
        call.enqueue(new NetworkResponse<TaskResponse>() {
            @Override
            public void onResponse(Call<TaskResponse> call, retrofit2.Response<TaskResponse> response) {
                if(response.body()!=null ) {
                    listener.onTaskResultArrived(response.body().getTaskId(), response.body().getStatus(), response.body().getObject());
                }
            }
        });
    }

    /**
     * Probes the server without auth. Only a successful HTTP response calls back; error codes and
     * transport failures are silent and do not touch failureListener, since a plain Callback is
     * used.
     */
    public void getServerHealth(ConnectionListener connectionListener) {
        Call<Void> call = api.getServerHealth();
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, retrofit2.Response<Void> response) {
                if(response.isSuccessful()) {
                    connectionListener.onConnectionAvailable();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }

    /**
     * Base callback for most requests here: subclasses implement onResponse only, and any
     * transport failure reaches failureListener as -1, which no HTTP status code can be.
     */
    abstract class NetworkResponse<ResponseType>implements Callback<ResponseType> {
        @Override
        public void onFailure(@NonNull Call<ResponseType> call, @NonNull Throwable t) {
            // Being an inner class, it reads the outer instance's current failureListener when the
            // failure happens, not when the call was made.
            if(failureListener!=null) {
                failureListener.onConnectionError(-1);
            }
        }
    }

    /**
     * Builds the OkHttp stack and the Retrofit proxy. Application interceptors run in the order
     * added, outermost first, and the network interceptor runs below the cache, only when the
     * network is really used.
     */
    private void createRestClient() {
        Interceptor offlineCacheInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                String cacheControl;
                // Picks the Cache-Control value for the response handed back to Retrofit, so the
                // caller sees it; the stored copy keeps what REWRITE_RESPONSE_INTERCEPTOR set.
                if (Util.isNetworkAvailable()) {
                    cacheControl = "public, max-age=0";
                } else {
                    // 60 * 60 * 24 * 30 = 2592000 seconds, that is 30 days.
                    cacheControl = "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 30;
                }
                // Every request gets the app's User-Agent with its version and a JSON content
                // type.
                Request request = chain.request().newBuilder()
                        .addHeader("User-Agent", "MusicAppAndroid/" + LoginActivity.VERSION)
                        .addHeader("Content-Type", "application/json")
                        .build();
                Response originalResponse = chain.proceed(request);
                return originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .removeHeader("Cache-Control")
                        .header("Cache-Control", cacheControl)
                        .build();
            }

        };

        // Level NONE logs nothing; raising it logs requests and responses without other changes.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        // 30-second connect and read timeouts; the disk cache lives in an "offline" folder under
        // the app cache dir, capped at 10 * 1024 * 1024 bytes = 10 MiB.
        httpClient = new OkHttpClient.Builder()
                .addInterceptor(offlineCacheInterceptor)
                .addInterceptor(OFFLINE_INTERCEPTOR)
                .addInterceptor(interceptor)
                .addNetworkInterceptor(REWRITE_RESPONSE_INTERCEPTOR)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .cache(new Cache(new File(MyApp.getInstance().getApplication().getApplicationContext().getCacheDir().getAbsolutePath(), "offline"), 10*1024*1024));

        // Lenient parsing also accepts JSON the default Gson settings reject, such as unquoted
        // names.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // The base URL is read once here, so changing it in SharedPrefs later has no effect on
        // this instance. Retrofit requires it to end in a slash.
        Retrofit client = new Retrofit.Builder()
                .baseUrl(SharedPrefs.getInstance().getApiUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient.build())
                .build();

        api = client.create(Api.class);
    }

    /**
     * When Gson parses a field typed as Object it yields a LinkedTreeMap; this writes that map
     * back to JSON and reads it again as the target class, storing the result in the same item,
     * which is also returned.
     */
    final <T> ResponseItem deserializeItem(ResponseItem item, Class<T> derived) {
        // The cast needs the object to be a map or null; a null object serializes to "null" and
        // reads back as null.
        LinkedTreeMap tree = (LinkedTreeMap)item.getObject();
        String json = new Gson().toJson(tree);
        // Mutates the item in place, so callers may ignore the return value, as the search methods
        // do.
        item.setObject(new Gson().fromJson(json, derived));
        return item;
    }

    /**
     * Like deserializeItem for an object that Gson parsed as a list of maps: each map becomes one
     * instance of derived, and the item ends up holding a new ArrayList.
     */
    final <T> ResponseItem deserializeArray(ResponseItem item, Class<T> derived) {
        ArrayList<T> newList = new ArrayList<>();
        // A null object becomes an empty list, so afterwards the item's object is never null.
        if(item.getObject()!=null) {
            for (LinkedTreeMap tree : (ArrayList<LinkedTreeMap>) item.getObject()) {
                String json = new Gson().toJson(tree);
                newList.add(new Gson().fromJson(json, derived));
            }
        }
        item.setObject(newList);
        return item;
    }

    /**
     * Receives the profile loaded by getUserInfo.
     */
    public interface UserInfoArrived {
        void onGotUserInfo(User user);
    }

    public interface CollaborationsListener {
        void onCollaborationArrived(ArrayList<User> collaborationObject);
    }

    public interface CommentsListener {
        void onCommentsArrived(ArrayList<Comment> comments);
        void onCommentAdded(Comment comment);
    }

    public interface SongInfoListener {
        void onSongInfoArrived(Song songInfo);
    }

    public interface InvitesListener {
        void onInvitesArrived(Collection<Event> events);
    }

    public interface EventListener {
        void onEventsArrived(Collection<ResponseItem> events);
    }

    public interface SearchListener {
        void onResultsArrived(String query, Collection<ResponseItem> results);
    }

    public interface ArtistSongCollabsListener {
        void onCollabsArrived(Collection<Song> results);
    }

    public interface SongsListener {
        void onSongsArrived(Collection<Song> results);
    }

    public interface DeleteSongStatusListener {
        void onDeletedSong();
    }

    /**
     * Error sink installed through getInstance(ServerListener); the code is -1 for transport
     * failures and otherwise the HTTP status, which may be 200 when the body was present but
     * rejected.
     */
    public interface ServerListener {
        void onConnectionError(int errorCode);
    }

    public interface ConnectionListener {
        void onConnectionAvailable();
    }

    /**
     * Status and object come straight from TaskResponse; object is not converted here.
     */
    public interface TaskListener {
        void onTaskResultArrived(Long taskId, int status, Object object);
    }

    /**
     * The id passed here is the one to poll with getTaskStatus.
     */
    public interface AddChannelListener {
        void onChannelAdded(Long taskId);
    }

    public interface UpdateSongListener {
        void onSongUpdated(Song freshSong);
    }

    public interface PopularListListener {
        void onPopularListArrived(ArrayList<Song> list);
    }

    public interface LoveSongStatusListener {
        void onUserLoveSongChanged(boolean love);
    }

    public interface FeedListListener {
        void onListReady(Collection<ResponseItem> feed);
    }

    /**
     * The ResponseItem's object has already been converted to a list of Song by deserializeArray.
     */
    public interface SongsListListener {
        void onSongsListArrived(ResponseItem<ArrayList<Song>> songs);
    }

    public interface UserListListener {
        void onUserListArrived(ArrayList<User> users);
    }

    public interface UserDetailsChanged {
        void onUserDetailsChanged();
    }

    public interface FollowingListListener {
        void onListReady(Collection<Follow> list);
    }

    public interface FollowersListListener {
        void onListReady(Collection<Follow> list);
    }

    public interface CreateListener {
        void onSongCreated(Song song);
    }

    public interface InviteUserListener {
        void onInviteDone();
    }

    /**
     * One callback for either a delete or an invite finishing.
     */
    public interface DataListener extends DeleteSongStatusListener, InviteUserListener {
        /**
         * Because both inherited callbacks default to this method, an instance can be passed to
         * deleteSong and to inviteUser alike.
         */
        void onSuccess();

        default void onDeletedSong() { onSuccess(); }

        default void onInviteDone() { onSuccess(); }
    }
}
