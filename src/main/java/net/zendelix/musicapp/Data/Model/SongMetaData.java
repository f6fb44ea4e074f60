/*
 * Extends the server song metadata with an artistInfo field typed as the app's User. It overrides
 * the count, flag and text getters to pass inherited values through Util.realValue. Song.update
 * reads these getters and writes artistInfo directly, which the protected field in the same
 * package allows.
 */
package net.zendelix.musicapp.Data.Model;

import com.zendelix.music.common.response.SongMetadata;

import net.zendelix.musicapp.Util;

public class SongMetaData extends SongMetadata {

    /**
     * getArtistInfo returns only this field, never the value held by the parent class.
     */
    protected User artistInfo;

    public void setArtistInfo(User artistInfo) {
        this.artistInfo = artistInfo;
    }

    @Override
    public User getArtistInfo() {
        return artistInfo;
    }

    @Override
    public Long getPlayedCount() { return Util.realValue(super.getPlayedCount()); }

    @Override
    public Long getLovedCount() { return Util.realValue(super.getLovedCount()); }

    @Override
    public Long getSharedCount() { return Util.realValue(super.getSharedCount()); }

    @Override
    public Boolean isLovedByUser() { return Util.realValue(super.isLovedByUser()); }

    @Override
    public String getLastCommenter() {
        return Util.realValue(super.getLastCommenter());
    }

    @Override
    public String getLastComment() {
        return Util.realValue(super.getLastComment());
    }

    @Override
    public Integer getTotalCollabs() {
        return Util.realValue(super.getTotalCollabs());
    }

    @Override
    public Long getCommentsCount() { return Util.realValue(super.getCommentsCount()); }

    @Override
    public String getSearchTitle() {
        return Util.realValue(super.getSearchTitle());
    }

    @Override
    public String getSearchDesc() {
        return Util.realValue(super.getSearchDesc());
    }

    @Override
    public Boolean isInvited() {
        return Util.realValue(super.isInvited());
    }
}
