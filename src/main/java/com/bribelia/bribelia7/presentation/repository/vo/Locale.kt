/*
 * Place value holding a city, numeric id, region and URL.
 */
package com.bribelia.bribelia7.presentation.repository.vo

data class Locale(
    val city: String,
    val id: Int,
    val region: String,
    val url: String
)
