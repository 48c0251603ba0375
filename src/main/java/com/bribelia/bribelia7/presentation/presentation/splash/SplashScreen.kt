/*
 * Shows the splash background, reports network connectivity to the view model and reacts to the
 * view model's init state. A loaded state leads to one of two screens, an optional update dialog
 * lets the user continue or update, and a mandatory update dialog offers no way into the app.
 * Connectivity comes from connectivityState(), is written to mIsNetworkAvailable on each change,
 * and triggers a toast when lost. Both dialogs send the user to an app page and then close the
 * task.
 */
package com.bribelia.bribelia7.presentation.presentation.splash

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.bribelia.bribelia7.presentation.components.ConnectionState
import com.bribelia.bribelia7.presentation.components.connectivityState
import com.bribelia.bribelia7.presentation.presentation.ui.common.DefaultBox

@Composable
fun SplashScreen(
    viewModel: SplashViewModel,
    toBribeliaFragment: () -> Unit,
    toNewUserFragment: () -> Unit,
) {

    // Drawn on every recomposition whatever the state, so any dialog below appears over this
    // background.
    SplashBody()

    val context = LocalContext.current
    val connection = connectivityState()
    val isConnected = connection.value === ConnectionState.Available

    // Keyed on isConnected, so the effect runs once on first composition and again only when
    // connectivity flips. Starting offline therefore writes false and shows the toast at once.
    LaunchedEffect(isConnected) {
        viewModel.mIsNetworkAvailable.value = isConnected
        if (!isConnected) {
            Toast.makeText(context, "Отсутствует подключение к сети", Toast.LENGTH_LONG).show()
        }
    }

    // collectAsState recomposes this screen on each emission of initState, and the when below
    // picks the UI for the current value.
    val state = viewModel.initState.collectAsState()
    when (state.value) {
        SplashViewModel.InitState.AllLoaded -> {
            // Keyed on the state so the navigation runs once per entry into AllLoaded. Calling it
            // directly in composition would repeat on every recomposition.
            LaunchedEffect(state.value) {
                // A city value of 0 sends the user to the new-user screen; any other value goes to
                // the main Bribelia screen.
                if (viewModel.city == 0) {
                    toNewUserFragment()
                } else {
                    toBribeliaFragment()
                }
            }
        }

        SplashViewModel.InitState.FlexibleDialog -> {
            // Dismissing or choosing later tells the view model first, then navigates by the same
            // city rule as AllLoaded.
            FlexibleDialog(toBribeliaFragment, toNewUserFragment) {
                viewModel.onDismissFlexibleDialog()
                if (viewModel.city == 0) {
                    toNewUserFragment()
                } else {
                    toBribeliaFragment()
                }
            }
        }

        SplashViewModel.InitState.ImmediateDialog -> {
            // No navigation leads out of this state. The user can only update or have the app
            // closed.
            ImmediateDialog()
        }

        else -> {}
    }
}

@Composable
fun SplashBody() {
    DefaultBox(function = {

    })
}

@Composable
fun ImmediateDialog() {
    // Requires the composition's context to be an Activity. The cast throws otherwise.
    val context = LocalContext.current as Activity
    // Back or a tap outside also finishes the task, so this dialog cannot be bypassed.
    AlertDialog(
        onDismissRequest = { context.finishAffinity() },
        confirmButton = {
            TextButton(
                onClick = {
                    // Open the store page, falling back to the download page in a browser
                    val marketIntent =
                        Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.bribelia.bribelia7"))
                    val downloadIntent =
                        Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://store.example/download/app"))
                    try {
                        // Throws ActivityNotFoundException when no installed app handles the
                        // market scheme, and the catch then opens the web intent instead.
                        context.startActivity(marketIntent)
                    } catch (e: ActivityNotFoundException) {
                        context.startActivity(downloadIntent)
                    }
                    context.finishAffinity()
                }
            ) {
                Text("Обновить")
            }
        },
        dismissButton = {
            TextButton(
                onClick = {
                    context.finishAffinity()
                }
            ) {
                Text("Закрыть")
            }
        },
        title = {},
        text = {},
        shape = RoundedCornerShape(16.dp),
        containerColor = Color.White,
    )
}

@Composable
fun FlexibleDialog(
    toBribeliaFragment: () -> Unit,
    toNewUserFragment: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Same Activity requirement as ImmediateDialog, needed for startActivity and finishAffinity.
    val context = LocalContext.current as Activity

    // Back or a tap outside behaves like the later button and continues into the app.
    AlertDialog(
        onDismissRequest = { onDismiss() },
        confirmButton = {
            TextButton(
                onClick = {
                    // Open the store page, falling back to the download page in a browser
                    val marketIntent =
                        Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.bribelia.bribelia7"))
                    val downloadIntent =
                        Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://store.example/download/app"))
                    try {
                        // Same store-then-browser fallback as ImmediateDialog, followed by closing
                        // the task.
                        context.startActivity(marketIntent)
                    } catch (e: ActivityNotFoundException) {
                        context.startActivity(downloadIntent)
                    }
                    context.finishAffinity()
                }
            ) {
                Text("Обновить")
            }
        },
        dismissButton = {

                TextButton(
                    onClick = {
                        onDismiss()
                    }
                ) {
                    Text("Позже")
                }

        },
        title = {},
        text = {},
        shape = RoundedCornerShape(16.dp),
        containerColor = Color.White,
    )
}
