/*
 * Names the three kinds of step the background queue can hold.
 */
package net.zendelix.musicapp

enum class WorkTypes { ENCODE, UPLOAD, BACKEND_API }
