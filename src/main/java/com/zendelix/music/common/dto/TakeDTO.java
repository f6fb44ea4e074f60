package com.zendelix.music.common.dto;

import com.zendelix.music.common.response.ChannelTakeResponse;

/**
 * A take as sent to the server: the same fields as the server's take response.
 */
public class TakeDTO extends ChannelTakeResponse {
}
