/*
 * Collects wallet and step figures from one JSON object, and every value arrives as a String.
 */
package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

/**
 * SerializedName maps snake_case keys such as total_step and today_step to camelCase properties,
 * and callers must convert values before arithmetic.
 */
data class WalletInfo(

        @field:SerializedName("kms")
        var kms : String,
        @field:SerializedName("cal")
        var cal : String,
        @field:SerializedName("balance")
        var balance : String,
        @field:SerializedName("total_step")
        var totalStep : String,
        @field:SerializedName("today_step")
        var todayStep : String,
        @field:SerializedName("new_step")
        var newStep : String,
        @field:SerializedName("total_earn")
        var totalEarn : String

)
