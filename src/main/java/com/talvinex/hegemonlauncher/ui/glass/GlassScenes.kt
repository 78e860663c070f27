/*
 * Makes the glass lab's test scenes and blurs them. render picks a scene by index, and the indices
 * line up with names. pattern builds the two synthetic scenes from a colour function. blurBitmap
 * shrinks the source, then runs boxPass twice through a shared temporary buffer.
 */
package com.talvinex.hegemonlauncher.ui.glass

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color as AColor
import android.graphics.Paint
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

/** Test backgrounds for the glass lab, and the box blur that glass surfaces sample. */
object GlassScenes {
    val names: List<String> = listOf("Wallpaper", "Stripes", "Checker")

    /**
     * Any index other than 1 or 2, negatives included, gives the wallpaper.
     */
    fun render(scene: Int): Bitmap = when (scene) {
        1 -> pattern { x, y -> if ((x / 40) % 2 == 0) AColor.rgb(230, 80, 60) else AColor.rgb(30, 60, 160) }
        2 -> pattern { x, y -> if ((x / 60 + y / 60) % 2 == 0) AColor.WHITE else AColor.rgb(20, 20, 20) }
        else -> GlassWallpaper.renderWallpaper()
    }

    fun blur(source: Bitmap, radius: Int): ImageBitmap = blurBitmap(source, radius)

    /** Downscales by 4, box-blurs [radius] pixels horizontally then vertically, as an ImageBitmap. */
    fun blurBitmap(source: Bitmap, radius: Int): ImageBitmap {
        // A side shorter than 4 px still yields 1 px, so the arrays are never empty.
        val w = (source.width / 4).coerceAtLeast(1)
        val h = (source.height / 4).coerceAtLeast(1)
        val small = Bitmap.createScaledBitmap(source, w, h, true)
        val px = IntArray(w * h)
        small.getPixels(px, 0, w, 0, 0, w, h)
        // A radius of 0 or less becomes 1, so some blur always applies.
        val r = radius.coerceAtLeast(1)
        val tmp = IntArray(w * h)
        // The horizontal pass writes into tmp and the vertical pass writes back into px, so src
        // and dst always differ.
        boxPass(px, tmp, w, h, r, horizontal = true)
        boxPass(tmp, px, w, h, r, horizontal = false)
        val out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        out.setPixels(px, 0, w, 0, 0, w, h)
        return out.asImageBitmap()
    }

    private fun boxPass(src: IntArray, dst: IntArray, w: Int, h: Int, r: Int, horizontal: Boolean) {
        val lines = if (horizontal) h else w
        val len = if (horizontal) w else h
        for (line in 0 until lines) {
            for (i in 0 until len) {
                var a = 0; var rr = 0; var g = 0; var b = 0; var n = 0
                // The window is clamped at the edges, so n shrinks there: with r=2, i=0 averages 3
                // samples.
                for (k in (i - r).coerceAtLeast(0)..(i + r).coerceAtMost(len - 1)) {
                    val c = src[if (horizontal) line * w + k else k * w + line]
                    // ushr keeps alpha unsigned.
                    a += c ushr 24; rr += (c shr 16) and 0xFF; g += (c shr 8) and 0xFF; b += c and 0xFF; n++
                }
                dst[if (horizontal) line * w + i else i * w + line] = ((a / n) shl 24) or ((rr / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }

    private fun pattern(color: (Int, Int) -> Int): Bitmap {
        val bmp = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        val paint = Paint()
        // The colour is taken at each 4x4 block's top-left corner, making 160x90 blocks.
        for (y in 0 until 360 step 4) for (x in 0 until 640 step 4) {
            paint.color = color(x, y)
            canvas.drawRect(x.toFloat(), y.toFloat(), x + 4f, y + 4f, paint)
        }
        return bmp
    }
}
