/*
 * Wraps an account response with status, msg and an AccountInfo object under "info".
 */
package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

data class GetAccountInfo(
    @SerializedName("status")
    var status:Int,
    @SerializedName("msg")
    var msg:String,
    @SerializedName("info")
    var info:AccountInfo)
