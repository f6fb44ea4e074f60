/*
 * Holds a channel id and an old and a new volume; only newVolume can be reassigned after
 * construction.
 */
package net.zendelix.musicapp.Studio

class ActionVolumeChannel(channelId: Long, oldVolume: Float, newVolume: Float) {
    val channelId: Long
    val oldVolume: Float
    var newVolume: Float = 0.0f
    init {
        this.channelId = channelId
        this.oldVolume = oldVolume
        this.newVolume = newVolume
    }
}
