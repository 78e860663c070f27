package com.talvinex.hegemonlauncher.ui.screens.home

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode

/** Captures a layout slot's bounds in window coordinates into [slots]; the second slot is also published to [HomeLayoutMode]. */
class LayoutSlotCapture(
    val slots: Array<Rect?>,
    val slotIndex: Int,
) : (Any) -> Any {


    override fun invoke(arg: Any): Any {
        val coord = arg as LayoutCoordinates

        // Any index other than 0 writes slot 1, so slots must hold at least two entries.
        when (slotIndex) {
        0 -> {
        // clipBounds = true trims the rect to the area left visible by ancestor clipping.
        val rect = coord.boundsInWindow(clipBounds = true)
        slots[0] = rect
        return Unit
        }
        else -> {
        val rect = coord.boundsInWindow(clipBounds = true)
        slots[1] = rect
        HomeLayoutMode.panelRect = rect
        return Unit
        }
        }
    }
}
