/*
 * Derives three accent colours from an image and publishes them to Compose state.
 * collectSpotlightPalette loads the bitmap through Glide on the IO dispatcher, builds a Palette
 * synchronously and passes it to PaletteListener, which writes the vibrant, muted and dominant
 * colours into the shared MutableState. When loading fails, the skin's primary, secondary and
 * special colours are written instead, in the same order.
 */
package com.talvinex.hegemonlauncher.ui.components

import android.content.Context
import androidx.palette.graphics.Palette
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.target.Target
import com.talvinex.hegemonlauncher.ui.skin.Pal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun collectSpotlightPalette(
    context: Context,
    imageModel: String,
    paletteColors: MutableState<List<Color>>
) {
    withContext(Dispatchers.IO) {
        try {
            val future = Glide.with(context)
                .asBitmap()
                .load(imageModel)
                .override(128, 128)
                .priority(Priority.LOW)
                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            try {
                // Blocks the IO thread until Glide delivers the bitmap or throws, and any failure
                // reaches the outer catch.
                val bitmap = future.get()
                // Palette extraction runs here on IO; the listener updates paletteColors
                PaletteListener(paletteColors).onGenerated(Palette.from(bitmap).generate())
            } finally {
                // Clears the request only after the palette is built, because clearing lets Glide
                // reuse the bitmap.
                Glide.with(context).clear(future)
            }
        } catch (e: Exception) {
            // Fall back to the skin's colours when the image can't be loaded
            paletteColors.value = listOf(
                Pal.primary,
                Pal.secondary,
                Pal.special
            )
        }
    }
}

/** Stores the vibrant, muted and dominant swatches (skin colours where missing) in [paletteColors]. */
private class PaletteListener(
    private val paletteColors: MutableState<List<Color>>,
) : Palette.PaletteAsyncListener {
    /**
     * A null palette yields all three skin colours, and each missing swatch falls back on its own.
     */
    override fun onGenerated(palette: Palette?) {
        paletteColors.value = listOf(
            palette?.vibrantSwatch?.rgb?.let { Color(it) } ?: Pal.primary,
            palette?.mutedSwatch?.rgb?.let { Color(it) } ?: Pal.secondary,
            palette?.dominantSwatch?.rgb?.let { Color(it) } ?: Pal.special,
        )
    }
}
