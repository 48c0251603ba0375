/*
 * Holds one shared composable lambda that draws a filled heart icon tinted with the light theme's
 * primary colour, so callers reuse the same lambda value.
 */
package com.bribelia.bribelia7.presentation.presentation.bribelia.favourites

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.bribelia.bribelia7.presentation.presentation.ui.theme.md_theme_light_primary

internal object FavouritesListItemLambdas {
    val favoriteIconContent: @Composable () -> Unit = {
        Icon(
            Icons.Filled.Favorite,
            "Localized description",
            tint = md_theme_light_primary
        )
    }
}
