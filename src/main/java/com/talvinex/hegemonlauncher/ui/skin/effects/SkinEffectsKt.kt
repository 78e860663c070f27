/*
 * Draws a skin's declared effects around a composable through a drawWithContent modifier: outer
 * glow and shadow go beneath the content, and borders, inner glow and shimmer go over it.
 * skinEffects picks the drawable effects, eases an overall level between 0 and 1, and runs a frame
 * clock only while some effect animates. The per-frame draw reads the clock and level from State
 * objects, builds the shape's outline and Path once, and hands both to each effect's helper. Blur
 * comes from a BlurMaskFilter on API 28 and later, and from stacked strokes of growing width
 * otherwise. drawFocusEffects reuses the outer-effect and border drawing for a focus overlay.
 */
package com.talvinex.hegemonlauncher.ui.skin.effects

import android.graphics.BlurMaskFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.SweepGradient
import android.os.Build
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp

val ZERO: Int = 0

/**
 * True on API 28 and later. It selects a BlurMaskFilter glow in blurGlow's callers; below that,
 * the halo is built from stacked strokes.
 */
private val smoothBlur: Boolean = Build.VERSION.SDK_INT >= 28

// Applies the skin's declared visual effects to one surface, driven by a single shared frame
// clock that only runs while some declared effect is animated. `drawContent()` is issued exactly
// once, between the background-layer draws and the foreground/border draws.
@Composable
fun Modifier.skinEffects(
    effects: List<SkinEffect>,
    shape: Shape,
    enabled: Boolean,
    animated: Boolean = false,
    includeShadows: Boolean = true,
): Modifier {
    // Scale entries are dropped because nothing here draws them; if only Scale effects remain, the
    // modifier is returned unchanged.
    val active: ArrayList<SkinEffect> = effects.filterTo(ArrayList()) { it !is SkinEffect.Scale }
    if (active.isEmpty()) return this
    val reduced: Boolean = EffectsPolicy.isReduced()
    // Eases the intensity of the whole effect stack in and out.
    val effectLevel: State<Float> = animateFloatAsState(if (enabled) 1f else 0f, tween(durationMillis = 160), label = "skinEffectLevel")
    val time: MutableFloatState = remember { mutableFloatStateOf(0f) }
    // By operator precedence this reads includeShadows || (not GlowOuter and not Shadow). An
    // animated shadow or outer glow therefore starts the clock only when shadows are drawn.
    val anyAnimated: Boolean = animated && enabled && !reduced && active.any {
        it.isAnimated && (includeShadows || it !is SkinEffect.GlowOuter && it !is SkinEffect.Shadow)
    }

    // LaunchedEffect sits inside the condition, so when anyAnimated turns false it leaves
    // composition and its loop is cancelled. When it turns true again, the clock restarts from
    // zero.
    if (anyAnimated) {
        // Seconds since the first frame, read by every animated effect.
        LaunchedEffect(Unit) {
            // The first frame's timestamp is the origin, so time starts at 0. For example, a frame
            // 1.5e9 ns later stores 1.5f.
            val start: Long = withFrameNanos { it }
            while (true) {
                // Each write invalidates only the draw phase, because `time` is read inside the
                // draw lambda and not during composition.
                withFrameNanos { frameTimeNanos -> time.floatValue = (frameTimeNanos - start) / 1_000_000_000f }
            }
        }
    }

    // Rebuilt only when the effect inputs change; `time` and `effectLevel` are read at draw time.
    val drawAction: ContentDrawScope.() -> Unit = remember(effectLevel, reduced, shape, includeShadows, active) {
        // The lambda captures the State holders rather than their values, so each draw sees the
        // current clock and level without rebuilding the lambda.
        val action: ContentDrawScope.() -> Unit = {
            drawSkinEffects(
                reduced = reduced,
                time = time,
                shape = shape,
                includeShadows = includeShadows,
                active = active,
                effectLevel = effectLevel,
                drawScope = this,
            )
        }
        action
    }
    return this.drawWithContent(drawAction)
}

