/*
 * Draws a bitmap scaled to cover the canvas and centred. When a Render is present, the picture is
 * animated from a shared clock: three sine waves drive yaw, pitch and a breathing factor, and a
 * start ramp fades the effect in. LayerRender stacks one bitmap per layer, each shifted or scaled
 * by its depth. MeshRender warps a 97 by 55 vertex grid by per-vertex depth and draws it with
 * drawVertices, keeping its shader, texture coordinates and buffers in the passed MeshState.
 */
package com.talvinex.hegemonlauncher.screensaver.ui

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import com.talvinex.hegemonlauncher.screensaver.depth.Layers
import kotlin.math.PI
import kotlin.math.sin

private const val MESH_W = 96
private const val MESH_H = 54

// Două coordonate pentru fiecare vârf al grilei (MESH_W + 1) x (MESH_H + 1).
private const val MESH_FLOATS = 10670

/**
 * Desenarea imaginii cu paralaxă.
 *
 * Imaginea e decupată centrat (crop-to-fill) şi mărită cu 7% ca mişcarea paralaxei să nu
 * dezvelească marginile. Fără [Render] poza e desenată direct; altfel pe planuri ([LayerRender])
 * sau ca reţea de vârfuri deformată după adâncime ([MeshRender]).
 */
internal class ParallaxDrawLambda(private val bitmap: Bitmap, private val bounds: RectF, private val renderValue: State<Render?>, private val paint: Paint, private val startOffset: Long, private val phaseOffset: Long, private val meshState: MeshState, private val clock: MutableLongState, private val startClock: MutableLongState) : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) {
        val canvas = scope.drawContext.canvas

        val bw = bitmap.width
        val bh = bitmap.height
        val cw = scope.size.width
        val ch = scope.size.height

        // Cover scale plus a 7% margin: a 1000x1000 bitmap on 1920x1080 gets max(1.92, 1.08) *
        // 1.07 = 2.0544, so it is drawn 2054.4 px wide starting at left -67.2.
        val scale = maxOf(cw / bw, ch / bh) * 1.07f
        val left = (cw - bw * scale) / 2f
        val top = (ch - bh * scale) / 2f

        val destinationRect = floatArrayOf(left, top, bw * scale, bh * scale)

        // bounds is overwritten here and again for each layer below, so after a call it holds the
        // last rectangle drawn.
        bounds.set(destinationRect[0], destinationRect[1], destinationRect[0] + destinationRect[2], destinationRect[1] + destinationRect[3])

        val render = renderValue.value
        if (render == null) {
            // Fără adâncime: poza întreagă, fără transformări.
            canvas.nativeCanvas.drawBitmap(bitmap, null, bounds, paint)
            return
        }

        // Oscilaţii lente cu perioade diferite (97 s, 131 s şi 44 s).
        val now = clock.longValue
        // Each wave maps elapsed time plus phaseOffset onto its period and yields -1..1; a
        // different phaseOffset changes where in each cycle the motion starts.
        val yaw = sin(((now - startOffset + phaseOffset) % 97_000) * 2.0 * PI / 97_000).toFloat()
        val pitch = sin(((now - startOffset + phaseOffset) % 131_000) * 2.0 * PI / 131_000).toFloat()
        val breath = sin(((clock.longValue - startOffset + phaseOffset) % 44_000) * 2.0 * PI / 44_000).toFloat()

        // Efectul creşte liniar în 4 s de la pornire; rămâne 0 cât timp pornirea nu e setată.
        val age = startClock.longValue
        // Linear ramp over 4000 ms, clamped to 0..1: 2000 ms after the start clock gives 0.5. At
        // full strength, layerOffset is 3% of width, e.g. 57.6 px on 1920 px.
        val breathing = if (age == 0L) 0f else ((clock.longValue - startClock.longValue).toFloat() / 4000f).coerceIn(0f, 1f)

        val layerOffset = cw * 0.03f * breathing

