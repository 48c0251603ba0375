/*
 * Drives the event feed against the event service stub: paging through a city's events, opening an
 * event, narrowing the feed by a drawer category, opening the drawer's other screens, the retry
 * offered after a failed or non-JSON reply, and the text for a city with no events. Each UI test
 * starts the app through launch with a stored city, then reads stub.requests to check which form
 * fields the app sent. One test calls the paging source directly to check that its keys are item
 * offsets.
 */
package com.bribelia.bribelia7.feed

import android.app.Application
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.paging.PagingConfig
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bribelia.bribelia7.AppTest
import com.bribelia.bribelia7.data.services.BribeliaService
import com.bribelia.bribelia7.presentation.presentation.event.EventActivity
import com.bribelia.bribelia7.presentation.repository.network.BribeliaPagingSource
import com.bribelia.bribelia7.presentation.repository.vo.FavoriteEvent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class FeedTest : AppTest() {

    /**
     * Form fields of every evs/ request, in the order the stub received them.
     */
    private fun evs() = stub.requests.filter { it.first == "evs" }.map { it.second }


    @Test
    fun theStoredCitysFeedLoadsPageAfterPageAndACardOpensTheEvent() {
        launch(city = 1)
        waitForText("Кинопоказ Москва №1")
        compose.onNodeWithText("Москва").assertExists()
        // Scrolling near the end of the loaded items makes the feed ask for its next page.
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(29)
        // Scrolling to index 37 throws until that many items exist, so a successful scroll means
        // the second page has arrived.
        compose.waitUntil(15_000) {
            runCatching { compose.onNode(hasScrollToIndexAction()).performScrollToIndex(37) }.isSuccess
        }
        waitForText("Щелкунчик")
        // The second request starts at offset 30, which is where the first page's 30 items end.
        assertEquals(listOf("0", "30"), evs().map { it["offset"] }.take(2))
        // The stub skips its category filter when cat_id is empty, so the feed asks for every
        // category of the stored city.
        assertTrue(evs().all { it["loc_id"] == "10" && it["cat_id"] == "" })

        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(0)
        compose.onNodeWithText("Кинопоказ Москва №1").performClick()
        // Robolectric records the intent of the activity that the click started.
        val intent = shadowOf(context as Application).nextStartedActivity
        assertEquals(EventActivity::class.java.name, intent.component?.className)
        assertEquals("https://bribelia7.ru/msk/cinema/e1mb", intent.getStringExtra("url"))
        assertEquals("e1", intent.getParcelableExtra("event", FavoriteEvent::class.java)?.idfull)
    }

    @Test
    fun aDrawerCategoryNarrowsTheFeedToIt() {
        launch(city = 1)
        waitForText("Кинопоказ Москва №1")
        openDrawerItem("Театры")
        waitForText("Спектакль Москва №6")
        compose.onNodeWithText("Кинопоказ Москва №1").assertDoesNotExist()
        assertEquals("11", evs().last()["cat_id"])
    }

    @Test
    fun theDrawerItemsOpenTheirScreens() {
        launch(city = 1)
        waitForText("Кинопоказ Москва №1")
        openDrawerItem("Избранное")
        waitForText("В избранном пока нет событий")
        openDrawerItem("О проекте")
        waitForText("Версия приложения 2.1.3")
        openDrawerItem("Обратная связь")
        waitForText("Отправить")
    }

    @Test
    fun aFailedLoadOffersARetryThatLoadsTheFeed() {
        // While evs is in failing, the stub answers that endpoint with a server error.
        stub.failing += "evs"
        launch(city = 1)
        waitForText("Повторить попытку")
        // Cleared before the click so that the retry gets real events.
        stub.failing.clear()
        compose.onNodeWithText("Повторить попытку").performClick()
        waitForText("Кинопоказ Москва №1")
    }

    @Test
    fun aReplyThatIsNotJsonOffersTheRetryToo() {
        // The stub answers with status 200 and an HTML body, so only parsing the reply fails.
        stub.garbled += "evs"
        launch(city = 1)
        waitForText("Повторить попытку")
    }

    @Test
    fun pageKeysAreItemOffsetsBeforeAsAfterAPage() = runBlocking {
        // The key comes from issueKey, so the stub accepts it instead of answering with an error.
        val source = BribeliaPagingSource(stub.issueKey(), "10", "", "0", "0", "msk", BribeliaService.create(), "", "0")
        suspend fun page(params: LoadParams<Int>) = source.load(params) as LoadResult.Page
        val all = page(LoadParams.Refresh(null, 40, false))
        val refreshed = page(LoadParams.Refresh(20, 30, false))
        // Prepending 10 items from the refreshed page's prevKey must give the items just ahead of
        // offset 20, so that together with the refreshed page they equal the first load from its
        // tenth item on.
        val before = page(LoadParams.Prepend(refreshed.prevKey!!, 10, false))
        assertEquals(all.data.drop(10).map { it.idfull }, (before.data + refreshed.data).map { it.idfull })
        assertEquals(0, source.getRefreshKey(PagingState(listOf(all), 5, PagingConfig(10), 0)))
        // Anchor 5 lies in the page loaded from offset 0, and anchor 15 lies in the page loaded
        // from offset 20 after the 10 prepended items, so each expected key is the start offset of
        // the page that holds the anchor.
        assertEquals(20, source.getRefreshKey(PagingState(listOf(before, refreshed), 15, PagingConfig(10), 0)))
    }

    @Test
    fun aCityWithNoEventsShowsTheNoEventsText() {
        launch(city = 6)
        waitForText("Событий не найдено")
    }
}
