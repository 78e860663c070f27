package com.talvinex.hegemonlauncher.iconstyle

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.StorageKind
import com.talvinex.hegemonlauncher.util.AppLogger
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * App-icon style engine: produces, for one app, the styled foreground bitmap,
 * i.e. the logo recoloured/outlined/patterned per an [IconStyle] recipe.
 *
 * [renderToFile] renders to a PNG cached on disk; [renderBitmap] renders the
 * same recipe ([IconRenderer]) into an in-memory bitmap.
 *
 * Rendering happens at [SUPERSAMPLE] times the requested size and is then
 * downscaled by one bilinear pass.
 *
 * The logo is separated from its background from the adaptive or layered
 * composition where available, otherwise from the pixels themselves (alpha,
 * flat border). Complex opaque artwork is handed to [MlLogoFinder] when the
 * style needs a logo.
 */
class IconStyler(private val context: Context, private val outDir: File) {

    /** A parsed style recipe plus the store fingerprint it was parsed against. */
    class Cached(val hash: String, val style: IconStyle, val stamp: Long)

    /** Parsed styles by style id; an entry is reused only while the store fingerprint matches. */
    private val styles = ConcurrentHashMap<String, Cached>()

    /** Last-update time per package, from the most recent lookup. */
    private val versions = ConcurrentHashMap<String, Long>()

    private val store = IconStyleStore(
        File(context.filesDir, ProfileScope.resolvePath(StorageKind.FILES, "icon_styles"))
    )
    private val ml = MlLogoFinder(context, outDir)

    /** The content hash a style id currently parses to (null if unknown/unparseable). */
    fun styleHash(styleId: String): String? = loadCached(styleId)?.hash

    /** Render one icon with [style] to an in-memory ARGB bitmap. Returns null for
     * apps with no artwork or when rendering fails. */
    fun renderBitmap(
        packageName: String, kind: IconKind, style: IconStyle, width: Int, height: Int,
    ): Bitmap? = try {
        // A package that cannot be looked up gets stamp 0.
        val stamp = runCatching {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(packageName, 0).lastUpdateTime
        }.getOrDefault(0L)
        render(packageName, kind, style, stamp, width, height)
            ?.let { Bitmap.createBitmap(it.px, it.w, it.h, Bitmap.Config.ARGB_8888) }
    } catch (e: Exception) {
        // Exceptions are logged; out-of-memory is dropped silently.
        AppLogger.d(TAG, "renderBitmap failed: ${e.message}")
        null
    } catch (_: OutOfMemoryError) {
        null
    }

