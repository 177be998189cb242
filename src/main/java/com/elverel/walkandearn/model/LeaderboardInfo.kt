/*
 * Wraps a Gson-parsed leaderboard response: an integer status, message text, and the Info payload
 * read from the "info" key.
 */
package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

data class LeaderboardInfo(@SerializedName("status") var status: Int,
                           @SerializedName("msg") var msg: String,
                           @SerializedName("info") var info: Info)
