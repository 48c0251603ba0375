package com.bribelia.bribelia7.presentation.presentation.bribelia.devRoom

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.unit.IntSize
import kotlin.random.Random

enum class ConfettiShape {
    Rectangle
}

/**
 * One piece of confetti. Its position is snapshot state, so a layer that draws it is redrawn when
 * it moves.
 */
class Confetto(
    position: Offset,
    private val velocity: Offset,
    private val size: Float,
    color: Color
) {
    var position by mutableStateOf(position)
        private set

    private val paint = Paint().apply { this.color = color }

    /**
     * Moves by velocity x dt x speed, and starts again from the top once it has fallen out of the
     * area.
     */
    fun next(dt: Long, speed: Float, area: IntSize) {
        var moved = position + velocity * (dt * speed)
        if (moved.y > area.height) moved = Offset(moved.x, -size)
        if (moved.x < -size) moved = Offset(area.width.toFloat(), moved.y)
        if (moved.x > area.width) moved = Offset(-size, moved.y)
        position = moved
    }

    fun draw(canvas: Canvas) = canvas.drawRect(Rect(position, size), paint)
}

/**
 * The confetti of one area: as many pieces as the area's size times its population factor
 * allows, in the given colours, falling at the given speed.
 */
class ConfettiState(
    val confetti: List<Confetto>,
    val colors: List<Color>,
    val shape: ConfettiShape,
    val speed: Float,
    val area: IntSize = IntSize.Zero
) {
    companion object {
        /**
         * A new state for an area of the given size, filled with confetti spread over it.
         */
        fun sizeChanged(state: ConfettiState, size: IntSize, populationFactor: Float): ConfettiState {
            val count = (size.width * size.height / 10_000f * populationFactor).toInt()
            val confetti = List(count) {
                Confetto(
                    position = Offset(Random.nextFloat() * size.width, Random.nextFloat() * size.height),
                    velocity = Offset(Random.nextFloat() * 2 - 1, Random.nextFloat() * 4 + 1),
                    size = Random.nextFloat() * 10 + 10,
                    color = state.colors[it % state.colors.size]
                )
            }
            return ConfettiState(confetti, state.colors, state.shape, state.speed, size)
        }
    }
}
