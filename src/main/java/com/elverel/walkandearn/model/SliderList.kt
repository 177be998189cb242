/*
 * Pairs a status code and a message with info, a list of plain strings rather than objects.
 */
package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

data class SliderList(

        @field:SerializedName("status")
        var status : Int,
        @field:SerializedName("msg")
        var msg : String,
        @field:SerializedName("info")
        var info : List<String>

)
