/*
 * Pairs a channel id with a Take; both are fixed at construction.
 */
package net.zendelix.musicapp.Studio

import net.zendelix.musicapp.Data.Model.Take

class ActionMuteTake(channelId: Long, take: Take) {
    val channelId: Long
    val take: Take

    init {
        this.channelId = channelId
        this.take = take
    }
}
