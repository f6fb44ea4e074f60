/*
 * Holds a channel id plus a current and a previous Take, all fixed at construction.
 */
package net.zendelix.musicapp.Studio

import net.zendelix.musicapp.Data.Model.Take

class ActionMoveTake(channelId: Long, currentTake: Take, previousTake: Take) {
    val channelId: Long
    val currentTake: Take
    val previousTake: Take

    init {
        this.channelId = channelId
        this.currentTake = currentTake
        this.previousTake = previousTake
    }
}
