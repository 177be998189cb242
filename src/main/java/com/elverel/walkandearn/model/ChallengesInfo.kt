package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

/**
 * Gson maps each field by its exact JSON key; counts arrive as strings while the join and win
 * flags arrive as Int.
 */
data class ChallengesInfo(
    @SerializedName("ID")
    var ID:String,
    @SerializedName("Title")
    var Title:String,
    @SerializedName("Image")
    var Image:String,
    @SerializedName("StartDate")
    var StartDate:String,
    @SerializedName("EndDate")
    var EndDate:String,
    @SerializedName("TotalJoin")
    var TotalJoin:String,
    @SerializedName("JoinDisable")
    var JoinDisable:Int,
    @SerializedName("IsJoin")
    var IsJoin:Int,
    @SerializedName("IsWin")
    var IsWin:Int,
    @SerializedName("TotalWin")
    var TotalWin:String,
)
