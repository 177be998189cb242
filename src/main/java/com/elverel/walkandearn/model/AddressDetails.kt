/*
 * Carries a postal address and contact number read from JSON through @SerializedName keys; all six
 * fields, PinCode and ContactNo included, are strings.
 */
package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

data class AddressDetails(
    @SerializedName("Address")
    var Address: String,
    @SerializedName("Area")
    var Area: String,
    @SerializedName("City")
    var City: String,
    @SerializedName("PinCode")
    var PinCode: String,
    @SerializedName("State")
    var State: String,
    @SerializedName("ContactNo")
    var ContactNo: String
)
