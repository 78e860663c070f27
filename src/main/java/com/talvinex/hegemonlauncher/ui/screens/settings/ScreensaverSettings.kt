/*
 * Builds the screensaver section of the settings screen as one scrolling Compose column. Every
 * shown value is collected from SettingsDataStore flows, and every change is written back in a
 * coroutine, so the UI redraws only once the store emits the new value. The image source chooses
 * which tile group appears: online theme tiles, a personal folder tile, the single movies tile or
 * a live clip tile. A LaunchedEffect keeps the section's remote-focus order in step with the rows
 * actually shown. Image counts and previews load asynchronously and fill the ThemeCard tiles,
 * while small helpers map each theme to its icon, gradient, label and stable focus key.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Palette
import android.content.Context
import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Flight
import androidx.compose.material.icons.filled.LocationCity
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.Terrain
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.screensaver.job.ScreensaverGraph
import com.talvinex.hegemonlauncher.screensaver.store.ScreensaverDatabase
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.screensaver.ImageStyle
import com.talvinex.hegemonlauncher.screensaver.Motion
import com.talvinex.hegemonlauncher.screensaver.ScreensaverConfig
import com.talvinex.hegemonlauncher.screensaver.ScreensaverSource
import com.talvinex.hegemonlauncher.screensaver.SystemScreensaver
import com.talvinex.hegemonlauncher.screensaver.Transition
import com.talvinex.hegemonlauncher.screensaver.source.ScreensaverTheme
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.components.SettingsHeader
import com.talvinex.hegemonlauncher.ui.components.position.trackPosition
import com.talvinex.hegemonlauncher.ui.components.showSettingsDropdown
import com.talvinex.hegemonlauncher.ui.extensions.ensureVisibleOnFocus
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.glassElevation
import com.talvinex.hegemonlauncher.ui.glass.glassFieldColor
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinCard
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DaLiveStored
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DeviantArtGraph
import com.talvinex.hegemonlauncher.wallpaper.pixabay.PixabayGraph
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/** Пункты dropdown'а «запускать через» (минуты). */
private val IdleMinutesChoices = listOf(1, 2, 5, 10, 15, 30)

/** Онлайн-категории для UI (без локального App). */
private val ONLINE_THEMES = ScreensaverTheme.values().filter { it != ScreensaverTheme.APP }

// Id строк секции для навигации фокусом.
private const val ENABLED_ID = "screensaver_enabled_toggle"
/**
 * Each of these strings is both the focusId given to a row and an entry in the focus chain built
 * in ScreensaverSettings, so a renamed id must change in both places, or focus navigation will
 * skip the row.
 */
private const val TIMEOUT_ID = "screensaver_timeout"
private const val SOURCE_ID = "screensaver_source"
private const val FOLDER_ID = "screensaver_folder"
private const val FOLDER_REMOVE_ID = "screensaver_folder_remove"
private const val LIVE_ID = "screensaver_live_choose"
private const val SLIDE_ID = "screensaver_slide_interval"
private const val CLOCK_ID = "screensaver_clock_toggle"
private const val WEATHER_ID = "screensaver_weather_toggle"
private const val STYLE_ID = "screensaver_style"
private const val MOTION_ID = "screensaver_motion"
private const val TRANSITION_ID = "screensaver_transition"
private const val BRIGHTNESS_ID = "screensaver_brightness"
private const val NIGHT_ID = "screensaver_night"
private const val AUTO_STOP_ID = "screensaver_auto_stop"
private const val REFRESH_ID = "screensaver_refresh"
private const val DELETE_ID = "screensaver_delete_images"
private const val SYSTEM_ID = "screensaver_system_open"
/**
 * START_NOW_ID is always appended last to the focus chain, matching its place as the final row of
 * the column.
 */
private const val START_NOW_ID = "screensaver_start_now"

/** Все id опций скринсейвера. */
private val OPTION_IDS =
    listOf(SLIDE_ID, CLOCK_ID, WEATHER_ID, STYLE_ID, MOTION_ID, TRANSITION_ID, BRIGHTNESS_ID, NIGHT_ID, AUTO_STOP_ID, REFRESH_ID, DELETE_ID)

/**
 * Пикер опции скринсейвера: обычный `showSettingsDropdown`, у которого ← уводит фокус
 * на строку-родителя [parentId].
 */
