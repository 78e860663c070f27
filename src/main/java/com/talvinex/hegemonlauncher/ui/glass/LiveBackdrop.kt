package com.talvinex.hegemonlauncher.ui.glass

import android.os.SystemClock
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import android.graphics.Bitmap
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.addOutline
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import com.talvinex.hegemonlauncher.util.AppLogger
import java.io.File
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val TAG = "LiveBackdrop"

private const val C = 160
private const val R = 90

val LocalLiveBackdrop: ProvidableCompositionLocal<LiveBackdrop?> = staticCompositionLocalOf { null }
private var debugModeValue = 0
private var debugModeAt = 0L

// Reads the debug.hegemon.livedbg system property at most once per second.
fun readDebugMode(): Int {
    val now = SystemClock.uptimeMillis()
    // The cached value is re-read only after more than 1000 ms have passed since the last read.
    // Calls in between return the stored value.
    if (now - debugModeAt > 1000L) {
        debugModeAt = now
        debugModeValue = try {
            // SystemProperties is reached by reflection. Any failure while reading yields 0, and
            // so does a value that is not a number.
            val clz = Class.forName("android.os.SystemProperties")
            val getter = clz.getMethod("get", String::class.java, String::class.java)
            (getter.invoke(null, "debug.hegemon.livedbg", "0") as String).toIntOrNull() ?: 0
        } catch (e: Exception) {
            0
        }
    }
    return debugModeValue
}

// One box-blur pass over a C x R grid stored row by row: along rows when horizontal, else along columns.
fun boxBlurPass(radius: Int, horizontal: Boolean, src: IntArray, dst: IntArray) {
    val lineCount = if (horizontal) R else C
    val lineLength = if (horizontal) C else R
    // Each output is sum / window with integer division, so it rounds down. For example, radius 2
    // gives a window of 5, and a sum of 12 gives 2.
    val window = radius * 2 + 1
    for (line in 0 until lineCount) {
        var sum = 0
        // Before the first output, the sum is primed with the window centred on position 0.
        // Clamping repeats the edge value for the negative offsets.
        for (k in -radius..radius) {
            sum += sampleClamped(lineLength, line, k, horizontal, src)
        }
        for (pos in 0 until lineLength) {
            if (horizontal) {
                dst[line * C + pos] = sum / window
            } else {
                dst[pos * C + line] = sum / window
            }
            // The window slides by adding the sample that enters at pos + radius + 1 and dropping
            // the one that leaves at pos - radius. This keeps each step constant-cost.
            sum += sampleClamped(lineLength, line, pos + radius + 1, horizontal, src) -
                sampleClamped(lineLength, line, pos - radius, horizontal, src)
        }
    }
}

// Reads a grid value, clamping the position along the line to its ends.
fun sampleClamped(lineLength: Int, line: Int, pos: Int, horizontal: Boolean, src: IntArray): Int {
    // Clamping weights the end values more near the edges. lineLength must be at least 1.
    val clamped = pos.coerceIn(0, lineLength - 1)
    return if (horizontal) src[line * C + clamped] else src[clamped * C + line]
}

fun Modifier.liveBlurBehind(
    backdrop: LiveBackdrop?,
    shape: Shape,
): Modifier {
    // With no backdrop, the modifier is returned unchanged and adds no state or drawing.
    if (backdrop == null) return this
    return composed {
        val panelOriginInRoot = remember { mutableStateOf<Offset>(Offset.Zero) }
        val shownImage = remember { mutableStateOf<ImageBitmap?>(null) }
        val fadingFrom = remember { mutableStateOf<ImageBitmap?>(null) }
        val alpha = remember { Animatable(1f) }
        LaunchedEffect(backdrop.image) {
            val frame = backdrop.image
            // If the frame is the same instance already shown, the crossfade is skipped.
            if (frame === shownImage.value) return@LaunchedEffect
            // The previous frame stays in fadingFrom while alpha runs from 0 to 1 over 300 ms, and
            // it is cleared afterwards. A newer frame cancels this effect and starts over from
            // whatever is shown.
            fadingFrom.value = shownImage.value
            shownImage.value = frame
            alpha.snapTo(0f)
            alpha.animateTo(1f, tween(durationMillis = 300))
            fadingFrom.value = null
        }
        // The panel's top-left is kept in root coordinates so the backdrop can be lined up with
        // the panel.
        onGloballyPositioned { c -> panelOriginInRoot.value = c.boundsInRoot().topLeft }
            .drawBehind {
                val img = shownImage.value
                drawLiveBackdrop(
                    image = img,
                    fadingFrom = fadingFrom.value,
                    alpha = alpha.value,
                    backdrop = backdrop,
                    shape = shape,
                    panelOriginInRoot = panelOriginInRoot.value,
                    panelSize = size,
                    layoutDirection = layoutDirection,
                    density = this,
                )
            }
    }
}

