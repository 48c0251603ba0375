package com.bribelia.bribelia7.presentation.presentation.ui.navigation

/**
 * Navigation route of the overview screen.
 */
object Overview : BribeliaDestination {
    /**
     * Routes are matched as exact strings, so this must equal the registered route.
     */
    override val route = "overview"
}
