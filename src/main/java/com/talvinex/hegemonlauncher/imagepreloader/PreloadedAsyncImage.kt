package com.talvinex.hegemonlauncher.imagepreloader

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.math.min

@Composable
fun PreloadedAsyncImage(
    url: String?,
    contentDescription: String?,
    minCachedSidePx: Int = 250,
    modifier: Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale,
    alpha: Float = 1f,
    filterQuality: FilterQuality = FilterQuality.Low,
    preload: Boolean = true,
    preloadPriority: PreloadPriority = PreloadPriority.MEDIUM,
    viewModel: ContentRowViewModel? = null,
    decodeFormat: DecodeFormat = DecodeFormat.PREFER_RGB_565,
    preserveOriginalSize: Boolean = false
) {
    // A null url is keyed as an empty string and is never prefetched or preloaded.
    val safeUrl = url ?: ""

    // If preloader not initialized, fallback to direct URL loading
    val isPreloaderInitialized = remember { ImagePreloader.isInitialized() }
    if (isPreloaderInitialized) ImagePreloader.requireInstance()

    // Schedule a background prefetch for this url with a priority and cancel it on dispose.
    if (viewModel != null && preload && url != null) {
        // Keyed on url and priority, so a priority change issues a new request. Failures are
        // swallowed to keep composition running.
        LaunchedEffect(safeUrl, preloadPriority) {
            try { viewModel.requestPrefetchDeferred(listOf(safeUrl), preloadPriority) } catch (_: Throwable) {}
        }

        // When the url changes or the image leaves composition, the prefetch for the old url is
        // cancelled.
        DisposableEffect(safeUrl) {
            onDispose {
                try { viewModel.cancelPrefetches(listOf(safeUrl)) } catch (_: Throwable) {}
            }
        }
    }

    // If a viewModel is provided, observe its image flow for this url so that the composable
    // updates as soon as the ContentRowViewModel emits the bitmap.
    val vmBitmap = if (viewModel != null) {
        remember(viewModel, safeUrl) { viewModel.imageStateFlowFor(safeUrl) }.collectAsState(initial = null).value
    } else null

    // Bitmap currently shown; reset whenever the url changes
    var cachedBitmap by remember(safeUrl) { mutableStateOf(vmBitmap) }
    var cachedBitmapUrl by remember(safeUrl) { mutableStateOf<String?>(null) }

    // If the viewModel emitted a bitmap, update the local state
    if (vmBitmap != null && vmBitmap != cachedBitmap) {
        cachedBitmap = vmBitmap
        cachedBitmapUrl = safeUrl
    }

    // Additionally, check preloader cache if we don't have one from the viewModel
    if (viewModel == null) {
        // The preloader path runs only without a viewModel, since with one the row image flow
        // supplies bitmaps.
        LaunchedEffect(safeUrl) {
            // isPreloaderInitialized is read once, on first composition, so a preloader
            // initialized later is not used here.
            if (!isPreloaderInitialized || url == null) return@LaunchedEffect

            // Prefer a bitmap the preloader already holds in memory.
            try {
                val preferred = ImagePreloader.requireInstance().findCachedBitmap(safeUrl)
                if (preferred != null) {
                    // Use the cached bitmap directly without copying to save memory
                    cachedBitmap = preferred
                    cachedBitmapUrl = safeUrl
                    return@LaunchedEffect
                }
            } catch (_: Throwable) {
                // ignore and fall back to the IO path below
            }

            // Short delay before the lookup on the IO dispatcher.
            delay(100)

            withContext(AppDispatchers.IO) {
                val preloader = ImagePreloader.requireInstance()
                // An uncached url returns without touching state, so Glide shows the image. The
                // effect does not retry until safeUrl changes.
                if (!preloader.isCached(safeUrl)) {
                    if (preload) {
                        // Trigger preload work on the preloader side
                        preloader.preloadImage(safeUrl, preloadPriority)
                    }
                    return@withContext
                }

                // If the cached bitmap is too small, drop it and ask the preloader
                // for a larger variant instead.
                var sourceBitmap = preloader.getCachedBitmap(safeUrl)
                try {
                    sourceBitmap?.let { bm ->
                        val minSide = min(bm.width, bm.height)
                        // With the default 250, a 185x278 bitmap has minSide 185, so it is dropped
                        // and a fresh preload is queued. sourceBitmap then stays null,
                        // cachedBitmap is set to null below, and the Glide fallback renders.
                        if (minSide < minCachedSidePx) {
                            sourceBitmap = null // Request higher quality
                            preloader.preloadImage(safeUrl, preloadPriority)
                        }
                    }
                } catch (_: Throwable) {}

                val cached = sourceBitmap
                if (cached != null) {
                    val configName = try { cached.config?.name } catch (_: Throwable) { null }
                    try {
                        // Logos and transparent images need an alpha channel
                        val isLogo = safeUrl.contains("/logo", ignoreCase = true) ||
                                    safeUrl.contains("/hdlogo/", ignoreCase = true) ||
                                    safeUrl.contains("/clearlogo/", ignoreCase = true) ||
                                    safeUrl.contains("fanart.tv", ignoreCase = true) ||
                                    safeUrl.endsWith(".png", ignoreCase = true) ||
                                    safeUrl.contains("/t/p/", ignoreCase = true)
                        val hasAlpha = try { cached.hasAlpha() } catch (_: Throwable) { false }
                        val needsAlpha = isLogo || hasAlpha
                        // RGB_565 drops alpha and takes 2 bytes per pixel against 4 for ARGB_8888.
                        val targetConfig = if (needsAlpha) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565

                        // Compared by name rather than by Bitmap.Config.HARDWARE, which exists
                        // only from API 26. Hardware bitmaps are copied into targetConfig; if the
                        // copy fails, the hardware bitmap is kept as is.
                        if (configName == "HARDWARE") {
                            // Hardware bitmaps are copied into a software config
                            val softBitmap = try { cached.copy(targetConfig, true) } catch (_: Throwable) { null }
                            if (softBitmap != null) sourceBitmap = softBitmap
                        } else if (needsAlpha) {
                            // Non-hardware bitmaps are converted only when alpha is needed.
                            // Otherwise they keep their existing config.
                            if (cached.config != Bitmap.Config.ARGB_8888) {
                                val argbBitmap = cached.copy(Bitmap.Config.ARGB_8888, true)
                                if (argbBitmap != null) sourceBitmap = argbBitmap
                            }
                        }
                    } catch (_: Throwable) {}
                }

                // Compose state is written on the main thread.
                withContext(Dispatchers.Main) {
                    // Show an immutable copy of the cached bitmap
                    var displayCopy: Bitmap? = null
                    try {
                        val bm = sourceBitmap
                        if (bm != null) {
                            val config = try { bm.config } catch (_: Throwable) { null }
                            // The copy is immutable. If copy returns null, the source bitmap
                            // itself is shown.
                            displayCopy = bm.copy(config ?: Bitmap.Config.ARGB_8888, false) ?: bm
                        }
                    } catch (_: Throwable) {}
                    // A null here leaves the Glide fallback in charge for this url.
                    cachedBitmap = displayCopy
                    cachedBitmapUrl = safeUrl
                }
            }
        }
    }

    // Check if bitmap is recycled before using it for rendering
    val displayBitmap = cachedBitmap?.takeUnless { it.isRecycled }
    if (displayBitmap != null) {
        // Render the in-memory bitmap directly
        Image(
            bitmap = displayBitmap.asImageBitmap(),
            contentDescription = contentDescription,
            modifier = modifier,
            alignment = alignment,
            contentScale = contentScale,
            alpha = alpha,
            colorFilter = null,
            filterQuality = filterQuality
        )
    } else {
        // Ensure recycled bitmap is cleared from state
        if (cachedBitmap != null) {
            // Clearing the recycled bitmap stops it from being checked again on every
            // recomposition.
            cachedBitmap = null
        }

        DisposableEffect(safeUrl) {
            onDispose { }
        }

        // The lambda is remembered per url, so Glide gets the same model instance across
        // recompositions.
        val imageModel = remember(safeUrl) { { safeUrl } }

        // Standard image loading for fallback
        GlideImage(
            imageModel = imageModel,
            modifier = modifier,
            requestOptions = {
                val options = RequestOptions()
                    .format(decodeFormat)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                if (preserveOriginalSize) options.dontTransform() else options
            },
            imageOptions = ImageOptions(
                alignment = alignment,
                contentDescription = contentDescription,
                contentScale = contentScale,
                colorFilter = null,
                alpha = alpha
            )
        )
    }
}

