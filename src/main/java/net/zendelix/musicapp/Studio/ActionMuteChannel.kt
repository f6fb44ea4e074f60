/*
 * Pairs a channel id with a boolean new state, both fixed at construction.
 */
package net.zendelix.musicapp.Studio

class ActionMuteChannel(channelId: Long,newState: Boolean) {
    val channelId: Long
    val newState: Boolean

    init {
        this.channelId = channelId
        this.newState = newState
    }
}
