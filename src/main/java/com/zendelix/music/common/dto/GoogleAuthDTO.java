/*
 * Carries one ID token, set at construction; validation requires it to be non-null.
 */
package com.zendelix.music.common.dto;

import javax.validation.constraints.NotNull;

public class GoogleAuthDTO {

    @NotNull
    private String idToken;

    public GoogleAuthDTO(String idToken) {
        this.idToken = idToken;
    }
}
