/*
 * Unlocks the developers' room by tapping the version six times, then checks that its confetti are
 * drawn and move slowly frame by frame. Native graphics mode lets the screen be drawn into a real
 * bitmap whose pixels can be compared.
 */
package com.bribelia.bribelia7.about

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bribelia.bribelia7.AppTest
import com.bribelia.bribelia7.presentation.presentation.ui.theme.confettiPalette
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AboutTest : AppTest() {


    /** The pixels of the screen that have a confetti colour. */
    private fun confettiPixels(): Set<Int> {
        // Palette colours become ARGB ints so pixels match exactly. A blended edge pixel or one
        // covered by another view is not counted.
        val colours = confettiPalette.map { it.toArgb() }.toSet()
        val pixels = mutableSetOf<Int>()
        scenario().onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val all = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(all, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            // Pixel indices, row times width plus column, are stored, so two snapshots compare by
            // position.
            all.forEachIndexed { i, colour -> if (colour in colours) pixels += i }
        }
        return pixels
    }

    /** At xxhdpi the room holds some 45 pieces, each a square of 20 to 40 pixels. */
    @Config(qualifiers = "xxhdpi")
    @Test
    fun sixTapsOnTheVersionOpenTheDevelopersRoomWithFallingConfetti() {
        launch(city = 1)
        waitForText("Кинопоказ Москва №1")
        openDrawerItem("О проекте")
        val version = compose.onNodeWithText("Версия приложения 2.1.3", substring = true).performScrollTo()
        // After five taps, the three countdown toasts must have shown, and the room must not yet
        // be in the drawer.
        repeat(5) { version.performClick() }
        compose.waitForIdle()
        assertTrue(ShadowToast.showedToast("Шагов до открытия комнаты разработчика: 3"))
        assertTrue(ShadowToast.showedToast("Шагов до открытия комнаты разработчика: 2"))
        assertTrue(ShadowToast.showedToast("Теперь Вы в одном шаге от того, чтобы открыть комнату."))
        compose.onNodeWithText("Комната разработчика").assertDoesNotExist()

        // The sixth tap opens the room.
        version.performClick()
        waitForToast("Комната разработчика открыта.")
        openDrawerItem("Комната разработчика")
        // the confetti never stop, so frames advance by hand from here
        compose.mainClock.autoAdvance = false
        compose.mainClock.advanceTimeBy(2_000)
        compose.onNodeWithText("Тайная комната разработчиков").assertExists()

        val before = confettiPixels()
        assertTrue(before.isNotEmpty())
        // a frame moves each piece by under a pixel, however many pieces there are; the
        // celebration picture may load meanwhile and hide some
        compose.mainClock.advanceTimeBy(16)
        val after = confettiPixels()
        // More than 80% of the later pixels must sit where confetti were before. For example, 1000
        // pixels after needs over 800 shared.
        assertTrue(after.intersect(before).size > after.size * 0.8)
        compose.mainClock.advanceTimeBy(1_000)
        // A further second must change the set, showing the pieces fall.
        assertNotEquals(before, confettiPixels())
    }
}
