/*
 * Turns an icon's background layer into a logo mask and masked layers, and caches the outcome in
 * dir under the package name, the kind tag and the source hash. A .none marker ends the call with
 * NoLogo. A saved PNG mask of matching size is reused. Only when neither applies does the shared
 * OnnxLogoSegmenter run; its float output becomes 0–255 alpha, is checked for plausible coverage,
 * blurred, refined, saved and handed to LogoExtractor. A failed run starts a backoff shared by all
 * instances, during which calls return Pending.
 */
package com.talvinex.hegemonlauncher.iconstyle

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.SystemClock
import java.io.File

/**
 * U-Net [OnnxLogoSegmenter] mask -> [LogoExtractor] layers. Returns Pending while the segmentation
 * fails and retries after [RETRY_MS]. Cache key versions up via `m2`.
 */
class MlLogoFinder(
    private val context: Context,
    private val dir: File,
) {

    fun findLogo(
        layers: IconLayers,
        packageName: String,
        kind: IconKind,
        sourceHash: Long,
    ): MlRefine {
        val w = layers.w
        val h = layers.h
        val prefix = "${packageName}_${kind.tag}_m2_"
        val mlFile = File(dir, "$prefix$sourceHash.png")
        val noneFile = File(dir, "$prefix$sourceHash.none")
        dir.listFiles(IconFileFilter(packageName, kind, 1))?.forEach { it.delete() }
        // Marcaj: fara logo
        if (noneFile.isFile) return MlRefine.NoLogo
        // Masca existenta
        val existingAlpha: IntArray? = if (mlFile.isFile) {
            BitmapFactory.decodeFile(
                mlFile.absolutePath,
                BitmapFactory.Options().apply { inPreferredConfig = Bitmap.Config.ARGB_8888 },
            )?.let { mask ->
                if (mask.width != w || mask.height != h) {
                    mask.recycle()
                    null
                } else try {
                    val px = IntArray(w * h)
                    mask.getPixels(px, 0, w, 0, 0, w, h)
                    // ushr 24 keeps only the alpha byte as 0–255, which is where the saved PNG
                    // stores the mask.
                    IntArray(px.size) { px[it] ushr 24 }
                } finally {
                    mask.recycle()
                }
            }
        } else null
        if (existingAlpha != null) {
            val flat = layers.background
            val feather = try {
                MaskRefiner.removeFringe(w, h, flat, existingAlpha)
            } catch (_: Exception) {
                flat
            }
            val masked =
                LogoExtractor.buildMaskedLayers(flat, existingAlpha, w, h, feather)
            if (masked != null) return MlRefine.Found(masked)
        }
        // Se segmenteaza pe nou
        if (SystemClock.elapsedRealtime() < retryAt) return MlRefine.Pending
        // Double-checked lazy creation: one segmenter, built on the application context, is shared
        // by all instances, and the companion object serves as the lock.
        val seg = shared ?: synchronized(Companion) {
            shared ?: OnnxLogoSegmenter(context.applicationContext).also { shared = it }
        }
        val raw = seg.segment(w, h, layers.background)
            ?: run {
                // Segmentarea ML a esuat
                retryAt = SystemClock.elapsedRealtime() + RETRY_MS
                return MlRefine.Pending
            }
        // Sanatate
        val unit = if (raw.size == w * h) raw else null
        var result: IntArray? = unit?.let { u ->
            val out = IntArray(u.size)
            for (i in u.indices) {
                // Maps probability 0.30 to 0 and 0.70 to 255, clamped outside that range; e.g. 0.5
                // gives 0.5×255+0.5 = 128, exactly the foreground threshold used below.
                out[i] = (((u[i] - 0.30f) / 0.40f).coerceIn(0f, 1f) * 255f + 0.5f).toInt()
            }
            // Procentul silueta
            val fg = out.count { it >= 128 }
            val frac = fg.toFloat() / out.size
            // Keeps the mask only if 0.5% to 90% of pixels are foreground; e.g. 20 of 10,000
            // pixels (0.2%) leads to NoLogo.
            if (frac in 0.005f..0.90f) out else null
        }
        result = result?.let { m ->
            val n = w * h
            val clamped = IntArray(n) { m[it].coerceAtLeast(0) }
            // The mask is packed into the top byte of an int pixel array for PixelOps.boxBlur and
            // read back with ushr 24.
            val urMask = IntArray(n) { clamped[it] shl 24 }
            val blurred = PixelOps.boxBlur(urMask, w, h, radius = 1)
            IntArray(n) { blurred[it] ushr 24 }
        }
        result = result?.let { alpha ->
            val flat = layers.background
            try {
                MaskRefiner.refineMask(w, h, flat, alpha)
            } catch (_: Exception) {
                null
            }?.takeIf {
                // A refined mask is kept only if LogoExtractor accepts it; a thrown, null or
                // rejected refinement falls back to the unrefined alpha.
                LogoExtractor.buildMaskedLayers(flat, it, w, h, flat) != null
            } ?: alpha
        }
        // Sterge celelalte fisiere cu acelasi prefix
        dir.listFiles(ExcludingFileFilter(prefix, mlFile, noneFile))?.forEach { it.delete() }
        if (result == null) {
            // The marker makes later calls return NoLogo at the file check without running the
            // model; if it cannot be created, the next call just segments again.
            runCatching { noneFile.createNewFile() }
            return MlRefine.NoLogo
        }
        // Persistam chosen mask pt masca pe viitor
        try {
            // Stored as alpha over zero color, so the decode path above reads it back through ushr
            // 24.
            val px = IntArray(w * h) { result[it] shl 24 }
            val storeBitmap = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888)
            mlFile.outputStream().use { out ->
                storeBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
            storeBitmap.recycle()
        } catch (e: Exception) {
            mlFile.delete()
        }
        val flat = layers.background
        val feather = try {
            MaskRefiner.removeFringe(w, h, flat, result)
        } catch (_: Exception) {
            flat
        }
        val maskedLayers = LogoExtractor.buildMaskedLayers(flat, result, w, h, feather)
            ?: return MlRefine.NoLogo
        return MlRefine.Found(maskedLayers)
    }

    private companion object {
        const val TAG = "MlLogoFinder"
        const val RETRY_MS = 60_000L
        @Volatile
        private var retryAt = 0L
        @Volatile
        private var shared: OnnxLogoSegmenter? = null
    }
}
