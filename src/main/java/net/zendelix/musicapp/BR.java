/*
 * Gives each bindable variable name a fixed int id. _all is 0, and the named ids run from 1 to 16
 * without gaps, so each id maps to exactly one name.
 */
package net.zendelix.musicapp;

public class BR {
    public static final int _all = 0;
    public static final int song = 1;
    public static final int handler = 2;
    public static final int allComments = 3;
    public static final int color = 4;
    public static final int seeAllType = 5;
    public static final int isMyProfile = 6;
    public static final int thumbPlace = 7;
    public static final int channel = 8;
    public static final int title = 9;
    public static final int type = 10;
    public static final int facesHandler = 11;
    public static final int mainactivity = 12;
    public static final int isMySong = 13;
    public static final int state = 14;
    public static final int user = 15;
    public static final int elapsedTime = 16;
}
