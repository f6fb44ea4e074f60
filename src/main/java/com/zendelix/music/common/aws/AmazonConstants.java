/*
 * Collects storage path prefixes, a CDN base and observer codes as constants, with local and
 * remote paths defined side by side.
 */
package com.zendelix.music.common.aws;

public class AmazonConstants {

    // paths

    public static final String LOCAL_SONGS_PATH = "resources/media-content/audio/songs";
    /**
     * Several local and remote prefixes are identical strings, such as both songs paths, so a file
     * keeps the same relative path in both places.
     */
    public static final String AMAZON_WORKTABLE = "resources/worktable";
    public static final String LOCAL_CHANNELS_PATH = "resources/media-content/audio/channels";
    public static final String LOCAL_TEMP_CHANNELS_PATH = "resources/media-content/audio/channels/temp";
    public static final String LOCAL_STUDIOS_PATH = "resources/media-content/audio/studios";
    /**
     * Unlike the other prefixes, this one and LOCAL_USERS_PATH start with a slash, so joining them
     * to a base gives a different result.
     */
    public static final String LOCAL_AUDIO_TMP_PATH = "/resources/media-content/audio/tmp";
    public static final String LOCAL_USERS_PATH = "/resources/media-content/audio/users";

    /**
     * Ends with a slash, so the remote prefixes below can be appended directly.
     */
    public static final String CLOUDFRONT = "http://media-cdn.example/";
    public static final String AMAZON_SONGS_PATH = "resources/media-content/audio/songs";
    public static final String AMAZON_TEMP_CHANNELS_PATH = "resources/media-content/audio/channels/temp";
    public static final String AMAZON_CHANNELS_PATH = "resources/media-content/audio/channels";
    /**
     * Differs from LOCAL_USERS_PATH, which sits under audio/users.
     */
    public static final String AMAZON_USERS_PATH = "resources/media-content/users";
    public static final String AMAZON_COVERS_PATH = "resources/media-content/studioCovers";
    public static final String AMAZON_VIDEOS_PATH = "resources/media-content/video";
    public static final String AMAZON_STUDIOS_PATH = "resources/media-content/audio/studios";

    /**
     * These are boxed Integers, so comparisons against them should use equals or unboxing.
     */
    public static final Integer OBSERVER_FILE_DOWNLOADED = 1;
    public static final Integer OBSERVER_FILE_UPLOADED = 2;
}
