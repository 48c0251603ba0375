/*
 * Provides composable lambdas for the slots of a top bar module: a slot that draws nothing, a menu
 * icon and a fixed-size search icon.
 */
package com.bribelia.bribelia7.presentation.presentation.bribelia.newsFeed

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Fills a slot that must be supplied but should show nothing.
 */
internal val topModuleEmptyContent: @Composable () -> Unit = { }

internal val menuIconContent: @Composable (() -> Unit) = {
    Icon(Icons.Filled.Menu, "Localized description")
}

/**
 * Setting width and height to 30 dp each gives the search icon a fixed square size.
 */
internal val searchIconContent: @Composable (() -> Unit) = {
    Icon(
        modifier = Modifier
            .width(30.dp)
            .height(30.dp),
        imageVector = Icons.Filled.Search,
        contentDescription = "Search"
    )
}
