/*
 * Lays the children out side by side through ViewportMeasurePolicy, relative to a viewport
 * viewportWidth pixels wide, and clips anything past the layout's bounds.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.Layout

@Composable
fun FixedViewportRow(
    viewportWidth: Int,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Layout(
        content = content,
        modifier = modifier.then(Modifier.clipToBounds()),
        measurePolicy = ViewportMeasurePolicy(viewportWidth)
    )
}
