/*
 * Holds a copied take's channel and take ids, both defaulting to -1, and a cut-mode flag.
 */
package net.zendelix.musicapp.Data

data class TakeCopied(
    var channelId: Long = -1L,
    var takeId: Long = -1L,
    var cutMode: Boolean = false
)
