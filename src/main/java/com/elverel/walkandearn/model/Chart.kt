/*
 * One date string with its integer step count, parsed from JSON by Gson.
 */
package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

data class Chart(
    @SerializedName("date")
    var date:String,
    @SerializedName("step")
    var step:Int
)
