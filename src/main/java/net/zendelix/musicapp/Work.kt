/*
 * Pairs a queued step's kind with its payload, a file path or song JSON string.
 */
package net.zendelix.musicapp

data class Work(val type: WorkTypes, val obj: Any)
