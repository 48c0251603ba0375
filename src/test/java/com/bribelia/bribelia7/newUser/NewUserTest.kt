/*
 * Tests the first-run city entry screen, which appears when no city is stored. Each test types
 * into the city field after the city list has loaded, then either picks a suggestion or presses
 * Done. A valid choice stores the city's number and opens its feed; an unknown name shows a toast
 * and keeps the screen open.
 */
package com.bribelia.bribelia7.newUser

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bribelia.bribelia7.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class NewUserTest : AppTest() {

    /**
     * Looked up again on every access, so each use finds the field on the current screen.
     */
    private val field get() = compose.onNode(hasSetTextAction())

    /** Types into the city field once the cities have arrived (a suggestion shows for "С"). */
    private fun type(text: String) {
        // Launching with no city stored opens the city entry screen.
        launch()
        // Typing can fail before the field exists, so the input is retried until it works and the
        // city list has loaded.
        compose.waitUntil(15_000) {
            runCatching { field.performTextReplacement("С") }.isSuccess &&
                compose.onAllNodesWithText("Самара").fetchSemanticsNodes().isNotEmpty()
        }
        field.performTextReplacement(text)
        compose.waitForIdle()
    }

    @Test
    fun aPrefixListsItsCitiesAndChoosingOneOpensItsFeed() {
        // The prefix matches Самара and Саратов but not Москва.
        type("са")
        compose.onNodeWithText("Самара").assertExists()
        compose.onNodeWithText("Москва").assertDoesNotExist()
        compose.onNodeWithText("Саратов").performClick()
        waitForText("Саратов №1")
        assertEquals(3, stored().curCity)
    }

    @Test
    fun doneOnAnExactNameInAnyCaseChoosesThatCity() {
        // Mixed case still matches Минск, so the comparison ignores case.
        type("мИНСК")
        field.performImeAction()
        waitForText("Минск №1")
        assertEquals(4, stored().curCity)
    }

    @Test
    fun doneOnAnUnknownNameShowsTheToastAndStays() {
        type("Париж")
        field.performImeAction()
        waitForToast("Введённый город не найден")
        // The stored city stays at 0, as before launch.
        assertEquals(0, stored().curCity)
        field.assertExists()
    }
}
