/*
 * Pairs a success flag with an optional body that defaults to null when omitted.
 */
package com.bribelia.bribelia7.presentation.repository

data class RepositoryResult<T>(
    val isSuccessful: Boolean,
    val body: T? = null
)
