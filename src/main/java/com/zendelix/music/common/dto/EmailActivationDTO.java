/*
 * Carries an email address for activation, checked for presence and format.
 */
package com.zendelix.music.common.dto;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Email;

public class EmailActivationDTO extends BasicUserDTO {

    @NotNull
    @Email
    private String email;

    public EmailActivationDTO(String email) {
        this.email = email;
    }

    public EmailActivationDTO() {
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