// Layers the whole effect stack around the content:
//   1. background layers — `GlowOuter` glow and `Shadow`;
//   2. the content itself (one call);
//   3. foreground layers — inner glow, gradient/snake/plain borders, shimmer.
// With reduced effects the animated ones draw their time-zero frame and the shimmer is skipped.
private fun drawSkinEffects(
    reduced: Boolean,
    time: MutableFloatState,
    shape: Shape,
    includeShadows: Boolean,
    active: ArrayList<SkinEffect>,
    effectLevel: State<Float>,
    drawScope: ContentDrawScope,
) {
    val level: Float = effectLevel.value
    // A nearly faded stack skips building the outline and draws only the content.
    if (level <= 0.01f) {
        drawScope.drawContent()
        return
    }
    // Reduced mode freezes every time-driven effect at its time-zero frame.
    val seconds: Float = if (reduced) 0f else time.floatValue
    val size: Size = drawScope.size
    // The outline is rebuilt on each draw from the current size, so it follows resizes and the
    // layout direction.
    val outline: Outline = shape.createOutline(size, drawScope.layoutDirection, drawScope)
    val path: Path = outlineToPath(outline)

    // 1. Outer layers first so they bloom beneath the content.
    if (includeShadows) drawScope.drawOuterEffects(active, outline, path, seconds, level, reduced)

    // 2. Content between the glow and the foreground strokes.
    drawScope.drawContent()

    // 3. Foreground/border layers. Strokes are doubled in width and clipped to the shape, so only
    // their inner half shows.
    for (effect: SkinEffect in active) {
        when (effect) {
            is SkinEffect.Border -> drawScope.clipPath(path) {
                val effectColor: Color = effect.color
                // The base alpha is scaled by the pulse factor from EffectMath.pulseWave and by
                // the eased level, so a border fades with the rest of the stack.
                val alpha: Float = EffectMath.pulseWave(seconds, effect.pulse.periodSeconds, effect.pulse.alpha) * (effect.alpha * level)
                // The stroke is centred on the outline, so doubling the width and clipping leaves
                // exactly widthDp inside. For example, 2dp becomes a 4dp stroke with 2dp visible.
                val strokeWidth: Float = effect.widthDp.dp.toPx()
                drawOutline(
                    outline = outline,
                    color = effectColor,
                    alpha = alpha,
                    style = Stroke(width = strokeWidth * 2f),
                )
            }

            is SkinEffect.GlowInner -> {
                val radius: Float = EffectMath.pulseWave(seconds, effect.pulse.periodSeconds, effect.pulse.radius) *
                    with(drawScope) { effect.radiusDp.dp.toPx() }
                val color: Color = effect.color
                val alpha: Float = EffectMath.pulseWave(seconds, effect.pulse.periodSeconds, effect.pulse.alpha) * (effect.alpha * level)
                if (!(alpha <= 0.005f || radius <= 0f)) {
                    if (smoothBlur) {
                        drawScope.blurGlow(path, color, alpha, radius, 0f, Offset.Zero, filled = false)
                    } else {
                        // Concentric strokes of growing width, clipped to the shape, stand in for the blur.
                        val layers: Int = (radius / with(drawScope) { 2.5f.dp.toPx() }).toInt().coerceIn(3, 8)
                        val steps: Int = if (reduced) (layers / 2).coerceAtLeast(2) else layers
                        val stepRadius: Float = radius / steps
                        val alphas: FloatArray = EffectMath.layerFalloff(steps, alpha)
                        drawScope.clipPath(path) {
                            // Strokes are drawn widest first, each reaching (i+1)*stepRadius
                            // inward, so narrower strokes pile up near the edge.
                            for (i in steps - 1 downTo 0) {
                                drawOutline(
                                    outline = outline,
                                    color = color.copy(alpha = alphas[i]),
                                    style = Stroke(width = (i + 1) * 2f * stepRadius),
                                )
                            }
                        }
                    }
                }
            }

            is SkinEffect.GradientBorder -> drawScope.clipPath(path) {
                // The sweep is rotated by (speed × seconds) mod 360. For example, 90°/s at 5s
                // gives 450 % 360 = 90°.
                val start: Float = if (reduced) 0f else effect.speedDegPerSecond * seconds % 360f
                val cx: Float = size.width / 2f
                val cy: Float = size.height / 2f
                val colorA: Color = effect.colorA
                val colorB: Color = effect.colorB
                drawOutline(
                    outline = outline,
                    brush = object : ShaderBrush() {
                        override fun createShader(size: Size): Shader {
                            // The colours run A→B→A, so the 0°/360° seam of the sweep matches. The
                            // centre comes from the surface size captured outside, not from
                            // createShader's size argument.
                            val shader: Shader = SweepGradient(cx, cy, intArrayOf(colorA.toArgb(), colorB.toArgb(), colorA.toArgb()), null)
                            val matrix = Matrix()
                            matrix.setRotate(start, cx, cy)
                            shader.setLocalMatrix(matrix)
                            return shader
                        }
                    },
                    alpha = effect.alpha * level,
                    style = Stroke(width = effect.widthDp.dp.toPx() * 2f),
                )
            }

            is SkinEffect.SnakeBorder -> drawScope.clipPath(path) {
                val progress: Float = if (reduced) {
                    0f
                } else {
                    val period: Float = effect.periodSeconds
                    // This is the fraction of one lap, and a non-positive period freezes it at 0.
                    // For example, a 4s period at 10s gives 2.5 % 1 = 0.5, which puts the head
                    // halfway along the path.
                    if (period <= 0f) 0f else seconds / period % 1f
                }
                drawScope.drawSnakeBorder(path, effect, progress, level)
            }

            is SkinEffect.Shimmer -> if (!reduced) drawScope.clipPath(path) {
                drawScope.drawShimmer(effect, seconds, level)
            }

            else -> Unit // GlowOuter and Shadow are drawn beneath the content
        }
    }
}

