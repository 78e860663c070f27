/*
 * Wraps computeItemOffset as a Density-to-IntOffset function, passing it the same captured states,
 * bounds array and start coordinates on every call.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

/**
 * bounds is held by reference, so writes to the array after construction show up in later offsets.
 */
class DiscoverOffsetProvider(
    private val anchorState: MutableState<*>,
    private val bounds: IntArray,
    private val dragState: MutableState<*>,
    private val scaleState: MutableState<*>,
    private val alphaState: MutableState<*>,
    private val offsetState: MutableState<*>,
    private val startX: Int,
    private val startY: Int,
    private val variant: Int
) : Function1<Density, IntOffset> {

    override fun invoke(p1: Density): IntOffset {
        // Both branches make the same call, so variant has no effect on the result, and the
        // Density argument is not used.
        return when (variant) {
            0 -> computeItemOffset(
                anchorState,
                bounds,
                dragState,
                scaleState,
                alphaState,
                offsetState,
                startX,
                startY
            )
            else -> computeItemOffset(
                anchorState,
                bounds,
                dragState,
                scaleState,
                alphaState,
                offsetState,
                startX,
                startY
            )
        }
    }
}
