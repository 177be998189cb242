/*
 * Maps one row of Info's list with Gson: the username, Step and Amount values, all parsed as
 * strings, not numbers.
 */
package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

data class ListInfo(@SerializedName("Username") var Username: String,
                    @SerializedName("Step") var Step: String,
                    @SerializedName("Amount") var Amount: String)
