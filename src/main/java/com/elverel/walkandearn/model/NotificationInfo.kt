/*
 * Maps one notification's Title, Description and Date from capitalised JSON keys into string
 * properties with the same names.
 */
package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

data class NotificationInfo(@SerializedName("Title") var Title: String,
                            @SerializedName("Description") var Description: String,
                            @SerializedName("Date") var Date: String)