@Composable
fun PreloadedMovieImage(
    movie: Movie,
    contentDescription: String? = null,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale,
    alpha: Float = 1f
) {
    // Passing no viewModel sends this image through the preloader cache path at HIGH priority.
    PreloadedAsyncImage(
        url = movie.imageUrl,
        contentDescription = contentDescription ?: movie.title,
        modifier = modifier,
        alignment = alignment,
        contentScale = contentScale,
        alpha = alpha,
        preload = true,
        preloadPriority = PreloadPriority.HIGH,
        viewModel = null
    )

    // Warm the preloader with the movie's other image at low priority
    val otherImageUrl = movie.secondaryImageUrl
    // Keyed on the secondary url. A null or blank url skips the warm-up, and errors are ignored.
    LaunchedEffect(otherImageUrl) {
        if (otherImageUrl.isNullOrBlank()) return@LaunchedEffect
        try {
            if (ImagePreloader.isInitialized()) {
                withContext(AppDispatchers.IO) {
                    ImagePreloader.requireInstance().preloadImage(otherImageUrl, PreloadPriority.LOW)
                }
            }
        } catch (_: Throwable) {
        }
    }
}

/**
 * Loads an image through [PreloadedAsyncImage] with MEDIUM priority.
 */
@Composable
fun PreloadedMediumAsyncImage(
    url: String?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale,
    alpha: Float = 1f
) {
    PreloadedAsyncImage(
        url = url,
        contentDescription = contentDescription,
        modifier = modifier,
        alignment = alignment,
        contentScale = contentScale,
        alpha = alpha,
        preload = true,
        preloadPriority = PreloadPriority.MEDIUM
    )
}

/** The image a movie card shows: its poster. */
private val Movie.imageUrl: String get() = posterUrl

/** The movie's other image, warmed up at low priority: its backdrop. */
private val Movie.secondaryImageUrl: String? get() = backdropUrl
