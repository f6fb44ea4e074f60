/*
 * Holds an old and a new bpm; only newBpm can be reassigned later.
 */
package net.zendelix.musicapp.Studio

class ActionBpmChange(oldBpm: Float, newBpm: Float) {
    val oldBpm: Float
    var newBpm: Float = 0.0f
    init {
        this.oldBpm = oldBpm
        this.newBpm = newBpm
    }
}
