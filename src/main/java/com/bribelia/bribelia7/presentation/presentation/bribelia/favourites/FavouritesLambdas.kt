package com.bribelia.bribelia7.presentation.presentation.bribelia.favourites

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Keeps the empty-list item as one shared lambda instance.
 */
internal object FavouritesLambdas {
    // Shown in the list when there are no favourite events
    val noEventsContent: @Composable LazyItemScope.() -> Unit = {
        NoEvents()
    }
}
