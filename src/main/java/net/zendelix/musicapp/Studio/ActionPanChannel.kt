/*
 * Holds a channel id and an old and a new pan value; only newPan can be reassigned.
 */
package net.zendelix.musicapp.Studio

class ActionPanChannel(channelId: Long, oldPan: Float, newPan: Float) {
    val channelId: Long
    val oldPan: Float
    var newPan: Float = 0.0f
    init {
        this.channelId = channelId
        this.oldPan = oldPan
        this.newPan = newPan
    }
}
