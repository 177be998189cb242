package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

/**
 * Position is an Int while step counts in ListInfo stay as strings.
 */
data class Info(@SerializedName("List") var List: List<ListInfo>,
                @SerializedName("Position") var Position: Int,
                @SerializedName("StartDate") var StartDate: String,
                @SerializedName("EndDate") var EndDate: String)
