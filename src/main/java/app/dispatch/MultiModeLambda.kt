/*
 * Bundles five unrelated behaviours into one Function1 whose seven untyped fields are cast
 * differently per mode. Each caller must pass values of the types its mode expects, or the casts
 * throw ClassCastException. Mode 0 places box children for BoxMeasurePolicy, and mode 1 fills a
 * lazy list with app items. Mode 2 draws a recorder-style overlay in a DrawScope, mode 3 draws a
 * cross-faded backdrop inside a shape, and any other mode handles a movie selection. The field
 * names carry no fixed meaning across modes, and each mode returns Unit.
 */
package app.dispatch

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.recommendation.DispatchingFunction2
import com.talvinex.hegemonlauncher.ui.components.AppsScreenItem
import com.talvinex.hegemonlauncher.ui.components.spotlight.TrackingError
import com.talvinex.hegemonlauncher.ui.glass.LiveBackdrop
import com.talvinex.hegemonlauncher.ui.glass.readDebugMode
import com.talvinex.hegemonlauncher.ui.screens.discover.DiscoverViewModel
import com.talvinex.hegemonlauncher.ui.screens.discover.setFlagValue
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.withPaletteAlpha
import com.talvinex.hegemonlauncher.viewmodel.AppsViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlin.random.Random