@Composable
fun <T> ScreensaverDropdownRow(
    label: String,
    options: List<Pair<String, T>>,
    selected: T,
    childId: String,
    section: String,
    parentId: String,
    onSelected: (T) -> Unit,
) {
    // Thin wrapper around showSettingsDropdown that fixes the row padding and adds a single
    // navigation rule: pressing LEFT jumps to parentId, so every picker in this section returns
    // focus to the same settings-menu item.
    showSettingsDropdown(
        title = label,
        options = options,
        selectedValue = selected,
        onOptionSelected = onSelected,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
        focusId = childId, areaId = section,
        navigationRules = mapOf(NavigationDirection.LEFT to parentId),
    )
}

/**
 * Top-level composable for the section. childId picks the menu item that LEFT returns to, and
 * section is the focus area shared by every row. It holds no state of its own apart from the
 * coroutine scope, the remembered store and the remembered system-screensaver snapshot.
 */
@Composable
fun ScreensaverSettings(
    childId: Int,
    section: String,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The store is created from the application context and remembered, so recompositions reuse
    // one instance instead of calling getOrCreate again.
    val store = remember { SettingsDataStore.getOrCreate(context.applicationContext) }
    // The initial values only cover the frames before the first emission. For example, idleMinutes
    // reads 5 and the source reads ONLINE until the real stored values arrive.
    val enabled by store.screensaverEnabled.collectAsState(initial = false)
    val idleMinutes by store.screensaverIdleMinutes.collectAsState(initial = 5)
    val themes by store.screensaverThemes.collectAsState(initial = ScreensaverTheme.defaults())
    val config by store.screensaverConfig.collectAsState(initial = ScreensaverConfig())
    // Id строки меню, на которую уходит фокус по ←.
    val parentId = "app_settings_menu_item_$childId"
    // The system screensaver settings are read once, when this composable enters composition. A
    // change made in system settings while this screen stays open is not seen until the screen is
    // recomposed from scratch.
    val systemSettings = remember { SystemScreensaver.fromSystemSettings(context) }
    // The system hint and its button appear only when both the launcher's own toggle and the
    // system screensaver are on.
    val systemOn = enabled && systemSettings.enabled
    val folderUri by store.screensaverFolderUri.collectAsState(initial = null)
    val source by store.screensaverSource.collectAsState(initial = ScreensaverSource.ONLINE)
    // LIVE доступен, только если настроен хотя бы один сервис.
    val liveConfigured = DeviantArtGraph.isConfigured() || PixabayGraph.isConfigured()

    // Persists a whole ScreensaverConfig. Each caller passes config.copy with one field changed,
    // so the copy is based on the most recently collected config, and every other field keeps its
    // stored value.
    fun update(newConfig: ScreensaverConfig) {
        scope.launch { store.setScreensaverConfig(newConfig) }
    }

    // Переприменяем скринсейвер при смене тумблера или набора тем.
    LaunchedEffect(enabled, themes) { context.applyScreensaverEnabled(enabled) }

    // Порядок фокуса секции следует за тем, какие строки сейчас показаны.
    LaunchedEffect(systemOn, folderUri != null, source) {
        // Order matters here: it must match the top-to-bottom order of the rendered rows. Example:
        // with source PERSONAL, a folder chosen and systemOn true, the chain is enabled, timeout,
        // source, folder, folder-remove, the 11 OPTION_IDS, system, start-now, for 18 ids in all.
        val ids = buildList {
            add(ENABLED_ID)
            add(TIMEOUT_ID)
            add(SOURCE_ID)
            when (source) {
                // One key per online theme, built with the same themeKey used as each ThemeCard's
                // focusId in the ONLINE branch below.
                ScreensaverSource.ONLINE -> ONLINE_THEMES.forEach { add(themeKey(it)) }
                ScreensaverSource.PERSONAL -> {
                    add(FOLDER_ID)
                    // The remove row exists only when a folder is set, mirroring the condition
                    // that renders it. That is why folderUri != null is one of this effect's keys.
                    if (folderUri != null) add(FOLDER_REMOVE_ID)
                }
                ScreensaverSource.MOVIES -> add(themeKey(ScreensaverTheme.APP))
                ScreensaverSource.LIVE -> add(LIVE_ID)
            }
            addAll(OPTION_IDS)
            if (systemOn) add(SYSTEM_ID)
            add(START_NOW_ID)
        }
        // The chain is rebuilt only when systemOn, folder presence or the source changes. A new
        // row whose visibility depends on anything else needs a matching key added to this effect.
        TVFocusManager.getInstance().setFocusChain(section, ids)
    }

    // The column scrolls vertically because the section is taller than a TV screen.
    // ensureVisibleOnFocus on the tiles brings focused rows into view.
    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        SettingsHeader(stringResource(R.string.screensaver_title))

        // LEFT is redirected to the parent menu item here too, so every row in the section leaves
        // focus the same way.
        SettingToggle(
            title = stringResource(R.string.screensaver_enabled),
            focusId = ENABLED_ID, focusSection = section,
            focusCustomDirections = mapOf(NavigationDirection.LEFT to parentId),
            isChecked = enabled,
            onCheckedChange = {
                scope.launch {
                    // The new value is written first, and the screensaver is then applied at once
                    // with the same value, without waiting for the store flow to emit it back.
                    store.setScreensaverEnabled(it)
                    context.applyScreensaverEnabled(it)
                }
            },
        )

        // Через сколько минут бездействия запускать.
        ScreensaverDropdownRow(
            label = stringResource(R.string.screensaver_start_after_title),
            options = IdleMinutesChoices.map { context.getString(R.string.screensaver_minutes_short, it) to it },
            selected = idleMinutes,
            childId = TIMEOUT_ID, parentId = parentId, section = section,
            onSelected = { scope.launch { store.setScreensaverIdleMinutes(it) } },
        )

        // Источник картинок; LIVE — только если он настроен.
        val sources = ScreensaverSource.values().filter { it != ScreensaverSource.LIVE || liveConfigured }
        // Sources are filtered just above, so LIVE is offered only when DeviantArtGraph or
        // PixabayGraph reports being configured.
        ScreensaverDropdownRow(
            label = stringResource(R.string.screensaver_source_title),
            options = sources.map {
                // The when has no else branch, so a new ScreensaverSource entry will not compile
                // until it gets a label here, in the info text below and in the tile branches.
                context.getString(
                    when (it) {
                        ScreensaverSource.ONLINE -> R.string.screensaver_source_online
                        ScreensaverSource.PERSONAL -> R.string.screensaver_source_personal
                        ScreensaverSource.MOVIES -> R.string.screensaver_source_movies
                        ScreensaverSource.LIVE -> R.string.screensaver_source_live
                    },
                ) to it
            },
            selected = source,
            childId = SOURCE_ID,
            parentId = parentId,
            section = section,
            onSelected = {
                scope.launch {
                    // The loader for the new source is synced only while the screensaver is
                    // enabled, and it gets the current folderUri, which may be null.
                    store.setScreensaverSource(it)
                    if (enabled) context.syncLoaderForSource(it, folderUri)
                }
            },
        )
        // Описание выбранного источника.
        val sourceInfo = stringResource(
            when (source) {
                ScreensaverSource.ONLINE -> R.string.screensaver_source_online_info
                ScreensaverSource.PERSONAL -> R.string.screensaver_source_personal_info
                ScreensaverSource.MOVIES -> R.string.screensaver_source_movies_info
                ScreensaverSource.LIVE -> R.string.screensaver_source_live_info
            },
        )
        // The info line is dimmed to 70% alpha so it reads as secondary to the picker above it.
        Text(
            sourceInfo,
            modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 4.dp),
            color = Pal.onSurface.copy(alpha = 0.7f),
            style = MaterialTheme.typography.bodySmall,
        )

        // Summaries start as an empty map, so until loading finishes every tile shows no count
        // badge and only its gradient.
        val summaries by rememberThemeSummaries()
        when (source) {
            // One tile per theme in ONLINE_THEMES, which excludes APP. APP appears only under the
            // MOVIES source.
            ScreensaverSource.ONLINE -> {
                Text(
                    stringResource(R.string.screensaver_themes),
                    modifier = Modifier.padding(start = 16.dp, top = 16.dp, bottom = 4.dp),
                    color = Pal.accent,
                    style = MaterialTheme.typography.titleSmall,
                )
                ONLINE_THEMES.forEach { theme ->
                    val summary = summaries[theme]
                    // A missing summary falls back to count 0 and no preview. ThemeCard then hides
                    // the badge and shows only the gradient.
                    ThemeCard(
                        focusId = themeKey(theme), focusSection = section,
                        returnId = parentId,
                        icon = themeIcon(theme),
                        gradient = themeGradient(theme),
                        label = stringResource(themeLabelRes(theme)),
                        selected = theme in themes,
                        count = summary?.count ?: 0,
                        hero = summary?.previewFile,
                        onClick = {
                            scope.launch {
                                // Toggles membership: a theme not currently in the set is enabled
                                // and a selected theme is disabled. Images are refreshed only
                                // while the screensaver is on.
                                store.setScreensaverThemeEnabled(theme, theme !in themes)
                                if (enabled) context.refreshScreensaverImages()
                            }
                        },
                    )
                }
            }
            // Personal-folder source: one folder tile, plus a remove row once a folder has been
            // chosen.
            ScreensaverSource.PERSONAL -> {
                val folder by rememberFolderSummary(folderUri)
                // Resolved here in composition because stringResource is composable and cannot be
                // called inside the non-composable onClick lambda. The picker receives the already
                // resolved text.
                val folderUnsupported = stringResource(R.string.screensaver_folder_unsupported)
                // Both the folder tile and the live tile take their gradient from the palette's
                // custom colours rather than from a theme.
                val palette = SkinHolder.currentPalette
                ThemeCard(
                    focusId = FOLDER_ID, focusSection = section,
                    returnId = parentId,
                    icon = Icons.Filled.Folder,
                    gradient = Color(palette.customStart) to Color(palette.customEnd),
                    label = stringResource(R.string.screensaver_folder),
                    selected = folderUri != null, count = folder?.count ?: 0, hero = folder?.previewFile,
                    onClick = { context.openFolderPicker(folderUnsupported) },
                )
                // Clearing the folder writes null to the store. The folderUri flow then emits,
                // which hides this row and, through the effect's key, removes FOLDER_REMOVE_ID
                // from the focus chain.
                if (folderUri != null) {
                    DevicesActionRow(
                        focusId = FOLDER_REMOVE_ID, areaId = section,
                        leftTarget = parentId,
                        text = stringResource(R.string.screensaver_folder_remove),
                        onClick = { scope.launch { store.setScreensaverFolderUri(null) } },
                    )
                }
            }
            // The movies tile is always drawn as selected and does nothing on click, so it only
            // displays the APP summary.
            ScreensaverSource.MOVIES -> {
                val summary = summaries[ScreensaverTheme.APP]
                ThemeCard(
                    focusId = themeKey(ScreensaverTheme.APP),
                    focusSection = section, returnId = parentId,
                    icon = themeIcon(ScreensaverTheme.APP), gradient = themeGradient(ScreensaverTheme.APP),
                    label = stringResource(R.string.screensaver_source_movies),
                    selected = true,
                    count = summary?.count ?: 0,
                    hero = summary?.previewFile,
                    onClick = {},
                )
            }
            // The LIVE branch shows the chosen clip and reloads it whenever the activity signals
            // that a different clip was picked.
            ScreensaverSource.LIVE -> {
                // The cast is null when the context is not a MainActivity. In that case the tile
                // click does nothing and the signal below never changes.
                val activity = context as? MainActivity
                // Сигнал активности о смене выбранного клипа; без активности — заглушка.
                val liveSignalFlow: StateFlow<Boolean> =
                    activity?.liveClipSignal ?: remember { MutableStateFlow(false) }
                // Each new value of the signal restarts the produceState blocks below, which is
                // how a clip picked elsewhere gets reloaded.
                val liveSignal by liveSignalFlow.collectAsState()
                // The live store is created once per entry into composition and shared by the clip
                // and preview loaders.
                val liveStore = remember { DeviantArtGraph.createLiveStore(context) }
                // Only the second element of the loaded pair is used. A null load leaves clip
                // null, which switches the tile to its unselected 'choose' state.
                val clip by produceState<DaLiveStored?>(null, liveSignal) {
                    value = liveStore.load()?.second
                }
                // Keyed on the clip id as well as the signal, so the preview reloads when the
                // stored clip changes even if the signal value does not.
                val clipPreview by produceState<File?>(null, liveSignal, clip?.id) {
                    value = liveStore.getPreviewFile()
                }
                // Builds the tile label from the clip. Example: title "Aurora", author A and a
                // null source give "Aurora · © A · DeviantArt". A blank title is dropped, while
                // the author part is always present.
                val subtitle = clip?.let { stored ->
                    listOfNotNull(
                        stored.title.takeUnless { it.isBlank() },
                        "\u00a9 " + stored.author,
                        stored.source ?: "DeviantArt",
                    ).joinToString(" \u00b7 ")
                }
                // The palette is read from SkinHolder each time this composes, so the gradient
                // follows the current skin.
                val palette = SkinHolder.currentPalette
                // With no clip the tile shows the generic choose label instead of a subtitle.
                val liveLabel = subtitle ?: stringResource(R.string.screensaver_live_choose)
                // The count is fixed at 0, so the live tile never shows a number badge.
                ThemeCard(
                    focusId = LIVE_ID, focusSection = section,
                    returnId = parentId,
                    icon = Icons.Filled.LiveTv,
                    gradient = Color(palette.customStart) to Color(palette.customEnd),
                    label = liveLabel,
                    selected = clip != null, count = 0, hero = clipPreview,
                    onClick = { activity?.openLiveClipPicker() },
                )
                // The hint switches between a no-clip message and a change-clip hint, depending
                // only on whether a clip loaded.
                Text(
                    stringResource(
                        if (clip == null) R.string.screensaver_live_none else R.string.screensaver_live_change_hint,
                    ),
                    modifier = Modifier.padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 4.dp),
                    color = Pal.onSurface.copy(alpha = 0.7f),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }

        // Display options. Each picker below writes one field of config through update.
        SectionHeader(stringResource(R.string.screensaver_display))
        // Resolved once and reused by the motion, transition, night and auto-stop pickers for
        // their off and random entries.
        val offText = stringResource(R.string.screensaver_off)
        val randomText = stringResource(R.string.screensaver_random)
        // formatDuration turns each choice into a label. For example, 30 gives a seconds label and
        // 120 gives a 2-minute label.
        ScreensaverDropdownRow(
            label = stringResource(R.string.screensaver_slide_interval_title),
            options = ScreensaverConfig.slideSecondsChoices.map { formatDuration(context, it) to it },
            selected = config.slideSeconds,
            childId = SLIDE_ID, parentId = parentId, section = section,
            onSelected = { update(config.copy(slideSeconds = it)) },
        )
        // The clock and weather toggles are plain booleans in the config, sharing the same LEFT
        // rule as the other rows.
        SettingToggle(
            title = stringResource(R.string.screensaver_clock),
            focusId = CLOCK_ID, focusSection = section,
            focusCustomDirections = mapOf(NavigationDirection.LEFT to parentId),
            isChecked = config.showClock,
            onCheckedChange = { update(config.copy(showClock = it)) },
        )
        SettingToggle(
            title = stringResource(R.string.screensaver_weather),
            focusId = WEATHER_ID, focusSection = section,
            focusCustomDirections = mapOf(NavigationDirection.LEFT to parentId),
            isChecked = config.showWeather,
            onCheckedChange = { update(config.copy(showWeather = it)) },
        )
        // Three fixed styles. The when must cover every ImageStyle entry or it will not compile.
        ScreensaverDropdownRow(
            label = stringResource(R.string.screensaver_style_title),
            options = ImageStyle.values().map {
                context.getString(
                    when (it) {
                        ImageStyle.AUTO -> R.string.screensaver_style_auto
                        ImageStyle.FILL -> R.string.screensaver_style_fill
                        ImageStyle.FIT -> R.string.screensaver_style_fit
                    },
                ) to it
            },
            selected = config.style,
            childId = STYLE_ID, parentId = parentId, section = section,
            onSelected = { update(config.copy(style = it)) },
        )
        // OFF and RANDOM reuse the strings resolved earlier, and the other motions each have their
        // own resource.
        ScreensaverDropdownRow(
            label = stringResource(R.string.screensaver_motion_title),
            options = Motion.values().map { motion ->
                when (motion) {
                    Motion.OFF -> offText
                    Motion.ZOOM_IN -> context.getString(R.string.screensaver_motion_zoom_in)
                    Motion.ZOOM_OUT -> context.getString(R.string.screensaver_motion_zoom_out)
                    Motion.PAN -> context.getString(R.string.screensaver_motion_pan)
                    Motion.INCEPTION -> context.getString(R.string.screensaver_motion_inception)
                    Motion.RANDOM -> randomText
                } to motion
            },
            selected = config.motion,
            childId = MOTION_ID, parentId = parentId, section = section,
            onSelected = { update(config.copy(motion = it)) },
        )
        // RANDOM shares randomText with the motion picker, and the other transitions have their
        // own labels.
        ScreensaverDropdownRow(
            label = stringResource(R.string.screensaver_transition_title),
            options = Transition.values().map { tr ->
                when (tr) {
                    Transition.FADE -> context.getString(R.string.screensaver_tr_fade)
                    Transition.FADE_BLACK -> context.getString(R.string.screensaver_tr_fade_black)
                    Transition.SLIDE -> context.getString(R.string.screensaver_tr_slide)
                    Transition.ZOOM -> context.getString(R.string.screensaver_tr_zoom)
                    Transition.FLIP -> context.getString(R.string.screensaver_tr_flip)
                    Transition.RANDOM -> randomText
                } to tr
            },
            selected = config.transition,
            childId = TRANSITION_ID, parentId = parentId, section = section,
            onSelected = { update(config.copy(transition = it)) },
        )

        // Protection options: brightness cap, night window and auto-stop.
        SectionHeader(stringResource(R.string.screensaver_protection))
        // Labels are the raw percent values with a % sign appended, for example 70 becomes "70%".
        ScreensaverDropdownRow(
            label = stringResource(R.string.screensaver_brightness_title),
            options = ScreensaverConfig.BRIGHTNESS_CHOICES.map { "$it%" to it },
            selected = config.maxBrightnessPercent,
            childId = BRIGHTNESS_ID, parentId = parentId, section = section,
            onSelected = { update(config.copy(maxBrightnessPercent = it)) },
        )
        // The stored value is the index into NIGHT_WINDOWS, not the window itself. Each window
        // formats as hours, for example (22, 6) becomes "22:00–06:00", and a null entry shows the
        // off label.
        ScreensaverDropdownRow(
            label = stringResource(R.string.screensaver_night_title),
            options = ScreensaverConfig.NIGHT_WINDOWS.mapIndexed { i, w ->
                (w?.let { "%02d:00–%02d:00".format(it.first, it.second) } ?: offText) to i
            },
            selected = config.nightPreset,
            childId = NIGHT_ID, parentId = parentId, section = section,
            onSelected = { update(config.copy(nightPreset = it)) },
        )
        // A choice of 0 is shown as off. Any other value uses the hours label, for example 4 gives
        // a 4-hour label.
        ScreensaverDropdownRow(
            label = stringResource(R.string.screensaver_auto_stop_title),
            options = ScreensaverConfig.AUTO_STOP_CHOICES.map {
                (if (it == 0) offText
                else context.getString(R.string.screensaver_hours_short, it)) to it
            },
            selected = config.autoStopHours,
            childId = AUTO_STOP_ID, parentId = parentId, section = section,
            onSelected = { update(config.copy(autoStopHours = it)) },
        )

        // Image maintenance actions.
        SectionHeader(stringResource(R.string.screensaver_images))
        // Refresh is called whether or not the screensaver is enabled, unlike the theme and delete
        // actions, which refresh only when it is on.
        DevicesActionRow(
            focusId = REFRESH_ID, areaId = section,
            leftTarget = parentId,
            text = stringResource(R.string.screensaver_refresh_now),
            onClick = { context.refreshScreensaverImages() },
        )
        // Deletion receives the current folder URI, and images are refreshed afterwards only if
        // the screensaver is enabled.
        DevicesActionRow(
            focusId = DELETE_ID, areaId = section,
            leftTarget = parentId,
            text = stringResource(R.string.screensaver_delete_images),
            onClick = {
                scope.launch {
                    context.deleteScreensaverImages(folderUri)
                    if (enabled) context.refreshScreensaverImages()
                }
            },
        )

        // Подсказка о системном скринсейвере и кнопка его настроек.
        if (systemOn) {
            // timeoutMs may be null, and then there is no label, so the notice falls back to the
            // generic info text.
            val systemTimeout = systemSettings.timeoutMs
            val timeoutLabel = systemTimeout?.let {
                // Under one minute the label is in whole seconds, otherwise in whole minutes with
                // integer truncation. For example, 45_000 gives 45 seconds and 150_000 gives 2
                // minutes.
                if (it < 60_000) context.getString(R.string.screensaver_seconds_short, (it / 1000).toInt())
                else context.getString(R.string.screensaver_minutes_short, (it / 60_000).toInt())
            }
            // The warning is shown only when the system timeout is shorter than the launcher's
            // idle minutes and a label exists. Otherwise the neutral info text is used.
            val notice = if (systemSettings.isTimeoutShorterThan(idleMinutes) && timeoutLabel != null)
                stringResource(R.string.screensaver_system_warning, timeoutLabel)
            else
                stringResource(R.string.screensaver_system_info)
            // The warning colour depends only on the shorter-timeout check, not on whether a label
            // was available.
            Text(
                notice,
                modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 4.dp),
                color = if (systemSettings.isTimeoutShorterThan(idleMinutes)) Pal.warning
                else Pal.onSurface.copy(alpha = 0.7f),
                style = MaterialTheme.typography.bodySmall,
            )
            // This row exists only while systemOn is true, matching the conditional SYSTEM_ID in
            // the focus chain.
            DevicesActionRow(
                focusId = SYSTEM_ID, areaId = section,
                leftTarget = parentId,
                text = stringResource(R.string.screensaver_system_open),
                onClick = { context.openSystemScreensaverSettings() },
            )
        }

        // The start-now row is always present and is the last row of the section.
        DevicesActionRow(
            focusId = START_NOW_ID, areaId = section,
            leftTarget = parentId,
            text = stringResource(R.string.screensaver_start_now),
            onClick = { context.startScreensaverNow() },
        )
    }
}

