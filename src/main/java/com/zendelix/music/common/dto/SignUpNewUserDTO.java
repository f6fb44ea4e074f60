/*
 * Holds sign-up data set by the constructor. Validation requires the first name and the password
 * to be non-null and at least one character long, and the email to be non-null and in email form.
 * The last name has no constraint and may be null.
 */
package com.zendelix.music.common.dto;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.Email;

public class SignUpNewUserDTO {

    @NotNull
    @Size(min = 1)
    private String firstName;
    private String lastName;
    @NotNull
    @Email
    private String email;
    @NotNull
    @Size(min = 1)
    private String password;

    public SignUpNewUserDTO(String firstName, String lastName, String email, String password) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.password = password;
    }
}
