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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AboutTest : AppTest() {


    /** The pixels of the screen that have a confetti colour. */
    private fun confettiPixels(): Set<Int> {
        val colours = confettiPalette.map { it.toArgb() }.toSet()
        val pixels = mutableSetOf<Int>()
        scenario().onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            for (y in 0 until bitmap.height) for (x in 0 until bitmap.width) {
                if (bitmap.getPixel(x, y) in colours) pixels += y * bitmap.width + x
            }
        }
        return pixels
    }

    @Test
    fun sixTapsOnTheVersionOpenTheDevelopersRoomWithFallingConfetti() {
        launch(city = 1)
        waitForText("Кинопоказ Москва №1")
        openDrawerItem("О проекте")
        val version = compose.onNodeWithText("Версия приложения 2.1.3", substring = true).performScrollTo()
        repeat(5) { version.performClick() }
        compose.waitForIdle()
        assertTrue(ShadowToast.showedToast("Шагов до открытия комнаты разработчика: 3"))
        assertTrue(ShadowToast.showedToast("Шагов до открытия комнаты разработчика: 2"))
        assertTrue(ShadowToast.showedToast("Теперь Вы в одном шаге от того, чтобы открыть комнату."))
        compose.onNodeWithText("Комната разработчика").assertDoesNotExist()

        version.performClick()
        waitForToast("Комната разработчика открыта.")
        openDrawerItem("Комната разработчика")
        // the confetti never stop, so frames advance by hand from here
        compose.mainClock.autoAdvance = false
        compose.mainClock.advanceTimeBy(2_000)
        compose.onNodeWithText("Тайная комната разработчиков").assertExists()

        val before = confettiPixels()
        assertTrue(before.isNotEmpty())
        compose.mainClock.advanceTimeBy(1_000)
        assertNotEquals(before, confettiPixels())
    }
}