    /** Render result: styled ARGB pixels of size [w]×[h]. */
    class Rendered(val w: Int, val h: Int, val px: IntArray) {
        /** This bitmap at half WxH by one bilinear pass (the supersample downscale). */
        fun downscaled(): Rendered {
            // The floor of 1 keeps a tiny render from producing a zero-sized bitmap, e.g. w = 1
            // gives nw = 1, not 0.
            val nw = (w / SUPERSAMPLE).coerceAtLeast(1)
            val nh = (h / SUPERSAMPLE).coerceAtLeast(1)
            val src = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888)
            val dst = Bitmap.createScaledBitmap(src, nw, nh, true)
            val out = IntArray(nw * nh)
            dst.getPixels(out, 0, nw, 0, 0, nw, nh)
            // createScaledBitmap can return the source itself when the size is unchanged; skipping
            // dst then keeps that bitmap from being recycled twice.
            if (dst !== src) dst.recycle()
            src.recycle()
            return Rendered(nw, nh, out)
        }
    }

    fun render(
        packageName: String,
        kind: IconKind,
        style: IconStyle,
        stamp: Long,
        width: Int,
        height: Int,
    ): Rendered? {
        val pm = context.packageManager
        val resolve = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER).setPackage(packageName)
        // Prefer the TV launcher entry, then the regular launcher; a package with neither has no
        // artwork.
        val ri: ResolveInfo = pm.queryIntentActivities(resolve, 0).firstOrNull()
            ?: pm.queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), 0)
                .firstOrNull()
            ?: return null

        val drawable: Drawable = when (kind) {
            IconKind.BANNER -> ri.activityInfo.loadBanner(pm)
            IconKind.ICON -> ri.loadIcon(pm)
        } ?: return null

        // Work at SUPERSAMPLE times the requested size; the result is downscaled at the end.
        val rw = width * SUPERSAMPLE
        val rh = height * SUPERSAMPLE
        // Drawables with no intrinsic size report a non-positive value and are drawn at the full
        // working size.
        val iw = drawable.intrinsicWidth.takeIf { it > 0 } ?: rw
        val ih = drawable.intrinsicHeight.takeIf { it > 0 } ?: rh
        // Uniform fit that keeps the aspect ratio: for a 48×24 drawable with rw = rh = 192, fit =
        // min(4, 8) = 4, giving 192×96.
        val fit = minOf(rw.toFloat() / iw, rh.toFloat() / ih)
        val ow = maxOf((iw * fit).toInt(), 1)
        val oh = maxOf((ih * fit).toInt(), 1)

        val icon = kind == IconKind.ICON
        // Split logo from background: adaptive halves first, then layer stacks,
        // then the plain pixels (transparency, flat border), else COMPLEX.
        var layers: IconLayers = run {
            // Adaptive: our own foreground/background decomposition.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && drawable is AdaptiveIconDrawable) {
                val fgD = drawable.foreground
                val bgD = drawable.background
                if (fgD != null) {
                    val fgPx = DrawableLayers.toPixels(fgD, ow, oh)
                    // A missing background is treated as fully transparent.
                    val bgPx = if (bgD != null) DrawableLayers.toPixels(bgD, ow, oh) else IntArray(ow * oh)
                    LogoExtractor.buildLayers(fgPx, bgPx, ow, oh, SourceLevel.ADAPTIVE)?.let { return@run it }
                }
            } else if (drawable is LayerDrawable && drawable.numberOfLayers >= 2) {
                // Top layer = logo, all layers below composited = background.
                val top = drawable.numberOfLayers - 1
                val topD = drawable.getDrawable(top)
                if (topD != null) {
                    var bgPx = IntArray(ow * oh)
                    // Layers are composited bottom-up, skipping null entries; only the topmost
                    // layer counts as the logo.
                    for (i in 0 until top) {
                        drawable.getDrawable(i)?.let { bgPx = PixelOps.compositeLayers(bgPx, DrawableLayers.toPixels(it, ow, oh)) }
                    }
                    val fgPx = DrawableLayers.toPixels(topD, ow, oh)
                    LogoExtractor.buildLayers(fgPx, bgPx, ow, oh, SourceLevel.LAYERS)?.let { return@run it }
                }
            }
            val pixels = DrawableLayers.toPixels(drawable, ow, oh)
            val stats = PixelAnalysis.analyze(ow, oh, pixels)
            // Alpha split only when the image has content, at least 10% transparent pixels, and an
            // opaque share between 0.5% and 97%; near-empty or near-solid images fall through.
            if (
                stats.contentBox > 0f &&
                stats.transparent >= 0.10f &&
                LogoExtractor.opaqueFraction(pixels) in 0.005f..0.97f
            ) {
                return@run IconLayers(
                    ow,
                    oh,
                    SourceLevel.ALPHA,
                    IntArray(ow * oh),
                    LogoExtractor.trimToLogo(ow, oh, pixels),
                    false,
                )
            }
            // A border that is at least 90% flat is taken as a plain background that can be
            // removed.
            if (stats.borderFlat >= 0.90f) {
                LogoExtractor.extractLogoLayers(ow, oh, pixels)?.let { return@run it }
            }
            // Nothing separable: the whole image becomes the background with an empty foreground.
            IconLayers(ow, oh, SourceLevel.COMPLEX, pixels, IntArray(ow * oh), false)
        }
        // Only launcher icons are trimmed; banners keep their layout.
        if (icon) layers = layers.copy(isIcon = true)

        // Complex opaque artwork: let the ML finder pick the logo when the style needs one;
        // a pending result renders nothing for now.
        if (layers.level == SourceLevel.COMPLEX && style.needsLogo) {
            layers = when (val refine = ml.findLogo(layers, packageName, kind, stamp)) {
                is MlRefine.Found -> {
                    val trimmed = if (kind == IconKind.ICON) refine.layers.copy(isIcon = true) else refine.layers
                    trimmed
                }
                // Pending renders nothing and writes no file, so a later call retries once the
                // finder has a result.
                MlRefine.Pending -> return null
                MlRefine.NoLogo -> layers
            }
        }

        var rendered: Rendered? = Rendered(ow, oh, IconRenderer.composeLayers(layers, style))

        return rendered?.downscaled()
    }


    /**
     * Render `packageName`'s artwork with `styleId` to a cached PNG and return it, or
     * `null` when the style is absent or unparseable, or nothing could be rendered.
     *
     * An existing non-empty PNG for the same style hash and app update time is reused.
     */
    fun renderToFile(
        packageName: String,
        kind: IconKind,
        styleId: String,
        stamp: Long,
        width: Int,
        height: Int,
    ): File? {
        val cached = loadCached(styleId) ?: return null

        val updatedTime = runCatching {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(packageName, 0).lastUpdateTime
        }.getOrElse {
            // If the lookup fails, the last known update time, else the caller's stamp, stands in.
            versions[packageName] ?: stamp
        }.also { versions[packageName] = it }
        val prefix = "${packageName}_${kind.tag}_s"
        val out = File(outDir, "$prefix${cached.hash}_$updatedTime.png")

        if (out.isFile && out.length() > 0) return out
        return try {
            val frame = render(packageName, kind, cached.style, updatedTime, width, height) ?: return null
            val fg = Bitmap.createBitmap(frame.px, frame.w, frame.h, Bitmap.Config.ARGB_8888)
            // Write to a temporary name and rename afterwards, so a half-written PNG never sits
            // under the final name, where the non-empty check would reuse it.
            val tmp = File(outDir, out.name + ".tmp")
            tmp.outputStream().use { fg.compress(Bitmap.CompressFormat.PNG, 100, it) }
            fg.recycle()
            // A failed rename leaves no file, so the next call renders again.
            if (!tmp.renameTo(out)) { tmp.delete(); return null }
            // Drop this app's now-superseded renders so restyling can't strand files.
            outDir.listFiles { f ->
                f.name.startsWith(prefix) && f.name.endsWith(".png") && f != out
            }?.forEach { it.delete() }
            out
        } catch (e: Exception) {
            AppLogger.d(TAG, "render failed: ${e.message}")
            null
        } catch (_: OutOfMemoryError) {
            AppLogger.d(TAG, "render out of memory")
            null
        }
    }

    /** The parsed recipe for `styleId` (cached by store fingerprint), or null
     * when absent/unparseable. */
    fun loadCached(styleId: String): Cached? {
        val stamp = store.getFingerprint(styleId)
        // A cached parse is reused only while the store fingerprint is unchanged.
        styles[styleId]?.let { if (it.stamp == stamp) return it }
        val json = store.readStyleJson(styleId) ?: return null
        // The recipe's text hash is part of the PNG name, so an edited recipe produces a new file
        // rather than reusing the old one.
        val hash = Integer.toHexString(json.hashCode())
        // Cache the Ok payload's style; an unparseable recipe yields null, not an error.
        val style = (IconStyleJson.parseStyle(json) as? IconStyleJson.Parsed.Ok)?.style
        // Unparseable recipes are not cached, so each call reads and parses them again.
        return style?.let { Cached(hash, it, stamp).also { c -> styles[styleId] = c } }
    }

    private companion object {
        /** Supersample factor: render at this multiple of the requested size, then downscale. */
        const val SUPERSAMPLE = 2

        const val TAG = "IconStyler"
    }
}
