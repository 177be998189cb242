/*
 * Wraps a login response: an integer status, message text, and a LoginInfo object read from the
 * "info" key.
 */
package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

data class Login(@SerializedName("status") var status: Int,
                 @SerializedName("msg") var msg: String,
                 @SerializedName("info") var info: LoginInfo)
