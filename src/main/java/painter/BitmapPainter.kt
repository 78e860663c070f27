package painter

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize

/**
 * A [Painter] implementation to paint an [ImageBitmap], or the part of it starting at its
 * top-left corner with the size [srcSize]. If no [srcSize] is specified then the entire
 * [ImageBitmap] is drawn.
 */
class BitmapPainter @JvmOverloads constructor(
    private val image: ImageBitmap,
    /**
     * Packed source size (width in the upper 32 bits, height in the lower 32 bits) of the part
     * of the image to be rendered into the destination
     */
    private val srcSize: Long = (image.width.toLong() shl 32) or (image.height.toLong() and 0xffffffffL),
) : Painter() {
    /**
     * Verify the source width and height are non negative integers within the source bounds
     */
    init {
        // Unpacks the same layout as the default: width in the upper 32 bits, height in the lower
        // 32.
        val w = (srcSize shr 32).toInt()
        val h = (srcSize and 0xffffffffL).toInt()
        // Throws IllegalArgumentException when either side is negative or larger than the image.
        require(
            w >= 0 &&
                    h >= 0 &&
                    w <= image.width &&
                    h <= image.height
        )
    }

    /**
     * Validated source size, reported as [intrinsicSize]
     */
    private val size: Long = srcSize

    /**
     * Alpha passed on to the image drawing in [onDraw]
     */
    private var alpha = 1.0f

    /**
     * Color filter passed on to the image drawing in [onDraw]
     */
    private var colorFilter: ColorFilter? = null

    /**
     * Filter quality passed on to the image drawing in [onDraw]
     */
    private var filterQuality: FilterQuality = FilterQuality.Low

    /**
     * The alpha is applied when drawing the image
     */
    override fun setAlpha(alpha: Float) = true.also { this.alpha = alpha }

    /**
     * The color filter is applied when drawing the image
     */
    override fun setColorFilter(colorFilter: ColorFilter?) = true.also {
        this.colorFilter = colorFilter
    }

    /**
     * Alpha and color filter are not compared, so painters differing only in these are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BitmapPainter) return false

        if (image != other.image) return false
        if (IntOffset.Zero != IntOffset.Zero) return false
        if (srcSize != other.srcSize) return false
        if (filterQuality != other.filterQuality) return false

        return true
    }

    /**
     * Uses the same fields as equals, so equal painters hash alike.
     */
    override fun hashCode(): Int {
        var result = image.hashCode()
        result = 31 * result + IntOffset.Zero.hashCode()
        result = 31 * result + srcSize.hashCode()
        result = 31 * result + filterQuality.hashCode()
        return result
    }

    /**
     * The source part always starts at the image's top-left corner.
     */
    override fun DrawScope.onDraw() {
        val canvasDrawScope = this
        // The destination size is the scope size rounded to whole pixels, e.g. 99.6 x 50.4 gives
        // 100 x 50.
        drawImage(
            image = image,
            srcSize = IntSize((srcSize shr 32).toInt(), (srcSize and 0xffffffffL).toInt()),
            dstSize = IntSize(
                Math.round(canvasDrawScope.size.width),
                Math.round(canvasDrawScope.size.height)
            ),
            alpha = alpha,
            colorFilter = colorFilter,
            filterQuality = filterQuality
        )
    }

    /**
     * For example, a packed source size of 64 by 32 gives Size(64f, 32f).
     */
    override val intrinsicSize: Size
        get() = IntSize((size shr 32).toInt(), (size and 0xffffffffL).toInt()).toSize()

    override fun toString(): String {
        // Values other than the four known qualities print as "Unknown".
        val filterQualityString = when (filterQuality) {
            FilterQuality.None -> "None"
            FilterQuality.Low -> "Low"
            FilterQuality.Medium -> "Medium"
            FilterQuality.High -> "High"
            else -> "Unknown"
        }
        return "BitmapPainter(" +
                "image=$image, " +
                "srcOffset=${IntOffset.Zero}, " +
                "srcSize=${IntSize((srcSize shr 32).toInt(), (srcSize and 0xffffffffL).toInt())}, " +
                "filterQuality=$filterQualityString" +
                ")"
    }
}
