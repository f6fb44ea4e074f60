/*
 * Adds a device token string to the user id inherited from BasicUserDTO.
 */
package com.zendelix.music.common.dto;

public class DeviceTokenDTO extends BasicUserDTO {

    private String deviceToken;

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
