package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

/**
 * Serialized names match the JSON keys exactly, so renaming a property does not change parsing.
 */
data class HistoryInfo(@SerializedName("Amount") var Amount: String,
                       @SerializedName("Fees") var Fees: String,
                       @SerializedName("Date") var Date: String,
                       @SerializedName("Status") var Status: String,
                       @SerializedName("PaymentMethod") var PaymentMethod: String)
