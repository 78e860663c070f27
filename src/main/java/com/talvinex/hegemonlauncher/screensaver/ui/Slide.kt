package com.talvinex.hegemonlauncher.screensaver.ui

import androidx.compose.animation.core.Animatable
import com.talvinex.hegemonlauncher.screensaver.Motion
import com.talvinex.hegemonlauncher.screensaver.depth.DepthMap

/** Starea unei poze afişate: imaginea, mişcarea ei şi progresul animaţiei. */
internal class Slide(
    val shown: ShownImage,
    val motion: Motion,
    val panRight: Boolean,
    val depth: DepthMap?,
) {
    /**
     * Starts at 0. TransitionLambda reads it as the pan position, and 0..1 drives the zoom or
     * drift of the motion.
     */
    val progress = Animatable(0f)
}
