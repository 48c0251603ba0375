/*
 * Mutable search inputs: API key, location and category ids, time window, location URL and
 * optional text filters.
 */
package com.bribelia.bribelia7.presentation.repository.vo

data class BribeliaSearchParameters(
    var APIkey: String,
    var locId: Int,
    var catId: Int,
    var timeStart: Long,
    var timeEnd: Long,
    var locUrl: String,
    var search : String = "",
    var all: String = "",
)
