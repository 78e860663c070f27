/*
 * Hosts a screen whose children can draw frosted panels. It reads the glass config, loads the
 * sharp and the blurred wallpaper off the main thread, and passes the blurred image and the
 * measured root size to GlassProvider through a GlassEnv. The sharp wallpaper is painted as the
 * full-screen background, with the content drawn on top.
 */
package com.talvinex.hegemonlauncher.ui.glass

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun GlassScreen(modifier: Modifier = Modifier.fillMaxSize(), content: @Composable () -> Unit) {
    val config = GlassConfigHolder.current

    val wallpaper = remember { mutableStateOf(GlassWallpaper.peekImage()) }
    val blurred = remember { mutableStateOf<ImageBitmap?>(null) }
    val rootSize = remember { mutableStateOf(IntSize.Zero) }

    // Restarts whenever glass is switched on or off or the blur level changes. Turning glass off
    // clears only the blurred image and leaves the loaded wallpaper in place.
    LaunchedEffect(config.enabled, config.blurLevel) {
        if (!config.enabled) {
            blurred.value = null
            return@LaunchedEffect
        }
        // Levels outside 0..2 are clamped to the nearest end, so level 5 picks index 2.
        val radius = GlassConfig.getBlurRadii()[config.blurLevel.coerceIn(0, 2)]
        // Rendering and blurring the wallpaper is too heavy for the main thread.
        withContext(Dispatchers.Default) {
            wallpaper.value = GlassWallpaper.getImage()
            blurred.value = GlassWallpaper.getBlur(radius)
        }
    }

    val env = if (config.enabled) {
        // Rebuilt only when the measured root size changes. The env holds the blurred state object
        // itself, so a newly computed blur reaches the panels without a new env.
        remember(rootSize.value) { GlassEnv(rootSize.value, blurred) }
    } else {
        null
    }
    GlassProvider(env = env, config = config, modifier = modifier, onSize = { rootSize.value = it }) {
        if (config.enabled) {
            // Until the first wallpaper has loaded, this canvas draws nothing.
            Canvas(modifier = Modifier.fillMaxSize(), onDraw = {
                val wp = wallpaper.value ?: return@Canvas
                drawImage(
                    wp,
                    dstOffset = IntOffset.Zero,
                    dstSize = IntSize(size.width.toInt(), size.height.toInt()),
                )
            })
        }
        content()
    }
}
