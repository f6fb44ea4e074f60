/*
 * Records a channel id, a Take, and that take's old and new order values, all fixed at
 * construction.
 */
package net.zendelix.musicapp.Studio

import net.zendelix.musicapp.Data.Model.Take

class ActionChangeTakeOrder(channelId: Long, take: Take, oldOrder: Int, newOrder: Int) {
    val channelId: Long
    val take: Take
    val oldOrder: Int
    val newOrder: Int
    init {
        this.channelId = channelId
        this.take = take
        this.oldOrder = oldOrder
        this.newOrder = newOrder
    }
}
