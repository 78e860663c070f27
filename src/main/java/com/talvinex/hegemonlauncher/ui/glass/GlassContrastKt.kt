/*
 * Decides whether a glass element sits over a bright backdrop. glassContrast records the element's
 * window bounds, shifted by the glass origin, into a GlassContrast; rememberGlassContrast reads
 * those bounds together with the blurred backdrop image and measures average luminance off the
 * main thread. The result sets isBright with hysteresis, and isBright is forced false when no
 * GlassEnv is provided. The same GlassContrast instance must be passed to glassContrast for its
 * bounds to reach the measurement.
 */
package com.talvinex.hegemonlauncher.ui.glass

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.ceil

@Composable
fun Modifier.glassContrast(contrast: GlassContrast): Modifier {
    val origin = LocalGlassOrigin.current
    // Keyed on contrast and origin so the callback is rebuilt when either changes; subtracting the
    // origin makes bounds relative to the glass root instead of the window.
    val recordBounds = remember(contrast, origin) {
        { coordinates: LayoutCoordinates ->
            contrast.bounds = coordinates.boundsInWindow().translate(-origin)
        }
    }
    return onGloballyPositioned(recordBounds)
}

/**
 * Thresholds on the 0.2 to 1.0 scale returned by measureBrightness; the gap keeps small luminance
 * shifts from toggling isBright back and forth.
 */
private const val BRIGHT_ON = 0.62f
private const val BRIGHT_OFF = 0.56f

@Composable
fun rememberGlassContrast(): GlassContrast {
    val contrast = remember { GlassContrast() }
    val env = LocalGlassEnv.current
    LaunchedEffect(env, contrast) {
        if (env == null) {
            contrast.isBright = false
            return@LaunchedEffect
        }
        snapshotFlow { env.blurredState.value to contrast.bounds }
            .collect { (image, bounds) ->
                if (image == null || bounds == null) return@collect
                // Reading and summing pixels runs on the Default dispatcher; any exception yields
                // null, which leaves isBright unchanged.
                val bright = withContext(Dispatchers.Default) {
                    runCatching {
                        measureBrightness(
                            image = image,
                            bounds = bounds,
                            rootSize = env.rootSize,
                        )
                    }.getOrNull()
                }
                if (bright != null) {
                    // Hysteresis: once bright, a lower threshold keeps it bright.
                    contrast.isBright = if (contrast.isBright) bright > BRIGHT_OFF else bright > BRIGHT_ON
                }
            }
    }
    return contrast
}

fun measureBrightness(
    image: ImageBitmap,
    bounds: Rect,
    rootSize: IntSize,
): Float {
    val width = rootSize.width
    val height = rootSize.height
    if (width <= 0 || height <= 0) return 0f
    val native = image.asAndroidBitmap()
    // Factors map root coordinates onto bitmap pixels, e.g. a 540-wide bitmap under a 1080-wide
    // root gives sx 0.5.
    val sx = native.width.toFloat() / width
    val sy = native.height.toFloat() / height
    val x0 = (bounds.left * sx).toInt().coerceIn(0, native.width - 1)
    val y0 = (bounds.top * sy).toInt().coerceIn(0, native.height - 1)
    // The lower bound x0 + 1 keeps at least one pixel even for empty or offscreen bounds, so the
    // average below never divides by zero.
    val x1 = ceil(bounds.right * sx).toInt().coerceIn(x0 + 1, native.width)
    val y1 = ceil(bounds.bottom * sy).toInt().coerceIn(y0 + 1, native.height)
    val w = x1 - x0
    val h = y1 - y0
    val pixels = IntArray(w * h)
    image.readPixels(pixels, x0, y0, w, h)
    var sum = 0f
    for (pixel in pixels) {
        sum += 0.299f * ((pixel shr 16) and 0xFF) + 0.587f * ((pixel shr 8) and 0xFF) + 0.114f * (pixel and 0xFF)
    }
    val luma = sum / pixels.size / 255f
    // Maps luma 0..1 onto 0.2..1.0; e.g. mid gray luma 0.5 gives 0.6, above BRIGHT_OFF but below
    // BRIGHT_ON, so it stays whatever it was.
    return 0.2f + luma * 0.8f
}