// One soft `BlurMaskFilter` stroke along `path`: a filled glow is clipped out of the shape so it
// only shows outside it, a stroked one is clipped to the inside.
fun DrawScope.blurGlow(
    path: Path,
    color: Color,
    alpha: Float,
    radius: Float,
    spread: Float,
    offset: Offset,
    filled: Boolean,
) {
    // The blur covers 75% of the radius but is never under 1px, so a tiny radius still gets a
    // valid filter.
    val blurRadius: Float = (radius * 0.75f).coerceAtLeast(1f)
    // Flag 1 is Paint.ANTI_ALIAS_FLAG.
    val blurPaint = Paint(1).apply {
        this.color = color.copy(alpha = alpha.coerceIn(0f, 1f)).toArgb()
        this.style = if (filled) Paint.Style.FILL_AND_STROKE else Paint.Style.STROKE
        // When filled, half the stroke lies outside the shape. For example, radius 16 and spread 4
        // give a width of (4+4)*2 = 16, which puts 8px outside. When not filled, the width is half
        // the radius.
        this.strokeWidth = if (filled) (radius * 0.25f + spread) * 2f else radius * 0.5f
        this.maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)
    }
    val platformPath = path.asAndroidPath()

    // The clip is applied before the translation, so an offset shadow is still cut at the shape's
    // untranslated position.
    clipPath(path, if (filled) ClipOp.Difference else ClipOp.Intersect) {
        translate(offset.x, offset.y) {
            drawIntoCanvas { canvas ->
                canvas.nativeCanvas.drawPath(platformPath, blurPaint)
            }
        }
    }
}

// Soft shadow of `path`, drawn outside the shape; nothing is drawn for a negligible alpha or radius.
fun DrawScope.blurShadow(
    path: Path,
    color: Color,
    alpha: Float,
    radius: Float,
    offset: Offset,
) {
    if (alpha <= 0.005f || radius <= 0f) return
    if (smoothBlur) {
        blurGlow(path, color, alpha, radius, 0f, offset, filled = true)
    } else {
        // The path is wrapped as a generic outline so the stroke fallback can draw it with
        // drawOutline.
        drawLayeredBlur(Outline.Generic(path), path, color, alpha, radius, 0f, offset, reduced = false)
    }
}

/**
 * Draws every GlowOuter and Shadow in list order through drawLayeredBlur and ignores all other
 * effects. It is shared by drawSkinEffects and drawFocusEffects.
 */
