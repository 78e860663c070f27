package com.talvinex.hegemonlauncher.ui.components.spotlight

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import android.content.Context
import android.graphics.Bitmap
import android.os.Process
import android.util.LruCache
import androidx.core.graphics.scale
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.talvinex.hegemonlauncher.imagepreloader.ImagePreloader
import com.talvinex.hegemonlauncher.screensaver.ui.CornerContrast
import com.talvinex.hegemonlauncher.screensaver.ui.FaceFinder
import com.talvinex.hegemonlauncher.screensaver.ui.PersonSegmenter
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Finds the "focus point" of a poster, in normalized `0f..1f` coordinates, so
 * that a panel narrower than the poster can pan toward its subject.
 *
 * The detection tries, in order:
 *
 * 1. **Faces** ([FaceFinder]): the span of the dominant faces gives the focus.
 * 2. Failing a face, **a person** ([PersonSegmenter]): the centroid of the
 *    person mask.
 * 3. Failing both, **where the detail is** ([lumaFocusX]): the centroid of a
 *    coarse luminance-gradient profile, pulled toward the centre.
 *
 * Each found point is cached by URL.
 */
object SubjectFocus {

    /** 16:9 — the poster's shape. */
    const val IMAGE_ASPECT: Float = 16f / 9f

    /** Last-resort point: the poster's centre. */
    val center: Point = Point(0.5f, 0.5f)

    /** @return the cached point for [url], or null if never analysed this process. */
    fun cachedPoint(url: String?): Point? = url?.let(cache::get)

    /**
     * The share of the poster's width that a panel of [posterAspect] shows,
     * in `0.05f..1f`; `1f` for a non-positive aspect.
     */
    internal fun zoomFraction(posterAspect: Float): Float =
        if (posterAspect <= 0f) 1f else (posterAspect / IMAGE_ASPECT).coerceIn(0.05f, 1f)

    /**
     * Finds the focus point of the artwork at [url], trying up to [RETRIES]
     * times; [center] when [url] is blank or nothing is found.
     */
    suspend fun find(context: Context, url: String?): Point {
        if (url.isNullOrBlank()) return center
        cachedPoint(url)?.let { return it }
        repeat(RETRIES) { attempt ->
            if (attempt > 0) delay(RETRY_DELAY_MS)
            // Decoding and analysis run off the caller's thread.
            val p = withContext(Dispatchers.Default) { detect(context, url) }
            if (p != null) {
                // Only detected points are cached. The center fallback is not cached, so a later
                // call tries again.
                cache.put(url, p)
                return p
            }
        }
        return center
    }

    /** One detection pass over the artwork at [url]; null when it cannot be loaded or analysed. */
    private fun detect(context: Context, url: String): Point? {
        // Runs at background priority; the thread's previous priority is restored afterwards.
        val previous = Process.getThreadPriority(Process.myTid())
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
        try {
            // The preloader's cached bitmap first, then a fresh load.
            val source = runCatching {
                // Checked first because requireInstance is only called once the preloader exists.
                // Any error from the cache falls through to loadBitmap.
                if (ImagePreloader.isInitialized()) {
                    ImagePreloader.requireInstance().getCachedBitmap(url)
                } else {
                    null
                }
            }
                .getOrNull() ?: loadBitmap(context, url)
            if (source == null) {
                AppLogger.d(TAG, "no bitmap for $url")
                return null
            }
            val bitmap = downscale(source)
            val faces = FaceFinder.detectFaces(bitmap)
            val point = averageFaceCenter(faces)
                ?: personCentroid(bitmap)
                ?: Point(x = lumaFocusX(bitmap), y = 0.5f)
            AppLogger.d(
                TAG,
                "detect ${bitmap.width}x${bitmap.height} faces=${faces.size} -> x=${point.x}",
            )
            // The source is never recycled here, because it can be the preloader's cached bitmap.
            if (bitmap != source) bitmap.recycle()
            return point
        } catch (t: Throwable) {
            AppLogger.d(TAG, "find failed: $t")
            return null
        } finally {
            // Runs on early returns and exceptions too, so the pooled Default thread gets its
            // priority back.
            Process.setThreadPriority(previous)
        }
    }

    /** A modifier that lays its content out unbounded in width and pans it horizontally by [bias] (`-1f..1f`). */
    fun panModifier(bias: () -> Float): Modifier =
        Modifier.layout { measurable, constraints ->
            val placeable = measurable.measure(constraints.copy(minWidth = 0, maxWidth = Constraints.Infinity))
            val width = constraints.constrainWidth(placeable.width)
            val height = constraints.constrainHeight(placeable.height)
            layout(width, height) {
                val overflow = placeable.width - width
                // Bias -1 places the content at x = 0, showing its left end. Bias 1 shifts it left
                // by the whole overflow, showing its right end.
                placeable.place(x = (-overflow * (bias() + 1f) / 2f).roundToInt(), y = 0)
            }
        }

