/*
 * Gson fills this from the versions endpoint's JSON: a total count and one nested Version.
 */
package com.bribelia.bribelia7.domain.dto

import com.google.gson.annotations.SerializedName

data class BribeliaAppVersionResponse(
    @SerializedName("total")
    val total: Int,
    @SerializedName("versions")
    val versions: Version
)
