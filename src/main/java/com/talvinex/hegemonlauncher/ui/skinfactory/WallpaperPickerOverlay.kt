/*
 * Shows a full-screen wallpaper picker for either the launcher or the screensaver, moving through
 * a source list, the DeviantArt type and category lists, and a paged thumbnail grid, all driven by
 * the remembered `screen` state. The list screens build `WpRow`s and the grid builds `WpCell`s
 * afresh on each recomposition from snapshot state, so any state change redraws the current
 * screen. `loadMore` fills the grid page by page through the DeviantArt or Pixabay graph, keeping
 * offsets and flags that the two `open…Grid` helpers reset before the first load. Selections are
 * written to `SettingsDataStore`, whose flows mark the current choice. Every focusable item
 * registers a tag in one TV focus area, and both hardware back and the on-screen back button go
 * through `onBack`.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.imagepreloader.PreloadedAsyncImage
import com.talvinex.hegemonlauncher.screensaver.ScreensaverSource
import com.talvinex.hegemonlauncher.screensaver.source.ScreensaverTheme
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DaLive
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DaWallpaper
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DeviantArtGraph
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DeviantArtWallpaperSync
import com.talvinex.hegemonlauncher.wallpaper.pixabay.PixabayGraph
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The wallpaper picker, shown as an overlay: the source list, the DeviantArt
 * type and category lists, and a grid of wallpapers to set.
 */
private const val COLUMNS = 4
/**
 * Caps how many grid items are fetched: once `wallpapers.size + lives.size` reaches 96, the "more"
 * cell is no longer offered. The static "rotate" cell does not count toward this.
 */
private const val MAX_ITEMS = 96

/**
 * Pairs of a DeviantArt tag key and its label resource. The key is passed as the category to
 * `DeviantArtGraph.wallpapers`, and `titleRes` looks it up again to title the grid. The list order
 * is the order of the rows shown after "all".
 */
private val CATEGORIES =
    listOf(
        "wallpaper" to R.string.launcher_wallpaper_type_images,
        "space" to R.string.screensaver_theme_space,
        "scifi" to R.string.launcher_wallpaper_cat_scifi,
        "abstract" to R.string.launcher_wallpaper_cat_abstract,
        "3d" to R.string.launcher_wallpaper_cat_3d,
        "nature" to R.string.screensaver_theme_nature,
        "digitalart" to R.string.launcher_wallpaper_cat_digitalart,
        "forest" to R.string.launcher_wallpaper_cat_forest,
        "fantasyart" to R.string.launcher_wallpaper_cat_fantasy,
    )

