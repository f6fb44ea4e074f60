/*
 * Holds an access token, which validation requires to be non-null, and an email with no
 * constraint; both are set at construction.
 */
package com.zendelix.music.common.dto;

import javax.validation.constraints.NotNull;

public class FacebookLoginDTO {

    @NotNull
    private String accessToken;
    private String email;

    public FacebookLoginDTO(String accessToken, String email) {
        this.accessToken = accessToken;
        this.email = email;
    }
}
