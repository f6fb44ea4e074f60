/*
 * Extends the follow response with a userInfo field typed as the app's User, which the overridden
 * getter returns.
 */
package net.zendelix.musicapp.Data.Model;

import com.zendelix.music.common.response.SingleFollowResponse;

public class Follow extends SingleFollowResponse {
    private User userInfo;

    @Override
    public User getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(User userInfo) {
        this.userInfo = userInfo;
    }
}
