/*
 * Carries the "user_id" value from a login response, kept as a string.
 */
package com.elverel.walkandearn.model

import com.google.gson.annotations.SerializedName

data class LoginInfo(@SerializedName("user_id") var userId: String)
