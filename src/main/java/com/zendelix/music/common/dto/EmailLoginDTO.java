/*
 * Holds the email and password for logging in, both set by the constructor; validation requires
 * both non-null and the email in email form.
 */
package com.zendelix.music.common.dto;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Email;

public class EmailLoginDTO {

    @NotNull
    @Email
    private String email;
    @NotNull
    private String password;

    public EmailLoginDTO(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
