/*
 * Runs one of four bodies chosen by `$mode`, reading `$backdrop` and `$alpha` differently in each.
 * Mode 0 draws a shadow under a Shape. Mode 1 places the top-left corner of a lens from
 * MenuLensState and returns it as an IntOffset. Mode 2 passes frame times to a Transition. Any
 * other mode sets progress-bar semantics from a float range. The argument passed to invoke must
 * match the mode, or its cast throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.talvinex.hegemonlauncher.ui.glass

import androidx.compose.animation.core.Transition
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.mainmenu.MenuLensState
import com.talvinex.hegemonlauncher.ui.skin.effects.blurShadow
import kotlin.math.roundToInt

// Several small lambdas share this class; `$mode` selects which body runs.
class BackdropDrawLambda(
    val `$alpha`: Float,
    val `$backdrop`: Any?,
    val `$mode`: Int,
) : Function1<Any?, Any> {
    /**
     * Takes the same three values with the first two swapped and builds an identical object.
     */
    constructor(`$backdrop`: Any?, `$alpha`: Float, `$mode`: Int) : this(`$alpha`, `$backdrop`, `$mode`)

    override fun invoke(p1: Any?): Any {
        when (`$mode`) {
            0 -> {
                val drawScope = p1 as DrawScope
                // An alpha of zero or below draws nothing.
                if (`$alpha` > 0f) {
                    with(drawScope) {
                        val outline = (`$backdrop` as Shape).createOutline(size, layoutDirection, this)
                        // Turns each of the three Outline kinds into a Path, which is the form
                        // blurShadow takes.
                        val path = when (outline) {
                            is Outline.Generic -> outline.path
                            is Outline.Rounded -> Path().apply { addRoundRect(outline.roundRect) }
                            is Outline.Rectangle -> Path().apply { addRect(outline.rect) }
                        }
                        // Blur and drop grow linearly with alpha, while opacity stays at 0.42. For
                        // example, alpha 0.5 gives a 15 dp blur and a 5 dp drop.
                        val elevation = 30.dp.toPx() * `$alpha`
                        val offsetY = 10.dp.toPx() * `$alpha`
                        blurShadow(path, Color.Black, 0.42f, elevation, Offset(0f, offsetY))
                    }
                }
            }
            1 -> {
                val density = p1 as Density
                val center = (`$backdrop` as MenuLensState).interpolatedCenter()
                // In this mode `$alpha` is the lens diameter in dp, so half of it in pixels is the
                // radius.
                val radiusPx = with(density) { `$alpha`.dp.toPx() } / 2f
                // The result is the top-left of a square `$alpha` dp wide centred on the lens
                // centre. For example, 40 dp puts it 20 dp up and 20 dp left.
                val x = center.x - radiusPx
                val y = center.y - radiusPx
                // Each coordinate is rounded to the nearest whole pixel.
                return IntOffset(x.roundToInt(), y.roundToInt())
            }
            2 -> {
                // Frame callback that advances a transition unless it is being seeked.
                val frameTimeNanos = p1 as Long
                val transition = `$backdrop` as Transition<*>
                if (!transition.isSeeking) {
                    // `$alpha` is passed to onFrame unchanged as its second argument.
                    transition.onFrame(frameTimeNanos, `$alpha`)
                }
            }
            else -> {
                val semantics = p1 as SemanticsPropertyReceiver
                @Suppress("UNCHECKED_CAST")
                val range = `$backdrop` as ClosedFloatingPointRange<Float>
                // The reported value is clamped into the range. For example, 1.4 with the range
                // 0..1 reports 1.
                semantics.progressBarRangeInfo = ProgressBarRangeInfo(`$alpha`.coerceIn(range), range)
            }
        }
        // Every mode except 1 returns Unit.
        return Unit
    }
}
