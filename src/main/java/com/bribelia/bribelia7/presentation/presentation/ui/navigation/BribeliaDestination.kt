package com.bribelia.bribelia7.presentation.presentation.ui.navigation

/**
 * A screen that the navigation host can open by its route.
 */
interface BribeliaDestination {
    val route: String
}
