/*
 * Wraps a status code, a message and a list of PaymentInfo entries, each mapped from its JSON key.
 */
package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

data class PaymentMethodList(

        @field:SerializedName("status")
        var status : Int,
        @field:SerializedName("msg")
        var msg : String,
        @field:SerializedName("info")
        var info : List<PaymentInfo>
)
