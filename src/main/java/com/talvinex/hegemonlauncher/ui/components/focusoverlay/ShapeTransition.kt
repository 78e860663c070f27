package com.talvinex.hegemonlauncher.ui.components.focusoverlay

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape

private const val TAG = "ShapeTransition"

/**
 * Bounds memory: once 512 entries exist, the whole cache is cleared rather than trimmed.
 */
private const val SHAPE_CACHE_MAX = 512

private val shapeCache = java.util.concurrent.ConcurrentHashMap<Triple<Shape, Shape, Int>, Shape>()

private val DP_REGEX = Regex("(\\d+)(\\.\\d+)?\\.dp")

private val cornerSizeCache = java.util.concurrent.ConcurrentHashMap<RoundedCornerShape, Float>()

/**
 * Resolve a shape's corner radius to a float, caching per shape.
 *
 * Cached to avoid repeated toString() and regex matching.
 */
fun resolveCornerSize(shape: RoundedCornerShape): Float =
        cornerSizeCache.getOrPut(shape) {
            val s = shape.toString()
            when {
                // Order matters: "50.0%", "20.0%" and "10.0%" contain "0.0%", and "25.0%" and
                // "15.0%" contain "5.0%".
                s.contains("50.0%") -> 50f
                s.contains("25.0%") -> 25f
                s.contains("20.0%") -> 20f
                s.contains("15.0%") -> 15f
                s.contains("10.0%") -> 10f
                s.contains("5.0%") -> 5f
                s.contains("0.0%") -> 0f
                else -> {
                    val match = DP_REGEX.find(s)
                    // The integer dp part is scaled by 5/8 and used as a percent, so "16.0.dp"
                    // gives 10.
                    match?.groupValues?.get(1)?.toFloatOrNull()?.div(8f)?.times(5f) ?: 0f
                }
            }
        }

fun interpolateShape(fromShape: Shape, toShape: Shape, fraction: Float): Shape {
    if (fromShape == toShape) return toShape
    // The fraction is quantized to whole percent for the cache key
    val progressKey = (100 * fraction).toInt()
    val key = Triple(fromShape, toShape, progressKey)
    val cached = shapeCache[key]
    if (cached != null) return cached

    val result =
            when {
                // CircleShape counts as 50% corners, so fraction 0.3 from a circle gives 35%.
                fromShape == CircleShape -> RoundedCornerShape(((1f - fraction) * 50).toInt())
                toShape == CircleShape -> RoundedCornerShape((50 * fraction).toInt())
                fromShape is RoundedCornerShape && toShape is RoundedCornerShape -> {
                    val fromCornerSize = resolveCornerSize(fromShape)
                    val toCornerSize = resolveCornerSize(toShape)
                    val interpolated = fromCornerSize + (toCornerSize - fromCornerSize) * fraction
                    RoundedCornerShape(interpolated.toInt())
                }
                // Other shape pairs cannot blend, so they switch at the halfway point.
                fraction < 0.5f -> fromShape
                else -> toShape
            }

    if (shapeCache.size >= SHAPE_CACHE_MAX) {
        shapeCache.clear()
    }
    shapeCache[key] = result

    return result
}
