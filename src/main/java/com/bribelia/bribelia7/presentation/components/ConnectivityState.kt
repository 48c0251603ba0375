package com.bribelia.bribelia7.presentation.components

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.platform.LocalContext

/**
 * Network state as screens see it; both values are singletons, so callers may compare with ===.
 */
sealed class ConnectionState {
    object Available : ConnectionState()
    object Unavailable : ConnectionState()
}

private fun ConnectivityManager.currentState(): ConnectionState =
    @Suppress("DEPRECATION")
    if (activeNetworkInfo?.isConnected == true) ConnectionState.Available else ConnectionState.Unavailable

/**
 * The current network state, then every change that ConnectivityManager reports while the caller
 * stays in composition.
 */
@Composable
fun connectivityState(): State<ConnectionState> {
    val context = LocalContext.current
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return produceState(initialValue = manager.currentState()) {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                value = ConnectionState.Available
            }

            override fun onLost(network: Network) {
                value = manager.currentState()
            }
        }
        manager.registerDefaultNetworkCallback(callback)
        awaitDispose { manager.unregisterNetworkCallback(callback) }
    }
}
