/*
 * Drives EventActivity directly with the extras a feed card sends. It checks the page load, the
 * favourite toggle, the share chooser, link routing and back. Each test keeps its scenario in a
 * field of its own, and close() ends it after the test. The base class's scenario stays null
 * because launch() is never called.
 */
package com.bribelia.bribelia7.event

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bribelia.bribelia7.AppTest
import com.bribelia.bribelia7.R
import com.bribelia.bribelia7.presentation.presentation.event.EventActivity
import com.bribelia.bribelia7.presentation.repository.vo.FavoriteEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class EventTest : AppTest() {
    private val event = FavoriteEvent("Кинопоказ Москва №1", "", "Фильм", 25, "cinema", "msk", "e1")
    private val url = "https://bribelia7.ru/msk/cinema/e1mb"
    private lateinit var scenario: ActivityScenario<EventActivity>

    /** Opens the event as a card of the feed does. */
    private fun open(): WebView {
        val extras = Bundle().apply { putString("url", url); putParcelable("event", event) }
        scenario = ActivityScenario.launch(Intent(context, EventActivity::class.java).putExtras(extras))
        compose.waitForIdle()
        var web: WebView? = null
        // findViewById must run on the main thread inside onActivity, so the WebView is carried
        // out through a local var.
        scenario.onActivity { web = it.findViewById(R.id.webView) }
        return web!!
    }

    @After
    fun close() = scenario.close()

    /**
     * Queries by name through a separate Room instance on the same database file, so it sees what
     * the activity wrote.
     */
    private fun isFavourite() = database { favoriteEventDao().isFavorite(event.name) }

    private fun waitForIcon(description: String) = compose.waitUntil(5_000) {
        compose.onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun theEventPageLoadsAndItsStarAddsThenRemovesTheFavourite() {
        // The shadow's lastLoadedUrl shows the WebView was given the url extra unchanged.
        assertEquals(url, shadowOf(open()).lastLoadedUrl)
        compose.onNodeWithContentDescription("add favourite").performClick()
        // Waiting for the icon to switch comes before the table is queried.
        waitForIcon("delete favourite")
        assertTrue(isFavourite())
        compose.onNodeWithContentDescription("delete favourite").performClick()
        waitForIcon("add favourite")
        assertFalse(isFavourite())
    }

    @Test
    fun shareStartsAChooserWithTheEventsNameAndPage() {
        open()
        compose.onNodeWithContentDescription("share").performClick()
        // Robolectric records started activities on the application instead of starting them.
        // nextStartedActivity takes the oldest one not yet taken.
        val chooser = shadowOf(context as Application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared text ends with the page address without the trailing "mb" of the loaded url.
        assertEquals("Интересное событие \"Кинопоказ Москва №1\" - https://bribelia7.ru/msk/cinema/e1",
            send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun linksToOtherSitesOpenOutsideAndTheSitesOwnStayInside() {
        val web = open()
        val client = shadowOf(web).webViewClient
        fun request(link: String) = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(link)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // A same-site link returns false, so the WebView loads it itself. Another host returns
        // true and is sent out as an ACTION_VIEW intent.
        assertFalse(client.shouldOverrideUrlLoading(web, request("https://bribelia7.ru/msk/")))
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://tickets.example/e1")))
        val view = shadowOf(context as Application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://tickets.example/e1", view.dataString)
    }

    @Test
    fun backWithNoPageHistoryClosesTheEvent() {
        open()
        // With no page history, this control finishes the activity.
        compose.onNodeWithContentDescription("exit fullscreen").performClick()
        compose.waitForIdle()
        // isFinishing is read on the main thread and shows that finish() was called.
        scenario.onActivity { assertTrue(it.isFinishing) }
    }
}
