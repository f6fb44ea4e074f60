/*
 * Wraps one email address, which validation requires to be non-null and in email form.
 */
package com.zendelix.music.common.dto;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Email;

public class EmailDTO {

    @NotNull
    @Email
    private String email;

    public EmailDTO(String email) {
        this.email = email;
    }
}
