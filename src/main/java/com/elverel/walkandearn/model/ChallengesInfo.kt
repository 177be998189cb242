/*
 * Holds one challenge record as Gson reads it from JSON, mapping each capitalized key such as
 * "TotalJoin" to a Kotlin property.
 */
package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

/**
 * The getter renames give Java callers getID() and getIsJoin() in place of Kotlin's default
 * getId() and isJoin().
 */
data class ChallengesInfo(
    @SerializedName("ID")
    @get:JvmName("getID")
    var id:String,
    @SerializedName("Title")
    var title:String,
    @SerializedName("Image")
    var image:String,
    @SerializedName("StartDate")
    var startDate:String,
    @SerializedName("EndDate")
    var endDate:String,
    @SerializedName("TotalJoin")
    var totalJoin:String,
    @SerializedName("JoinDisable")
    var joinDisable:Int,
    @SerializedName("IsJoin")
    @get:JvmName("getIsJoin")
    var isJoin:Int,
    @SerializedName("IsWin")
    var IsWin:Int,
    @SerializedName("TotalWin")
    var totalWin:String,
)
