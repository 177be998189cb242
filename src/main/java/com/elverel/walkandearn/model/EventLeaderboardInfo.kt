/*
 * Groups LeaderboardList rows under "List" with a Details summary under "Details".
 */
package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

data class EventLeaderboardInfo(
    @SerializedName("List")
    var List:List<LeaderboardList>,
    @SerializedName("Details")
    var Details:Details,

    )
