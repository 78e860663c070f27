package com.talvinex.hegemonlauncher.ui.components.focusoverlay

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.graphics.Shape

/**
 * Represents the position, size and shape of an element
 */
data class ElementPosition(
    val position: IntOffset,
    val size: IntSize,
    val shape: Shape
)
