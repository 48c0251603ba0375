/*
 * Application class whose Hilt annotation sets up the app-wide dependency graph.
 */
package com.bribelia.bribelia7.presentation.presentation

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class MainApplication: Hilt_MainApplication()
