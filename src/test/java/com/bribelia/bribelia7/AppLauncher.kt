package com.bribelia.bribelia7

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/**
 * Does the host's part for the README's start command: launches the app from BribeliaActivity
 * against the stand-ins, waits until its screen settles, then prints the texts on screen and
 * saves a picture of it to app/target/screen.png. Not a test: surefire's default run leaves it out.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher : AppTest() {

    @Test
    fun launch() {
        val scenario = launch(city = null)
        var texts = emptyList<String>()
        var unchanged = 0
        val deadline = System.currentTimeMillis() + 30_000
        while (unchanged < 4 && System.currentTimeMillis() < deadline) {
            Thread.sleep(500)
            compose.waitForIdle()
            val now = compose.onAllNodes(isRoot()).fetchSemanticsNodes().flatMap { texts(it) }
            unchanged = if (now == texts) unchanged + 1 else 0
            texts = now
        }
        println("== On screen ==")
        texts.forEach { println(it) }
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File("target/screen.png").absoluteFile
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== Picture: $file")
        }
    }

    private fun texts(node: SemanticsNode): List<String> =
        listOfNotNull(
            node.config.getOrNull(SemanticsProperties.EditableText)?.text,
            node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" "),
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")?.let { "[$it]" }
        ).filter { it.isNotEmpty() } + node.children.flatMap { texts(it) }
}