    /**
     * Animates a panel toward its poster's focus point.
     *
     * Starts from the cached point, if any; an enabled panel without one waits
     * [SETTLE_MS] before detecting.
     *
     * @param enabled whether this panel is the one being framed; a disabled one
     * stays at [center] and does no work.
     * @param panelWidth the panel's size, packed with the width in the upper 32
     * bits and the height in the lower 32 bits.
     */
    @Composable
    fun rememberFraming(
        url: String?,
        enabled: Boolean,
        panelWidth: Long,
    ): Framing {
        val context = LocalContext.current.applicationContext

        val subject = produceState(
            initialValue = cachedPoint(url) ?: center,
            url,
            enabled,
        ) {
            // produceState restarts when url or enabled changes, which cancels a pending settle
            // delay or detection.
            if (enabled && cachedPoint(url) == null) {
                delay(SETTLE_MS)
            }
            value = if (enabled) find(context, url) else center
            AppLogger.d(TAG, "framing x=${value.x} y=${value.y}")
        }

        // Height is the lower 32 bits, taken by the truncating toInt(); width is the upper 32
        // bits, shifted down.
        val width = (panelWidth shr 32).toInt()
        val height = panelWidth.toInt()
        // With no height the aspect is unknown, so zoom stays 1f and the panel never pans.
        val zoom = if (height > 0) {
            zoomFraction(posterAspect = width.toFloat() / height)
        } else {
            1f
        }

        // `-1f` is the poster's left end, `1f` its right end; the focus point is
        // centred in the panel as far as the overflow allows.
        val bias = if (enabled) {
            val x = subject.value.x
            // When the panel is at least as wide as the poster, there is no overflow to pan
            // across.
            if (zoom >= 1f) {
                0f
            } else {
                val range = 1f - zoom
                // Aims to put the focus at the panel's centre, clamped so the window stays on the
                // poster. For a square panel, zoom = 1 / (16/9) = 0.5625 and range = 0.4375. With
                // x = 0.5 the offset is 0.21875 and the bias is 0. With x = 0.8 the offset clamps
                // to 0.4375 and the bias is 1.
                val offsetFraction = (x - zoom / 2f).coerceIn(0f, range)
                (offsetFraction / range) * 2f - 1f
            }
        } else {
            0f
        }

        val animatedBias = animateFloatAsState(
            targetValue = bias,
            animationSpec = tween(durationMillis = 700, easing = FastOutSlowInEasing),
            label = "subjectBias",
        )

        return Framing(
            {
                // Where the focus point falls inside the panel at the current pan.
                val x = subject.value.x
                // Without panning, the poster fills the panel and the focus keeps its image
                // coordinate.
                if (!enabled || zoom >= 1f) {
                    x
                } else {
                    // Reverses the bias mapping to find the window's left edge as a share of the
                    // poster. Bias -1 gives 0, and bias 1 gives 1 - zoom.
                    val left = (animatedBias.value + 1f) / 2f * (1f - zoom)
                    ((x - left) / zoom).coerceIn(0f, 1f)
                }
            },
            animatedBias,
        )
    }

    /** A focus point in normalized image coordinates. */
    data class Point(val x: Float, val y: Float)

    /** The animated pan of a panel and where its focus point falls inside it. */
    class Framing internal constructor(
        val focusInPanelX: () -> Float,
        val bias: State<Float>,
    )

    /** The size the artwork is decoded at for analysis. */
    private const val THUMB_W = 480
    private const val THUMB_H = 270

    /** How much of the gradient centroid's offset from the centre is kept. */
    private const val DETAIL_TRUST = 0.6f

    /** Faces at least this fraction of the largest face's area count toward the focus. */
    private const val SECONDARY_FACE_RATIO = 0.3f

    /** Idle time between a panel being enabled and decoding its poster. */
    private const val SETTLE_MS = 400L

    /** Detection attempts per URL, and the pause between them. */
    private const val RETRIES = 3
    private const val RETRY_DELAY_MS = 700L
    private const val TAG = "SubjectFocus"

    /**
     * Holds at most 64 URLs, evicting the least recently used.
     */
    private val cache = LruCache<String, Point>(64)

    private fun faceArea(face: CornerContrast.FaceRect): Float =
        (face.right - face.left) * (face.bottom - face.top)

    /**
     * The centre of the span covered by the dominant faces, normalized to
     * `0f..1f`: faces of at least [SECONDARY_FACE_RATIO] of the largest face's
     * area count. Null when there are no faces.
     */
    private fun averageFaceCenter(faces: List<CornerContrast.FaceRect>): Point? {
        if (faces.isEmpty()) return null
        // For face areas 0.04, 0.02 and 0.01, the cut-off is 0.012, so the third face is dropped.
        val topArea = faces.maxOf(::faceArea)
        val crowd = faces.filter { faceArea(it) >= topArea * SECONDARY_FACE_RATIO }
        val left = crowd.minOf { it.left }
        val right = crowd.maxOf { it.right }
        val top = crowd.minOf { it.top }
        val bottom = crowd.maxOf { it.bottom }
        return Point(
            x = ((left + right) / 2f).coerceIn(0f, 1f),
            y = ((top + bottom) / 2f).coerceIn(0f, 1f),
        )
    }

