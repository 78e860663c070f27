/*
 * Sets a graphics layer's alpha, horizontal shift, scale and Y rotation for one side of a slide
 * change. It combines an effect chosen by the Transition's ordinal, driven by progress, with the
 * slide's own slow motion, driven by the slide's separate progress. Transition scale multiplies
 * with motion zoom, and the two shifts add.
 */
package com.talvinex.hegemonlauncher.screensaver.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.GraphicsLayerScope
import com.talvinex.hegemonlauncher.screensaver.Motion
import com.talvinex.hegemonlauncher.screensaver.Transition

internal class TransitionLambda(private val progress: Animatable<Float, AnimationVector1D>, private val transition: Transition, private val incoming: Boolean, val width: Float, private val slide: Slide) : (GraphicsLayerScope) -> Unit {

    override fun invoke(tilt: GraphicsLayerScope) {
        val v = progress.value
        var alpha = v
        var scale = 1.0f
        var shift = 0.0f
        var rotation = 0.0f
        // Efectul tranziţiei, după poziţia ei în [Transition].
        when (transition.ordinal) {
            // The incoming side fades in with progress while the outgoing side stays opaque
            // beneath it.
            0 -> {
                if (!incoming) {
                    alpha = 1.0f
                }
            }
            1 -> {
                // Outgoing fades out in the first half and incoming fades in during the second: at
                // 0.75, incoming alpha is 0.5 and outgoing is 0.
                val doubled = v * 2.0f
                alpha = (if (incoming) doubled - 1.0f else 1.0f - doubled).coerceIn(0.0f, 1.0f)
            }
            2 -> {
                // Incoming slides from one width to the right to 0; outgoing moves from 0 to one
                // width to the left.
                shift = (if (incoming) 1.0f - v else -v) * width
                alpha = 1.0f
            }
            3 -> {
                if (incoming) {
                    scale = 1.2f - 0.2f * v
                } else {
                    alpha = 1.0f
                }
            }
            4 -> {
                // Flip: outgoing turns 0 to 90 degrees during the first half and then hides;
                // incoming appears at 0.5 at -90 degrees and reaches 0, e.g. -45 at 0.75.
                tilt.cameraDistance = tilt.density * 16.0f
                if (incoming) {
                    val shown = if (v >= 0.5f) 1.0f else 0.0f
                    rotation = -90.0f
                    if (v >= 0.5f) {
                        rotation = (1.0f - v) * -90.0f * 2.0f
                    }
                    alpha = shown
                } else {
                    rotation = v * 90.0f * 2.0f
                    alpha = if (v < 0.5f) 1.0f else 0.0f
                }
            }
            5 -> {
                alpha = 1.0f
            }
            else -> throw NoWhenBranchMatchedException()
        }
        val pan = slide.progress.value
        var zoom = 1.0f
        var drift = 0.0f
        when (slide.motion) {
            Motion.ZOOM_IN -> zoom = 1.0f + pan * 0.12f
            Motion.ZOOM_OUT -> zoom = 1.12f - pan * 0.12f
            Motion.PAN -> {
                val direction = if (slide.panRight) 1.0f else -1.0f
                // The pan spans ±5% of width, matching the 1.1 zoom that adds 5% on each side.
                drift = (pan - 0.5f) * direction * 0.1f * width
                zoom = 1.1f
            }
            else -> {}
        }
        tilt.alpha = alpha
        tilt.translationX = shift + drift
        val total = scale * zoom
        tilt.scaleX = total
        tilt.scaleY = total
        tilt.rotationY = rotation
    }

}
