/*
 * Category name, numeric id and URL; data-class equality compares all three.
 */
package com.bribelia.bribelia7.presentation.repository.vo

data class Category(
    val name: String,
    val id: Int,
    val url: String
)
