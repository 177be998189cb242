/*
 * Carries only the "TotalJoin" value, kept as a String, for leaderboard details.
 */
package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

data class Details(
    @SerializedName("TotalJoin")
    var TotalJoin:String
)
