/*
 * Holds a channel id, an old and a new Take, and a Double oldEndPadding. Only the padding stays
 * writable after construction.
 */
package net.zendelix.musicapp.Studio

import net.zendelix.musicapp.Data.Model.Take

class ActionSliceTake(channelId: Long, oldTake: Take, newTake: Take, oldEndPadding: Double) {
    val channelId: Long
    val oldTake: Take
    val newTake: Take
    var oldEndPadding: Double = 0.0

    init {
        this.channelId = channelId
        this.oldTake = oldTake
        this.newTake = newTake
        this.oldEndPadding = oldEndPadding
    }
}
