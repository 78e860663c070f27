package com.talvinex.hegemonlauncher.util

import com.talvinex.hegemonlauncher.iconstyle.IconKind
import com.talvinex.hegemonlauncher.iconstyle.IconStyler
import android.app.Application
import android.content.Context
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.LruCache
import androidx.core.graphics.drawable.toBitmap
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

/**
 * Loads, caches and persists application icons/banners.
 *
 * Internal storage [iconCacheDir] holds:
 *   - `<packageName>_icon.png`,  `<packageName>_banner.png`  — raw extracted icons.
 *
 * A bounded [memoryCache] sits in front of the decoded bitmaps. Decoding is
 * downsampled by a power-of-two factor towards the requested size.
 */
class IconManager(context: Application) {

    private val context: Context = context

    private val TAG = "IconManager"

    // Internal storage directory for raw icon files
    private val iconCacheDir = File(context.filesDir, "app_icons").apply {
        if (!exists()) mkdirs()
    }

    private val styler = IconStyler(context, iconCacheDir)

    // In-memory cache for faster re-access, bounded by total byte size.
    private val memoryCache = object : LruCache<String, Bitmap>(MEMORY_CACHE_BYTES) {
        // The budget is in bytes, not entries: a 128x128 ARGB_8888 icon costs 65,536 bytes, so
        // about 192 icons fill the 12 MiB.
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
    }

    fun hasCachedIcon(iconPath: String?, bannerPath: String?): Boolean {
        return resolveIconFile(iconPath) != null || resolveIconFile(bannerPath) != null
    }

    /**
     * This lives under cacheDir, apart from the filesDir-based iconCacheDir, and is only searched
     * and cleared here, never written.
     */
    fun getCacheIconDir(): File = File(context.cacheDir, "app_icons")

    fun resolveIconFile(path: String?): File? {
        if (path.isNullOrBlank()) return null

        // Lookup order is the given path, then the same file name under the internal dir, then
        // under the cache dir, so a stored path whose directory moved still resolves by its base
        // name.
        val original = File(path)
        // Zero-length files count as missing, so a truncated write is never returned.
        if (original.exists() && original.length() > 0) return original

        val internalPath = File(iconCacheDir, original.name)
        if (internalPath.exists() && internalPath.length() > 0) return internalPath

        val cachePath = File(getCacheIconDir(), original.name)
        if (cachePath.exists() && cachePath.length() > 0) return cachePath

        return null
    }

    fun getCacheStats(): IconCacheStats {
        val files = iconCacheDir.listFiles().orEmpty()
        return IconCacheStats(
            files.size,
            files.sumOf { it.length() },
            iconCacheDir.absolutePath,
        )
    }

