/*
 * Gson models for the reply to a withdraw request. info nests a single WithdrawUserInfo whose four
 * string fields are read from the capitalized JSON keys.
 */
package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

/**
 * Reply to a withdraw request; info carries the payout receipt.
 */
data class WithdrawRequest(@SerializedName("status") var status: Int,
                           @SerializedName("msg") var msg: String,
                           @SerializedName("info") var info: WithdrawRequestInfo)

/**
 * Wraps the receipt object one level down, under the key WithdrawUserInfo.
 */
data class WithdrawRequestInfo(@SerializedName("WithdrawUserInfo") var withdrawUserInfo: WithdrawUserInfo)

data class WithdrawUserInfo(@SerializedName("Image") var image: String,
                            @SerializedName("Username") var username: String,
                            @SerializedName("Amount") var amount: String,
                            @SerializedName("TxnId") var txnId: String)
