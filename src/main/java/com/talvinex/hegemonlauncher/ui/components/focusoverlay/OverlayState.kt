package com.talvinex.hegemonlauncher.ui.components.focusoverlay

import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import com.talvinex.hegemonlauncher.ui.skin.Shp

/** Data class to hold overlay state. */
data class OverlayState(
        val focusId: String = "",
        val position: IntOffset = IntOffset.Zero,
        val size: IntSize = IntSize.Zero,
        val shape: Shape = Shp.defaultShape,
        val previousShape: Shape = Shp.defaultShape,
)
