/*
 * Holds one payment option read from the JSON keys Name, Id and Image, all as strings.
 */
package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

data class PaymentInfo (
        @field:SerializedName("Name")
        var Name : String,
        @field:SerializedName("Id")
        var id : String,
        @field:SerializedName("Image")
        var image : String
)
