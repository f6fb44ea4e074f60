/*
 * Holds a genre id and name with getters only; nothing in this class sets them.
 */
package com.zendelix.music.common.response;

public class GenreResponse {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
