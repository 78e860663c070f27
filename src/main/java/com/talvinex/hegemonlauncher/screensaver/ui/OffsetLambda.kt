/*
 * Computes a pixel offset from a fixed start plus or minus two animated values, read on every
 * call; the density argument is unused.
 */
package com.talvinex.hegemonlauncher.screensaver.ui

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

class OffsetLambda(val sx: Float, val sy: Float, val tx: State<Float>, val ty: State<Float>, private val mode: Int) : (Density) -> IntOffset {

    override fun invoke(density: Density): IntOffset {
        return when (mode) {
            // Rounded to nearest: sx 10 and tx 2.6 give 13 here and 7 in the other mode.
            0 -> IntOffset((sx + tx.value).roundToInt(), (sy + ty.value).roundToInt())
            else -> IntOffset((sx - tx.value).roundToInt(), (sy - ty.value).roundToInt())
        }
    }

}
