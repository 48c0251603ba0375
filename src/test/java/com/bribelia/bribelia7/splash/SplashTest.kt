/*
 * Tests the start-up path: getting an API key on first run, going straight to the feed when a key
 * and city are stored, the update dialogs for a newer app version, and the offline toast. The
 * stub's androidVersion sets the version the app compares with its own, which the About screen
 * shows as 2.1.3. The impression counter decides whether the flexible dialog is shown or skipped.
 */
package com.bribelia.bribelia7.splash

import android.net.ConnectivityManager
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bribelia.bribelia7.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class SplashTest : AppTest() {

    @Test
    fun firstStartFetchesAndStoresAKeyThenAsksForTheCity() {
        launch()
        waitForText("Введите город")
        // The key issued by getnewkey/ is stored.
        assertNotEquals("", stored().APIkey)
        // Key, then versions, then locales: the key comes first because the stub refuses the later
        // endpoints without it.
        assertEquals(listOf("getnewkey", "versions", "locales"), stub.requests.map { it.first }.distinct())
    }

    @Test
    fun storedKeyAndCityGoStraightToTheFeed() {
        launch(city = 1)
        waitForText("Кинопоказ Москва №1")
    }

    @Test
    fun newerMajorVersionShowsTheImmediateDialog() {
        // A newer major version brings the dialog that offers only Close and Update.
        stub.androidVersion = "3.0.0"
        launch(city = 1)
        waitForText("Закрыть")
        compose.onNodeWithText("Обновить").assertExists()
    }

    @Test
    fun newerMinorVersionShowsTheFlexibleDialogAndDismissStoresCounter() {
        // A newer minor version brings the dialog that can be postponed.
        stub.androidVersion = "2.4.0"
        launch(city = 1)
        waitForText("Позже")
        compose.onNodeWithText("Позже").performClick()
        waitForText("Кинопоказ Москва №1")
        // Choosing Later stores a counter of 2.
        assertEquals(2, stored().updateImpressionCounter)
    }

    @Test
    fun impressionCounterAboveZeroSkipsTheFlexibleDialogAndCountsDown() {
        stub.androidVersion = "2.4.0"
        // Starting with counter 2 skips the dialog and lowers the stored counter by one.
        launch(city = 1, impressionCounter = 2)
        waitForText("Кинопоказ Москва №1")
        compose.onNodeWithText("Позже").assertDoesNotExist()
        assertEquals(1, stored().updateImpressionCounter)
    }

    @Test
    fun offlineShowsTheToastAndFetchesNothing() {
        // With no active network, the app counts as offline.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        launch()
        waitForToast("Отсутствует подключение к сети")
        compose.waitForIdle()
        // No request reached the stub.
        assertTrue(stub.requests.isEmpty())
    }
}
