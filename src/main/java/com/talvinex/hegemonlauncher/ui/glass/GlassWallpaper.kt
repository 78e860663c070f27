/*
 * Paints a procedural backdrop of soft coloured blobs on a dark base and hands it out as a Compose
 * image, either full-size and sharp or small and blurred. renderWallpaper draws each blob as a
 * rotated, squashed radial fade, then adds a diagonal sheen, a flat dim and a darkening vignette,
 * and can add fixed grain. getImage renders the 1280x720 grainy version once and keeps it.
 * peekImage returns that image without rendering, so it is null before the first getImage. getBlur
 * renders a separate 160x90 copy without grain for each radius and caches the blurred result.
 */
package com.talvinex.hegemonlauncher.ui.glass

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import java.util.HashMap
import java.util.Random

object GlassWallpaper {

    /**
     * Positions and radius are fractions: x is scaled by width, y by height, and r by width only.
     * alpha scales the opacity of the colour at the centre.
     */
    class Blob(
        val x: Float,
        val y: Float,
        val r: Float,
        val alpha: Float,
        val squash: Float,
        val rot: Float,
        val color: Int,
    )

    private const val BASE = 0xFF070914.toInt()
    const val BASE_COLOR: Int = BASE
    private const val DIM = 0x30000000
    private const val W = 1280
    private const val H = 720

    private val blobs = listOf(
        Blob(0.14f, 0.20f, 0.62f, 0.72f, 0.30f, -25f, 0xFF2B59FF.toInt()),
        Blob(0.86f, 0.14f, 0.54f, 0.70f, 0.25f, 30f, 0xFF8A3DFF.toInt()),
        Blob(0.78f, 0.90f, 0.52f, 0.68f, 0.30f, -15f, 0xFFFF3D86.toInt()),
        Blob(0.16f, 0.94f, 0.48f, 0.66f, 0.25f, 20f, 0xFF12BFAA.toInt()),
        Blob(0.50f, 0.06f, 0.30f, 0.38f, 0.35f, 0f, 0xFF37C8FF.toInt()),
        Blob(0.55f, 0.58f, 0.26f, 0.26f, 0.30f, 40f, 0xFFFFA24A.toInt()),
    )

    fun renderWallpaper(width: Int = W, height: Int = H, addNoise: Boolean = false): Bitmap {
        val bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val c = Canvas(bm)
        c.drawColor(BASE)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val w = width.toFloat()
        val h = height.toFloat()
        blobs.forEach { b ->
            val r = b.r * w
            // Keeps the blob's colour but fades it from alpha*255 at the centre to fully
            // transparent at the edge. For example, alpha 0.72 gives a centre alpha of 183, and r
            // 0.62 at 1280 wide is about 794 px.
            val base = b.color and 0x00FFFFFF
            paint.shader = RadialGradient(
                0f,
                0f,
                r,
                base or ((b.alpha * 255).toInt() shl 24),
                base,
                Shader.TileMode.CLAMP,
            )
            c.save()
            c.translate(b.x * w, b.y * h)
            c.rotate(b.rot)
            val squash = b.squash
            // Scaling after the rotation stretches the circle into an ellipse along the rotated
            // axes; squash 0.30 gives 1.3 by 0.7.
            c.scale(1f + squash, 1f - squash)
            c.drawCircle(0f, 0f, r, paint)
            c.restore()
        }
        paint.shader = LinearGradient(
            0f,
            0f,
            w,
            h,
            intArrayOf(0x00FFFFFF, 0x14FFFFFF, 0x00FFFFFF),
            floatArrayOf(0.15f, 0.38f, 0.62f),
            Shader.TileMode.CLAMP,
        )
        c.drawRect(0f, 0f, w, h, paint)
        paint.shader = null
        paint.color = DIM
        c.drawRect(0f, 0f, w, h, paint)
        // Setting DIM also set the paint's alpha, which would otherwise fade the vignette shader
        // as well.
        paint.alpha = 255
        paint.shader = RadialGradient(
            w / 2f,
            h / 2f,
            w * 0.72f,
            0x00000000,
            0x80000000.toInt(),
            Shader.TileMode.CLAMP,
        )
        c.drawRect(0f, 0f, w, h, paint)
        paint.shader = null
        if (addNoise) {
            val pixels = IntArray(bm.width * bm.height)
            bm.getPixels(pixels, 0, bm.width, 0, 0, bm.width, bm.height)
            // Fixed seed keeps the grain identical between renders.
            val rng = Random(7)
            for (i in pixels.indices) {
                // Each pixel gets one offset in -3..3, added to all three colour channels and
                // clamped to 0..255 with alpha kept; for example, 254 + 3 becomes 255.
                val n = rng.nextInt(7) - 3
                val p = pixels[i]
                val r = ((p shr 16) and 0xFF) + n
                val g = ((p shr 8) and 0xFF) + n
                val b = (p and 0xFF) + n
                pixels[i] = (p and 0xFF000000.toInt()) or
                    (r.coerceIn(0, 255) shl 16) or (g.coerceIn(0, 255) shl 8) or b.coerceIn(0, 255)
            }
            bm.setPixels(pixels, 0, bm.width, 0, 0, bm.width, bm.height)
        }
        return bm
    }

    @Volatile
    private var image: Bitmap? = null
    private val blurCache = HashMap<Int, ImageBitmap>()

    fun peekImage(): ImageBitmap? = image?.asImageBitmap()

    /**
     * Synchronized because it renders lazily and is called from a background dispatcher. Only the
     * first call does the full-size render.
     */
    @Synchronized
    fun getImage(): ImageBitmap {
        val bitmap = image ?: renderWallpaper(W, H, addNoise = true).also { image = it }
        return bitmap.asImageBitmap()
    }

    /**
     * Each distinct radius adds one cache entry, which nothing here removes. The lock guards the
     * HashMap against concurrent callers.
     */
    @Synchronized
    fun getBlur(radius: Int): ImageBitmap =
        blurCache.getOrPut(radius) { GlassScenes.blurBitmap(renderWallpaper(160, 90), radius) }
}
