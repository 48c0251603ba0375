package com.bribelia.bribelia7.presentation.repository.vo

/**
 * Mutable data class: changing any field changes its hashCode, so an instance used as a map key or
 * set entry is lost.
 */
data class BribeliaSearchParameters(
    var APIkey: String,
    var query: Int,
    var category: Int,
    var mTimeStart: Long,
    var mTimeEnd: Long,
    var path: String,
    var event : String = "",
    var title: String = "",
)
