/*
 * Holds mutable settings: an API key, the current city and category with their URLs and dates, and
 * a version.
 */
package com.bribelia.bribelia7.presentation.repository

import javax.inject.Inject

/**
 * Every field is a var, so holders change values in place; equality compares all nine fields.
 */
data class UserPreferences @Inject constructor(
    var APIkey: String,
    var cityLastdate: Long,
    var curCity: Int,
    var curLocUrl: String,
    var curCategory: Int,
    var categoryLastdate: Long,
    var curCatUrl: String,
    var appVersion: String,
    var updateImpressionCounter: Int,
)
