/*
 * Holds the string from the JSON key KEY in a property named sha256.
 */
package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

data class Sha256(

        @field:SerializedName("KEY")
        var sha256 : String
)
