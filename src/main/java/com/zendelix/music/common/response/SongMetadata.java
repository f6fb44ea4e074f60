/*
 * Carries per-song counters, viewer-specific flags, the last comment, search text and a task id,
 * attached to a SongInfoResponse in memory. Counters and most flags are boxed, so a value the JSON
 * leaves out stays null and is distinct from zero or false. artistInfo is transient and is skipped
 * by Gson. rootSong nests a full song whose own metadata field is transient, so serializing this
 * object does not recurse back into another SongMetadata.
 */
package com.zendelix.music.common.response;

import com.google.gson.annotations.SerializedName;

public class SongMetadata {
    /**
     * All four counters start as null, so a count that was never received can be told apart from a
     * real count of 0.
     */
    protected Long playedCount = null;
    protected Long lovedCount = null;
    protected Long commentsCount = null;
    protected Long sharedCount = null;
    /**
     * Maps the field to the JSON key "lovedByUser" instead of its own name.
     */
    @SerializedName("lovedByUser")
    protected Boolean isLovedByUser;
    protected Boolean isInCampaign;
    /**
     * transient, so Gson never reads or writes it; it is set only through the constructor or
     * setArtistInfo.
     */
    protected transient MiniUserInfoResponse artistInfo;
    protected SongInfoResponse rootSong;
    protected String lastCommenter, lastComment;
    /**
     * Private rather than protected like its neighbours, so subclasses reach it only through
     * getTotalCollabs and setTotalCollabs.
     */
    private Integer totalCollabs;
    /**
     * Maps the field to the JSON key "invited".
     */
    @SerializedName("invited")
    protected Boolean isInvited;
    protected String searchTitle;
    protected String searchDesc;
    protected Long taskId;
    /**
     * A primitive, so it is false unless set, with no null state unlike the boxed flags.
     */
    protected boolean masterFollowed;

    public SongMetadata() {
    }

    /**
     * The parameter order differs from the field order: isInvited comes seventh, right after
     * isInCampaign and before artistInfo, and callers must match it. searchTitle, searchDesc and
     * taskId stay null and masterFollowed stays false.
     */
    public SongMetadata(Long playedCount, Long lovedCount, Long commentsCount, Long sharedCount, Boolean isLovedByUser, Boolean isInCampaign, Boolean isInvited, MiniUserInfoResponse artistInfo, SongInfoResponse rootSong, String lastCommenter, String lastComment, Integer totalCollabs) {
        this.playedCount = playedCount;
        this.lovedCount = lovedCount;
        this.commentsCount = commentsCount;
        this.sharedCount = sharedCount;
        this.isLovedByUser = isLovedByUser;
        this.isInCampaign = isInCampaign;
        this.artistInfo = artistInfo;
        this.rootSong = rootSong;
        this.lastCommenter = lastCommenter;
        this.lastComment = lastComment;
        this.totalCollabs = totalCollabs;
        this.isInvited = isInvited;
    }

    public Long getPlayedCount() {
        return playedCount;
    }

    public void setPlayedCount(Long playedCount) {
        this.playedCount = playedCount;
    }

    public Long getLovedCount() {
        return lovedCount;
    }

    public void setLovedCount(Long lovedCount) {
        this.lovedCount = lovedCount;
    }

    public Long getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(Long commentsCount) {
        this.commentsCount = commentsCount;
    }

    public Long getSharedCount() {
        return sharedCount;
    }

    public void setSharedCount(Long sharedCount) {
        this.sharedCount = sharedCount;
    }

    public Boolean isLovedByUser() {
        return isLovedByUser;
    }

    public void setLovedByUser(Boolean lovedByUser) {
        isLovedByUser = lovedByUser;
    }

    public Boolean isInvited() {
        return isInvited;
    }

    public void setIsInvited(Boolean isInvited) {
        this.isInvited = isInvited;
    }

    public MiniUserInfoResponse getArtistInfo() {
        return artistInfo;
    }

    public void setArtistInfo(MiniUserInfoResponse artistInfo) {
        this.artistInfo = artistInfo;
    }

    public void setInCampaign(Boolean inCampaign) {
        this.isInCampaign = inCampaign;
    }

    public Boolean isInCampaign() {
        return isInCampaign;
    }

    public SongInfoResponse getRootSong() {
        return rootSong;
    }

    public void setRootSong(SongInfoResponse rootSong) {
        this.rootSong = rootSong;
    }

    public String getLastCommenter() {
        return lastCommenter;
    }

    public void setLastCommenter(String lastCommenter) {
        this.lastCommenter = lastCommenter;
    }

    public String getLastComment() {
        return lastComment;
    }

    public void setLastComment(String lastComment) {
        this.lastComment = lastComment;
    }

    public Integer getTotalCollabs() {
        return totalCollabs;
    }

    public void setTotalCollabs(Integer totalCollabs) {
        this.totalCollabs = totalCollabs;
    }

    public void setMasterFollowed(boolean masterFollowed) {
        this.masterFollowed = masterFollowed;
    }

    public boolean isMasterFollowed() {
        return masterFollowed;
    }

    public String getSearchTitle() {
        return searchTitle;
    }

    public void setSearchTitle(String searchTitle) {
        this.searchTitle = searchTitle;
    }

    public String getSearchDesc() {
        return searchDesc;
    }

    public void setSearchDesc(String searchDesc) {
        this.searchDesc = searchDesc;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }
}
