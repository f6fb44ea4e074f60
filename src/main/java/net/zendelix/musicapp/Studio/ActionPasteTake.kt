/*
 * Records a source channel and take, a destination channel and take, and a cutMode flag. All five
 * are set once in init and cannot be reassigned.
 */
package net.zendelix.musicapp.Studio

import net.zendelix.musicapp.Data.Model.Take

class ActionPasteTake(oldChannelId: Long, oldTake: Take, newChannelId: Long, newTake: Take, cutMode: Boolean) {
    val oldChannelId: Long
    val oldTake: Take
    val newChannelId: Long
    val newTake: Take
    val cutMode: Boolean

    init {
        this.oldChannelId = oldChannelId
        this.oldTake = oldTake
        this.newChannelId = newChannelId
        this.newTake = newTake
        this.cutMode = cutMode
    }
}
