package com.talvinex.hegemonlauncher.ui.skinfactory

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DaLive
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DaWallpaper
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DeviantArtGraph
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DeviantArtLiveStore
import java.io.File
import kotlinx.coroutines.flow.Flow

// Store calls and cell styling of the wallpaper picker.

/** Id of the chosen wallpaper item (empty for modes without one). */
internal val SettingsDataStore.launcherWallpaperId: Flow<String> get() = launcherWallpaperItem

/** Selects a wallpaper mode that carries no item id ("off", "mix", a theme id, "deviantart"). */
internal suspend fun SettingsDataStore.saveLauncherWallpaper(mode: String) = setLauncherWallpaper(mode, "")

/** Downloads [item] and selects it; throws when the download fails, keeping the current choice. */
internal suspend fun SettingsDataStore.applyWallpaper(app: Context, item: DaWallpaper) {
    check(DeviantArtGraph.createWallpaperSync(app).downloadOne(item)) { "download failed" }
    setLauncherWallpaper("deviantart", item.id)
}

/**
 * Downloads a live clip. The screensaver target downloads into the graph's live store and leaves the
 * launcher wallpaper alone; otherwise the clip goes to filesDir/da_wallpapers/live and is selected.
 * Throws when the download fails.
 */
internal suspend fun SettingsDataStore.applyLiveWallpaper(app: Context, item: DaLive, target: WallpaperTarget) {
    val sync = DeviantArtGraph.createWallpaperSync(app)
    if (target == WallpaperTarget.SCREENSAVER) {
        check(sync.downloadLive(item, DeviantArtGraph.createLiveStore(app))) { "download failed" }
    } else {
        val live = DeviantArtLiveStore(File(File(app.applicationContext.filesDir, "da_wallpapers"), "live"))
        check(sync.downloadLive(item, live)) { "download failed" }
        setLauncherWallpaper("deviantart_live", item.id)
    }
}

internal val WpCell.id: String get() = key
internal val WpCell.onClick: () -> Unit get() = onPick
internal val WpCell.thumbnailUrl: String get() = thumb
internal val WpCell.author: String get() = subtitle

/** A picker card: [fill] in the card shape, outlined in [accent] when focused or [highlight] when selected. */
internal fun Modifier.factoryCard(fill: Color, focused: Boolean, accent: Color, highlight: Color, selected: Boolean): Modifier =
    background(fill, FactoryColors.cardShape).then(
        if (focused || selected) Modifier.border(2.dp, if (focused) accent else highlight, FactoryColors.cardShape) else Modifier,
    )

/** A focusable in a vertical chain: UP and DOWN go to the neighbours of [tag] in [navigationRules]. */
internal fun Modifier.tvFocusable(
    tag: String, areaId: String, navigationRules: List<String>, autoActivate: Boolean, onActivate: () -> Unit,
): Modifier {
    val index = navigationRules.indexOf(tag)
    val rules = buildMap {
        if (index > 0) put(NavigationDirection.UP, navigationRules[index - 1])
        navigationRules.getOrNull(index + 1)?.let { put(NavigationDirection.DOWN, it) }
    }
    return tvFocusable(focusId = tag, areaId = areaId, navigationRules = rules, autoActivate = autoActivate, onActivate = onActivate)
}
