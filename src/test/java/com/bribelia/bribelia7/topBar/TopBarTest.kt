/*
 * Tests the feed's top bar: choosing a city by suggestion or by Done, narrowing the feed to one
 * day with the date picker, and searching event names or descriptions. Results are checked on
 * screen and through the form fields of the last evs/ or search/ request the stub received. The
 * date test sets the default time zone to Moscow for its run, so that the picker's days and the
 * feed's day bounds agree.
 */
package com.bribelia.bribelia7.topBar

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bribelia.bribelia7.AppTest
import java.time.LocalDate
import java.time.ZoneId
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class TopBarTest : AppTest() {

    private val field get() = compose.onNode(hasSetTextAction())

    private fun openFeed() {
        launch(city = 1)
        waitForText("Кинопоказ Москва №1")
    }

    /**
     * Finds the newest feed or search request, whichever endpoint it used.
     */
    private fun lastEventsRequest() = stub.requests.last { it.first == "evs" || it.first == "search" }

    @Test
    fun aSuggestedCityIsStoredAndItsFeedShown() {
        openFeed()
        // The Location icon opens the city field.
        compose.onNodeWithContentDescription("Location").performClick()
        field.performTextReplacement("сам")
        waitForText("Самара")
        compose.onNodeWithText("Самара").performClick()
        waitForText("Самара №1")
        assertEquals(2, stored().curCity)
        // The feed now asks for the new city's events.
        assertEquals("12", lastEventsRequest().second["loc_id"])
    }

    @Test
    fun doneOnAnExactCityNameChoosesItAndAnUnknownOneShowsTheToast() {
        openFeed()
        compose.onNodeWithContentDescription("Location").performClick()
        field.performTextReplacement("Атлантида")
        // An unknown name leaves the field open, so a second name can be entered straight away.
        field.performImeAction()
        waitForToast("Введённый город не найден")
        field.performTextReplacement("МИНСК")
        field.performImeAction()
        waitForText("Минск №1")
        assertEquals(4, stored().curCity)
    }

    @Test
    fun aChosenDayNarrowsTheFeedToThatDayAndCancelClearsIt() {
        // the calendar's days are the device's, the feed's Moscow's: let them agree
        val deviceZone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Moscow"))
        val today = LocalDate.now()
        // Tomorrow, unless it falls in the next month; then today, so the day is on the month the
        // picker opens on.
        val day = if (today.plusDays(1).month == today.month) today.plusDays(1) else today
        openFeed()
        compose.onNodeWithContentDescription("Date").performClick()
        // The day's number can appear on more than one node, so the first one found is used.
        compose.onAllNodesWithText(day.dayOfMonth.toString())[0].performClick()
        compose.onNodeWithText("Выбрать").performClick()
        // The day's first second in Moscow, in epoch seconds, which the feed should send as from.
        val start = day.atStartOfDay(ZoneId.of("Europe/Moscow")).toEpochSecond()
        compose.waitUntil(15_000) { lastEventsRequest().second["from"] == start.toString() }
        // 86,399 seconds after the start is that day's last second.
        assertEquals((start + 86_399).toString(), lastEventsRequest().second["to"])
        // The top bar now shows the chosen day's number.
        compose.onNodeWithText(day.dayOfMonth.toString()).assertExists()

        compose.onNodeWithText(day.dayOfMonth.toString()).performClick()
        compose.onNodeWithText("Отменить").performClick()
        // A from of 0 means no date filter, and the stub then returns events of any day.
        compose.waitUntil(15_000) { lastEventsRequest().second["from"] == "0" }
        compose.onNodeWithContentDescription("Date").assertExists()
        // Puts back the zone saved before the test.
        TimeZone.setDefault(deviceZone)
    }

    @Test
    fun aSearchByNameThenByDescriptionShowsOnlyMatchesAndBackRestoresTheFeed() {
        openFeed()
        compose.onNodeWithContentDescription("Поиск").performClick()
        field.performTextReplacement("балет")
        compose.onNodeWithText("Найти").performClick()
        waitForText("Балет на льду")
        compose.onNodeWithText("Кинопоказ Москва №1").assertDoesNotExist()
        compose.onNodeWithText("Щелкунчик").assertDoesNotExist()
        // A name search sends all=0.
        assertEquals("0", lastEventsRequest().second["all"])

        compose.onNodeWithContentDescription("Settings").performClick()
        // Searching in descriptions makes the stub match the search text against each event's
        // description.
        compose.onNodeWithText("В описании").performClick()
        compose.onNodeWithText("Найти").performClick()
        waitForText("Щелкунчик")
        compose.onNodeWithText("Балет на льду").assertDoesNotExist()

        // Leaving the search brings back the unfiltered feed.
        compose.onNodeWithContentDescription("Back").performClick()
        waitForText("Кинопоказ Москва №1")
    }

    @Test
    fun aSearchOfFewerThanFourLettersShowsTheToastAndDoneSearchesAsFindDoes() {
        openFeed()
        compose.onNodeWithContentDescription("Поиск").performClick()
        field.performTextReplacement("бал")
        compose.onNodeWithText("Найти").performClick()
        waitForToast("Нужно ввести не менее 4-ёх символов")
        // A search that is too short sends no request, so the last request is still a feed
        // request.
        assertEquals("evs", lastEventsRequest().first)
        field.performTextReplacement("балет")
        // Done sends the same search request as the Find button.
        field.performImeAction()
        waitForText("Балет на льду")
        assertEquals("search", lastEventsRequest().first)
    }
}
