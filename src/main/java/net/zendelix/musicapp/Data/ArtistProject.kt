/*
 * A mutable artist project record; every property has a default, so it can be built empty.
 */
package net.zendelix.musicapp.Data

import java.util.ArrayList

data class ArtistProject(
    var id:Int=0,
    var name:String="",
    var pictureUrl:String?=null,
    var collaboratorsCount:Int=0,
    var facesUrls: ArrayList<String>? = null
)
