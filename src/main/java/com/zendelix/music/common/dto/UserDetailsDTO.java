/*
 * Holds profile fields for one user, filled from a MiniUserInfoResponse by the constructor and
 * read through getters. The constructor copies the id, the names, the location, the avatar file
 * name, the mind text and the instruments. Nothing in this class assigns latitude or longitude, so
 * a newly built object holds null in both.
 */
package com.zendelix.music.common.dto;

import com.zendelix.music.common.response.InstrumentResponse;
import com.zendelix.music.common.response.MiniUserInfoResponse;

import java.util.Collection;

/**
 * Editable profile details, copied from the user when built.
 */
public class UserDetailsDTO extends BasicUserDTO {

    private String firstName;
    private String lastName;
    private String location;
    private String avatarFilename;
    private String inUserMind;
    private Double latitude;
    private Double longitude;
    /**
     * This is the same list object the source response holds, not a copy, so a change to either
     * one shows in the other.
     */
    private Collection<InstrumentResponse> instruments;

    public UserDetailsDTO(MiniUserInfoResponse user) {
        // A null user throws a NullPointerException here, before any field is set.
        setUserId(user.getUserId());
        // The response's name field becomes this class's first name.
        firstName = user.getName();
        lastName = user.getLastName();
        location = user.getLocation();
        avatarFilename = user.getAvatarFilename();
        inUserMind = user.getInUserMind();
        instruments = user.getInstruments();
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLocation() {
        return location;
    }

    public String getAvatarFilename() {
        return avatarFilename;
    }

    public String getInUserMind() {
        return inUserMind;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
