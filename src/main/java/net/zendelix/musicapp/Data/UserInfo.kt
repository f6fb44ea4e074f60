/*
 * Holds a user's profile as one mutable value object. Every property is a nullable var with a
 * default, so an empty instance can be built and filled in later.
 */
package net.zendelix.musicapp.Data

/**
 * As a data class, equality and copy cover every property, including both lists. userGenres has
 * element type Any?, so callers must cast its entries.
 */
data class UserInfo(
        var userId : Int? = 0,
        var name : String? = "",
        var lastName : String? = "",
        var userType : Int? = 0,
        var userLevel : Int? = 0,
        var avatarFilename : String? = "",
        var inUserMind : String? = "",
        var gender : Int? = 0,
        var registrationDate: Long? = 0,
        var longitude : Int? = 0,
        var latitude : Int? = 0,
        var location : String? = "",
        var facebookId : String? = "",
        var birthday : Int? = 0,
        var followersCount : Int? = 0,
        var followingCount: Int? = 0,
        var activitiesCount: Int? = 0,
        var userInstruments: List<UserInstrument>? = null,
        var userGenres: List<Any?>? = null,
        var following: Boolean? = false,
        var followed: Boolean? = false,
        var email: String? = ""
)
