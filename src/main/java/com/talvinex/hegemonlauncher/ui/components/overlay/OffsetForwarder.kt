package com.talvinex.hegemonlauncher.ui.components.overlay

import Q0.u_2
import Q0.x_2

// Forwards the y position of the given coordinates, in whole pixels, to the callback
class OffsetForwarder(@JvmField val callback: (Int) -> Unit, @JvmField val mode: Int) : (u_2) -> Unit {
    /**
     * Every mode takes the same path. The low 32 bits are read as Float bits and truncated toward
     * zero, so 12.7 becomes 12 and -3.9 becomes -3.
     */
    public override fun invoke(coordinates: u_2) {
        when (mode) {
            0 -> {
                callback.invoke(Float.fromBits(x_2.p(coordinates).toInt()).toInt())
            }
            1 -> {
                callback.invoke(Float.fromBits(x_2.p(coordinates).toInt()).toInt())
            }
            2 -> {
                callback.invoke(Float.fromBits(x_2.p(coordinates).toInt()).toInt())
            }
            3 -> {
                callback.invoke(Float.fromBits(x_2.p(coordinates).toInt()).toInt())
            }
            4 -> {
                callback.invoke(Float.fromBits(x_2.p(coordinates).toInt()).toInt())
            }
            else -> {
                callback.invoke(Float.fromBits(x_2.p(coordinates).toInt()).toInt())
            }
        }
    }
}
