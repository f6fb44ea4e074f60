/*
 * Integer keys that tag the kind of an item. 0 to 4 are sections, songs, titles and users, 10 and
 * 11 are invites and events, and 20 and 21 are search result lists. 110 to 113 are actions aimed
 * at a user, artist, song or comment, and 120 to 127 are profile and account actions. The ranges
 * leave gaps, and a new key must not reuse any existing value.
 */
package com.zendelix.music.common.response;

public class TypeKeys {
  public static final int ARTISTS_SECTION = 0;
  public static final int SONG = 1;
  public static final int SUGGESTIONS_SECTION = 2;
  public static final int TITLE = 3;
  public static final int USER = 4;
  public static final int INVITES_SECTION = 10;
  public static final int EVENT = 11;
  public static final int SEARCH_SONG_LIST = 20;
  public static final int SEARCH_USER_LIST = 21;
  public static final int ACTION_USER = 110;
  public static final int ACTION_ARTIST = 111;
  public static final int ACTION_SONG = 112;
  public static final int ACTION_SONG_COMMENT = 113;
  public static final int ACTION_EDIT_INFO = 120;
  public static final int ACTION_UPDATE_PICTURE = 121;
  public static final int ACTION_UPDATE_BIO = 122;
  public static final int ACTION_UPDATE_INSTRUMENTS = 123;
  public static final int ACTION_UPDATE_EMAIL = 124;
  public static final int ACTION_LINK_FACEBOOK = 125;
  public static final int ACTION_LINK_GMAIL = 126;
  public static final int ACTION_OPEN_URL = 127;


  public TypeKeys() {}
}
