/*
 * One instrument entry, with every property nullable and defaulted, so it can be built with no
 * arguments.
 */
package net.zendelix.musicapp.Data

data class UserInstrument (
        var categoryId : Int? = 0,
        var instrumentId : Int? = 0,
        var thumbUrl : String? = "",
        var name : String? = ""
)
