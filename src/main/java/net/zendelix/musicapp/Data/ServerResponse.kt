/*
 * A server reply that bundles an optional error, status, user and auth token with two key strings.
 */
package net.zendelix.musicapp.Data

import net.zendelix.musicapp.Data.Model.User

/**
 * Only the two key strings lack defaults, so callers must always supply them.
 */
data class ServerResponse(var error: Error? = null,
                          var status: Int? = 0,
                          var userInfoResponse: User? = null,
                          var authToken: String? = null,
                          var awssecretKey: String,
                          var s3AcessKey: String)
