/*
 * Overrides the server user metadata getters to pass their values through Util.realValue before
 * callers such as User.update read them.
 */
package net.zendelix.musicapp.Data.Model;

import com.zendelix.music.common.response.UserMetadata;

import net.zendelix.musicapp.Util;

public class UserMetaData extends UserMetadata {
    @Override
    public Boolean isFollowed() {
        return Util.realValue(super.isFollowed());
    }

    /**
     * This is not an override: it wraps isFollowing under a getter-style name, while isFollowing
     * itself stays inherited and unwrapped.
     */
    public Boolean getFollowing() {
        return Util.realValue(super.isFollowing());
    }

    @Override
    public Integer getFollowersCount() {
        return Util.realValue(super.getFollowersCount());
    }

    @Override
    public Integer getFollowingCount() {
        return Util.realValue(super.getFollowingCount());
    }

    @Override
    public String getSearchTitle() {
        return Util.realValue(super.getSearchTitle());
    }

    @Override
    public String getSearchDesc() {
        return Util.realValue(super.getSearchDesc());
    }
}
