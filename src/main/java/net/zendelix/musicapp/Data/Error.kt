/*
 * An error record that pairs a message with a numeric code; both have defaults.
 */
package net.zendelix.musicapp.Data

data class Error(var errorMessage: String = "",
                 var errorNumber: Int = 0)