private fun DrawScope.drawOuterEffects(
    active: List<SkinEffect>,
    outline: Outline,
    path: Path,
    seconds: Float,
    level: Float,
    reduced: Boolean,
) {
    for (effect: SkinEffect in active) {
        when (effect) {
            is SkinEffect.GlowOuter ->
                drawLayeredBlur(
                    outline = outline,
                    path = path,
                    color = effect.color,
                    alpha = EffectMath.pulseWave(seconds, effect.pulse.periodSeconds, effect.pulse.alpha) * (effect.alpha * level),
                    radius = EffectMath.pulseWave(seconds, effect.pulse.periodSeconds, effect.pulse.radius) * effect.radiusDp.dp.toPx(),
                    spread = effect.spreadDp.dp.toPx(),
                    offset = Offset.Zero,
                    reduced = reduced,
                )

            is SkinEffect.Shadow ->
                drawLayeredBlur(
                    outline = outline,
                    path = path,
                    color = effect.color,
                    alpha = effect.alpha * level,
                    radius = effect.radiusDp.dp.toPx(),
                    spread = 0f,
                    offset = Offset(effect.offsetXDp.dp.toPx(), effect.offsetYDp.dp.toPx()),
                    reduced = reduced,
                )

            else -> Unit
        }
    }
}

/**
 * Draws the focus [target]'s effects over the overlay whose root position is [origin]: the
 * target's rect grows toward its scaleTo with [grow]; outer glow/shadow under plain borders.
 */
internal fun DrawScope.drawFocusEffects(
    target: FocusFxHost.Target?,
    grow: Float,
    level: Float,
    origin: Offset,
    reduced: Boolean,
    seconds: Float,
) {
    // Nothing is drawn when there is no target or the target has no rect.
    val rect = target?.rect ?: return
    if (level <= 0.01f) return
    // The scale is interpolated from 1 to scaleTo. For example, scaleTo 1.1 at grow 0.5 gives
    // 1.05.
    val scale = 1f + (target.scaleTo - 1f) * grow
    val size = Size(rect.width * scale, rect.height * scale)
    val outline = target.shape.createOutline(size, layoutDirection, this)
    val path = outlineToPath(outline)
    val t = if (reduced) 0f else seconds
    // The grown box is centred on the target rect's centre and shifted by origin into the
    // overlay's coordinates.
    translate(rect.center.x - size.width / 2f - origin.x, rect.center.y - size.height / 2f - origin.y) {
        drawOuterEffects(target.effects, outline, path, t, level, reduced)
        for (effect in target.effects) {
            if (effect is SkinEffect.Border) {
                val alpha = EffectMath.pulseWave(t, effect.pulse.periodSeconds, effect.pulse.alpha) * (effect.alpha * level)
                // Unlike the content borders, these strokes are neither doubled nor clipped, so
                // they straddle the outline.
                drawOutline(outline, effect.color, alpha = alpha, style = Stroke(width = effect.widthDp.dp.toPx()))
            }
        }
    }
}

// Blurred halo outside `path`: a real `BlurMaskFilter` from API 28 on, otherwise concentric strokes
// of growing width with falling alpha, clipped out of the shape.
private fun DrawScope.drawLayeredBlur(
    outline: Outline,
    path: Path,
    color: Color,
    alpha: Float,
    radius: Float,
    spread: Float,
    offset: Offset,
    reduced: Boolean,
) {
    if (alpha <= 0.005f || radius <= 0f) return
    if (smoothBlur) {
        blurGlow(path, color, alpha, radius, spread, offset, filled = true)
        return
    }
    // This uses the same 2.5dp-per-layer rule, clamped to 3–8 and halved to at least 2 when
    // reduced, as the inner-glow fallback.
    val layers: Int = (radius / 2.5f.dp.toPx()).toInt().coerceIn(3, 8)
    val n: Int = if (reduced) (layers / 2).coerceAtLeast(2) else layers
    val stepRadius: Float = radius / n
    val alphas: FloatArray = EffectMath.layerFalloff(n, alpha)
    // The Difference clip hides everything inside the shape, so each stroke shows only its outer
    // half, reaching spread + (i+1)*stepRadius beyond the edge. Because the translation sits
    // inside the clip, an offset shadow is cut at the original shape.
    clipPath(path, ClipOp.Difference) {
        translate(offset.x, offset.y) {
            for (i in n - 1 downTo 0) {
                drawOutline(
                    outline = outline,
                    color = color.copy(alpha = alphas[i]),
                    style = Stroke(width = 2f * spread + (i + 1) * 2f * stepRadius),
                )
            }
        }
    }
}