    /**
     * Extract the app's launcher icon (+ banner, when present) from a ResolveInfo
     * and save them as PNGs in this manager's internal-storage icon dir,
     * keyed by [packageName] so each installed app gets its own pair of files.
     * Returns the absolute paths of the files that were written.
     */
    suspend fun saveAppIcons(resolveInfo: ResolveInfo, packageName: String): IconPaths = withContext(AppDispatchers.Icons) {
        val result = IconPaths()
        // Without a PackageManager, both paths stay null.
        val pm = try { context.packageManager } catch (e: Exception) {
            AppLogger.e(TAG, "Cannot get PackageManager: ${e.message}")
            return@withContext result
        }

        // Save launcher icon
        try {
            val icon = resolveInfo.loadIcon(pm)
            if (icon != null) {
                val iconFile = File(iconCacheDir, "${packageName}_icon.png")
                val saved = saveDrawableAsPng(icon, iconFile, TARGET_ICON_SIZE, TARGET_ICON_SIZE)
                if (saved) {
                    result.iconPath = iconFile.absolutePath
                }
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to save icon for $packageName: ${e.message}")
        }

        // Save banner
        try {
            val banner = resolveInfo.activityInfo.loadBanner(pm)
            if (banner != null) {
                val bannerFile = File(iconCacheDir, "${packageName}_banner.png")
                val saved = saveDrawableAsPng(banner, bannerFile, TARGET_BANNER_WIDTH, TARGET_BANNER_HEIGHT)
                if (saved) {
                    result.bannerPath = bannerFile.absolutePath
                }
            }
        } catch (e: Exception) {
            // A missing banner is not an error
        }

        result
    }

    /** Clears the in-memory LruCache and deletes every icon file in both
     *  `iconCacheDir` and `getCacheIconDir()`. */
    suspend fun clearCache() {
        withContext(AppDispatchers.Icons) {
            try {
                // The memory cache is emptied first so no bitmap is served from a deleted file.
                memoryCache.evictAll()
                val styledDir = getCacheIconDir()
                val files = (iconCacheDir.listFiles()?.toList() ?: emptyList()) + (styledDir.listFiles()?.toList() ?: emptyList())
                for (file in files) {
                    file.delete()
                }
                AppLogger.d(TAG, "Cleared ${files.size} icon cache files")
            } catch (e: Exception) {
                AppLogger.e(TAG, "Failed to clear cache: ${e.message}")
            }
        }
    }

    fun loadIconDrawable(width: Int, height: Int, cacheKey: String, imagePath: String?, isIcon: Boolean): BitmapDrawable? {
        if (imagePath.isNullOrBlank()) return null

        memoryCache.get(cacheKey)?.let {
            // A recycled bitmap cannot be drawn; it is dropped and the file decoded again.
            if (!it.isRecycled) return BitmapDrawable(context.resources, it)
            memoryCache.remove(cacheKey)
        }

        val file = resolveIconFile(imagePath) ?: return null
        val bitmap = decodeSampledBitmap(file, width, height, isIcon) ?: return null
        memoryCache.put(cacheKey, bitmap)
        return BitmapDrawable(context.resources, bitmap)
    }

    /**
     * Loads and decodes the icon/banner for an entry off the main thread.
     *
     * A styled variant is preferred when a style id is given; otherwise (or when
     * none can be produced) the saved image files are loaded. [cacheVersion] is
     * part of every memory-cache key.
     */
    suspend fun loadAppIcons(
        packageName: String,
        iconPath: String?,
        bannerPath: String?,
        cacheVersion: Long,
        iconStyleId: String?,
        bannerStyleId: String?,
    ): LoadedIcons = withContext(AppDispatchers.Icons) {
        val result = LoadedIcons()
        try {
            val styledIcon = loadStyled(IconKind.ICON, packageName, iconStyleId, cacheVersion, TARGET_ICON_SIZE, TARGET_ICON_SIZE)
            // The cache keys include cacheVersion, so a new version misses every older entry,
            // which then ages out of the LRU.
            if (styledIcon != null) result.icon = styledIcon else result.icon = loadIconDrawable(TARGET_ICON_SIZE, TARGET_ICON_SIZE, "$packageName:icon:$cacheVersion", iconPath, isIcon = true)
            val styledBanner = loadStyled(IconKind.BANNER, packageName, bannerStyleId, cacheVersion, TARGET_BANNER_WIDTH, TARGET_BANNER_HEIGHT)
            if (styledBanner != null) result.banner = styledBanner else result.banner = loadIconDrawable(TARGET_BANNER_WIDTH, TARGET_BANNER_HEIGHT, "$packageName:banner:$cacheVersion", bannerPath, isIcon = false)
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error loading icons: ${e.message}")
        }
        result
    }

    private fun loadStyled(kind: IconKind, packageName: String, styleId: String?, cacheVersion: Long, targetW: Int, targetH: Int): BitmapDrawable? {
        if (styleId == null) return null
        val slotValue = styler.styleHash(styleId) ?: return null
        // The style's content hash is part of the key, so an edited style never returns a bitmap
        // rendered for its older recipe.
        val overrideKey = "$packageName:${kind.tag}:$cacheVersion:s$slotValue"
        memoryCache.get(overrideKey)?.let {
            if (!it.isRecycled) return BitmapDrawable(context.resources, it)
            memoryCache.remove(overrideKey)
        }
        val file = styler.renderToFile(packageName, kind, styleId, cacheVersion, targetW, targetH) ?: return null
        // Banners are decoded as ARGB_8888 here too, keeping transparency in styled output.
        val bitmap = decodeSampledBitmap(file, targetW, targetH, isIcon = true) ?: return null
        memoryCache.put(overrideKey, bitmap)
        return BitmapDrawable(context.resources, bitmap)
    }

    private companion object {
        // Downscale targets for stored icons/banners
        const val TARGET_ICON_SIZE = 128
        const val TARGET_BANNER_WIDTH = 320
        const val TARGET_BANNER_HEIGHT = 180

        // Byte budget for decoded bitmaps in the memory cache
        const val MEMORY_CACHE_BYTES = 12 * 1024 * 1024

        private fun saveDrawableAsPng(drawable: Drawable, file: File, maxW: Int, maxH: Int): Boolean {
            return try {
                // Drawables with no intrinsic size report -1; the target size is used instead.
                val nw = drawable.intrinsicWidth.takeIf { it > 0 } ?: maxW
                val nh = drawable.intrinsicHeight.takeIf { it > 0 } ?: maxH
                // Downscale only (cap at maxW/maxH), preserving aspect ratio.
                val scale = minOf(maxW / nw.toFloat(), maxH / nh.toFloat(), 1f)
                // Extreme aspect ratios can round to 0, e.g. 1000x1 at 128 gives 128x0, so both
                // sides are kept at least 1.
                val w = (nw * scale).toInt().coerceAtLeast(1)
                val h = (nh * scale).toInt().coerceAtLeast(1)
                val bitmap = drawable.toBitmap(w, h, Bitmap.Config.ARGB_8888)
                FileOutputStream(file).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                }
                true
            } catch (e: Exception) {
                AppLogger.e("IconManager", "Failed to save ${file.name}: ${e.message}")
                false
            }
        }

        /** Decode downsampled by a power-of-two inSampleSize to roughly
         *  [reqW]x[reqH]; [isIcon] picks ARGB_8888 vs RGB_565. */
        private fun decodeSampledBitmap(file: File, reqW: Int, reqH: Int, isIcon: Boolean): Bitmap? {
            return try {
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                // This first pass reads only the dimensions; a non-positive size means the file is
                // not a decodable image.
                BitmapFactory.decodeFile(file.absolutePath, bounds)
                if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
                var sample = 1
                // Sampling doubles only while the halved size still covers the request, so the
                // result never drops below it: 512x512 for 128x128 gives sample 4.
                while (bounds.outWidth / (sample * 2) >= reqW && bounds.outHeight / (sample * 2) >= reqH) {
                    sample *= 2
                }
                val options = BitmapFactory.Options().apply {
                    inSampleSize = sample
                    // Non-icons drop alpha for RGB_565, which needs half the bytes per pixel.
                    inPreferredConfig = if (isIcon) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
                }
                BitmapFactory.decodeFile(file.absolutePath, options)
            } catch (e: OutOfMemoryError) {
                AppLogger.e("IconManager", "OOM decoding ${file.name}; returning null")
                null
            } catch (e: Exception) {
                AppLogger.e("IconManager", "Failed to decode ${file.name}: ${e.message}")
                null
            }
        }
    }
}