/** Плитка источника: градиент, иконка, подпись, счётчик и кадр-превью; невыбранная приглушена. */
@Composable
private fun ThemeCard(
    focusId: String,
    focusSection: String,
    returnId: String,
    icon: ImageVector,
    gradient: Pair<Color, Color>,
    label: String,
    selected: Boolean,
    count: Int,
    hero: File?,
    onClick: () -> Unit,
) {
    // The hero file is decoded off the main thread, and decoding restarts when the file changes. A
    // null file or an undecodable image leaves preview null, so only the gradient shows.
    val preview by produceState<ImageBitmap?>(null, hero) {
        value = hero?.let { file ->
            withContext(Dispatchers.IO) { BitmapFactory.decodeFile(file.path)?.asImageBitmap() }
        }
    }
    // The card background is a translucent surface colour passed through glassFieldColor.
    val background = glassFieldColor(Pal.surface.copy(alpha = 0.4f))
    // Unselected tiles are drawn at 55% opacity. Both activation from the remote and a pointer
    // click call the same onClick.
    SkinCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)
            .alpha(if (selected) 1f else 0.55f)
            .ensureVisibleOnFocus()
            .tvFocusable(
                focusId = focusId,
                areaId = focusSection,
                navigationRules = mapOf(NavigationDirection.LEFT to returnId),
                onActivate = onClick,
                shape = Shp.card,
            )
            .trackPosition(focusId)
            .clickable { onClick() },
        shape = Shp.card,
        color = background,
        elevation = glassElevation(4),
    ) {
        // The fixed 96dp box stacks its layers in order: gradient background, cropped preview,
        // label row, count badge.
        Box(
            Modifier
                .fillMaxWidth()
                .height(96.dp)
                .background(Brush.linearGradient(listOf(gradient.first, gradient.second))),
        ) {
            // The preview is cropped to fill the whole box and covers the gradient once it has
            // loaded.
            preview?.let {
                Image(
                    bitmap = it,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.matchParentSize(),
                )
            }
            // Icon and label sit at the bottom left in white. The label is limited to one line
            // with an ellipsis, so a long live-clip subtitle cannot grow the tile.
            Row(
                modifier = Modifier.align(Alignment.BottomStart).padding(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(icon, contentDescription = null, tint = Color.White)
                Text(
                    text = label,
                    modifier = Modifier.padding(start = 8.dp),
                    color = Color.White,
                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // A count of zero or less hides the badge entirely.
            if (count > 0) {
                Text(
                    text = count.toString(),
                    modifier = Modifier.align(Alignment.TopEnd).padding(8.dp),
                    color = Color.White,
                )
            }
        }
    }
}

/** Градиент плитки темы из текущей палитры скина. */
private fun themeGradient(theme: ScreensaverTheme): Pair<Color, Color> {
    // Colours come from the current skin palette on each call. Every theme has its own start and
    // end pair.
    val p = SkinHolder.currentPalette
    return when (theme) {
        ScreensaverTheme.AERIAL -> Color(p.aerialStart) to Color(p.aerialEnd)
        ScreensaverTheme.NATURE -> Color(p.natureStart) to Color(p.natureEnd)
        ScreensaverTheme.ARCHITECTURE -> Color(p.architectureStart) to Color(p.architectureEnd)
        ScreensaverTheme.ART -> Color(p.artStart) to Color(p.artEnd)
        ScreensaverTheme.SPACE -> Color(p.spaceStart) to Color(p.spaceEnd)
        ScreensaverTheme.APP -> Color(p.appStart) to Color(p.appEnd)
    }
}

/** Стабильный id плитки (не зависит от языка). */
internal fun themeKey(theme: ScreensaverTheme): String {
    // Builds the focus key from theme.id rather than a translated label, so the focus chain stays
    // valid in any language. The ThemeCard focusIds and the chain entries both come from here.
    return "screensaver_theme_" + theme.id
}

/**
 * The when is exhaustive over ScreensaverTheme, so adding a theme requires an icon here, a
 * gradient above and a label below.
 */
private fun themeIcon(theme: ScreensaverTheme): ImageVector {
    return when (theme) {
        ScreensaverTheme.AERIAL -> Icons.Filled.Flight
        ScreensaverTheme.NATURE -> Icons.Filled.Terrain
        ScreensaverTheme.ARCHITECTURE -> Icons.Filled.LocationCity
        ScreensaverTheme.ART -> Icons.Filled.Palette
        ScreensaverTheme.SPACE -> Icons.Filled.Public
        ScreensaverTheme.APP -> Icons.Filled.Movie
    }
}

/**
 * Returns a string resource id. Callers resolve it with stringResource during composition.
 */
private fun themeLabelRes(theme: ScreensaverTheme): Int {
    return when (theme) {
        ScreensaverTheme.AERIAL -> R.string.screensaver_theme_aerial
        ScreensaverTheme.NATURE -> R.string.screensaver_theme_nature
        ScreensaverTheme.ARCHITECTURE -> R.string.screensaver_theme_architecture
        ScreensaverTheme.ART -> R.string.screensaver_theme_art
        ScreensaverTheme.SPACE -> R.string.screensaver_theme_space
        ScreensaverTheme.APP -> R.string.screensaver_theme_app
    }
}

/** Интервал слайдов: секунды до минуты, дальше целые минуты. */
private fun formatDuration(context: Context, seconds: Int): String =
    if (seconds < 60) context.getString(R.string.screensaver_seconds_short, seconds)
    else context.getString(R.string.screensaver_minutes_short, seconds / 60)

/**
 * Section title in the accent colour, with the same padding and style as the themes heading in the
 * ONLINE branch.
 */
@Composable
internal fun SectionHeader(title: String) {
    Text(
        title,
        modifier = Modifier.padding(start = 16.dp, top = 16.dp, bottom = 4.dp),
        color = Pal.accent,
        style = MaterialTheme.typography.titleSmall,
    )
}

/** Сводка выбранной папки (число картинок и превью); пересчитывается при смене пути. */
@Composable
private fun rememberFolderSummary(path: String?): State<ThemeSummary?> {
    // The context is captured from composition so the summary can be loaded inside the
    // produceState coroutine.
    val context = LocalContext.current
    // The path is the restart key, so choosing a different folder recomputes the summary. Until it
    // finishes, the value is null, and the folder tile shows count 0 with no preview.
    return produceState<ThemeSummary?>(null, path) { value = loadFolderSummary(context) }
}

/** Сводки плиток тем (число картинок и превью). */
@Composable
private fun rememberThemeSummaries(): State<Map<ScreensaverTheme, ThemeSummary>> {
    // The application context is used to get the database, so the DAO is not tied to the activity.
    val context = LocalContext.current
    // There is no key, so the summaries load once per entry into composition and are not reloaded
    // after theme toggles while the screen stays open.
    return produceState(emptyMap<ScreensaverTheme, ThemeSummary>()) {
        value = loadThemeSummaries(
            ScreensaverDatabase.getDatabase(context.applicationContext).imageDao(),
            ScreensaverGraph.imageFiles(context),
        )
    }
}

/** A settings toggle in [focusSection] with the given focus overrides. */
@Composable
private fun SettingToggle(
    title: String,
    focusId: String,
    focusSection: String,
    focusCustomDirections: Map<NavigationDirection, String>,
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // The fully qualified name is required because this private function has the same name and
    // parameters would otherwise resolve to itself, recursing forever. It only renames
    // focusSection and focusCustomDirections to the shared component's parameters.
    com.talvinex.hegemonlauncher.ui.components.SettingToggle(
        title = title,
        isChecked = isChecked,
        onCheckedChange = onCheckedChange,
        focusId = focusId,
        areaId = focusSection,
        navigationRules = focusCustomDirections,
    )
}
