/*
 * Checks that the test application is MainApplication and that a launch with no stored key makes
 * the app request one.
 */
package com.bribelia.bribelia7

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bribelia.bribelia7.presentation.presentation.MainApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class StartTest : AppTest() {

    @Test
    fun launcherActivityStartsTheHiltAppAndItsSplash() {
        assertTrue(context is MainApplication)
        launch()
        compose.waitForIdle()
        // Each recorded request's first element is its name.
        assertTrue(stub.requests.any { it.first == "getnewkey" })
    }
}
