/*
 * Holds a single channel id, fixed when the object is constructed.
 */
package net.zendelix.musicapp.Studio

class ActionDeleteChannel(channelId: Long) {
    val channelId: Long
    init {
        this.channelId = channelId
    }
}
