/*
 * Covers the favourites screen across the whole app. Starring an event on its page lists it there,
 * and its heart removes it. A stored favourite row opens EventActivity with that event.
 */
package com.bribelia.bribelia7.favourites

import android.app.Application
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bribelia.bribelia7.AppTest
import com.bribelia.bribelia7.presentation.presentation.event.EventActivity
import com.bribelia.bribelia7.presentation.repository.vo.FavoriteEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class FavouritesTest : AppTest() {



    @Test
    fun aStarredEventIsListedWithItsCategoryAndItsIconRemovesIt() {
        launch(city = 1)
        waitForText("Кинопоказ Москва №1")
        compose.onNodeWithText("Кинопоказ Москва №1").performClick()
        // Robolectric only records the card's intent, so it is launched by hand. use closes the
        // event page once it is starred.
        ActivityScenario.launch<EventActivity>(shadowOf(context as Application).nextStartedActivity).use {
            compose.onNodeWithContentDescription("add favourite").performClick()
            compose.waitUntil(5_000) {
                compose.onAllNodesWithContentDescription("delete favourite").fetchSemanticsNodes().isNotEmpty()
            }
        }
        openDrawerItem("Избранное")
        waitForText("Кинопоказ Москва №1")
        // One merged node must carry both the category and the name, so they belong to the same
        // row.
        compose.onNode(hasText("Кино") and hasText("Кинопоказ Москва №1")).assertExists()
        // Clicking the heart removes the event, which must leave the empty-list text and no table
        // row.
        compose.onNodeWithContentDescription("favorite").performClick()
        waitForText("В избранном пока нет событий")
        assertFalse(database { favoriteEventDao().isFavorite("Кинопоказ Москва №1") })
    }

    @Test
    fun aRowOpensItsEvent() {
        val event = FavoriteEvent("Балет на льду", "", "Ледовое шоу", 8, "kids", "msk", "e57")
        // Inserted before launch, so the list finds it in the database when first shown.
        database { favoriteEventDao().insert(event) }
        launch(city = 1)
        waitForText("Кинопоказ Москва №1")
        openDrawerItem("Избранное")
        waitForText("Балет на льду")
        compose.onNodeWithText("Балет на льду").performClick()
        val intent = shadowOf(context as Application).nextStartedActivity
        assertEquals(EventActivity::class.java.name, intent.component?.className)
        // The parcelled event's idfull shows which row was opened.
        assertEquals("e57", intent.getParcelableExtra("event", FavoriteEvent::class.java)?.idfull)
    }
}
