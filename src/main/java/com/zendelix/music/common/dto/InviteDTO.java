/*
 * Names the user to invite and the target studio; neither id carries a constraint, so 0 values
 * pass validation.
 */
package com.zendelix.music.common.dto;

public class InviteDTO extends BasicUserDTO {
    private long userIdToInvite;
    private long studioId;

    public long getUserIdToInvite() {
        return userIdToInvite;
    }

    public void setUserIdToInvite(long userIdToInvite) {
        this.userIdToInvite = userIdToInvite;
    }

    public long getStudioId() {
        return studioId;
    }

    public void setStudioId(long studioId) {
        this.studioId = studioId;
    }
}
