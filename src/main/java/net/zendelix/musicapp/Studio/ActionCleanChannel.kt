/*
 * Holds a channel id and a list of take ids; the list passed in is stored as is, so the caller's
 * later changes show through.
 */
package net.zendelix.musicapp.Studio

import java.util.ArrayList

class ActionCleanChannel(channelId: Long, deletedTakes: ArrayList<Long>) {
    val channelId: Long
    val deletedTakes: ArrayList<Long>
    init {
        this.channelId = channelId
        this.deletedTakes = deletedTakes
    }
}
