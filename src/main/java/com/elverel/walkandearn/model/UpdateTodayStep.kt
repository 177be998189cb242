/*
 * Has the same status, msg and info fields as UpdateProfile but is a separate type.
 */
package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

data class UpdateTodayStep(

        @field:SerializedName("status")
        var status : Int,
        @field:SerializedName("msg")
        var msg : String,
        @field:SerializedName("info")
        var info : String
)
