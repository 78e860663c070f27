package com.talvinex.hegemonlauncher.ui.components.focusoverlay

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Shape

/**
 * Represents the position, size and shape of an element
 */
data class ElementPosition(
    val position: Offset,
    val size: Size,
    val shape: Shape
)
