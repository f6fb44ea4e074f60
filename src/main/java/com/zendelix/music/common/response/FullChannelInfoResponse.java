/*
 * Adds nothing to MiniChannelInfoResponse; it only gives the full channel view its own type, with
 * identical fields and behavior.
 */
package com.zendelix.music.common.response;

public class FullChannelInfoResponse extends MiniChannelInfoResponse {
}
