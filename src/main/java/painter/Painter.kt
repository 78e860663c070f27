package painter

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.withSaveLayer
import androidx.compose.ui.unit.LayoutDirection

/**
 * Draws content into an area of a given size.
 *
 * Alpha and [ColorFilter] changes that a [Painter] does not apply itself are applied
 * through a layer drawn with a [Paint].
 */
abstract class Painter {
    /**
     * Whether drawing goes through a layer using [paint].
     */
    private var useLayer = false

    /**
     * [Paint] of the layer that applies alpha or color filter, created when first needed.
     */
    private var paint: Paint? = null

    /**
     * Alpha last passed to [draw].
     */
    private var alpha: Float = 1.0f

    /**
     * Color filter last passed to [draw].
     */
    private var colorFilter: ColorFilter? = null

    /**
     * Layout direction last seen in [draw].
     */
    var layoutDirection: LayoutDirection = LayoutDirection.Ltr

    /**
     * Size of the content on its own, without scaling.
     */
    abstract val intrinsicSize: Size

    /**
     * Called when the alpha passed to [draw] changes. Returns true when this Painter applies
     * the alpha itself; otherwise it is applied through the layer [Paint].
     */
    open fun setAlpha(alpha: Float): Boolean = false

    /**
     * Called when the [ColorFilter] passed to [draw] changes. Returns true when this Painter
     * applies the [ColorFilter] itself; otherwise it is applied through the layer [Paint].
     */
    open fun setColorFilter(colorFilter: ColorFilter?): Boolean = false

    /**
     * Called when the [LayoutDirection] of the draw scope changes.
     */
    open fun onLayoutDirectionChanged(layoutDirection: LayoutDirection) {}

    /**
     * Draws the content of this Painter.
     */
    abstract fun DrawScope.onDraw()

    /**
     * The size is packed into a Long: width float bits in the upper 32 bits, height float bits in
     * the lower 32. Alpha and color filter are compared with the last call, so the setters run
     * only on change.
     */
    fun draw(
        drawScope: DrawScope,
        size: Long,
        alpha: Float,
        colorFilter: ColorFilter?
    ) {
        if (this.alpha != alpha) {
            // Not applied by the painter itself: apply alpha through the layer paint
            if (!setAlpha(alpha)) {
                if (alpha == 1.0f) {
                    paint?.alpha = alpha
                    useLayer = paint?.colorFilter != null
                } else {
                    // The layer Paint is created once and reused by later calls.
                    val paint = paint ?: Paint().also { this.paint = it }
                    paint.alpha = alpha
                    useLayer = true
                }
            }
            // Stored even when the painter applied alpha itself, so the next call compares against
            // it.
            this.alpha = alpha
        }
        if (this.colorFilter != colorFilter) {
            // Not applied by the painter itself: apply the color filter through the layer paint
            if (!setColorFilter(colorFilter)) {
                if (colorFilter == null) {
                    paint?.colorFilter = null
                    useLayer = (paint?.alpha ?: 1.0f) != 1.0f
                } else {
                    val paint = paint ?: Paint().also { this.paint = it }
                    paint.colorFilter = colorFilter
                    useLayer = true
                }
            }
            this.colorFilter = colorFilter
        }

        val focusLayoutDirection = drawScope.layoutDirection
        // onLayoutDirectionChanged runs only when the scope's direction differs from the last one
        // seen.
        if (layoutDirection != focusLayoutDirection) {
            onLayoutDirectionChanged(focusLayoutDirection)
            this.layoutDirection = focusLayoutDirection
        }

        // Inset the drawing area on the right and bottom down to the given size
        val canvasDrawScope = drawScope
        // For example, a width of 150f and a height of 100f come back from the two halves of the
        // packed value.
        val width = Float.fromBits((size shr 32).toInt())
        val height = Float.fromBits((size and 0xffffffffL).toInt())
        // With a 200 x 100 scope and a size of 150 x 100, the right edge moves in by 50 and the
        // bottom by 0.
        val translateX = canvasDrawScope.size.width - width
        val translateY = canvasDrawScope.size.height - height
        canvasDrawScope.drawContext.transform.inset(0.0f, 0.0f, translateX, translateY)
        try {
            // Zero alpha or an empty area draws nothing, but the inset is still undone below.
            if (alpha > 0.0f && width > 0.0f && height > 0.0f) {
                if (useLayer) {
                    // The layer bounds match the inset drawing area.
                    canvasDrawScope.drawContext.canvas.withSaveLayer(
                        Rect(Offset.Zero, Size(width, height)),
                        paint ?: Paint().also { this.paint = it }
                    ) {
                        drawScope.onDraw()
                    }
                } else {
                    drawScope.onDraw()
                }
            }
        } finally {
            // Runs even if onDraw throws, so the scope's transform never keeps the inset.
            canvasDrawScope.drawContext.transform.inset(0.0f, 0.0f, -translateX, -translateY)
        }
    }
}
