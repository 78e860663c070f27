/*
 * Loads a movie's poster through Glide and picks a background color from its Palette swatches,
 * plus a contrasting text color, then applies both on the main thread. Any exception falls back to
 * the skin palette colors. Because it blocks on the Glide future, callers run it off the main
 * thread.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.core.graphics.ColorUtils
import androidx.palette.graphics.Palette
import androidx.palette.graphics.Target
import com.bumptech.glide.Glide
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadMovieColors(
    movie: Movie,
    context: Context,
    mainActivity: MainActivity?,
    targetBackgroundColor: MutableState<Color>,
    targetTextColor: MutableState<Color>
) {
    try {
        val posterUrl = "https://image.tmdb.org/t/p/w500${movie.posterPath}"
        // Int.MIN_VALUE asks Glide for the original image size
        val target = Glide.with(context)
            .asBitmap()
            .load(posterUrl)
            .submit(Int.MIN_VALUE, Int.MIN_VALUE)

        val palette = try {
            // target.get() blocks until the bitmap arrives, and the finally clears the Glide
            // request whether or not palette generation succeeds.
            Palette.Builder(target.get()).generate()
        } finally {
            Glide.with(context).clear(target)
        }
        // Tries dark vibrant, then vibrant, then dominant; if all are null the background becomes
        // black.
        val swatch = palette.getSwatchForTarget(Target.DARK_VIBRANT)
            ?: palette.getSwatchForTarget(Target.VIBRANT)
            ?: palette.dominantSwatch

        val bgColor = swatch?.rgb ?: android.graphics.Color.BLACK
        // Luminance runs from 0 to 1, so pure black gives 0 and white text, while pure white gives
        // 1 and black text.
        val luminance = ColorUtils.calculateLuminance(bgColor)
        // Dark text on light backgrounds, light text on dark ones
        val txtColor = if (luminance > 0.5) android.graphics.Color.BLACK else android.graphics.Color.WHITE

        // The state writes and the activity call must run on Main, because this code runs on IO.
        withContext(Dispatchers.Main) {
            applyMovieColors(bgColor, txtColor, mainActivity, luminance, targetBackgroundColor, targetTextColor)
        }
    } catch (e: Exception) {
        AppLogger.w("NewDiscoverScreen", "Failed to extract color from poster: ${e.message}")
        withContext(Dispatchers.Main) {
            applyPaletteColors(targetBackgroundColor, targetTextColor)
        }
    }
}