    /** Loads [url] through Glide at up to [THUMB_W]x[THUMB_H] as a software bitmap; null on failure. */
    private fun loadBitmap(context: Context, url: String): Bitmap? =
        Glide.with(context.applicationContext)
            .asBitmap()
            .load(url)
            .apply(
                RequestOptions()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .override(THUMB_W, THUMB_H)
                    .disallowHardwareConfig(),
            )
            .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .let { request ->
                runCatching { request.get().copy(Bitmap.Config.ARGB_8888, false) }
                    .also { Glide.with(context.applicationContext).clear(request) }
                    .getOrNull()
            }

    /**
     * A software ARGB_8888 bitmap no wider than [THUMB_W]; intermediate copies
     * are recycled, the [source] is not.
     */
    private fun downscale(source: Bitmap): Bitmap {
        // Hardware bitmaps cannot have their pixels read, so they are copied into memory first.
        val src = if (source.config == Bitmap.Config.HARDWARE) {
            source.copy(Bitmap.Config.ARGB_8888, false)
        } else {
            source
        }
        // Only shrinks. A 1920-wide poster gets scale 0.25 and becomes 480x270, while narrower
        // images keep their size.
        val scale = min(1f, THUMB_W.toFloat() / src.width)
        val scaled = if (scale < 1f) {
            src.scale((src.width * scale).toInt().coerceAtLeast(1), (src.height * scale).toInt().coerceAtLeast(1))
        } else {
            src
        }
        val software = if (scaled.config == Bitmap.Config.ARGB_8888) {
            scaled
        } else {
            scaled.copy(Bitmap.Config.ARGB_8888, false)
        }
        // Frees only intermediates that are neither returned nor the caller's source.
        if (scaled !== src && scaled !== software) scaled.recycle()
        if (src !== source && src !== software) src.recycle()
        return software
    }

    /**
     * The centroid of the person mask, normalized to `0f..1f`; null when there
     * is no mask or it covers less than [MIN_PEOPLE_COVERAGE] of the frame.
     */
    private fun personCentroid(bitmap: Bitmap): Point? {
        val mask = PersonSegmenter.segmentPersonMask(bitmap) ?: return null
        val width = bitmap.width
        val height = bitmap.height
        // Guards the index y * width + x against a mask shorter than the bitmap.
        if (width <= 0 || height <= 0 || mask.size < width * height) return null
        var area = 0
        var sumX = 0.0
        var sumY = 0.0
        for (y in 0 until height) {
            for (x in 0 until width) {
                if (mask[y * width + x] > 0.5f) {
                    // `+ 0.5`: the pixel's centre, not its corner.
                    area++
                    sumX += x + 0.5
                    sumY += y + 0.5
                }
            }
        }
        // At 480x270, that is 129600 pixels, so at least 1296 must be person.
        if (area < width * height * MIN_PEOPLE_COVERAGE) return null
        return Point(
            x = (sumX / area / width).toFloat().coerceIn(0f, 1f),
            y = (sumY / area / height).toFloat().coerceIn(0f, 1f),
        )
    }

    /**
     * Column centroid of the luminance gradient on a 64x36 grid, pulled toward
     * the centre by [DETAIL_TRUST]; `0.5f` for a flat image.
     */
    private fun lumaFocusX(bitmap: Bitmap): Float {
        val columns = 64
        val rows = 36
        val scaled = bitmap.scale(columns, rows, filter = true)
        val colors = IntArray(columns * rows)
        scaled.getPixels(colors, 0, columns, 0, 0, columns, rows)
        if (scaled !== bitmap) scaled.recycle()
        val pixels = IntArray(columns * rows) { index ->
            val color = colors[index]
            // Alpha is ignored; only the colour channels feed the luma.
            val r = (color shr 16) and 0xFF
            val g = (color shr 8) and 0xFF
            val b = color and 0xFF
            (r * 299 + g * 587 + b * 114) / 1000
        }
        val gradient = DoubleArray(columns)
        var total = 0.0
        // The last row and column are skipped because they have no neighbour to the right or
        // below.
        for (row in 0 until rows - 1) {
            for (column in 0 until columns - 1) {
                val index = row * columns + column
                val magnitude = abs(pixels[index] - pixels[index + 1]) +
                    abs(pixels[index] - pixels[index + columns])
                // Each pixel's horizontal plus vertical difference is credited to its own column.
                gradient[column] += magnitude
            }
        }
        for (column in gradient) total += column
        // A flat image has no gradient to weight, so the centre is used.
        if (total <= 0.0) return 0.5f
        var weighted = 0.0
        for ((column, weight) in gradient.withIndex()) {
            weighted += (column + 0.5) * weight
        }
        val raw = (weighted / total / columns).toFloat().coerceIn(0f, 1f)
        // Keeps 60% of the offset, so a raw 0.9 becomes 0.5 + 0.4 * 0.6 = 0.74.
        return 0.5f + (raw - 0.5f) * DETAIL_TRUST
    }

    /** The smallest share of the frame the person mask has to cover to count. */
    private const val MIN_PEOPLE_COVERAGE: Float = 0.01f
}
