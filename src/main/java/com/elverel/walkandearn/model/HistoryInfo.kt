/*
 * Holds one payment history entry parsed with Gson, mapping capitalised JSON keys such as "Amount"
 * and "Fees" to lower-camel string properties.
 */
package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

data class HistoryInfo(@SerializedName("Amount") var amount: String,
                       @SerializedName("Fees") var fees: String,
                       @SerializedName("Date") var date: String,
                       @SerializedName("Status") var status: String,
                       @SerializedName("PaymentMethod") var paymentMethod: String)
