/*
 * Describes one user's account as Gson reads it from JSON; each @SerializedName annotation binds a
 * property to its capitalized key, so renaming a Kotlin property leaves the wire format unchanged.
 */
package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

/**
 * Weight, height, DOB and IsNotification arrive as strings, so callers must parse them before use.
 */
data class AccountInfo(
    @SerializedName("Name")
    var name: String,
    @SerializedName("Profile_Image")
    var profileImage: String,
    @SerializedName("Weight")
    var weight: String,
    @SerializedName("Height")
    var height: String,
    @SerializedName("DOB")
    var dob: String,
    @SerializedName("Gender")
    var gender: String,
    @SerializedName("IsNotification")
    var isNotification: String,
    @SerializedName("Email")
    var email: String,
    @SerializedName("Restriction")
    var restriction: Restriction,
    @SerializedName("AddressDetails")
    var AddressDetails: AddressDetails,
    @SerializedName("FeesInfo")
    var feesInfo: FeesInfo,
    @SerializedName("WalletInfo")
    var walletInfo: WalletInfo,
    @SerializedName("Chart")
    var chart: List<Chart>,
    @SerializedName("TotalWithdraw")
    var totalWithdraw: TotalWithdraw
)
