/*
 * Holds a leaderboard period's payload: a list of ListInfo rows, an integer position, and start
 * and end dates kept as strings.
 */
package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

data class Info(@SerializedName("List") var list: List<ListInfo>,
                @SerializedName("Position") var position: Int,
                @SerializedName("StartDate") var startDate: String,
                @SerializedName("EndDate") var endDate: String)
