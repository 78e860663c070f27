/*
 * Paints a frosted-glass panel behind content in three passes: a blurred shadow under the shape, a
 * clipped fill, and an optional rim stroke. The fill is the environment's blurred backdrop layer,
 * or a flat translucent grey when there is none, topped with a tint and optional gradient
 * highlights. The shape's outline becomes one Path that serves as shadow source, clip and rim, so
 * all three passes follow the same geometry. Reading offsetState during drawing ties the
 * backdrop's placement to its current value on each draw.
 */
package com.talvinex.hegemonlauncher.ui.glass

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.skin.effects.blurShadow

/**
 * Shape, style, colours and flags are fixed for each instance, while offsetState and the env
 * states are read again on every draw.
 */
internal class GlassBehindDraw(
    val shape: Shape,
    val intensity: Float,
    val dark: Boolean,
    val bordered: Boolean,
    val style: GlassStyle,
    val env: GlassEnv?,
    val tint: Color,
    val offsetState: State<Offset>,
) : Function1<DrawScope, Unit> {

    override fun invoke(d: DrawScope) {
        with(d) {
            val shapeOutline = shape.createOutline(size, layoutDirection, this)
            // Each Outline variant becomes a Path, so shadow, clip and stroke share one geometry;
            // Rounded and Rectangle outlines get a fresh Path on every draw.
            val clipPath = when (shapeOutline) {
                is Outline.Generic -> shapeOutline.path
                is Outline.Rounded -> Path().also { path -> path.addRoundRect(shapeOutline.roundRect) }
                is Outline.Rectangle -> Path().also { path -> path.addRect(shapeOutline.rect) }
            }
            val intensity = intensity
            val dark = dark

            // 1) Elevation shadow beneath the shape.
            if (intensity > 0f) {
                val ambientColor = Color.Black
                val ambientAlpha = if (dark) 0.60f else 0.36f
                // Shadow blur and drop both scale linearly with intensity: at 0.5 the blur is 15dp
                // and the light-mode drop is 5dp, while dark mode adds 6dp before scaling, giving
                // 8dp.
                val blur = 30.dp.toPx() * intensity
                val contactOffsetY = (10.dp.toPx() + if (dark) 6.dp.toPx() else 0f) * intensity
                blurShadow(clipPath, ambientColor, ambientAlpha, blur, Offset(0f, contactOffsetY))
            }

            // 2) Translucency, clipped to the shape: backdrop glass (or a flat fill) ▸ tint ▸ optional highlights.
            d.clipPath(clipPath) {
                val env = env
                val layer = env?.blurredState?.value
                // The blurred layer is used only when both env and its current layer exist;
                // otherwise a flat translucent grey is drawn instead.
                if (env != null && layer != null) {
                    val zoom = style.lens
                    // This is the centre of the drawn area in pixels, and the zoom is applied
                    // around it.
                    val normalized = Offset(
                        size.width / 2f,
                        size.height / 2f
                    )
                    // Layer offset derived from the scroll offset, the centre and the zoom.
                    val offsetX = (-offsetState.value.x - normalized.x) * zoom + normalized.x
                    val offsetY = (-offsetState.value.y - normalized.y) * zoom + normalized.y
                    val topLeft = Offset(offsetX, offsetY)
                    // The saturation matrix comes from the style and is multiplied by a diagonal
                    // matrix that scales red, green and blue but leaves alpha and the offsets
                    // alone; when brightness is exactly 1 the multiplication is skipped.
                    val saturation = ColorMatrix().apply {
                        setToSaturation(style.saturation)
                        if (style.brightness != 1f) {
                            val brightness = style.brightness
                            timesAssign(
                                ColorMatrix(
                                    floatArrayOf(
                                        brightness, 0f, 0f, 0f, 0f,
                                        0f, brightness, 0f, 0f, 0f,
                                        0f, 0f, brightness, 0f, 0f,
                                        0f, 0f, 0f, 1f, 0f,
                                    )
                                )
                            )
                        }
                    }
                    val filter = ColorFilter.colorMatrix(saturation)
                    // A missing fade state counts as 1, meaning no cross-fade.
                    val fade = env.fadeState?.value ?: 1f
                    // While fading, the previous layer is drawn first with 1 as its last argument,
                    // or grey if it is absent, and the current layer is drawn after it with fade,
                    // so it lands on top.
                    if (fade < 1f) {
                        val sLayer = env.previousState?.value
                        if (sLayer != null) d.drawBlurredBackdrop(topLeft, env, zoom, filter, sLayer, 1f)
                        else drawRect(Color(0x33202020))
                    }
                    d.drawBlurredBackdrop(topLeft, env, zoom, filter, layer, fade)
                } else drawRect(Color(0x33202020))
                // The tint alpha is fixed at 0.17 in dark mode and taken from the style otherwise;
                // it is drawn after the backdrop so that it colours it.
                drawRect(tint.copy(alpha = if (dark) 0.17f else style.tintAlpha))
                if (style.highlights) {
                    drawRect(
                        Brush.verticalGradient(
                            listOf(
                                Color.White.copy(alpha = 0.16f),
                                Color.Transparent,
                                Color.Black.copy(alpha = 0.09f)
                            )
                        )
                    )
                    // The radial highlight is centred 18% across the top edge with a radius of 55%
                    // of the width, so a 300-pixel-wide panel gets centre x 54 and radius 165.
                    val lavAlpha = if (dark) 0.32f else 0.30f
                    val lavW = 0.55f * size.width
                    drawRect(
                        Brush.radialGradient(
                            listOf(
                                Color.White.copy(alpha = lavAlpha),
                                Color.Transparent
                            ), Offset(size.width * 0.18f, 0f), lavW
                        )
                    )
                }
            }

            // 3) Inner rim stroke along the shape.
            val rim = if (dark) 2.2.dp else 1.4.dp
            if (bordered) {
                // With highlights, the rim uses a diagonal gradient from top-left to bottom-right;
                // otherwise every stop is the same 25% white, which makes it a uniform stroke.
                val rimBrush = if (style.highlights) {
                    Brush.linearGradient(
                        listOf(
                            Color.White.copy(alpha = 0.90f),
                            Color.White.copy(alpha = 0.10f),
                            Color.White.copy(alpha = 0.05f),
                            Color.White.copy(alpha = 0.50f)
                        ), Offset.Zero, Offset(size.width, size.height)
                    )
                } else Brush.linearGradient(
                    listOf(
                        Color.White.copy(alpha = 0.25f),
                        Color.White.copy(alpha = 0.25f)
                    ), Offset.Zero, Offset.Infinite
                )
                drawPath(
                    clipPath,
                    rimBrush,
                    style = Stroke(rim.toPx())
                )
            }
        }
    }
}
