/*
 * Every field has a default, so a no-arg constructor exists and Gson leaves missing platforms as
 * empty strings.
 */
package com.bribelia.bribelia7.domain.dto

import com.google.gson.annotations.SerializedName

data class Version(
    @SerializedName("android")
    val android: String = "",
    @SerializedName("ios")
    val ios: String = ""
)
