/*
 * Extends a feed activity element and overrides its user, artist and song getters to return fields
 * typed as the app's User and Song models, each with its own setter.
 */
package net.zendelix.musicapp.Data.Model;

import com.zendelix.music.common.response.FeedActivityElement;

public class Event extends FeedActivityElement {
    protected User user;
    protected User artist;
    protected Song song;

    @Override
    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public User getArtist() {
        return artist;
    }

    public void setArtist(User artist) {
        this.artist = artist;
    }

    @Override
    public Song getSong() {
        return song;
    }

    public void setSong(Song song) {
        this.song = song;
    }
}
