/*
 * Carries one string read from the JSON key DOB, kept as text.
 */
package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

data class Restriction (
        @field:SerializedName("DOB")
        var dob : String
)
