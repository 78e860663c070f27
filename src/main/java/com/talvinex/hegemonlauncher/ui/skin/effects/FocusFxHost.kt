package com.talvinex.hegemonlauncher.ui.skin.effects

import android.os.IBinder
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Shape

/**
 * Single global focus FX host. A focused element reports its bounds, shape, effects and scale through
 * reportFocusFx(...) into one global state, which FocusEffectsOverlay draws.
 */
object FocusFxHost {
    /**
     * Snapshot state, so FocusEffectsOverlay recomposes whenever a reporter assigns a new Target.
     */
    var target: Target? by mutableStateOf(null)

    @Volatile
    private var overlayWindow: IBinder? = null

    /**
     * A null token never matches, even while no overlay window is set.
     */
    fun matchesOverlayWindow(token: IBinder?) = token != null && token == overlayWindow

    fun setOverlayWindow(token: IBinder?) { overlayWindow = token }

    /**
     * The focused element (null = no focus FX). [focusId] lets a reporter clear the target only while
     * it is still its own.
     */
    class Target(
        val focusId: String,
        val rect: Rect?,
        val shape: Shape,
        val effects: List<SkinEffect>,
        val scaleTo: Float,
    )
}
