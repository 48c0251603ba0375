package com.bribelia.bribelia7

import android.content.Context
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.room.Room
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bribelia.bribelia7.presentation.db.AppDatabase
import com.bribelia.bribelia7.presentation.presentation.BribeliaActivity
import com.bribelia.bribelia7.presentation.repository.UserPreferences
import com.bribelia.bribelia7.presentation.repository.UserPreferencesSource
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.ServerSetupTest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.robolectric.shadows.ShadowToast
import stubs.EventServiceStub

/**
 * Starts the app as a person would, from BribeliaActivity, against the event service stand-in
 * and GreenMail as the SMTP server.
 */
abstract class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    protected val context: Context get() = ApplicationProvider.getApplicationContext()

    private val preferences get() = UserPreferencesSource(context)

    /**
     * The app's DataStore outlives a test, so every test starts from the defaults. Each Robolectric
     * sandbox has its own stand-ins, so the settings point at this one's before every test.
     */
    @Before
    fun startFromDefaults() {
        System.setProperty("bribelia.api.url", stub.url)
        System.setProperty("bribelia.smtp.host", "127.0.0.1")
        System.setProperty("bribelia.smtp.port", mail.smtp.port.toString())
        stub.androidVersion = null
        stub.failing.clear()
        stub.garbled.clear()
        synchronized(stub.requests) { stub.requests.clear() }
        runBlocking {
            preferences.updateAPIkey("")
            preferences.updateCurCity(0)
            preferences.updateUpdateImpressionCounter(0)
            preferences.updateAppVersion("")
        }
    }

    private var scenario: ActivityScenario<BribeliaActivity>? = null

    protected fun scenario() = scenario!!

    @After
    fun closeTheApp() {
        scenario?.close()
    }

    /** Launches the app, first storing a key issued by the stub and a city when asked. */
    protected fun launch(city: Int? = null, impressionCounter: Int = 0): ActivityScenario<BribeliaActivity> {
        runBlocking {
            if (city != null) {
                preferences.updateAPIkey(stub.issueKey())
                preferences.updateCurCity(city)
            }
            preferences.updateUpdateImpressionCounter(impressionCounter)
        }
        return ActivityScenario.launch(BribeliaActivity::class.java).also { scenario = it }
    }

    protected fun stored(): UserPreferences = runBlocking { preferences.userPreferences() }

    protected fun waitForText(text: String, timeoutMillis: Long = 15_000) =
        compose.waitUntil(timeoutMillis) {
            compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
        }

    /** Opens the drawer from the top bar (the feed's says "Меню", the others' "Menu") and picks an item. */
    protected fun openDrawerItem(text: String) {
        compose.onNode(hasContentDescription("Меню") or hasContentDescription("Menu")).performClick()
        compose.onNodeWithText(text).performScrollTo().performClick()
    }

    /** Runs block on the app's database file, through a Room instance of the test's own. */
    protected fun <T> database(block: suspend AppDatabase.() -> T): T {
        val database = Room.databaseBuilder(context, AppDatabase::class.java, context.getString(R.string.DATABASE_NAME)).build()
        return runBlocking { database.block() }.also { database.close() }
    }

    protected fun waitForToast(text: String) = waitFor { ShadowToast.showedToast(text) }

    /** Waits in real time, running the app's main thread meanwhile, for work of other threads. */
    protected fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "still waiting after 15 s" }
            Thread.sleep(100)
            compose.waitForIdle()
        }
    }

    companion object {
        val stub = EventServiceStub().start()
        val mail = GreenMail(ServerSetupTest.SMTP.dynamicPort()).apply {
            start()
            setUser("sender@mail.example", "sender@mail.example", "PASSWORD_PLACEHOLDER")
        }
    }
}
