/*
 * Immutable particle data: start position, size, speed, layer index and shape outline points.
 */
package com.talvinex.hegemonlauncher.ui.components.spotlight

import androidx.compose.ui.geometry.Offset

internal data class Particle(
    val startX: Float,
    val startY: Float,
    val size: Float,
    val speed: Float,
    val layer: Int,
    val shapePoints: List<Offset>,
)
