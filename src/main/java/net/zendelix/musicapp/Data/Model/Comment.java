/*
 * Uses the server's song comment response as the app's comment type and adds nothing to it.
 */
package net.zendelix.musicapp.Data.Model;

import com.zendelix.music.common.response.SingleSongCommentResponse;

public class Comment extends SingleSongCommentResponse {
}
