/*
 * Turns a poster path into an animated Compose color. It starts from a cached color if there is
 * one and otherwise shows the fallback. Once colorFor returns, it fades over 350 ms to the
 * extracted color.
 */
package com.talvinex.hegemonlauncher.ui.palette

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

@Composable
fun rememberPosterPaletteColor(pathOrUrl: String?, fallback: Color): Color {
    val context = LocalContext.current
    val appContext = context.applicationContext
    // Keyed on pathOrUrl, so a new poster resets this to its cached color or null.
    var extracted by remember(pathOrUrl) {
        mutableStateOf(PosterPalette.getCachedColor(pathOrUrl)?.let { Color(it) })
    }
    LaunchedEffect(pathOrUrl) {
        // Skips extraction when the cache already supplied a color, and a null result leaves the
        // fallback showing.
        if (extracted != null) return@LaunchedEffect
        PosterPalette.colorFor(appContext, pathOrUrl)?.let {
            extracted = Color(it)
        }
    }
    val targetColor = extracted ?: fallback
    val color by animateColorAsState(
        targetValue = targetColor,
        animationSpec = tween(durationMillis = 350),
        label = "poster_palette_color"
    )
    return color
}
