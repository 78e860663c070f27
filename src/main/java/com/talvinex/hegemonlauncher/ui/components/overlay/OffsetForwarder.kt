package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInParent

// Forwards the y position of the given coordinates, in whole pixels, to the callback
class OffsetForwarder(@JvmField val callback: (Int) -> Unit, @JvmField val mode: Int) : (LayoutCoordinates) -> Unit {
    /**
     * Every mode takes the same path. The y position is truncated toward zero, so 12.7 becomes 12
     * and -3.9 becomes -3.
     */
    public override fun invoke(coordinates: LayoutCoordinates) {
        when (mode) {
            0 -> {
                callback.invoke(coordinates.positionInParent().y.toInt())
            }
            1 -> {
                callback.invoke(coordinates.positionInParent().y.toInt())
            }
            2 -> {
                callback.invoke(coordinates.positionInParent().y.toInt())
            }
            3 -> {
                callback.invoke(coordinates.positionInParent().y.toInt())
            }
            4 -> {
                callback.invoke(coordinates.positionInParent().y.toInt())
            }
            else -> {
                callback.invoke(coordinates.positionInParent().y.toInt())
            }
        }
    }
}
