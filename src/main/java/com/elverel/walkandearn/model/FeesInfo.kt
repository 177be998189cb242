/*
 * Holds fee and limit settings read by Gson from snake_case keys such as "withdraw_fee"; every
 * value, amounts and step counts alike, stays a String.
 */
package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

data class FeesInfo(
    @SerializedName("earning_amt")
    var earningAmt:String,
    @SerializedName("earning_step")
    var earningStep:String,
    @SerializedName("withdraw_fee")
    var withdrawFee:String,
    @SerializedName("min_withdraw")
    var minWithdraw:String,
    @SerializedName("step_limit")
    var stepLimit:String,
    @SerializedName("min_convert")
    var minConvert:String,

)
