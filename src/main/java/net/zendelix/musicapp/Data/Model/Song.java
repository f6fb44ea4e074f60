/*
 * Extends the server song info with app-side metadata, participants and channels, plus draftIndex
 * and saveType used for local drafts. Most getters pass inherited values through Util.realValue.
 * update copies another song's state into this object field by field, so code that already holds
 * this Song sees the new values.
 */
package net.zendelix.musicapp.Data.Model;

import android.text.Html;
import android.text.Spanned;

import com.zendelix.music.common.response.SongInfoResponse;

import java.util.ArrayList;

import net.zendelix.musicapp.Util;

public class Song extends SongInfoResponse {
    protected SongMetaData metadata = new SongMetaData();
    protected ArrayList<User> participants = new ArrayList<>();
    protected ArrayList<Channel> channels = new ArrayList<>();
    /**
     * Stays -1 until DraftsDb.addSong assigns a row id; a value above 0 means a stored draft.
     */
    public int draftIndex = -1;
    public String saveType = "";

    @Override
    public String getImageFilename() {
        return Util.realValue(super.getImageFilename());
    }

    @Override
    public String getSongFilename() {
        return Util.realValue(super.getSongFilename());
    }

    @Override
    public String getVideoFilename() {
        return Util.realValue(super.getVideoFilename());
    }

    @Override
    public String getTitle() {
        return Util.realValue(super.getTitle());
    }

    @Override
    public boolean isPrivate() {
        return Util.realValue(super.isPrivate());
    }

    @Override
    public String getDescription() {
        return Util.realValue(super.getDescription());
    }

    /**
     * Returns null for a null or empty description instead of an empty span. It reads the raw
     * field, not getDescription.
     */
    public Spanned getHtmlDescription() {
        if (description == null || description.isEmpty())
            return null;
        else
            return Html.fromHtml(description);
    }

    public ArrayList<User> getPartis() {
        return Util.realValue(participants);
    }

    public void setPartis(ArrayList<User> partisList) {
        this.participants = partisList;
    }

    @Override
    public SongMetaData getMetadata() {
        return metadata;
    }

    public void setMetadata(SongMetaData metadata) {
        this.metadata = metadata;
    }

    public ArrayList<Channel> getAllChannels() {
        return Util.realValue(channels);
    }

    public void setAllChannels(ArrayList<Channel> channels) {
        this.channels = channels;
    }

    /**
     * Assigns participants, channels and participantAndChannelsList by reference, so both songs
     * then share those lists. Metadata values are copied into this song's own metadata object.
     * song.metadata must not be null, because it is read without a check. Search title and
     * description keep their current values when the incoming ones are empty.
     */
    public void update(Song song)
    {
        if (song == null)
            return;

        songId = song.songId;
        studioId = song.studioId;
        masterId = song.masterId;
        dateCreated = song.dateCreated;
        duration = song.duration;
        title = song.title;
        description = song.description;
        imageFilename = song.imageFilename;
        songFilename = song.songFilename;
        videoFilename = song.videoFilename;
        isPrivate = song.isPrivate;
        participantAndChannelsList = song.participantAndChannelsList;
        participants = song.participants;

        // setMetadata accepts null, so a fresh object is made before the values are copied into
        // it.
        if (metadata == null)
            metadata = new SongMetaData();

        // add fields here if modifying SongMetadata
        metadata.setPlayedCount(song.metadata.getPlayedCount());
        metadata.setLovedCount(song.metadata.getLovedCount());
        metadata.setCommentsCount(song.metadata.getCommentsCount());
        metadata.setSharedCount(song.metadata.getSharedCount());
        metadata.setLovedByUser(song.metadata.isLovedByUser());
        metadata.setInCampaign(song.metadata.isInCampaign());
        metadata.artistInfo = song.metadata.artistInfo;
        metadata.setRootSong(song.metadata.getRootSong());
        metadata.setLastComment(song.metadata.getLastComment());
        metadata.setLastCommenter(song.metadata.getLastCommenter());
        metadata.setTotalCollabs(song.metadata.getTotalCollabs());
        metadata.setMasterFollowed(song.metadata.isMasterFollowed());
        metadata.setIsInvited(song.metadata.isInvited());

        metronomeBpm = song.getMetronomeBpm();
        metronomeSigBeats = song.getMetronomeSigBeats();
        metronomeSigBars = song.getMetronomeSigBars();

        if (!song.metadata.getSearchDesc().isEmpty())
            metadata.setSearchDesc(song.metadata.getSearchDesc());
        if (!song.metadata.getSearchTitle().isEmpty())
            metadata.setSearchTitle(song.metadata.getSearchTitle());

        setActivity(song.getActivity());

        channels = song.channels;

        // The draft fields are copied too, so a song updated from a loaded draft keeps its row
        // link.
        draftIndex = song.draftIndex;
        saveType = song.saveType;
    }
}
