package com.talvinex.hegemonlauncher.ui.components.spotlight

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout

/**
 * Moves the content down by [offsetPx] pixels at placement time. The offset is read during
 * layout, so an animated value moves the content without recomposing it.
 */
fun Modifier.layoutOffset(offsetPx: () -> Int): Modifier = layout { measurable, constraints ->
    val placeable = measurable.measure(constraints)
    layout(placeable.width, placeable.height) {
        placeable.place(0, offsetPx())
    }
}
