/*
 * Declares the HTTP endpoints of the music service as a Retrofit interface, so Retrofit builds the
 * implementation and each method only returns a Call that sends nothing until it is executed or
 * enqueued. Arguments marked @Body are serialized by the converter of the Retrofit instance, and
 * replies come back in the shared response wrapper types or in the app's ServerResponse. Six
 * methods send no auth_token header: the health check, sign-up, the three log-in calls and the
 * password reset. Every other method takes the token as its first argument. createSongAsync and
 * addChannelAsync return a TaskResponse, and getTaskStatus returns the same type for a task
 * number.
 */
package net.zendelix.musicapp.Data.Network;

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
import com.zendelix.music.common.response.BasicResponseWithObjectAndStatus;
import com.zendelix.music.common.response.BasicResponseWithObjectsList;
import com.zendelix.music.common.response.BasicResponseWithStatus;
import com.zendelix.music.common.response.ResponseItem;
import com.zendelix.music.common.response.TaskResponse;

import net.zendelix.musicapp.Data.Model.Comment;
import net.zendelix.musicapp.Data.Model.Event;
import net.zendelix.musicapp.Data.Model.Follow;
import net.zendelix.musicapp.Data.Model.Song;
import net.zendelix.musicapp.Data.Model.User;
import net.zendelix.musicapp.Data.ServerResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface Api {

    /**
     * Call<Void> discards any response body, so the caller learns only whether a response arrived
     * and its HTTP status code.
     */
    @GET("index.jsp")
    Call<Void> getServerHealth();

    /**
     * The log-in and sign-up calls carry no token header and answer with the app's own
     * ServerResponse rather than one of the shared wrappers.
     */
    @POST("FacebookLogin")
    Call<ServerResponse> facebookLogin(@Body FacebookLoginDTO val);

    @POST("SignUpUser")
    Call<ServerResponse> signup(@Body SignUpNewUserDTO val);

    @POST("GoogleLogin")
    Call<ServerResponse> googleLogin(@Body GoogleAuthDTO val);

    @POST("UserLogin")
    Call<ServerResponse> login(@Body EmailLoginDTO val);

    /**
     * When authToken is null, Retrofit leaves the auth_token header out entirely rather than
     * sending an empty value, and the same holds for every header below.
     */
    @POST("SignOutUser")
    Call<ServerResponse> signOut(@Header("auth_token") String authToken, @Body SignOutUserDTO val);

    @POST("sendActivationToken")
    Call<ServerResponse> sendActivationMail(@Header("auth_token") String authToken, @Body EmailActivationDTO val);

    /**
     * Password reset is sent without a token, like the log-in calls, and takes only an e-mail DTO.
     */
    @POST("ResetPassword")
    Call<ServerResponse> sendResetPassword(@Body EmailDTO val);

    /**
     * BasicResponseWithStatus yields only an outcome status, while the WithObjectAndStatus
     * variants also carry one typed object, such as the Song from createSong below.
     */
    @POST("SubscribeDeviceToNotifications")
    Call<BasicResponseWithStatus> subscribeDeviceToNotifications(@Header("auth_token") String authToken, @Body DeviceTokenDTO val);

    @POST("CreateSong")
    Call<BasicResponseWithObjectAndStatus<Song>> createSong(@Header("auth_token") String authToken, @Body NewSongDTO val);

    /**
     * Adding a channel answers with a Song payload, the same type as createSong, not with a
     * channel object.
     */
    @POST("AddChannel")
    Call<BasicResponseWithObjectAndStatus<Song>> addChannel(@Header("auth_token") String authToken, @Body NewChannelDTO val);

    @POST("GetInviteNotifications")
    Call<BasicResponseWithObjectsList<Event>> getInviteNotifications(@Header("auth_token") String authToken, @Body UserPagedDTO val);

    @POST("GetUserInfo")
    Call<BasicResponseWithObjectAndStatus<User>> getUserInfo(@Header("auth_token") String authToken, @Body UserToUserDTO val);

    @POST("GetSong")
    Call<BasicResponseWithObjectAndStatus<Song>> getSongInfo(@Header("auth_token") String authToken, @Body UserToSongDTO val);

    @POST("FollowUser")
    Call<BasicResponseWithStatus> followUser(@Header("auth_token") String authToken, @Body UserToUserDTO val);

    @POST("UnFollowUser")
    Call<BasicResponseWithStatus> unfollowUser(@Header("auth_token") String authToken, @Body UserToUserDTO val);

    @POST("UpdateUserDetails")
    Call<BasicResponseWithStatus> updateUserDetails(@Header("auth_token") String authToken, @Body UserDetailsDTO val);

    /**
     * playSong, userLoveSong and markNotificationAsRead wrap a Boolean object together with the
     * status, so callers read both.
     */
    @POST("PlaySong")
    Call<BasicResponseWithObjectAndStatus<Boolean>> playSong(@Header("auth_token") String authToken, @Body UserToSongDTO val);

    @POST("LoveSong")
    Call<BasicResponseWithObjectAndStatus<Boolean>> userLoveSong(@Header("auth_token") String authToken, @Body UserToSongDTO val);

    @POST("MarkNotificationAsRead")
    Call<BasicResponseWithObjectAndStatus<Boolean>> markNotificationAsRead(@Header("auth_token") String authToken, @Body NotificationDTO val);

    @POST("InviteUserToStudio")
    Call<BasicResponseWithStatus> inviteUser(@Header("auth_token") String authToken, @Body InviteDTO val);


    /**
     * The paged list queries return BasicResponseWithObjectsList, and their request DTOs differ:
     * UserToUserPagedDTO, UserToSongPagedDTO or UserPagedDTO. The element type varies as well:
     * Song, Follow, User, Comment or ResponseItem.
     */
    @POST("GetUserSongs")
    Call<BasicResponseWithObjectsList<Song>> getUserSongs(@Header("auth_token") String authToken, @Body UserToUserPagedDTO val);

    @POST("GetAllUserSongs")
    Call<BasicResponseWithObjectsList<Song>> getAllUserSongs(@Header("auth_token") String authToken, @Body UserToUserPagedDTO val);

    @POST("GetUserSongsWithArtists")
    Call<BasicResponseWithObjectsList<Song>> getUserSongsWithArtists(@Header("auth_token") String authToken, @Body UserToUserPagedDTO val);

    @POST("GetUserSongCollaborations")
    Call<BasicResponseWithObjectsList<Song>> getUserSongCollaborations(@Header("auth_token") String authToken, @Body UserToUserPagedDTO val);

    @POST("GetArtistSongCollaborations")
    Call<BasicResponseWithObjectsList<Song>> getArtistSongCollabs(@Header("auth_token") String authToken, @Body UserToSongPagedDTO val);

    @POST("GetArtistCollabs")
    Call<BasicResponseWithObjectsList<Song>> getArtistCollabs(@Header("auth_token") String authToken, @Body UserToUserPagedDTO val);

    /**
     * Spotlight, feed, popular, notification and search lists carry the shared ResponseItem type
     * rather than one of the app's model classes.
     */
    @POST("GetArtistSpotlightSongs")
    Call<BasicResponseWithObjectsList<ResponseItem>> getArtistSpotlightSongs(@Header("auth_token") String authToken, @Body UserPagedDTO val);

    @POST("GetUserFollowings")
    Call<BasicResponseWithObjectsList<Follow>> getUserFollowings(@Header("auth_token") String authToken, @Body UserToUserPagedDTO val);

    @POST("GetUserFollowers")
    Call<BasicResponseWithObjectsList<Follow>> getUserFollowers(@Header("auth_token") String authToken, @Body UserToUserPagedDTO val);

    @POST("GetSuggestedUsers")
    Call<BasicResponseWithObjectsList<User>> getSuggestedUsers(@Header("auth_token") String authToken, @Body UserPagedDTO val);

    @POST("GetSongComments")
    Call<BasicResponseWithObjectsList<Comment>> getCommentsForSong(@Header("auth_token") String authToken, @Body UserToSongPagedDTO val);

    @POST("GetHomeFeed")
    Call<BasicResponseWithObjectsList<ResponseItem>> getHomeFeedList(@Header("auth_token") String authToken, @Body UserPagedDTO val);

    @POST("GetHomeFeedSongs")
    Call<BasicResponseWithObjectsList<ResponseItem>> getHomeFeedSongs(@Header("auth_token") String authToken, @Body UserPagedDTO val);

    @POST("GetPopularSongs")
    Call<BasicResponseWithObjectsList<ResponseItem>> getPopularSongs(@Header("auth_token") String authToken, @Body UserPagedDTO val);

    /**
     * The Java name getEventFeedList and the endpoint path GetNotifications differ.
     */
    @POST("GetNotifications")
    Call<BasicResponseWithObjectsList<ResponseItem>> getEventFeedList(@Header("auth_token") String authToken, @Body UserPagedDTO val);

    @POST("AddCommentOnSong")
    Call<BasicResponseWithObjectAndStatus<Comment>> addCommentToSong(@Header("auth_token") String authToken, @Body SongCommentDTO val);

    @POST("UpdateSongDetails")
    Call<BasicResponseWithObjectAndStatus<Song>> updateSongDetails(@Header("auth_token") String authToken, @Body UpdateSongDTO val);

    /**
     * The async variants take the same DTOs as createSong and addChannel but return a TaskResponse
     * in place of the Song result.
     */
    @POST("CreateSongAsync")
    Call<TaskResponse> createSongAsync(@Header("auth_token") String authToken, @Body NewSongDTO val);

    @POST("AddChannelAsync")
    Call<TaskResponse> addChannelAsync(@Header("auth_token") String authToken, @Body NewChannelDTO val);

    /**
     * The task number is substituted into the path task/{task}. Retrofit rejects a null path value
     * with IllegalArgumentException when the request is built, so the argument must be non-null.
     */
    @GET("task/{task}")
    Call<TaskResponse> getTaskStatus(@Header("auth_token") String authToken, @Path("task") Long task);

    @POST("ReportContent")
    Call<BasicResponseWithObjectAndStatus> report(@Header("auth_token") String authToken, @Body ReportContentDTO val);

    /**
     * Forking answers with a Song payload, whereas deleteSong below reports only a status.
     */
    @POST("ForkSong")
    Call<BasicResponseWithObjectAndStatus<Song>> forkSong(@Header("auth_token") String authToken, @Body UserToSongDTO val);

    @POST("DeleteSong")
    Call<BasicResponseWithStatus> deleteSong(@Header("auth_token") String authToken, @Body UserToSongDTO val);


    /**
     * searchAll sends no type query parameter, unlike the two searches below.
     */
    @POST("SearchAll")
    Call<BasicResponseWithObjectsList<ResponseItem>> searchAll(@Header("auth_token") String authToken, @Body TextSearchDTO val);

    /**
     * searchType is appended as the type query parameter, so a value of 2 produces
     * SearchSongs?type=2. A null Integer drops the parameter from the URL.
     */
    @POST("SearchSongs")
    Call<BasicResponseWithObjectsList<ResponseItem>> searchSongs(@Header("auth_token") String authToken, @Body TextSearchDTO val, @Query("type") Integer searchType);

    @POST("SearchUsers")
    Call<BasicResponseWithObjectsList<ResponseItem>> searchUsers(@Header("auth_token") String authToken, @Body TextSearchDTO val, @Query("type") Integer searchType);
}
