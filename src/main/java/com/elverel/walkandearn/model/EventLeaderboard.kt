/*
 * Wraps an event leaderboard response whose info is a single EventLeaderboardInfo object, not a
 * list.
 */
package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

data class EventLeaderboard(
    @SerializedName("status")
    var status:Int,
    @SerializedName("msg")
    var msg:String,
    @SerializedName("info")
    var info:EventLeaderboardInfo
)
