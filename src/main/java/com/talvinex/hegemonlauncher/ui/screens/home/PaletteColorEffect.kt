/*
 * Loads the image at imageUrl through Glide as a 200x200 bitmap, builds a Palette from it, picks
 * one swatch color according to the "palette_type" profile preference, and writes a 15% blend of
 * that color over the default background into dominantColor. The Glide future is read with a
 * blocking get, so invoke belongs on a background dispatcher; SpotlightColorEffect calls it inside
 * Dispatchers.IO, and only the final state write switches to Main. Any exception along the way is
 * logged, and dominantColor keeps its previous value.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.toArgb
import androidx.palette.graphics.Palette
import com.bumptech.glide.Glide
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PaletteColorEffect(
    private val context: Context,
    private val imageUrl: String,
    private val defaultBackgroundColor: Color,
    private val dominantColor: MutableState<Color>
) {
    suspend operator fun invoke() {
        try {
            // Requesting a fixed 200x200 size keeps the bitmap small, and a small image is enough
            // for palette extraction; submit returns a future rather than loading into a view.
            val future = Glide.with(context).asBitmap()
                .load(imageUrl)
                .submit(200, 200)
            // The target is cleared once the palette is read, or the load failed, handing the
            // bitmap back to Glide.
            val palette = try {
                // get blocks the calling thread until the bitmap is loaded or the load fails; a
                // failure throws and is logged by the outer catch.
                future.get()?.let { Palette.from(it).generate() }
            } finally {
                Glide.with(context).clear(future)
            }

            if (palette != null) {
                val prefs = context.profilePrefs("hegemon_prefs")
                // A missing preference and a stored null both fall back to "vibrant", as does any
                // unknown value in the when below.
                val paletteType = prefs.getString("palette_type", "vibrant") ?: "vibrant"
                
                // Each getter is given 0 as its default, so a palette without the chosen swatch
                // yields 0 instead of a color.
                val argb = when (paletteType) {
                    "vibrant" -> palette.getVibrantColor(0)
                    "dark_vibrant" -> palette.getDarkVibrantColor(0)
                    "light_vibrant" -> palette.getLightVibrantColor(0)
                    "muted" -> palette.getMutedColor(0)
                    "dark_muted" -> palette.getDarkMutedColor(0)
                    "light_muted" -> palette.getLightMutedColor(0)
                    else -> palette.getVibrantColor(0)
                }
                
                // Color.Transparent packs to 0, the same value as the getter default, so a missing
                // swatch leaves dominantColor untouched rather than blending toward transparent.
                if (argb != Color.Transparent.toArgb()) {
                    // Apply the blended color on the main thread
                    withContext(Dispatchers.Main) {
                        val extractedColorCompose = Color(argb)
                        
                        // With a fraction of 0.15, the result stays 15% of the way from the
                        // default background toward the extracted color, so the background only
                        // takes a faint tint.
                        val finalColor = lerp(
                            defaultBackgroundColor,
                            extractedColorCompose,
                            0.15f  // Only 15% influence for ambient effect
                        )
                        
                        dominantColor.value = finalColor
                    }
                }
            }
        } catch (e: Exception) {
            AppLogger.w("HomeScreen", "Failed to extract color from $imageUrl: ${e.message}")
        }
    }
}
