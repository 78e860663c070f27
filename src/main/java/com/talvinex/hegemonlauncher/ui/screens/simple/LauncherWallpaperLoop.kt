package com.talvinex.hegemonlauncher.ui.screens.simple

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.screensaver.ScreensaverSource
import com.talvinex.hegemonlauncher.screensaver.job.ScreensaverGraph
import com.talvinex.hegemonlauncher.screensaver.source.ScreensaverTheme
import com.talvinex.hegemonlauncher.screensaver.store.ScreensaverDatabase
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DeviantArtGraph
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DeviantArtWallpaperStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The launcher wallpaper loop. "deviantart" draws from the DeviantArt
 * wallpaper store (only when DeviantArt is configured); anything else is
 * resolved as a screensaver theme set ("mix" for the online themes)
 * against the screensaver catalogue.
 *
 * Each cycle prefers a candidate other than the one just shown and falls
 * back to the last pool entry otherwise. A pool below [POOL_FLOOR] gets
 * one background fill. A shown slide stays for 10 minutes; while nothing
 * is shown the pool is polled every 20 seconds.
 */
internal suspend fun CoroutineScope.runLauncherWallpaper(
    choice: String,
    app: Context?,
    item: String?,
    settings: SettingsDataStore,
    slide: MutableState<Slide?>,
) {
    // Resolves a wallpaper source. A null result from either branch ends the loop before it
    // starts.
    val source = if (choice == "deviantart") {
        // Context must be non-null for every choice.
        val context = app!!
        val store = if (DeviantArtGraph.isConfigured()) DeviantArtWallpaperStore(
            File(context.applicationContext.filesDir, "da_wallpapers")
        ) else null
        // Null when DeviantArt is not configured, so nothing is shown.
        store?.let { WallpaperSource(deviantArtPool(it, item), deviantArtSync(context)) }
    } else {
        val context = app!!
        val themes = when {
            choice == "mix" -> ScreensaverSource.ONLINE.filterThemes(ScreensaverTheme.defaults)
            else -> ScreensaverTheme.fromId(choice)?.let { setOf(it) } ?: emptySet()
        }
        // An unknown theme id gives an empty set, which means no source.
        if (themes.isEmpty()) null
        else {
            val dao = ScreensaverDatabase.getDatabase(context).imageDao()
            val folder = ScreensaverGraph.imageFiles(context)
            WallpaperSource(screensaverPool(dao, themes, folder), screensaverSync(themes, settings, context))
        }
    } ?: return
    var lastShown: String? = null
    // Limits the background fill to one per run, even if the pool stays small.
    var seeded = false
    var pool = withContext(Dispatchers.IO) { loadPool(source) }
    while (true) {
        if (pool.size < POOL_FLOOR && !seeded) {
            launch(Dispatchers.IO) { syncSource(source) }
            seeded = true
        }
        // When the pool holds only the last-shown key, it is shown again. An empty pool shows
        // nothing.
        val shown = pool.filter { it.key != lastShown }.randomOrNull()
            ?: pool.lastOrNull()
        if (shown != null) {
            val bitmap = withContext(Dispatchers.IO) { loadCandidateBitmap(shown) }
            // A failed decode keeps the previous slide and lastShown.
            if (bitmap != null) {
                slide.value = Slide(shown.key, bitmap, shown.credit)
                lastShown = shown.key
                launch(Dispatchers.IO) { showCandidate(shown) }
            }
        }
        // Until the first decode succeeds, the pool is polled every 20 s. After that, a slide
        // stays for 10 min.
        delay(if (slide.value == null) 20_000L else 600_000L)
        // Reloaded so entries added by the fill appear next cycle.
        pool = withContext(Dispatchers.IO) { loadPool(source) }
    }
}

/** Pools smaller than this get one background fill from their source. */
private const val POOL_FLOOR = 8
