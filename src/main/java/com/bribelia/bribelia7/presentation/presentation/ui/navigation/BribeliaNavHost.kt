/*
 * Wires the app's three screens into one navigation graph that always opens on Splash. Splash gets
 * two callbacks and moves on to either Bribelia or NewUser, while NewUser can only continue to
 * Bribelia. Every forward move goes through navigateSingleTopTo, which trims the back stack.
 */
package com.bribelia.bribelia7.presentation.presentation.ui.navigation

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.bribelia.bribelia7.presentation.presentation.bribelia.BribeliaScreen
import com.bribelia.bribelia7.presentation.presentation.bribelia.BribeliaViewModel
import com.bribelia.bribelia7.presentation.presentation.newUser.NewUserScreen
import com.bribelia.bribelia7.presentation.presentation.newUser.NewUserViewModel
import com.bribelia.bribelia7.presentation.presentation.splash.SplashScreen
import com.bribelia.bribelia7.presentation.presentation.splash.SplashViewModel

@Composable
fun BribeliaNavHost(
    start: MutableState<Boolean>
) {
    val navController = rememberNavController()
    // Keyed on Unit, so the caller's flag is set to true once, when this host first enters
    // composition, and not on each recomposition.
    LaunchedEffect(Unit) {
        start.value = true
    }
    NavHost(
        navController = navController,
        startDestination = "Splash"
    ) {

        composable(
            route = "Splash"
        ) {
            val model = hiltViewModel<SplashViewModel>()
            SplashScreen(
                model,
                { navController.navigateSingleTopTo("Bribelia") },
                { navController.navigateSingleTopTo("NewUser") })
        }
        composable(
            route = "NewUser"
        ) {
            val model = hiltViewModel<NewUserViewModel>()
            NewUserScreen(
                model,
                { navController.navigateSingleTopTo("Bribelia") }
            )
        }
        composable(
            route = "Bribelia"
        ) {
            // Back presses on the main screen are ignored
            BackHandler(enabled = true) {}
            val model = hiltViewModel<BribeliaViewModel>()
            BribeliaScreen(model)
        }
    }

}


/**
 * launchSingleTop avoids stacking a second copy of a route that is already on top, and
 * restoreState brings back any state saved earlier for the target route.
 */
fun NavHostController.navigateSingleTopTo(route: String) =
    this.navigate(route) {
        // The start destination itself is kept, so going from Splash to NewUser and then to
        // Bribelia leaves Splash and Bribelia on the stack.
        popUpTo(
            this@navigateSingleTopTo.graph.findStartDestination().id
        ) {
            saveState = true
        }
        launchSingleTop = true
        restoreState = true
    }
