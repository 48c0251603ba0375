/*
 * Draws a scrollable screen of two bold headings, a divider and an animated image over a confetti
 * backdrop. DevRoom puts the confetti modifier on an outer Box and places its content in a padded,
 * vertically scrolling Column. The confetti modifier keeps one ConfettiState and a last-frame
 * timestamp in remembered state. A frame loop moves each confetto by the elapsed milliseconds,
 * size changes replace the state through ConfettiState.sizeChanged, and drawBehind paints the
 * confetti beneath the content.
 */
package com.bribelia.bribelia7.presentation.presentation.bribelia.devRoom

import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import coil.size.Size
import com.bribelia.bribelia7.R
import com.bribelia.bribelia7.presentation.presentation.bribelia.common.CustomDivider
import com.bribelia.bribelia7.presentation.presentation.ui.theme.confettiPalette
import kotlinx.coroutines.isActive

@Composable
fun DevRoom() {
    val context = LocalContext.current
    Box(modifier = Modifier
        .fillMaxSize()
        .confetti(isVisible = true),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 15.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Тайная комната разработчиков",
                modifier = Modifier
                    .align(Alignment.Start)
                    .padding(top = 10.dp),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )

            CustomDivider()

            Text(
                text = "Поздравляем Ивана Петрова с Днём Рождения!!!",
                modifier = Modifier
                    .align(Alignment.Start)
                    .padding(top = 10.dp),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )

            // The decoder depends on the API level: API 28 (P) and above use ImageDecoderDecoder,
            // older devices use GifDecoder, so the animated drawable plays on both.
            val imageLoader = ImageLoader.Builder(context)
                .components {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        add(ImageDecoderDecoder.Factory())
                    } else {
                        add(GifDecoder.Factory())
                    }
                }
                .build()

            val painter = rememberAsyncImagePainter(
                ImageRequest.Builder(LocalContext.current).data(data = R.drawable.celebration)
                    .apply {
                        // Size.ORIGINAL loads the image at its own pixel size rather than the
                        // layout bounds, and ContentScale.Crop below then fills the space.
                        size(Size.ORIGINAL)
                    }.build(), imageLoader = imageLoader
            )

            Image(
                painter = painter,
                contentDescription = "Celebration",
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 64.dp),
                contentScale = ContentScale.Crop
            )
        }
    }
}

/**
 * speed goes into ConfettiState and is passed to every confetto's next call, while
 * populationFactor is only passed to ConfettiState.sizeChanged.
 */
fun Modifier.confetti(
    contentColors: List<Color> = confettiPalette,
    confettiShape: ConfettiShape = ConfettiShape.Rectangle,
    speed: Float = .01f,
    populationFactor: Float = .4f,
    isVisible: Boolean = true
): Modifier = composed {
    // remember has no keys, so colors, shape and speed are read once. Later changes to these
    // arguments do not reach the state. The list starts empty, so nothing moves or draws until the
    // first size change replaces the state.
    val state = remember {
        mutableStateOf(
            ConfettiState(
                emptyList(),
                contentColors,
                confettiShape,
                speed = speed
            )
        )
    }

    // -1 marks that no frame has been seen yet, since real frame times are never negative.
    val t = remember {
        mutableStateOf(-1L)
    }
    // The effect restarts when isVisible changes. The loop ends when isVisible is false or the
    // coroutine is cancelled.
    LaunchedEffect(isVisible) {
        while (isVisible && isActive) {
            withFrameMillis { t1 ->
                val dt = t1 - t.value
                // the first frame only records its timestamp
                val isIgnore = t.value < 0
                // The timestamp is saved before the early return, so the next frame has a base.
                // For example, frames at 1000 and 1016 ms give dt = 16.
                t.value = t1
                if (isIgnore) return@withFrameMillis
                // state.value is read again on each frame, so a list replaced by onSizeChanged is
                // used from the next frame on.
                for (confetto in state.value.confetti) {
                    confetto.next(dt, state.value.speed, state.value.area)
                }
            }
        }
    }
    onSizeChanged {
        // Each new size in pixels builds a fresh state from the old one.
        state.value = ConfettiState.sizeChanged(state.value, it, populationFactor)
    }.drawBehind {
        // When isVisible is false, drawing is skipped but the state is kept.
        if (isVisible) {
            for (confetto in state.value.confetti) {
                confetto.draw(this.drawContext.canvas)
            }
        }
    }
}
