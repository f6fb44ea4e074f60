/*
 * A collaboration record holding its users and its counts of loves, comments and plays.
 */
package net.zendelix.musicapp.Data

import java.util.ArrayList

data class Collaboration(

    var id: Int = 0,
    var users: ArrayList<UserInfo>? = null,
    var loves: Int = 0,
    var comments: Int = 0,
    var plays: Int = 0
)
