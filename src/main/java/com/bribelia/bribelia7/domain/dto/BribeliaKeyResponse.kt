/*
 * Gson maps the new-key endpoint's JSON into an id and the returned APIKey string.
 */
package com.bribelia.bribelia7.domain.dto

import com.google.gson.annotations.SerializedName

data class BribeliaKeyResponse(
    @SerializedName("id")
    val id: Int,
    @SerializedName("APIKey")
    val APIKey: String
)
