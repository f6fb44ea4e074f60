/*
 * Holds an old and a new beats count; only newBeats can be reassigned.
 */
package net.zendelix.musicapp.Studio

class ActionSignatureChange(oldBeats: Int, newBeats: Int) {
    val oldBeats: Int
    var newBeats: Int = 0

    init {
        this.oldBeats = oldBeats
        this.newBeats = newBeats
    }
}
