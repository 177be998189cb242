/*
 * Wraps a challenge list response: Gson fills status, msg and an info list of ChallengesInfo
 * entries.
 */
package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

data class ChallengesList(
    @SerializedName("status")
    var status:Int,
    @SerializedName("msg")
    var msg:String,
    @SerializedName("info")
    var info:List<ChallengesInfo>
)
