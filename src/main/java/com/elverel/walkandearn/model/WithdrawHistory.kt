package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

/**
 * Withdraw history page; info is null past the last page.
 */
data class WithdrawHistory(@SerializedName("status") var status: Int,
                           @SerializedName("msg") var msg: String,
                           @SerializedName("info") val info: List<HistoryInfo>?)
