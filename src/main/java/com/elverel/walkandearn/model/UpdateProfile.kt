/*
 * Holds a status code, a message and a single info string, the same fields UpdateTodayStep has.
 */
package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

data class UpdateProfile(

        @field:SerializedName("status")
        var status : Int,
        @field:SerializedName("msg")
        var msg : String,
        @field:SerializedName("info")
        var info : String
)
