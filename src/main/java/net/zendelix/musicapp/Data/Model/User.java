/*
 * Extends the server mini user info with instruments and app metadata. Its getters substitute
 * defaults for missing values: a placeholder asset for the avatar and "Somewhere" for the
 * location. fromString builds users with Gson from JSON text, and convert builds them from a plain
 * MiniUserInfoResponse through a JSON round trip. The two update overloads refresh profile fields
 * in place from a details DTO or from another User.
 */
package net.zendelix.musicapp.Data.Model;

import com.google.gson.Gson;
import com.zendelix.music.common.dto.UserDetailsDTO;
import com.zendelix.music.common.response.InstrumentResponse;
import com.zendelix.music.common.response.MiniUserInfoResponse;

import java.util.ArrayList;

import net.zendelix.musicapp.Util;

public class User extends MiniUserInfoResponse {
    public ArrayList<InstrumentResponse> instruments = new ArrayList<>();
    public UserMetaData metadata = new UserMetaData();

    @Override
    public UserMetaData getMetadata() {
        return metadata;
    }

    public void setMetadata(UserMetaData metadata) {
        this.metadata = metadata;
    }

    @Override
    public String getLastName() { return Util.realValue(super.getLastName()); }

    @Override
    public String getInUserMind() {
        return Util.realValue(super.getInUserMind());
    }

    @Override
    public String getLocation() {
        String location = super.getLocation();
        return location == null ? "Somewhere" : location;
    }

    @Override
    public String getAvatarFilename() {
        String avatarFilename = super.getAvatarFilename();
        return (avatarFilename == null) ? "file:///android_asset/person_placeholder.png" : avatarFilename;
    }

    @Override
    public ArrayList<InstrumentResponse> getInstruments() {
        return instruments;
    }

    /**
     * Copies profile fields only and leaves metadata and instruments unchanged. Null values from
     * the DTO are stored as they are, and getters with a default replace them when read.
     */
    public User update(UserDetailsDTO details) {
        name = details.getFirstName();
        lastName = details.getLastName();
        location = details.getLocation();
        avatarFilename = details.getAvatarFilename();
        inUserMind = details.getInUserMind();
        return this;
    }

    /**
     * Reads the source through its getters, so defaults such as "Somewhere" are stored here as
     * real values. The instrument list is refilled in place rather than replaced. Search fields
     * change only when the incoming text is non-empty.
     */
    public User update(User user)
    {
        setName(user.getName());
        setLastName(user.getLastName());
        setAvatarFilename(user.getAvatarFilename());
        setLocation(user.getLocation());
        setInUserMind(user.getInUserMind());

        metadata.setFollowed(user.metadata.isFollowed());
        metadata.setFollowing(user.metadata.isFollowing());
        metadata.setFollowersCount(user.metadata.getFollowersCount());
        metadata.setFollowingCount(user.metadata.getFollowingCount());
        if (!user.metadata.getSearchDesc().isEmpty())
            metadata.setSearchDesc(user.metadata.getSearchDesc());
        if (!user.metadata.getSearchTitle().isEmpty())
            metadata.setSearchTitle(user.metadata.getSearchTitle());

        instruments.clear();
        instruments.addAll(user.getInstruments());

        return this;
    }

    /**
     * Serialises the source by its runtime type and parses the result as a User, so fields missing
     * from the JSON keep User's initial values.
     */
    public static User convert(MiniUserInfoResponse user) {
        Gson gson = new Gson();
        String jsonUser = gson.toJson(user);
        return gson.fromJson(jsonUser, User.class);
    }

    /**
     * Returns JSON text that fromString can turn back into a User.
     */
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public static User fromString(String strUser) {
        Gson gson = new Gson();
        return gson.fromJson(strUser, User.class);
    }
}
