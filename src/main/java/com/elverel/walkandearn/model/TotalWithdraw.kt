/*
 * Holds three withdrawal totals from the JSON keys Pedning, Paid and Cancelled, each kept as a
 * string.
 */
package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

data class TotalWithdraw(

        @field:SerializedName("Pedning")
        var pedning : String,
        @field:SerializedName("Paid")
        var paid : String,
        @field:SerializedName("Cancelled")
        var cancelled : String

)
