package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

/**
 * Gson response model for an account. Every field is non-null in Kotlin, but Gson fills fields by
 * reflection, so a key missing from the JSON still leaves null here and fails only on first use.
 * Numeric values such as Weight and Height are kept as strings.
 */
data class AccountInfo(
    @SerializedName("Name")
    var Name: String,
    @SerializedName("Profile_Image")
    var ProfileImage: String,
    @SerializedName("Weight")
    var Weight: String,
    @SerializedName("Height")
    var Height: String,
    @SerializedName("DOB")
    var DOB: String,
    @SerializedName("Gender")
    var Gender: String,
    @SerializedName("IsNotification")
    var IsNotification: String,
    @SerializedName("Email")
    var Email: String,
    @SerializedName("Restriction")
    var Restriction: Restriction,
    @SerializedName("AddressDetails")
    var AddressDetails: AddressDetails,
    @SerializedName("FeesInfo")
    var FeesInfo: FeesInfo,
    @SerializedName("WalletInfo")
    var WalletInfo: WalletInfo,
    @SerializedName("Chart")
    var Chart: List<Chart>,
    @SerializedName("TotalWithdraw")
    var TotalWithdraw: TotalWithdraw
)