        when (render) {
            is LayerRender -> {
                // Un plan per strat, din fundal spre faţă, fiecare mărit cu încă 1.2% pe măsura efectului.
                val photoRect = RectF(bounds)
                val cx = cw / 2f
                val cy = ch / 2f
                // photoRect keeps the base rectangle because bounds is rewritten for each layer;
                // layers draw in list order, so later ones cover earlier ones.
                render.layers.forEachIndexed { i, layer ->
                    val baseScale = (i * 0.012f + 1f - 1f) * breathing + 1f
                    if (render.zoom) {
                        // Zoom real: fiecare plan e scalat faţă de centrul ecranului după adâncimea lui.
                        val depthZoom = 1f + Layers.getRepresentativeDepths()[i] * 0.12f * breath * breathing
                        val layerScale = baseScale * depthZoom
                        // Scales each edge's distance from the screen centre, so layers grow about
                        // the centre rather than about a corner.
                        bounds.set(cx + (photoRect.left - cx) * layerScale, cy + (photoRect.top - cy) * layerScale, cx + (photoRect.right - cx) * layerScale, cy + (photoRect.bottom - cy) * layerScale)
                    } else {
                        val position = Layers.layerOffset(yaw, pitch, layerOffset, i)
                        val offsetX = position.first
                        val offsetY = position.second
                        // Adds half the extra size on each side, e.g. (1.024 - 1) * 2054.4 / 2 =
                        // 24.65 px, so the grown layer stays centred on its shifted position.
                        val padX = (baseScale - 1f) * photoRect.width() / 2f
                        val padY = (baseScale - 1f) * photoRect.height() / 2f
                        bounds.set(photoRect.left + offsetX - padX, photoRect.top + offsetY - padY, photoRect.right + offsetX + padX, photoRect.bottom + offsetY + padY)
                    }
                    canvas.nativeCanvas.drawBitmap(layer, null, bounds, paint)
                }
            }
            is MeshRender -> {
                // null selects the sideways warp below; otherwise the breath-driven depth zoom is
                // used, at most 0.12 in size.
                val zTilt = if (render.zoom) breath * 0.12f * breathing else null
                val state = meshState
                // Shader-ul şi coordonatele de textură se refac doar când se schimbă bitmap-ul.
                if (state.shaderFor !== render.bitmap) {
                    state.paint.shader = BitmapShader(render.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                    val texWidth = render.bitmap.width
                    val texHeight = render.bitmap.height
                    val tex = FloatArray(MESH_FLOATS)
                    var t = 0
                    for (iy in 0..MESH_H) {
                        for (ix in 0..MESH_W) {
                            // Texture coordinates are in bitmap pixels, spanning 0..width and
                            // 0..height in row order, which is the same order the vertices are
                            // written below.
                            tex[t++] = ix.toFloat() / MESH_W * texWidth
                            tex[t++] = iy.toFloat() / MESH_H * texHeight
                        }
                    }
                    state.tex = tex
                    state.shaderFor = render.bitmap
                }
                val vertexArray = state.vertices
                val grid = render.grid
                val pivot = render.pivot
                val left = bounds.left
                val mTop = bounds.top
                val mWidth = bounds.width()
                val mHeight = bounds.height()
                // Throws IllegalArgumentException if the cached buffer holds fewer than the 10670
                // floats written below. grid is read once per vertex, so it needs 5335 entries.
                require(vertexArray.size >= MESH_FLOATS) { "tablou de v\u00e2rfuri prea mic" }
                var gi = 0
                var k = 0
                if (zTilt != null) {
                    // Zoom real: fiecare vârf e scalat faţă de centru după adâncimea lui faţă de pivot.
                    val cx = mWidth / 2f + left
                    val cy = mHeight / 2f + mTop
                    for (iy in 0..MESH_H) {
                        val wy = iy.toFloat() / MESH_H * mHeight + mTop
                        for (ix in 0..MESH_W) {
                            val wx = ix.toFloat() / MESH_W * mWidth + left
                            // The depth difference is clamped to ±0.5, so with zTilt 0.12 each
                            // vertex scales between 0.94 and 1.06 about the centre.
                            val scale = (grid[gi++] - pivot).coerceIn(-0.5f, 0.5f) * zTilt + 1f
                            vertexArray[k++] = cx + (wx - cx) * scale
                            vertexArray[k++] = cy + (wy - cy) * scale
                        }
                    }
                } else {
                val offsetY = 0.6f * layerOffset
                for (iy in 0..MESH_H) {
                    val gy = iy.toFloat() / MESH_H
                    for (ix in 0..MESH_W) {
                        val gx = ix.toFloat() / MESH_W
                        val re = grid[gi++] - pivot   // poziţia relativă la pivot
                        // Positive re shifts against yaw and negative re with it: re 0.3, yaw 1
                        // and layerOffset 57.6 move a vertex 17.28 px left. Vertical shift uses
                        // 60% of that strength.
                        vertexArray[k++] = left + gx * mWidth - re * yaw * layerOffset
                        vertexArray[k++] = mTop + gy * mHeight - re * pitch * offsetY
                    }
                }
                }
                // In TRIANGLES mode, state.indices picks the vertex triples, and the texture
                // coordinates sample the BitmapShader set on state.paint.
                canvas.nativeCanvas.drawVertices(
                    Canvas.VertexMode.TRIANGLES, vertexArray.size,
                    vertexArray, 0, state.tex, 0, null, 0, state.indices, 0, state.indices.size, state.paint,
                )
            }
        }
    }

}