/**
 * The content behind the glass menus. The host records its content into [getContent] and reports
 * where it sits in the root (see [LiveBackdropHandler]); [refreshAndCapture] turns that layer into
 * a small blurred [image] that panels draw behind themselves with [liveBlurBehind].
 */
class LiveBackdrop(private val content: GraphicsLayer) {
    /** The latest blurred frame, or null before the first capture. */
    var image: ImageBitmap? by mutableStateOf(null)
        private set
    private var origin: Offset = Offset.Zero
    private var contentSize: Long = 0L
    private var recordCount = 0

    fun getContent(): GraphicsLayer = content
    fun getOrigin(): Offset = origin
    fun setOrigin(value: Offset) { origin = value }
    /** Width in the high 32 bits, height in the low 32. */
    fun getContentSize(): Long = contentSize
    fun setContentSize(value: Long) { contentSize = value }
    fun getRecordCount(): Int = recordCount
    fun setRecordCount(value: Int) { recordCount = value }

    /**
     * Captures the recorded layer, shrinks it to the C x R grid and box-blurs it with [blurRadius]
     * (one horizontal and one vertical pass), then publishes it as [image]. An empty layer leaves
     * the image as it was.
     */
    suspend fun refreshAndCapture(blurRadius: Int, dir: File) {
        if (content.size.width <= 0 || content.size.height <= 0) return
        val frame = content.toImageBitmap().asAndroidBitmap()
        val small = withContext(Dispatchers.Default) {
            val scaled = Bitmap.createScaledBitmap(frame.copy(Bitmap.Config.ARGB_8888, false), C, R, true)
            val pixels = IntArray(C * R)
            scaled.getPixels(pixels, 0, C, 0, 0, C, R)
            val out = IntArray(C * R)
            // Each channel is blurred on its own, then the channels are packed again.
            val channel = IntArray(C * R)
            val tmp = IntArray(C * R)
            for (shift in intArrayOf(0, 8, 16, 24)) {
                for (i in pixels.indices) channel[i] = (pixels[i] ushr shift) and 0xFF
                boxBlurPass(blurRadius, true, channel, tmp)
                boxBlurPass(blurRadius, false, tmp, channel)
                for (i in out.indices) out[i] = out[i] or ((channel[i] and 0xFF) shl shift)
            }
            Bitmap.createBitmap(out, C, R, Bitmap.Config.ARGB_8888)
        }
        AppLogger.d(TAG, "captured ${small.width}x${small.height} radius=$blurRadius")
        image = small.asImageBitmap()
    }
}

/**
 * Draws the blurred backdrop, stretched over the recorded content's area and moved so it lines up
 * with the content behind this panel, clipped to [shape]. While a new frame fades in, the old one
 * is drawn under it with the remaining alpha. Debug mode 3 draws solid black instead.
 */
internal fun DrawScope.drawLiveBackdrop(
    image: ImageBitmap?,
    fadingFrom: ImageBitmap?,
    alpha: Float,
    backdrop: LiveBackdrop,
    shape: Shape,
    panelOriginInRoot: Offset,
    panelSize: Size,
    layoutDirection: LayoutDirection,
    density: Density,
) {
    val path = Path().apply { addOutline(shape.createOutline(panelSize, layoutDirection, density)) }
    if (readDebugMode() == 3) {
        clipPath(path) { drawRect(Color.Black) }
        return
    }
    val packed = backdrop.getContentSize()
    val size = IntSize((packed shr 32).toInt(), (packed and 0xffffffffL).toInt())
    if (size.width <= 0 || size.height <= 0) return
    val topLeft = backdrop.getOrigin() - panelOriginInRoot
    val offset = IntOffset(topLeft.x.roundToInt(), topLeft.y.roundToInt())
    clipPath(path) {
        fadingFrom?.let { drawImage(it, dstOffset = offset, dstSize = size, alpha = 1f - alpha) }
        image?.let { drawImage(it, dstOffset = offset, dstSize = size, alpha = alpha) }
    }
}