@Composable
fun WallpaperPickerOverlay(
    visible: Boolean,
    onClose: () -> Unit,
    target: WallpaperTarget = WallpaperTarget.LAUNCHER,
) {
    // The early return comes before every `remember`, so hiding the overlay drops all picker state
    // and fires the `DisposableEffect` cleanup. Reopening always starts again at SOURCES with
    // empty lists.
    if (!visible) return
    val context = LocalContext.current
    val appContext = context.applicationContext
    val scope = rememberCoroutineScope()
    val focusManager = TVFocusManager.getInstance()
    // Compared against each item's tag to draw the focus highlight, since focus is tracked by tag
    // rather than by Compose focus.
    val focusedTag by focusManager.currentFocusState.collectAsState()
    val backPressed by focusManager.closeOverlayTrigger.collectAsState()
    val store = remember { SettingsDataStore.getOrCreate(appContext) }
    // Until the store emits, the value is "off", so the Off row shows as checked for that first
    // frame.
    val current by store.launcherWallpaper.collectAsState(initial = "off")
    // Compared with each cell id to mark the applied wallpaper. Its "pb_" prefix also tells
    // Pixabay live wallpapers apart.
    val currentId by store.launcherWallpaperId.collectAsState(initial = "")
    val screen = remember { mutableStateOf(WpScreen.SOURCES) }
    val daKind = remember { mutableStateOf(DaKind.STATIC) }
    val liveSource = remember { mutableStateOf(LiveSource.DEVIANTART) }
    // Result message of the last set attempt; cleared on every navigation.
    val status = remember { mutableStateOf<String?>(null) }
    // Set while an apply coroutine runs, so repeated clicks on any cell are ignored until that
    // attempt reports its status.
    var applying by remember { mutableStateOf(false) }
    val wallpapers = remember { mutableStateListOf<DaWallpaper>() }
    val lives = remember { mutableStateListOf<DaLive>() }
    var loading by remember { mutableStateOf(false) }
    // Holds the most recent load. It is cancelled when a new grid opens, and the `finally` in
    // `loadMore` compares against it so that only the latest load clears `loading`.
    var loadJob by remember { mutableStateOf<Job?>(null) }
    var loadFailed by remember { mutableStateOf(false) }
    // Becomes false once a page returns no items, which hides the "more" cell unless the last load
    // failed.
    var hasMore by remember { mutableStateOf(true) }
    // DeviantArt offsets advance by the number of items received. `pixabayPage` counts pages
    // already loaded, so 0 means the next request asks for page 1.
    var daOffset by remember { mutableIntStateOf(0) }
    var liveOffset by remember { mutableIntStateOf(0) }
    var pixabayPage by remember { mutableIntStateOf(0) }
    // Grid cell to focus once the running page load has finished.
    var pendingFocusIndex by remember { mutableStateOf<Int?>(null) }
    // Null means no category was chosen, and `loadMore` then uses the first entry of `TAGS` or
    // `LIVE_TAGS`.
    val category = remember { mutableStateOf<String?>(null) }

    // One list-screen entry. `checked` draws it in the accent colour, and `action` runs on both
    // click and TV activation.
    class WpRow(
        val label: String,
        val checked: Boolean,
        val action: () -> Unit,
    )

    // Fetches the next page and appends it to the list the grid is showing. Pixabay is checked
    // first regardless of `daKind`, then static DeviantArt, otherwise live DeviantArt. A call made
    // while `loading` is set does nothing.
    fun loadMore() {
        if (loading) return
        loadJob = scope.launch {
            loading = true
            loadFailed = false
            // The rotate cell sits in front of the static wallpapers.
            val firstNew = if (daKind.value == DaKind.STATIC) wallpapers.size + 1 else lives.size
            // On the first page nothing is appended, so focus is not redirected. Initial focus
            // comes from the screen-keyed effect further down.
            val append = wallpapers.isNotEmpty() || lives.isNotEmpty()
            try {
                val added =
                    when {
                        liveSource.value == LiveSource.PIXABAY -> {
                            // The counter is raised only after the call returns, so a failed
                            // request retries the same page next time.
                            val page = PixabayGraph.liveWallpapers(appContext, pixabayPage + 1)
                            pixabayPage += 1
                            lives += page
                            page.size
                        }
                        daKind.value == DaKind.STATIC -> {
                            val page = DeviantArtGraph.wallpapers(appContext, category.value ?: DeviantArtWallpaperSync.TAGS.first(), daOffset)
                            daOffset += page.size
                            wallpapers += page
                            page.size
                        }
                        else -> {
                            val page = DeviantArtGraph.liveWallpapers(appContext, category.value ?: DeviantArtWallpaperSync.LIVE_TAGS.first(), liveOffset)
                            liveOffset += page.size
                            lives += page
                            page.size
                        }
                    }
                // An empty page ends paging. With `loadFailed` set, `canLoadMore` still offers a
                // retry.
                hasMore = added > 0
                // The "more" cell that had focus disappears while loading, so focus is handed to
                // the first new cell once `loading` clears.
                if (append && added > 0) pendingFocusIndex = firstNew
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the job still ends the coroutine. Otherwise the
                // `Exception` branch below would swallow it and mark the load as failed.
                throw e
            } catch (e: Exception) {
                loadFailed = true
            } finally {
                // Runs on success, failure and cancellation alike; only the latest load clears
                // the flag, so the "more" cell can reappear.
                if (coroutineContext[Job] === loadJob) loading = false
            }
        }
    }

    // Starts a DeviantArt grid from scratch: it cancels any running load, empties both lists,
    // zeroes every offset and flag, switches to DA_GRID, and then requests the first page.
    fun openDeviantArtGrid(kind: DaKind, key: String?) {
        loadJob?.cancel()
        // Cleared by hand because the cancelled job's `finally` sees a different `loadJob` by the
        // time it runs and leaves the flag alone. Without this line, `loadMore` below would return
        // immediately.
        loading = false
        // Reset so that a grid opened after a Pixabay session does not keep routing `loadMore` to
        // Pixabay.
        liveSource.value = LiveSource.DEVIANTART
        daKind.value = kind
        category.value = key
        wallpapers.clear()
        lives.clear()
        daOffset = 0
        liveOffset = 0
        pixabayPage = 0
        hasMore = true
        loadFailed = false
        status.value = null
        screen.value = WpScreen.DA_GRID
        loadMore()
    }

    // Same reset as `openDeviantArtGrid`, but for Pixabay. `daKind` is set to LIVE so the cells
    // come from `lives` and no rotate cell is added.
    fun openPixabayGrid() {
        loadJob?.cancel()
        loading = false
        daKind.value = DaKind.LIVE
        liveSource.value = LiveSource.PIXABAY
        category.value = null
        wallpapers.clear()
        lives.clear()
        daOffset = 0
        liveOffset = 0
        pixabayPage = 0
        hasMore = true
        loadFailed = false
        status.value = null
        screen.value = WpScreen.DA_GRID
        loadMore()
    }

    // Keyed on the trigger's value, so it runs when the value changes and acts only when it
    // becomes true.
    LaunchedEffect(backPressed) {
        if (backPressed) onBack(onClose, target, screen, status, liveSource, daKind)
    }

    // Resolved here during composition because the click lambdas that use these strings run
    // outside composition.
    val wallpaperSet = stringResource(R.string.launcher_wallpaper_set)
    val wallpaperSetFailed = stringResource(R.string.launcher_wallpaper_set_failed)
    val rotateLabel = stringResource(R.string.launcher_wallpaper_rotate)

    val rows: List<WpRow> =
        when (screen.value) {
            WpScreen.SOURCES ->
                if (target == WallpaperTarget.SCREENSAVER) {
                    buildList {
                        if (DeviantArtGraph.isConfigured()) {
                            add(
                                WpRow(
                                    context.getString(R.string.launcher_wallpaper_deviantart) + "  ›",
                                    checked = false,
                                ) { openDeviantArtGrid(DaKind.LIVE, null) },
                            )
                        }
                        if (PixabayGraph.API_KEY.isNotBlank()) {
                            add(
                                WpRow(
                                    context.getString(R.string.launcher_wallpaper_pixabay) + "  ›",
                                    checked = false,
                                ) { openPixabayGrid() },
                            )
                        }
                    }
                } else {
                    buildList {
                        // Off and Mix are applied at once. Their checked state follows the store
                        // flow instead of any local state.
                        add(WpRow(context.getString(R.string.launcher_wallpaper_off), current == "off") {
                            scope.launch { store.saveLauncherWallpaper("off") }
                        })
                        add(WpRow(context.getString(R.string.launcher_wallpaper_mix), current == "mix") {
                            scope.launch { store.saveLauncherWallpaper("mix") }
                        })
                        // Online themes are listed in id order. Each one saves its id as the
                        // launcher wallpaper mode and is checked while `current` matches that id.
                        ScreensaverSource.ONLINE.filterThemes(ScreensaverTheme.defaults).sortedBy { it.id }.forEach { theme ->
                            val res = when (theme) {
                                ScreensaverTheme.AERIAL -> R.string.screensaver_theme_aerial
                                ScreensaverTheme.NATURE -> R.string.screensaver_theme_nature
                                ScreensaverTheme.ARCHITECTURE -> R.string.screensaver_theme_architecture
                                ScreensaverTheme.ART -> R.string.screensaver_theme_art
                                ScreensaverTheme.SPACE -> R.string.screensaver_theme_space
                                ScreensaverTheme.APP -> R.string.screensaver_theme_app
                            }
                            add(WpRow(context.getString(res), current == theme.id) {
                                scope.launch { store.saveLauncherWallpaper(theme.id) }
                            })
                        }
                        // A live wallpaper whose id starts with "pb_" came from Pixabay.
                        val pixabayLive = current == "deviantart_live" && currentId.startsWith("pb_")
                        if (DeviantArtGraph.isConfigured()) {
                            add(WpRow(
                                context.getString(R.string.launcher_wallpaper_deviantart) + "  ›",
                                current == "deviantart" || current == "deviantart_live" && !pixabayLive,
                            ) {
                                // Only navigates; nothing loads until a type and category are
                                // chosen.
                                screen.value = WpScreen.DA_TYPE
                                status.value = null
                            })
                        }
                        if (PixabayGraph.API_KEY.isNotBlank()) {
                            add(WpRow(
                                context.getString(R.string.launcher_wallpaper_pixabay) + "  ›",
                                pixabayLive,
                            ) { openPixabayGrid() })
                        }
                    }
                }

            WpScreen.DA_TYPE ->
                listOf(
                    WpRow(context.getString(R.string.launcher_wallpaper_type_images), current == "deviantart") {
                        // Sets STATIC before showing the categories, so that back from the grid
                        // returns to this category list.
                        daKind.value = DaKind.STATIC
                        screen.value = WpScreen.DA_CATEGORIES
                        status.value = null
                    },
                    WpRow(context.getString(R.string.launcher_wallpaper_type_live), current == "deviantart_live") {
                        // Live goes straight to the grid with the default live tag, skipping the
                        // categories.
                        openDeviantArtGrid(DaKind.LIVE, null)
                    },
                )

            WpScreen.DA_CATEGORIES ->
                buildList {
                    // Passes a null key, so `loadMore` falls back to
                    // `DeviantArtWallpaperSync.TAGS.first()`.
                    add(WpRow(context.getString(R.string.launcher_wallpaper_all), false) {
                        openDeviantArtGrid(DaKind.STATIC, null)
                    })
                    for ((key, res) in CATEGORIES) {
                        add(WpRow(context.getString(res), false) {
                            openDeviantArtGrid(DaKind.STATIC, key)
                        })
                    }
                }

            WpScreen.DA_GRID -> emptyList()
        }

    val cells: List<WpCell> =
        if (screen.value != WpScreen.DA_GRID) {
            emptyList()
        } else {
            buildList {
                if (daKind.value == DaKind.STATIC) {
                    // A fixed first cell that switches the launcher to rotating DeviantArt
                    // wallpapers. Its empty thumbnail URL makes `WallpaperCell` draw the label as
                    // centred text.
                    add(WpCell("rotate", rotateLabel, "", "", null) {
                        scope.launch {
                            store.saveLauncherWallpaper("deviantart")
                            status.value = wallpaperSet
                        }
                    })
                    for (wallpaper in wallpapers) {
                        add(
                            WpCell(
                                wallpaper.id,
                                wallpaper.title.ifBlank { wallpaper.author },
                                wallpaper.author,
                                wallpaper.thumbnailUrl,
                                null,
                            ) {
                                if (!applying) {
                                    applying = true
                                    scope.launch {
                                        // Any failure, including the store throwing, turns into
                                        // the failed status text. `applying` is reset either way.
                                        val ok = runCatching { store.applyWallpaper(appContext, wallpaper) }.isSuccess
                                        status.value = if (ok) wallpaperSet else wallpaperSetFailed
                                        applying = false
                                    }
                                }
                            },
                        )
                    }
                } else {
                    for (live in lives) {
                        val height = live.height
                        // Examples: a height of 2160 or more gives "4K", 1600 gives "2K", 1080
                        // gives "1080p", and 0 or below gives no badge.
                        val badge =
                            if (height >= 2160) {
                                "4K"
                            } else if (height >= 1440) {
                                "2K"
                            } else if (height > 0) {
                                "${height}p"
                            } else {
                                null
                            }
                        add(
                            WpCell(
                                live.id,
                                live.title.ifBlank { live.author },
                                live.author,
                                live.thumbnailUrl,
                                badge,
                            ) {
                                if (!applying) {
                                    applying = true
                                    scope.launch {
                                        val ok = runCatching { store.applyLiveWallpaper(appContext, live, target) }.isSuccess
                                        status.value = if (ok) wallpaperSet else wallpaperSetFailed
                                        applying = false
                                    }
                                }
                            },
                        )
                    }
                }
            }
        }

    // Example: with 90 items and `hasMore` true the cell shows; at 96 it does not. After a failed
    // load it shows even when `hasMore` is false, so the user can retry.
    val canLoadMore =
        screen.value == WpScreen.DA_GRID && !loading && (hasMore || loadFailed) &&
            wallpapers.size + lives.size < MAX_ITEMS
    // Tags line up index by index with `cells`. The "more" tag is appended last, so the list is
    // one longer than `cells` whenever `canLoadMore` holds.
    val cellTags =
        cells.indices.map { "overlay_wp_cell_$it" } + if (canLoadMore) listOf("overlay_wp_more") else emptyList()

    // Waits until `loading` is false so the target cell exists before focus is requested. The
    // bounds check skips indexes that no longer exist.
    LaunchedEffect(loading, pendingFocusIndex) {
        val index = pendingFocusIndex
        if (!loading && index != null) {
            pendingFocusIndex = null
            if (index < cells.size) focusManager.requestFocusNow("overlay_wp_cell_$index")
        }
    }

    // The navigation order handed to the focus manager, with the back button always last.
    val focusTags =
        when (screen.value) {
            WpScreen.DA_GRID -> cellTags + WP_BACK
            else -> rows.indices.map { rowTag(it) } + WP_BACK
        }

    // Removes the whole focus area once the overlay leaves composition, so stale tags do not stay
    // navigable.
    DisposableEffect(Unit) {
        onDispose { focusManager.removeArea(WP_AREA) }
    }

    // Reruns on a screen change and, in the grid, when cells go from none to some. Example: while
    // the first page loads, `focusTags` is only `WP_BACK`. When cells arrive, the key flips and
    // focus moves to cell 0.
    LaunchedEffect(screen.value, if (screen.value == WpScreen.DA_GRID) cells.isEmpty() else false) {
        focusManager.requestFocusNow(focusTags.first())
    }

    // In the grid, a known category key gives its own label; a null or unlisted key falls back to
    // the live or images title.
    val titleRes =
        when (screen.value) {
            WpScreen.SOURCES ->
                if (target == WallpaperTarget.SCREENSAVER) {
                    R.string.screensaver_live_pick_title
                } else {
                    R.string.launcher_wallpaper_title
                }
            WpScreen.DA_TYPE, WpScreen.DA_CATEGORIES -> R.string.launcher_wallpaper_deviantart
            WpScreen.DA_GRID ->
                if (liveSource.value == LiveSource.PIXABAY) {
                    R.string.launcher_wallpaper_pixabay_live
                } else {
                    category.value?.let { key -> CATEGORIES.firstOrNull { it.first == key }?.second }
                        ?: if (daKind.value == DaKind.LIVE) {
                            R.string.launcher_wallpaper_type_live
                        } else {
                            R.string.launcher_wallpaper_type_images
                        }
                }
        }
    val title = stringResource(titleRes)

    // The grid uses the wider 920 dialog so four columns fit; the list screens use 560.
    FactoryDialog(if (screen.value == WpScreen.DA_GRID) 920 else 560) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The back button lists every item's tag as its navigation rules, so it can be
                // reached from any row or cell.
                Text(
                    text = "‹",
                    modifier =
                        Modifier
                            .factoryCard(FactoryColors.card, focusedTag == WP_BACK, FactoryColors.accent, FactoryColors.highlight, false)
                            .tvFocusable(
                                tag = WP_BACK,
                                areaId = WP_AREA,
                                navigationRules = focusTags,
                                autoActivate = false,
                                onActivate = { onBack(onClose, target, screen, status, liveSource, daKind) },
                            )
                            .clickable { onBack(onClose, target, screen, status, liveSource, daKind) }
                            .padding(horizontal = 14.dp, vertical = 6.dp),
                    color = FactoryColors.text,
                    fontSize = 22.sp,
                )
                Text(
                    text = title,
                    color = FactoryColors.text,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            // Shown only after an apply attempt; every navigation clears it again.
            status.value?.let {
                Text(text = it, color = FactoryColors.textDim, fontSize = 13.sp)
            }
            if (screen.value == WpScreen.DA_GRID) {
                // Height is capped at 560 dp, and beyond that the grid scrolls instead of growing
                // the dialog.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(COLUMNS),
                    modifier = Modifier.fillMaxWidth().heightIn(max = 560.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    itemsIndexed(cells) { index, cell ->
                        val tag = cellTags[index]
                        WallpaperCell(
                            focused = focusedTag == tag,
                            tag = tag,
                            focusTags = cellTags,
                            cell = cell,
                            selected = cell.id == currentId,
                            modifier = Modifier,
                        )
                    }
                    // The "more" cell spans a full grid row and loads the next page on click or
                    // activation. Its navigation rules are `cellTags`, without the back button.
                    if (canLoadMore) {
                        item(span = { GridItemSpan(maxLineSpan) }) {
                            Text(
                                text = "…",
                                modifier =
                                    Modifier
                                        .fillMaxWidth()
                                        .factoryCard(
                                            FactoryColors.card,
                                            focusedTag == "overlay_wp_more",
                                            FactoryColors.accent,
                                            FactoryColors.highlight,
                                            false,
                                        )
                                        .tvFocusable(
                                            tag = "overlay_wp_more",
                                            areaId = WP_AREA,
                                            navigationRules = cellTags,
                                            autoActivate = false,
                                            onActivate = { loadMore() },
                                        )
                                        .clickable { loadMore() }
                                        .padding(12.dp),
                                color = FactoryColors.text,
                                fontSize = 15.sp,
                            )
                        }
                    }
                }
            } else {
                val rowTags = rows.indices.map { rowTag(it) }
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    rows.forEachIndexed { index, row ->
                        val tag = rowTag(index)
                        Text(
                            text = row.label,
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .factoryCard(FactoryColors.card, focusedTag == tag, FactoryColors.accent, FactoryColors.highlight, row.checked)
                                    .tvFocusable(
                                        tag = tag,
                                        areaId = WP_AREA,
                                        navigationRules = rowTags,
                                        autoActivate = false,
                                        onActivate = row.action,
                                    )
                                    .clickable(onClick = row.action)
                                    .padding(horizontal = 16.dp, vertical = 12.dp),
                            color = if (row.checked) FactoryColors.accent else FactoryColors.text,
                            fontSize = 16.sp,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Moves one screen back and clears the status. The grid returns to wherever it was opened from:
 * static DeviantArt goes to the categories, live DeviantArt to the type list, and Pixabay or any
 * screensaver grid to the sources.
 */
private fun onBack(
    onClose: () -> Unit,
    target: WallpaperTarget,
    screen: MutableState<WpScreen>,
    status: MutableState<String?>,
    liveSource: MutableState<LiveSource>,
    daKind: MutableState<DaKind>,
) {
    when (screen.value) {
        // On the first screen, back closes the whole overlay.
        WpScreen.SOURCES -> onClose()
        WpScreen.DA_TYPE -> {
            screen.value = WpScreen.SOURCES
            status.value = null
        }
        WpScreen.DA_CATEGORIES -> {
            screen.value = WpScreen.DA_TYPE
            status.value = null
        }
        WpScreen.DA_GRID -> {
            screen.value =
                if (liveSource.value != LiveSource.PIXABAY && target != WallpaperTarget.SCREENSAVER) {
                    if (daKind.value == DaKind.STATIC) WpScreen.DA_CATEGORIES else WpScreen.DA_TYPE
                } else {
                    WpScreen.SOURCES
                }
            status.value = null
        }
    }
}

// testTag/focus key for a source row.
private fun rowTag(index: Int) = "overlay_wp_row_$index"

/**
 * Every focusable item in the picker registers under this one area, and it is removed as a whole
 * on dispose.
 */
private const val WP_AREA = "overlay_wp_area"
private const val WP_BACK = "overlay_wp_back"

/** One grid cell: a 16:9 thumbnail with title and author below, or a centred label when there is no image. */
@Composable
private fun WallpaperCell(
    focused: Boolean,
    tag: String,
    focusTags: List<String>,
    cell: WpCell,
    selected: Boolean,
    modifier: Modifier,
) {
    // Draws one grid cell. The boxed part is the focus and click target, while the title and
    // author lines below it are not focusable.
    Column(modifier = modifier) {
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f)
                    .factoryCard(FactoryColors.card, focused, FactoryColors.accent, FactoryColors.highlight, selected)
                    .tvFocusable(
                        tag = tag,
                        areaId = WP_AREA,
                        navigationRules = focusTags,
                        autoActivate = false,
                        onActivate = cell.onClick,
                    )
                    .clickable(onClick = cell.onClick)
                    .padding(3.dp),
            contentAlignment = Alignment.Center,
        ) {
            // A blank thumbnail URL, as on the rotate cell, switches the box to a centred text
            // label.
            if (cell.thumbnailUrl.isNotBlank()) {
                PreloadedAsyncImage(
                    cell.thumbnailUrl,
                    cell.title,
                    100,
                    Modifier.fillMaxWidth().aspectRatio(16f / 9f).clip(FactoryColors.cardShape),
                    contentScale = ContentScale.Crop,
                )
                // The resolution badge sits in the top-right corner of the image, and only cells
                // that have an image can show it.
                val badge = cell.badge
                if (badge != null) {
                    Text(
                        text = badge,
                        modifier =
                            Modifier
                                .align(Alignment.TopEnd)
                                .padding(6.dp)
                                .background(Color.Black.copy(alpha = 0.7f), FactoryColors.rowShape)
                                .padding(horizontal = 6.dp),
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            } else {
                Text(
                    text = cell.title,
                    modifier = Modifier.padding(8.dp),
                    color = FactoryColors.text,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
        // Title and author appear below the box only for image cells. Each is limited to one line
        // and ellipsized.
        if (cell.thumbnailUrl.isNotBlank()) {
            Text(
                text = cell.title,
                modifier = Modifier.padding(top = 4.dp),
                color = FactoryColors.text,
                fontSize = 13.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Text(
                text = cell.author,
                color = FactoryColors.textDim,
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

@Suppress("UNUSED") internal const val INITIAL_INDEX = 0
