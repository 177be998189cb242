package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

/**
 * The key "Pedning" must stay spelled this way to match the JSON field.
 */
data class TotalWithdraw(

        @field:SerializedName("Pedning")
        var Pedning : String,
        @field:SerializedName("Paid")
        var Paid : String,
        @field:SerializedName("Cancelled")
        var Cancelled : String

)
