/*
 * Wraps a cart response: a status code and message alongside the list of CartInfo entries.
 */
package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

data class CartList(
    @SerializedName("status")
    var status: Int,
    @SerializedName("msg")
    var msg: String,
    @SerializedName("info")
    var info: List<CartInfo>
)
