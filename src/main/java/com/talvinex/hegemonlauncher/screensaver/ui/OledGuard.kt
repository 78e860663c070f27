package com.talvinex.hegemonlauncher.screensaver.ui

import kotlin.random.Random

/**
 * OLED burn-in protection helpers: picking the two corners the clock and
 * credit occupy, placing an element in a corner, and the drift timings.
 */
object OledGuard {

    /**
     * Slow drift orbit periods per axis.
     */
    const val ORBIT_PERIOD_X_MS = 420_000L
    /**
     * The X and Y periods are 420 s and 660 s, so the combined orbit repeats only every 4620 s.
     */
    const val ORBIT_PERIOD_Y_MS = 660_000L

    /**
     * Interval between nudges.
     */
    const val NUDGE_INTERVAL_MS = 15_000L

    /**
     * Interval between corner moves.
     */
    const val RELOCATE_MS = 600_000L

    /**
     * Clock and credit never share a corner, and neither reuses the corner
     * it held in [previous].
     */
    fun pickCorners(previous: Corners?, random: Random): Corners {
        // Three choices remain, or four when there is no previous placement.
        val clock = Corner.entries.filter { it != previous?.clock }.random(random)
        // At most two of the four corners are excluded, so this list is never empty.
        val credit = Corner.entries.filter { it != clock && it != previous?.credit }.random(random)
        return Corners(clock, credit)
    }

    /**
     * Top-left position of an element of the given size placed in [corner],
     * kept the given margins away from the screen edges and never negative.
     */
    fun cornerPosition(
        corner: Corner,
        screenWidth: Float,
        screenHeight: Float,
        elementWidth: Float,
        elementHeight: Float,
        marginX: Float,
        marginY: Float,
    ): Pair<Float, Float> {
        // Right corners: a 1920 px screen, a 40 px margin and a 300 px element give x = 1580.
        val x = if (corner.isRight) screenWidth - marginX - elementWidth else marginX
        val y = if (corner == Corner.BOTTOM_LEFT || corner == Corner.BOTTOM_RIGHT) {
            screenHeight - marginY - elementHeight
        } else {
            marginY
        }
        // When the element plus its margin is larger than the screen, the position is clamped to 0
        // and the margin is not kept.
        return x.coerceAtLeast(0f) to y.coerceAtLeast(0f)
    }

    enum class Corner {
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT;

        val isRight get() = this == TOP_RIGHT || this == BOTTOM_RIGHT
    }

    data class Corners(val clock: Corner, val credit: Corner) {
        init {
            require(clock != credit) { "ceasul și creditul nu pot sta în același colț" }
        }
    }
}
