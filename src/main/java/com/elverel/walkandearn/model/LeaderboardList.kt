/*
 * Maps one ranked user from JSON with Gson. Rank is parsed as an integer, while Step and
 * Win_Status stay strings, and properties keep capitalised names.
 */
package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

data class LeaderboardList(@SerializedName("username") var username: String,
                           @SerializedName("Profile_Image") var ProfileImage: String,
                           @SerializedName("Win_Status") var WinStatus: String,
                           @SerializedName("Step") var Step: String, @SerializedName("Rank") var Rank: Int)
