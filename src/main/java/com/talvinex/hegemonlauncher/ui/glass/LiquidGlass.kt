/*
 * Supplies Compose modifiers that draw frosted-glass panels and a focus ring, fed by composition
 * locals for the glass env, the root origin and the config. glass clips to the given shape and
 * draws the matching slice of the shared blurred wallpaper, offset by the element's position
 * relative to that origin. It then lays a dim layer and a tint over the slice and strokes a
 * gradient border. glassIfEnabled applies glass only when the config enables it, and
 * glassFocusGlow fades a rounded outline in and out over the content.
 */
package com.talvinex.hegemonlauncher.ui.glass

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.addOutline
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

/**
 * When this is null there is no blurred backdrop, so glass draws only its dim layer, tint and
 * border.
 */
val LocalGlassEnv: ProvidableCompositionLocal<GlassEnv?> = staticCompositionLocalOf { null }

val LocalGlassOrigin: ProvidableCompositionLocal<Offset> = staticCompositionLocalOf { Offset.Zero }

val LocalGlassConfig: ProvidableCompositionLocal<GlassConfig> = staticCompositionLocalOf { GlassConfig() }

@Composable
fun Modifier.glass(
    shape: Shape,
    style: GlassStyle,
    dark: Boolean = false,
    tint: Color = Color.Unspecified,
    intensity: Float = 1f,
    bordered: Boolean = true,
): Modifier {
    val env = LocalGlassEnv.current
    val origin = LocalGlassOrigin.current
    // Holds the element's position measured from LocalGlassOrigin. It is written after layout and
    // read on each draw.
    val rel = remember { mutableStateOf(Offset.Zero) }
    return this
        .onGloballyPositioned { coords ->
            rel.value = coords.positionInRoot() - origin
        }
        .drawBehind {
            val outline = shape.createOutline(size, layoutDirection, this)
            clipPath(Path().apply { addOutline(outline) }) {
                if (env != null) {
                    // No backdrop is drawn until the blurred image has been computed.
                    env.blurredState.value?.let { blur ->
                        val saturation = if (style.saturation > 1f) 1f + 0.30f * intensity else 1f
                        val matrix = if (saturation != 1f) {
                            ColorMatrix().apply { setToSaturation(saturation) }
                        } else {
                            null
                        }
                        // Drawing the image at the negated position lines the backdrop up with the
                        // screen. A panel at (100, 240) draws the image from (-100, -240), so the
                        // slice beneath it shows through.
                        drawBlurredBackdrop(
                            -rel.value,
                            env,
                            1f,
                            matrix?.let { ColorFilter.colorMatrix(it) },
                            blur,
                            intensity.coerceIn(0f, 1f),
                        )
                    }
                }
                // A style brightness below 1 adds a dim layer with 0.50 alpha when dark and 0.30
                // otherwise.
                val dimValue = if (style.brightness < 1f) {
                    if (dark) 0.50f else 0.30f
                } else {
                    0f
                }
                val dimColor = (if (dark) Color(0x08F2F7FF) else Color.Black).copy(alpha = dimValue)
                // A specified tint keeps its colour, but its alpha becomes 0.22 times intensity,
                // which is 0.11 at intensity 0.5. With no tint, a fixed colour chosen by dark is
                // used.
                val glassTint = tint.takeIf { it.isSpecified }?.copy(alpha = 0.22f * intensity)
                    ?: (if (dark) Color(0x3DAACCFF) else Color(0x40FFFFFF))

                if (dimColor.alpha > 0f) drawRect(dimColor, size = size)
                drawRect(glassTint, size = size)
            }
            // The border is stroked outside the clip, so the whole 1 px line is visible. When
            // bordered is false, both ends of the gradient are transparent and the stroke cannot
            // be seen.
            val top = if (bordered) {
                if (dark) {
                    0x4DFFFFFF
                } else {
                    0xB3FFFFFF.toInt()
                }
            } else {
                0x00FFFFFF
            }
            val bottom = if (bordered) 0x14FFFFFF else 0x00FFFFFF

            drawOutline(
                outline = outline,
                brush = Brush.verticalGradient(listOf(Color(top), Color(bottom))),
                style = Stroke(width = 1f),
            )
        }
}

@Composable
fun Modifier.glassFocusGlow(active: Boolean): Modifier {
    val config = LocalGlassConfig.current
    // With glass disabled, the modifier is returned unchanged and no animation is started.
    if (!config.enabled) return this
    val cornerRadius = 16.dp
    val cpuVibrantColor = Color(0xFFBFD8FF)
    // Animates from 0 to 1 or back over 220 ms. The ring is skipped at 0, so a fully faded glow
    // draws nothing.
    val alpha by animateFloatAsState(
        targetValue = if (active) 1f else 0f,
        animationSpec = tween(220),
        label = "glassFocusGlow",
    )
    return drawWithContent {
        // The ring is drawn after the content, so it sits on top of it.
        drawContent()
        if (alpha > 0f) {
            val radius = cornerRadius.toPx()
            drawRoundRect(
                color = cpuVibrantColor.copy(alpha = alpha),
                cornerRadius = CornerRadius(radius, radius),
                style = Stroke(width = 2.dp.toPx()),
            )
        }
    }
}

@Composable
fun Modifier.glassIfEnabled(
    shape: RoundedCornerShape,
    dark: Boolean = false,
    contrast: GlassContrast? = null,
): Modifier {
    val config = LocalGlassConfig.current
    // The contrast modifier is applied whether or not glass is enabled.
    val sharedElementModifier = if (contrast != null) this.glassContrast(contrast) else this
    return if (config.enabled) {
        sharedElementModifier.glass(shape, config.toGlassStyle(), dark = dark)
    } else {
        sharedElementModifier
    }
}

// Draws the blurred wallpaper shifted by offset and stretched to the scaled screen size.
fun DrawScope.drawBlurredBackdrop(
    offset: Offset,
    env: GlassEnv,
    scale: Float,
    colorFilter: ColorFilter?,
    image: ImageBitmap,
    alpha: Float,
) {
    // The image is stretched to the root size times scale, whatever its own size. Offsets are
    // truncated toward zero, so -100.7 becomes -100.
    drawImage(
        image = image,
        dstOffset = IntOffset(offset.x.toInt(), offset.y.toInt()),
        dstSize = IntSize((env.rootSize.width * scale).toInt(), (env.rootSize.height * scale).toInt()),
        alpha = alpha,
        colorFilter = colorFilter,
    )
}
