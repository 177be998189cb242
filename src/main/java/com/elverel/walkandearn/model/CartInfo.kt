/*
 * Describes one cart entry read from JSON; IsDeliver and the three dates stay raw strings, so any
 * date or delivery logic must parse them first.
 */
package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

data class CartInfo(
    @SerializedName("ID")
    var ID: String,
    @SerializedName("Title")
    var Title: String,
    @SerializedName("Image")
    var Image: String,
    @SerializedName("IsDeliver")
    var IsDeliver: String,
    @SerializedName("DeliverDate")
    var DeliverDate: String,
    @SerializedName("StartDate")
    var StartDate: String,
    @SerializedName("EndDate")
    var EndDate: String
)
