/*
 * Derives one dark, toned-down background color from a poster image and caches it by resolved
 * image URL. getCachedColor only reads the cache. colorFor resolves the path at a fixed size and
 * checks the cache. On the IO dispatcher it then takes one of two decode permits, checks the cache
 * again, and decodes a small bitmap through Glide. The chosen palette swatch is normalized before
 * it is stored, while failures are logged and return null, which is never cached.
 */
package com.talvinex.hegemonlauncher.ui.palette

import android.content.Context
import android.graphics.Color
import androidx.collection.LruCache
import androidx.core.graphics.ColorUtils
import androidx.palette.graphics.Palette
import androidx.palette.graphics.Target
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

object PosterPalette {
    private const val TAG = "PosterPalette"
    /**
     * Both lookup functions resolve at this size, so their cache keys always match.
     */
    private const val PALETTE_IMAGE_SIZE = "w185"
    private const val SAMPLE_WIDTH = 100
    private const val SAMPLE_HEIGHT = 150
    /**
     * Keyed by resolved URL and holding up to 256 colors, dropping the least recently used first.
     */
    private val cache = LruCache<String, Int>(256)

    // Limits how many posters are decoded at the same time.
    private val decodeLimit = Semaphore(2)

    /**
     * Never decodes: returns null for a blank resolved URL or a cache miss.
     */
    fun getCachedColor(url: String?): Int? {
        val resolved = MovieService.resolveImageUrl(url, PALETTE_IMAGE_SIZE)
            .takeIf { it.isNotBlank() } ?: return null
        return cache.get(resolved)
    }

    suspend fun colorFor(context: Context, pathOrUrl: String?): Int? {
        val url = MovieService.resolveImageUrl(pathOrUrl, PALETTE_IMAGE_SIZE)
            .takeIf { it.isNotBlank() } ?: return null
        cache.get(url)?.let { return it }
        return withContext(Dispatchers.IO) {
            decodeLimit.withPermit {
                // Checked again after the wait, because another coroutine holding a permit may
                // have stored this URL meanwhile.
                cache.get(url)?.let { return@withPermit it }
                extractDominantColor(context.applicationContext, url)?.also {
                    cache.put(url, it)
                }
            }
        }
    }

    private fun extractDominantColor(context: Context, url: String): Int? {
        return runCatching {
            // Requests a software ARGB_8888 bitmap sized to 100 by 150, since Palette must read
            // its pixels.
            val future = Glide.with(context)
                .asBitmap()
                .apply(
                    RequestOptions()
                        .disallowHardwareConfig()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                )
                .load(url)
                .submit(SAMPLE_WIDTH, SAMPLE_HEIGHT)
            val palette = try {
                // future.get() blocks this IO thread until decoding ends, and its exceptions fall
                // to runCatching.
                Palette.Builder(future.get())
                    .maximumColorCount(16)
                    .generate()
            } finally {
                // Returns the bitmap to Glide even when palette generation throws.
                Glide.with(context).clear(future)
            }
            // Vibrant swatches come first, then muted, then the dominant one, giving null if the
            // palette has none.
            val swatch = palette.getSwatchForTarget(Target.VIBRANT)
                ?: palette.getSwatchForTarget(Target.DARK_VIBRANT)
                ?: palette.getSwatchForTarget(Target.LIGHT_VIBRANT)
                ?: palette.getSwatchForTarget(Target.MUTED)
                ?: palette.dominantSwatch
            swatch?.rgb?.let(::normalizeColor)
        }.onFailure { throwable ->
            AppLogger.w(TAG, "Unable to extract poster color: ${url.take(40)}: ${throwable.message}")
        }.getOrNull()
    }

    // Caps saturation and keeps lightness in a dark range.
    private fun normalizeColor(color: Int): Int {
        val hsl = FloatArray(3)
        ColorUtils.RGBToHSL(Color.red(color), Color.green(color), Color.blue(color), hsl)
        // Example: HSL (200, 0.9, 0.6) becomes (200, 0.55, 0.26).
        hsl[1] = hsl[1].coerceAtMost(0.55f)
        hsl[2] = hsl[2].coerceIn(0.14f, 0.26f)
        return ColorUtils.HSLToColor(hsl)
    }
}