private fun ContentDrawScope.drawShimmer(
    shimmer: SkinEffect.Shimmer,
    seconds: Float,
    level: Float,
) {
    // The band width is a fraction of the surface width. The span lets the band enter fully off
    // the left edge and leave fully past the right edge. For example, with width 200 and bandWidth
    // 0.25, sweepWidth is 50 and span is 300, so start runs from -50 to 250.
    val sweepWidth: Float = shimmer.bandWidth * size.width
    val span: Float = 2f * sweepWidth + size.width
    val period: Float = shimmer.periodSeconds
    val progress: Float = if (period <= 0f) 0f else seconds / period % 1f
    val start: Float = progress * span - sweepWidth

    // The gradient is horizontal in the rotated frame, so angleDeg tilts the band around the
    // centre.
    rotate(degrees = shimmer.angleDeg, pivot = center) {
        val brush: Brush = Brush.horizontalGradient(
            colors = listOf(Color.Transparent, Color.White.copy(alpha = shimmer.alpha * level), Color.Transparent),
            startX = start,
            endX = sweepWidth + start,
        )
        // Oversized so the rotated band still covers the whole surface.
        drawRect(
            brush = brush,
            topLeft = Offset(-size.width, -size.height),
            size = Size(size.width * 3f, size.height * 3f),
        )
    }
}

private fun ContentDrawScope.drawSnakeBorder(
    path: Path,
    border: SkinEffect.SnakeBorder,
    progress: Float,
    level: Float,
) {
    val measure: PathMeasure = PathMeasure()
    // The path is measured as closed, so the length includes the closing edge and positions wrap
    // back to the start.
    measure.setPath(path, true)
    val length: Float = measure.length
    if (length <= 0f) return
    // The snake covers a fraction of the perimeter, split into 10 pieces from tail to head. For
    // example, a 400px path with length 0.25 gives a 100px snake of 10px pieces, each drawn 11.5px
    // long.
    val headLength: Float = border.length * length
    val head: Float = progress * length
    val segments = 10
    val segmentLength: Float = headLength / segments.toFloat()
    val stroke = Stroke(width = 2f * border.widthDp.dp.toPx(), cap = StrokeCap.Round)
    val segmentPath: Path = Path()

    for (i in 0 until segments) {
        val start: Float = head - headLength + i.toFloat() * segmentLength
        val end: Float = start + segmentLength * 1.15f // 15% overlap hides the seams between segments
        val falloff: Float = (i + 1).toFloat() / segments.toFloat()
        // The squared falloff runs from 0.01 at the tail piece to 1.0 at the head. At full alpha
        // the tail piece hits the 0.01 cutoff below and is skipped.
        val alpha: Float = border.alpha * level * (falloff * falloff) // brighter toward the head, fading to the tail
        if (alpha <= 0.01f) continue
        // The start is wrapped into [0, length) even when it is negative. For example, -30 on a
        // 400px path becomes 370, and end0 becomes 381.5.
        val start0: Float = (start % length + length) % length
        val end0: Float = start0 + (end - start)
        if (end0 <= length) {
            drawSnakeSegment(segmentPath, measure, border, alpha, stroke, start = start0, end = end0)
        } else {
            // The segment wraps past the path's end.
            drawSnakeSegment(segmentPath, measure, border, alpha, stroke, start = start0, end = length)
            drawSnakeSegment(segmentPath, measure, border, alpha, stroke, start = 0f, end = end0 - length)
        }
    }
}

private fun ContentDrawScope.drawSnakeSegment(
    segmentPath: Path,
    measure: PathMeasure,
    border: SkinEffect.SnakeBorder,
    alpha: Float,
    stroke: Stroke,
    start: Float,
    end: Float,
) {
    // One Path object is reused for every piece, so it is cleared before each getSegment call.
    // getSegment returns false for an empty range, and nothing is drawn then.
    segmentPath.reset()
    if (measure.getSegment(start, end, segmentPath)) {
        drawPath(segmentPath, border.color.copy(alpha = alpha), style = stroke)
    }
}

/**
 * Converts any outline into a Path for clipping, path measurement and the platform blur draw.
 */
private fun outlineToPath(outline: Outline): Path = when (outline) {
    is Outline.Rectangle -> Path().apply { addRect(outline.rect) }
    is Outline.Rounded -> Path().apply { addRoundRect(outline.roundRect) }
    is Outline.Generic -> outline.path
}
