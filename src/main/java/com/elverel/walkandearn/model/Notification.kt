/*
 * Wraps a notifications response whose "info" key holds a JSON array parsed into NotificationInfo
 * items, alongside status and message.
 */
package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

data class Notification(@SerializedName("status") var status: Int,
                        @SerializedName("msg") var msg: String,
                        @SerializedName("info") var info: List<NotificationInfo>)