class MultiModeLambda(
    val state: Any?,
    val items: Any?,
    val source: Any?,
    val selection: Any?,
    val target: Any?,
    val extra: Any?,
    val mode: Int
) : Function1<Any?, Any?> {

    /**
     * Shorthand for mode 1 that swaps the first two arguments, so the list goes into items and the
     * view model into state.
     */
    constructor(items: List<*>, state: AppsViewModel, source: Function1<*, *>, selection: Function0<*>, target: MutableState<*>, extra: MutableState<*>) 
        : this(state, items, source, selection, target, extra, 1)

    override fun invoke(p: Any?): Any? {
        when (mode) {
            // Places the measured children of a box
            0 -> {
                val scope = p as Placeable.PlacementScope
                val placeables = state as Array<Placeable?>
                // k pairs each placeable with the measurable at the same index. The array must be
                // as long as the measurables list, and selection and target must be IntRefs
                // holding the box width and height.
                var k = 0
                placeables.forEach {
                    scope.placeInBox(it as Placeable, (items as List<Measurable>)[k], (source as MeasureScope).layoutDirection, (selection as Ref.IntRef).element, (target as Ref.IntRef).element, (extra as BoxMeasurePolicy).alignment)
                    k++
                }
            }
            // Row of quick apps in the dock
            1 -> {
                val lazyScope = p as LazyListScope
                val sortedApps = items as List<*>
                val viewModel = state as AppsViewModel
                // Keys come from DispatchingFunction2 with argument 6, called with each index and
                // its item.
                val keyOf = DispatchingFunction2(6) as (Int, Any?) -> Any
                lazyScope.items(
                    count = sortedApps.size,
                    key = { i -> keyOf(i, sortedApps[i]) },
                    contentType = { null }
                ) { i ->
                    val isSelected = i == (target as MutableState<Int>).value
                    val isMoveMode = (extra as MutableState<Boolean>).value
                    val item = sortedApps[i]
                    AppsScreenItem(item, viewModel, isSelected, isMoveMode, sortedApps, source, selection)
                }
            }
            // Recorder-style overlay with noise, scanlines and tracking errors
            2 -> {
                val scope = p as DrawScope
                val width = scope.size.width; val height = scope.size.height
                // Seeding with the int in state makes the noise identical on every redraw until
                // that value changes, because the same sequence of random calls follows.
                val rnd = Random((state as MutableState<Int>).value)
                val fade = items as State<Float>
                // 80 dots of radius 3 are scattered, each with an alpha of up to a quarter of the
                // fade value.
                for (i in 0 until 80) {
                    val x = rnd.nextFloat() * width; val y = rnd.nextFloat() * height
                    val alphaNoise = fade.value * (rnd.nextFloat() * 0.25f)
                    val color = if (rnd.nextBoolean()) Pal.noiseAccent else Pal.scanline
                    scope.drawCircle(color.copy(alpha = alphaNoise), 3f, Offset(x, y))
                }
                val scanY = (source as State<Float>).value
                // Lines start at the offset read from source and repeat every 2 px to just past
                // the bottom, alternating alpha 0.15 and 0.08. For example, scanY 1 with height 10
                // draws at 1, 3, 5, 7, 9 and 11.
                var lineY = scanY; var lineIdx = 0
                while (lineY < height + 2f) {
                    val baseAlpha = if (lineIdx % 2 == 0) 0.15f else 0.08f
                    scope.drawLine(Pal.scanline.copy(alpha = fade.value * baseAlpha), Offset(0f, lineY), Offset(width, lineY), 2.5f); lineY += 2f; lineIdx++
                }
                for (array in (selection as State<List<TrackingError>>).value) {
                    // Each tracking error covers rows every 2 px from yPos to yPos plus height,
                    // stopping at the canvas bottom. Rows above 0 are stepped over without
                    // drawing. Each drawn row gets 5 dots of radius 0.5 to 2.5, with alpha scaled
                    // by the error's intensity.
                    var segY = array.yPos; val endY = array.height + array.yPos
                    while (segY < endY && segY < height) {
                        if (segY >= 0f) {
                            for (i in 0 until 5) {
                                val sx = rnd.nextFloat() * width; val color = if (rnd.nextBoolean()) Pal.noiseAccent else Pal.scanline
                                scope.drawCircle(color, rnd.nextFloat() * 2f + 0.5f, Offset(sx, segY), alpha = fade.value * (array.intensity * 0.3f))
                            }
                        }
                        segY += 2f
                    }
                }
                // The tint grows as the value in target falls. With fade 1 and target 0 the alpha
                // is 0.03, and at target 1 nothing is drawn.
                val preAlpha = (1f - (target as State<Float>).value) * 0.03f
                val finalAlpha = fade.value * preAlpha
                if (finalAlpha > 0f) scope.drawRect(Pal.withPaletteAlpha(finalAlpha), size = scope.size)
                // Fixed pixel offsets place the icon: an outlined 40x20 rounded box at (24,24), a
                // 4x8 tab at its right edge, and three 8x14 bars at x 27, 37 and 47.
                val mainTone = Pal.hudTone
                scope.drawRoundRect(color = mainTone.copy(alpha = fade.value * 0.85f), topLeft = Offset(24f, 24f), size = Size(40f, 20f), cornerRadius = CornerRadius(2f, 2f), style = Stroke(width = 2f))
                scope.drawRoundRect(color = mainTone.copy(alpha = fade.value * 0.85f), topLeft = Offset(64f, 30f), size = Size(4f, 8f), cornerRadius = CornerRadius(1f, 1f))
                repeat(3) { i -> scope.drawRect(color = mainTone.copy(alpha = fade.value * 0.85f), topLeft = Offset(i * 10f + 27f, 27f), size = Size(8f, 20f - 3f * 2)) }
                // Text goes through the platform canvas with an android Paint, which carries the
                // monospace typeface and an alpha tied to the fade.
                val textColor = android.graphics.Paint().apply {
                    color = android.graphics.Color.rgb(204, 204, 204); textSize = 28f; typeface = android.graphics.Typeface.MONOSPACE; isAntiAlias = false; alpha = (fade.value * 216.75f).toInt()
                }
                scope.drawContext.canvas.nativeCanvas.drawText("REC", 84f, 43f, textColor)
                val dotColor = Pal.recDot
                val recPulseAlpha = (extra as State<Float>).value * 0.9f
                // The dot sits at (149, 34), vertically centred on the 20 px box that starts at y
                // 24. Its alpha pulses with the value in extra.
                scope.drawCircle(dotColor.copy(alpha = fade.value * recPulseAlpha), 7f, Offset(149f, 20f / 2 + 24f))
                // Date and time are formatted on every draw with Locale.US, so month names stay
                // English whatever the device locale.
                val time = SimpleDateFormat("HH:mm:ss", Locale.US).format(Date())
                val date = SimpleDateFormat("dd MMM yyyy", Locale.US).format(Date()).uppercase()
                val meta = "$date  $time"
                scope.drawContext.canvas.nativeCanvas.drawText(meta, 24f, 72f, android.graphics.Paint().apply {
                    color = android.graphics.Color.rgb(204, 204, 204); textSize = 20f; typeface = android.graphics.Typeface.MONOSPACE; isAntiAlias = false; alpha = (fade.value * 216.75f).toInt()
                })
            }
            // Draws the live backdrop clipped to the shape
            3 -> {
                val scope = p as DrawScope
                val curBitmap = (source as State<ImageBitmap?>).value
                val targetBitmap = (selection as State<ImageBitmap?>).value
                val progress = (state as Animatable<Float, AnimationVector1D>).value
                // Debug mode 3 replaces the backdrop with solid black.
                if (readDebugMode() == 3) {
                    scope.drawRect(Color.Black)
                } else if (curBitmap == null) {
                    val liveBackdrop = items as LiveBackdrop
                    // Without a current bitmap nothing is drawn, and the record count only climbs,
                    // up to 3.
                    if (liveBackdrop.getRecordCount() < 3) {
                        liveBackdrop.setRecordCount(liveBackdrop.getRecordCount() + 1)
                    }
                } else {
                    val liveBackdrop = items as LiveBackdrop
                    // The shape's outline at the current size becomes a path, so all three outline
                    // kinds clip the same way.
                    val outlinePath = Path().apply {
                        when (val s = (target as Shape).createOutline(scope.size, scope.layoutDirection, scope)) {
                            is Outline.Rectangle -> addRect(s.rect)
                            is Outline.Rounded -> addRoundRect(s.roundRect)
                            is Outline.Generic -> addPath(s.path)
                        }
                    }
                    // The sampling offset is the backdrop origin plus the offset held in extra.
                    // Translating by it shifts the image under the fixed clip.
                    val sampleOffset = liveBackdrop.getOrigin() + (extra as State<Offset>).value
                    // This counter is shared with the null-bitmap branch, so this block runs only
                    // until the count reaches 6 in total.
                    if (liveBackdrop.getRecordCount() < 6) {
                        liveBackdrop.setRecordCount(liveBackdrop.getRecordCount() + 1)
                        // Diagnostic values; the results are not used
                        scope.size.width
                        scope.size.height
                        (extra as State<Offset>).value.toString()
                        liveBackdrop.getOrigin().toString()
                        sampleOffset.toString()
                        curBitmap.asAndroidBitmap().let { it.width; it.height }
                    }
                    scope.clipPath(outlinePath) {
                        translate(sampleOffset.x, sampleOffset.y) {
                            // The target bitmap is drawn opaque first, and the current one goes on
                            // top with the animated progress as its alpha, giving a cross-fade.
                            // For example, at progress 0.25 the current image shows at a quarter
                            // strength.
                            if (targetBitmap != null) {
                                drawImage(targetBitmap, dstSize = liveBackdrop.getContentSize(), filterQuality = FilterQuality.Low)
                            }
                            drawImage(curBitmap, dstSize = liveBackdrop.getContentSize(), alpha = progress, filterQuality = FilterQuality.Low)
                        }
                    }
                }
            }
            // Selects a movie on the discover screen
            else -> {
                val movie = p as Movie
                val movies = source as State<List<Movie>>
                val index = movies.value.indexOf(movie)
                // A movie not in the list still becomes selected below, but the stored index and
                // direction stay untouched.
                if (index >= 0) {
                    val lastIdx = state as IntArray
                    // lastIdx is a one-element array that persists between calls. A negative
                    // starting value means no direction is set on the first pick.
                    val last = lastIdx[0]
                    if (last >= 0 && index != last) {
                        // Moving to a later movie stores 1, and moving to an earlier one stores
                        // -1; for example, last 3 and index 5 gives 1. Picking the same movie
                        // again leaves the direction unchanged.
                        val direction = if (index > last) 1 else -1
                        (selection as MutableState<Int>).value = direction
                    }
                    lastIdx[0] = index
                }
                (target as MutableState<Movie?>).value = movie
                (extra as MutableState<Boolean>).setFlagValue(true)
                // Trigger paging near the end of the list
                val idx = movies.value.indexOf(movie)
                // Paging starts within the last ten items, so with 50 movies, indices 40 and up
                // call onScrollPositionChanged. For a movie not in the list idx is -1, which
                // passes only when there are fewer than ten movies.
                if (idx >= movies.value.size - 10) {
                    (items as DiscoverViewModel).onScrollPositionChanged(idx)
                }
            }
        }
        return Unit
    }
}
