/*
 * Records one channel's effect before and after a change as an id plus X and Y floats for each
 * side. Only channelId is fixed; all six effect fields stay writable. The zero defaults are always
 * overwritten in init, so they are never seen.
 */
package net.zendelix.musicapp.Studio

class ActionEffectChange(channelId: Long,
                         oldEffectId: Int,
                         oldEffectX: Float,
                         oldEffectY: Float,
                         newEffectId: Int,
                         newEffectX: Float,
                         newEffectY: Float) {
    val channelId: Long
    var oldEffectId: Int = 0
    var oldEffectX: Float = 0.0f
    var oldEffectY: Float = 0.0f
    var newEffectId: Int = 0
    var newEffectX: Float = 0.0f
    var newEffectY: Float = 0.0f

    init {
        this.channelId = channelId
        this.oldEffectId = oldEffectId
        this.oldEffectX = oldEffectX
        this.oldEffectY = oldEffectY
        this.newEffectId = newEffectId
        this.newEffectX = newEffectX
        this.newEffectY = newEffectY
    }
}
