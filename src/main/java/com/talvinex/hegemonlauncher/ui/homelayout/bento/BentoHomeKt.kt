/*
 * Draws the bento home screen, a set of tiles placed at normalized rectangles from a packed
 * layout. Each tile holds the spotlight row, one of two content rows, friends' picks or trending
 * titles, upcoming episodes or releases, or a clock. BentoHome picks the two content rows, packs
 * the layout and installs a focus resolver that reads the live placements and the item counts that
 * tiles report through SideEffect. BentoTile grows a tile while focus is inside it and can animate
 * it over the whole area. Composition locals pass the focus area, ink colour and expand animation
 * down to tile content, and list tiles scroll with FitColumn and rememberListPosition.
 */
@file:JvmName("BentoHomeKt")

package com.talvinex.hegemonlauncher.ui.homelayout.bento

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.format.DateFormat as AndroidDateFormat
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.repository.TmdbRepository
import com.talvinex.hegemonlauncher.repository.TraktCalendarRepository
import com.talvinex.hegemonlauncher.screensaver.ui.ScreensaverWeather
import com.talvinex.hegemonlauncher.social.RecsGlue
import com.talvinex.hegemonlauncher.ui.components.movierow.LocalShowWatchStatus
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.homelayout.layout.ResolvedLayout
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import com.talvinex.hegemonlauncher.ui.skin.elementShape
import com.talvinex.hegemonlauncher.ui.state.SpotlightExpansionState
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import com.talvinex.hegemonlauncher.viewmodel.SpotlightViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal const val DEFAULT_INDEX: Int = 0

/** Focus area that the tiles of the current bento surface register under. */
val LocalBentoArea: ProvidableCompositionLocal<String> = staticCompositionLocalOf { "home_screen" }

/** Text/icon colour for the content of the current tile. */
private val LocalBentoInk: ProvidableCompositionLocal<Color> = staticCompositionLocalOf { Color.White }

val GAP: Dp = 12.dp

/**
 * Horizontal spacing between the cards of a RowTile's LazyRow.
 */
val ROW_GAP: Dp = 8.dp

/**
 * The CONTINUE tile opens items through onPlayMovie, while the ROW, ECHO and NEXT tiles use
 * onMovieSelected. A tile click passes that tile's focus target id to onOpen.
 */
@Composable
fun BentoHome(
        layout: ResolvedLayout,
        contentRowViewModel: ContentRowViewModel,
        onMovieSelected: (Movie, List<Movie>) -> Unit,
        onPlayMovie: (Movie, List<Movie>) -> Unit,
        resumeFlag: Boolean,
        onOpen: (String) -> Unit,
        modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // The factory below needs the Application because SpotlightViewModel takes it as its
    // constructor argument.
    val application = context.applicationContext as Application
    // The factory is remembered per application so that viewModel() gets the same factory on each
    // recomposition. It ignores modelClass and always builds a SpotlightViewModel, so it only
    // suits this one request.
    val spotlightFactory = remember(application) {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = SpotlightViewModel(application) as T
        }
    }
    val spotlightViewModel: SpotlightViewModel = viewModel(factory = spotlightFactory)
    // Trakt state is shared with the rest of the activity.
    val traktViewModel: TraktViewModel = viewModel(viewModelStoreOwner = context as ViewModelStoreOwner)
    val spotlightMovies by spotlightViewModel.spotlightMovies.collectAsState(initial = emptyList())
    // Holds both the configured row list (contentRows) and the loaded movies per row id
    // (rowContent); both feed the row choice below.
    val rowsState by contentRowViewModel.container.stateFlow.collectAsState()

    // The rows for the ROW1/ROW2 tiles: the configured positions among the enabled,
    // non-empty rows, falling back to the next unused rows.
    val bentoRows = remember(rowsState.contentRows, rowsState.rowContent, layout.bento) {
        // A row is a candidate only if it is enabled and already has at least one movie, so a row
        // that is still loading cannot be picked.
        val candidates = rowsState.contentRows.filter { row ->
            row.enabled && !rowsState.rowContent[row.id].isNullOrEmpty()
        }
        // A tile's source is a 1-based position among the ordered candidates. With candidates [A,
        // B, C], a ROW1 source of 2 gives B. A ROW2 source of 5 gives null, and ROW2 then falls
        // back to A, the first row not already chosen. A source of 0 makes getOrNull(-1) return
        // null, which also falls back.
        val row1Index = layout.bento.tileFor(BentoKind.ROW1).options.source
        val row2Index = layout.bento.tileFor(BentoKind.ROW2).options.source
        val ordered = BentoRows.order(candidates)
        var row1 = ordered.getOrNull(row1Index - 1)
        var row2 = ordered.getOrNull(row2Index - 1)
        // Already-chosen rows are removed first, so a fallback never repeats a row taken by
        // explicit position; ROW1 draws from the fallbacks before ROW2 does.
        val rest = ordered.filter { it != row1 && it != row2 }.iterator()
        if (row1 == null) {
            row1 = if (rest.hasNext()) rest.next() else null
        }
        if (row2 == null) {
            row2 = if (rest.hasNext()) rest.next() else null
        }
        BentoRows(row1, row2)
    }

    // This is read during composition, so a change in spotlight expansion recomposes the screen
    // and moves the CONTINUE tile into or out of takeover.
    val spotlightExpanded = SpotlightExpansionState.getActiveMirror().value
    // The layout is packed again only when the bento configuration changes.
    val packed = remember(layout.bento) { BentoPacker.pack(layout.bento) }
    // The placements are wrapped in State so that the resolver, installed once, always reads the
    // latest packing.
    val placements = rememberUpdatedPlacements(packed)
    // This is a plain map, not snapshot state. Tiles write their counts from SideEffect, and the
    // resolver only reads them when it navigates, so a change here never triggers recomposition.
    val itemCounts = remember { HashMap<BentoKind, Int>() }
    // Keyed on Unit, so this runs once per entry into composition. It points the shared navigation
    // manager at this resolver and turns bento section mode on. The returned BentoHomeDisposable
    // receives the manager and resolver, and its dispose runs when BentoHome leaves composition.
    DisposableEffect(Unit) {
        val resolver = BentoFocusResolver({ placements.value }, { itemCounts[it] ?: 0 }).also { TVFocusManager.getInstance().navigationManager.resolver = it }
        BentoSectionMode.setActive(true)
        BentoHomeDisposable(TVFocusManager.getInstance().navigationManager, resolver)
    }

    // Content counts as present once the spotlight has movies or at least the first row was found.
    val hasContent = spotlightMovies.isNotEmpty() || bentoRows.row1 != null
    LaunchedEffect(hasContent) {
        // The launch runs again whenever hasContent changes but acts only when it is true, and
        // only when the context is an Activity.
        if (hasContent) (context as? Activity)?.reportFullyDrawn()
    }

    val focusedKey by TVFocusManager.getInstance().focusedKey.collectAsState()
    // This is null when focus is outside the bento keys; otherwise it names the tile to expand.
    val focusedKind = focusedKey?.let { BentoFocusResolver.parseFocus(it) }?.kind

    // Land on the spotlight carousel when it has content, else on the first other tile.
    val initialFocus: String? =
            if (spotlightMovies.isNotEmpty() && packed.placements.any { it.kind == BentoKind.CONTINUE }) {
                "spotlight_carousel"
            } else {
                // Without spotlight content, focus starts on the first placement that is not
                // CONTINUE. If every placement is CONTINUE this is null, and TVFocusArea gets no
                // initial id.
                packed.placements.firstOrNull { it.kind != BentoKind.CONTINUE }
                        ?.kind
                        ?.let { BentoFocusResolver.targetId(it) }
            }

    // The area id equals the LocalBentoArea default, and nothing here provides another, so the
    // tiles' tvFocusable calls register into this same area.
    TVFocusArea(
            areaId = "home_screen",
            focusId = initialFocus,
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            // The unit square stands for the whole Box; tiles clamp their growth to it, and
            // CONTINUE uses it as its takeover rect.
            val bounds = BentoRect(0f, 0f, 1f, 1f)
            for (placement in packed.placements) {
                val kind = placement.kind
                val options = layout.bento.tileFor(kind).options
                // Each tile's count is written under its own kind, which gives the resolver the
                // number of focusable items in every tile.
                val reportCount: (Int) -> Unit = { count -> itemCounts[kind] = count }
                // A tile expands while the focused key belongs to its kind, and only CONTINUE gets
                // a takeover rect, set while the spotlight is expanded.
                BentoTile(
                        kind = kind,
                        rect = placement.rect,
                        bounds = bounds,
                        expanded = focusedKind == kind,
                        focusKey = BentoFocusResolver.targetId(kind),
                        onClick = { onOpen(BentoFocusResolver.targetId(kind)) },
                        options = options,
                        takeoverRect = if (spotlightExpanded && kind == BentoKind.CONTINUE) bounds else null,
                ) {
                    // CLOCK and any other kind not listed here fall into the else branch and show
                    // the clock.
                    when (kind) {
                        // With no spotlight movies the tile says so, in place of an empty row.
                        BentoKind.CONTINUE -> if (spotlightMovies.isEmpty()) {
                            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                                Text(stringResource(R.string.bento_empty_continue), color = Pal.withPaletteSecondaryAlpha(0.6f), fontSize = 14.sp)
                            }
                        } else RowTile(
                                kind = kind,
                                title = stringResource(R.string.bento_tile_continue),
                                movies = spotlightMovies,
                                resumeFlag = resumeFlag,
                                rowIndex = 0,
                                contentRowViewModel = contentRowViewModel,
                                onItemCount = reportCount,
                                onMovieSelected = onPlayMovie,
                        )
                        BentoKind.ROW1, BentoKind.ROW2 -> {
                            // If no row was found for this tile, it draws as an empty panel.
                            val row = if (kind == BentoKind.ROW1) bentoRows.row1 else bentoRows.row2
                            if (row != null) {
                                RowTile(
                                        kind = kind,
                                        title = row.title,
                                        movies = rowsState.rowContent[row.id].orEmpty(),
                                        resumeFlag = resumeFlag,
                                        rowIndex = options.source,
                                        contentRowViewModel = contentRowViewModel,
                                        onItemCount = reportCount,
                                        onMovieSelected = onMovieSelected,
                                )
                            }
                        }
                        // ECHO and NEXT report their own counts through reportCount once they have
                        // built their entry lists.
                        BentoKind.ECHO -> EchoTile(reportCount, onMovieSelected)
                        BentoKind.NEXT -> NextTile(options.days, reportCount, onMovieSelected)
                        else -> ClockTile(options.clock)
                    }
                }
            }
        }
    }
}

/**
 * Updated on every recomposition, so the resolver lambda reads new placements through .value
 * without being installed again.
 */
@Composable
private fun rememberUpdatedPlacements(result: BentoLayoutResult): State<List<BentoPlacement>> =
        androidx.compose.runtime.rememberUpdatedState(result.placements)

/**
 * One tile of the grid. [rect] and [bounds] are in normalized units; when [expanded]
 * the tile grows around its centre (clamped to [bounds]), and a non-null
 * [takeoverRect] animates it onto that rect.
 */
@Composable
fun BentoTile(
        kind: BentoKind,
        rect: BentoRect,
        bounds: BentoRect,
        expanded: Boolean,
        focusKey: String,
        onClick: () -> Unit,
        options: BentoOptions,
        color: Color = Pal.panel,
        takeoverRect: BentoRect? = null,
        content: @Composable () -> Unit,
) {
    // The panel's shape is used for the background, the clip and the skin's text colour.
    val element = SkinElement.PANEL
    val shape = elementShape(element, Shp.panel)
    val expand = animateFloatAsState(
            if (expanded) 1.0f else 0.0f,
            spring(dampingRatio = 0.82f, stiffness = 400.0f),
            label = "bentoExpand",
    )
    // The grown rect scales the tile around its centre, caps it at the bounds and shifts it back
    // inside them. For a rect at (0.5, 0, 0.25, 0.5) with scale 1.65, the size becomes 0.4125 by
    // 0.825 and the centre is (0.625, 0.25). Left becomes 0.41875, within [0, 0.5875]. Top would
    // be -0.1625, so it is clamped to 0 and the tile grows downward instead.
    val expandedRect = remember(kind, rect, bounds, options.grow) {
        val base = when (kind) {
            BentoKind.CONTINUE -> 1.3f
            BentoKind.ROW1, BentoKind.ROW2 -> 1.65f
            else -> 1.9f
        }
        // CONTINUE grows least and the other single tiles grow most; options.scaleByGrow adjusts
        // the base factor chosen above by the tile's grow setting.
        val scale = options.scaleByGrow(base)
        val width = min(rect.width * scale, bounds.width)
        val height = min(rect.height * scale, bounds.height)
        val centerX = rect.left + rect.width / 2.0f
        val centerY = rect.top + rect.height / 2.0f
        BentoRect(
                (centerX - width / 2.0f).coerceIn(bounds.left, bounds.right - width),
                (centerY - height / 2.0f).coerceIn(bounds.top, bounds.bottom - height),
                width,
                height,
        )
    }
    val takeover = animateFloatAsState(
            if (takeoverRect != null) 1.0f else 0.0f,
            tween(durationMillis = 300, easing = FastOutSlowInEasing),
            label = "bentoTakeover",
    )
    // Whichever animation is further along lifts the tile, so a growing or takeover tile draws
    // above its neighbours.
    val lift = remember { derivedStateOf { maxOf(expand.value, takeover.value) } }
    // Keeps the last takeover rect so the tile can animate back out of it.
    val lastTakeover = remember { arrayOf(BentoRect(0.0f, 0.0f, 1.0f, 1.0f)) }
    if (takeoverRect != null) {
        lastTakeover[0] = takeoverRect
    }
    // The skin's panel text colour wins, and Pal.text is used only when the skin sets none.
    val ink = LocalSkin.current.elementStyle(element).textColor ?: Pal.text
    val area = LocalBentoArea.current
    CompositionLocalProvider(
            LocalBentoInk provides ink,
            LocalBentoExpand provides (if (options.reveal) expand else BentoNoExpand),
    ) {
        Box(
                modifier = Modifier
                        .zIndex(lift.value)
                        .layout { measurable, constraints ->
                            val grow = expand.value
                            // The mix has two stages. Each edge first moves from rect toward
                            // expandedRect by grow, and that result then moves toward the takeover
                            // rect by take. With left 0.5, expanded left 0.41875, takeover left 0,
                            // grow 1 and take 0.5, the result is 0.209375, which is x = 402 in a
                            // 1920 px wide area.
                            val take = takeover.value
                            val full = lastTakeover[0]
                            fun mix(from: Float, to: Float, target: Float): Float {
                                val zoomed = from + (to - from) * grow
                                return zoomed + (target - zoomed) * take
                            }
                            val areaWidth = constraints.maxWidth
                            val areaHeight = constraints.maxHeight
                            val x = (mix(rect.left, expandedRect.left, full.left) * areaWidth).roundToInt()
                            val y = (mix(rect.top, expandedRect.top, full.top) * areaHeight).roundToInt()
                            val w = (mix(rect.width, expandedRect.width, full.width) * areaWidth).roundToInt()
                            val h = (mix(rect.height, expandedRect.height, full.height) * areaHeight).roundToInt()
                            // Fixed constraints force the content to exactly the animated size.
                            // Negative sizes are clamped to 0 because Constraints does not accept
                            // negative values.
                            val placeable = measurable.measure(
                                    Constraints.fixed(w.coerceAtLeast(0), h.coerceAtLeast(0)),
                            )
                            layout(areaWidth, areaHeight) { placeable.place(x, y) }
                        }
                        .background(color, shape)
                        .clip(shape)
                        .tvFocusable(focusKey, area, onActivate = onClick),
        ) {
            // Background and clip come after the layout modifier, so they follow the animated
            // size; tvFocusable registers focusKey in the current area.
            content()
        }
    }
}

/** CLOCK: time, optional weather line, full date while expanded, short date. */
@Composable
fun ClockTile(style: String) {
    val ink = LocalBentoInk.current
    val expand = LocalBentoExpand.current
    // Ticks the time every second for as long as the clock is in composition; the loop ends when
    // produceState's coroutine is cancelled.
    val now by produceState(System.currentTimeMillis()) {
        while (true) {
            delay(1_000L)
            value = System.currentTimeMillis()
        }
    }
    val locale = Locale.getDefault()
    val timeText = remember(style, now) {
        // Any style other than clock_12 or clock_24 uses the locale's short time format. Those two
        // styles use the locale's best pattern for an hour-minute skeleton, which forces the
        // 24-hour or 12-hour form.
        if (style != "clock_12" && style != "clock_24") {
            DateFormat.getTimeInstance(DateFormat.SHORT, locale).format(Date(now))
        } else {
            val pattern = AndroidDateFormat.getBestDateTimePattern(locale, if (style == "clock_24") "Hm" else "hm")
            SimpleDateFormat(pattern, locale).format(Date(now))
        }
    }
    // Both dates are formatted again on every one-second tick, since they are keyed on now.
    val shortDate = remember(now) {
        SimpleDateFormat(AndroidDateFormat.getBestDateTimePattern(locale, "EEEEdMMM"), locale).format(Date(now))
    }
    val longDate = remember(now) {
        SimpleDateFormat(AndroidDateFormat.getBestDateTimePattern(locale, "EEEEdMMMMyyyy"), locale)
                .format(Date(now))
    }
    val context = LocalContext.current
    // The weather flow is created once per clock; collecting it starts at null, and the weather
    // row stays hidden until a value arrives.
    val weatherFlow = remember { ScreensaverWeather.weatherFlow(context.applicationContext) }
    val weather by weatherFlow.collectAsState(initial = null)
    Column(
            modifier = Modifier.fillMaxSize().padding(14.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
                timeText,
                modifier = Modifier.graphicsLayer {
                    // Read in the draw phase, so the time scales up to 1.15 while the tile
                    // expands, with no recomposition.
                    val scale = 1f + 0.15f * expand.value
                    scaleX = scale
                    scaleY = scale
                },
                color = ink,
                fontSize = 36.sp,
                fontWeight = FontWeight.Light,
                textAlign = TextAlign.Center,
                maxLines = 1,
        )
        val current = weather
        if (current != null) {
            Row(
                    modifier = Modifier.padding(top = 6.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(painterResource(current.iconRes), null, Modifier.size(22.dp), tint = ink)
                Text(
                        current.text,
                        modifier = Modifier.padding(start = 6.dp),
                        color = ink.copy(alpha = 0.85f),
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                )
            }
        }
        // The full date is given expand as a lambda, so it appears while the tile is expanded.
        BentoExpand({ expand.value }) {
            Text(
                    longDate,
                    color = ink.copy(alpha = 0.7f),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
            )
        }
        // The short date fades out as the full date comes in, so at full expansion only the full
        // date is seen.
        Text(
                shortDate,
                modifier = Modifier.graphicsLayer { alpha = 1f - expand.value },
                color = ink.copy(alpha = 0.7f),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
        )
    }
}

/** ECHO: friends' recommendations, or trending titles when there are none. */
@Composable
fun EchoTile(onItemCount: (Int) -> Unit, onMovieSelected: (Movie, List<Movie>) -> Unit) {
    val ink = LocalBentoInk.current
    val context = LocalContext.current
    // A null runtime means social features are off; friend entries then stay empty, and the tile
    // uses the trending list.
    val runtime = remember { RecsGlue.runtime(context) }
    val friendEntries: List<ListEntry> = if (runtime == null) {
        emptyList()
    } else {
        // These collectAsState calls are inside a branch, which is stable only because runtime is
        // remembered and never changes for this composition.
        val social = runtime.socialSnapshot().state.collectAsState()
        val nowWatching = runtime.friendsNowWatching.collectAsState()
        // The producer restarts whenever the now-watching or social value changes. It passes fresh
        // state holders of the current values, and its own scope, to echoFriendEntries.
        val built by produceState(emptyList<ListEntry>(), nowWatching.value, social.value) {
            echoFriendEntries(mutableStateOf(nowWatching.value), context, mutableStateOf(social.value), this)
        }
        built
    }
    val noFriends = friendEntries.isEmpty()
    // Trending is loaded only while no friend entries exist.
    val trending by rememberTmdbList(noFriends) { ctx -> TmdbRepository.getInstance(ctx).trending() }
    val entries: List<ListEntry> = if (!noFriends) {
        // At most 12 entries are shown from either source.
        friendEntries.take(12)
    } else {
        (trending ?: emptyList()).take(12).map { movie ->
            val year = movie.releaseDate.take(4).takeIf { it.length == 4 }
            ListEntry(movie.title + (year?.let { " ($it)" } ?: ""), movie = movie)
        }
    }
    // Runs after each composition that applies, so the focus resolver always sees the current
    // number of list lines.
    SideEffect { onItemCount(entries.size) }
    val listPosition = rememberListPosition(BentoKind.ECHO)
    Column(
            modifier = Modifier.fillMaxSize().padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // The heading follows the source in use: the echo title for friends, otherwise the
        // trending title.
        TileTitle(stringResource(if (!noFriends) R.string.bento_tile_echo else R.string.trending))
        // The list scrolls to keep the focused line centred; rememberListPosition returns -1 when
        // focus is elsewhere, which keeps the list at the top.
        FitColumn(2.dp, Modifier.weight(1f).fillMaxWidth(), listPosition) {
            entries.forEachIndexed { index, entry ->
                EntryItem(BentoKind.ECHO, index, entry, ink, onMovieSelected)
            }
        }
        // The empty message waits until trending has finished loading, so it does not flash while
        // the list is still null. Its text says social is off when there is no runtime, or that
        // there is nothing to show otherwise.
        if (noFriends && trending != null && entries.isEmpty()) {
            Text(
                    stringResource(if (runtime == null) R.string.bento_echo_off else R.string.bento_echo_none),
                    color = ink.copy(alpha = 0.55f),
                    fontSize = 11.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
            )
        }
    }
}

/**
 * Stacks its children with [spacing] and scrolls them so the child at [position]
 * stays in view; a negative position keeps the list at the top.
 */
@Composable
fun FitColumn(
        spacing: Dp,
        modifier: Modifier,
        position: () -> Float,
        content: @Composable () -> Unit,
) {
    // The policy is rebuilt only when the position lambda changes. Reading position() inside
    // measure means each animation frame re-measures the column without recomposing it.
    val measurePolicy = remember(position) {
        object : MeasurePolicy {
            override fun MeasureScope.measure(
                    measurables: List<Measurable>,
                    constraints: Constraints,
            ): MeasureResult {
                val gap = spacing.roundToPx()
                val placeables = measurables.map {
                    // Children are measured with unbounded height, so each takes its natural
                    // height, and the column may be taller than the viewport.
                    it.measure(constraints.copy(minHeight = 0, maxHeight = Constraints.Infinity))
                }
                val tops = IntArray(placeables.size)
                var y = 0
                placeables.forEachIndexed { i, placeable ->
                    tops[i] = y
                    // After the loop, y is the total content height plus one trailing gap, which
                    // is why gap is subtracted from y below.
                    y += placeable.height + gap
                }
                val height = constraints.maxHeight
                val pos = position()
                // The shift centres the chosen child, then clamps so the list never scrolls past
                // either end. With five 20 px children, a 2 px gap and a 50 px viewport, the tops
                // are 0, 22, 44, 66 and 88, and the content is 108 px tall. At position 3 the
                // centre is 76, giving a shift of 51. At position 4 the shift would be 73 but is
                // clamped to 58.
                val shift = if (pos < 0f || placeables.isEmpty()) {
                    0
                } else {
                    // The fractional position is truncated, so the scroll moves in whole-child
                    // steps as the spring crosses each index.
                    val i = pos.toInt().coerceIn(0, placeables.lastIndex)
                    val center = tops[i] + placeables[i].height / 2
                    (center - height / 2).coerceIn(0, (y - gap - height).coerceAtLeast(0))
                }
                // Children above or below the viewport are placed at their true offsets, and
                // clipToBounds hides them.
                return layout(constraints.maxWidth, height) {
                    placeables.forEachIndexed { i, placeable -> placeable.place(0, tops[i] - shift) }
                }
            }
        }
    }
    Layout(content = content, modifier = modifier.clipToBounds(), measurePolicy = measurePolicy)
}

/** A focusable line of an ECHO/NEXT list; runs the entry's action or opens its movie. */
@Composable
fun EntryItem(
        kind: BentoKind,
        index: Int,
        entry: ListEntry,
        ink: Color,
        onMovieSelected: (Movie, List<Movie>) -> Unit,
) {
    val scope = rememberCoroutineScope()
    // The key encodes kind and index, and rememberListPosition parses it back to scroll the column
    // to this line.
    val key = BentoFocusResolver.itemId(kind, index)
    val area = LocalBentoArea.current
    Box(
            modifier = Modifier
                    .fillMaxWidth()
                    .tvFocusable(
                            key,
                            area,
                            glassFocusScale = false,
                            onActivate = {
                                val action = entry.action
                                if (action != null) {
                                    // The action runs in a scope tied to this item, so it is
                                    // cancelled if the item leaves composition.
                                    scope.launch { action() }
                                } else {
                                    // A movie entry opens with a one-item list as its context. An
                                    // entry with neither an action nor a movie does nothing when
                                    // activated.
                                    entry.movie?.let { onMovieSelected(it, listOf(it)) }
                                }
                            },
                            shape = RoundedCornerShape(8.dp),
                    )
                    .padding(horizontal = 6.dp, vertical = 3.dp),
    ) {
        // Entries with a subtitle take two lines; the others take one.
        val subtitle = entry.sub
        if (subtitle != null) {
            TileLabels(entry.title, subtitle, ink)
        } else {
            Text(
                    entry.title,
                    color = ink,
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
            )
        }
    }
}

/** NEXT: Trakt episodes airing within [days], or upcoming releases when there are none. */
@Composable
fun NextTile(days: Int, onItemCount: (Int) -> Unit, onMovieSelected: (Movie, List<Movie>) -> Unit) {
    val ink = LocalBentoInk.current
    val context = LocalContext.current
    // The repository and its flow are remembered once, so recomposition does not create a new flow
    // to collect.
    val repository = remember { TraktCalendarRepository.getInstance(context.applicationContext) }
    val episodesFlow = remember { repository.getUpcomingEpisodesFlow() }
    val episodes by episodesFlow.collectAsState(initial = emptyList())
    val upcoming = remember(episodes, days) {
        // The limit is now plus days times 86,400,000 ms; 7 days gives 604,800,000 ms ahead. It is
        // computed only when the episodes or days change, not as time passes.
        val limit = days * 86_400_000L + System.currentTimeMillis()
        episodes.filter { it.airDateMillis <= limit }
    }
    // The short day format keeps the locale in effect at first composition.
    val dayFormat: DateFormat = remember { SimpleDateFormat("EEE d MMM", Locale.getDefault()) }
    val noEpisodes = upcoming.isEmpty()
    val hasEpisodes = !noEpisodes
    // Upcoming releases are loaded only while no episode falls within the window.
    val fallback by rememberTmdbList(noEpisodes) { ctx -> TmdbRepository.getInstance(ctx).upcoming() }
    val entries = remember(hasEpisodes, upcoming, fallback) {
        // The ISO parser uses Locale.US so the fixed numeric date pattern parses the same way
        // whatever the device locale.
        val isoFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        if (!noEpisodes) {
            // An episode line has the show title, plus a subtitle such as S2E5 and its short air
            // day.
            upcoming.take(12).map { episode ->
                ListEntry(
                        episode.showTitle,
                        "S" + episode.season + "E" + episode.episode + " \u00b7 " + dayFormat.format(Date(episode.airDateMillis)),
                        movie = Movie(id = "tv_" + episode.showTmdbId, title = episode.showTitle, isMovie = false),
                )
            }
        } else {
            (fallback ?: emptyList()).take(12).map { movie ->
                val date = if (movie.releaseDate.isNotBlank()) {
                    // If parsing fails or returns null, the raw release date string is shown
                    // instead.
                    runCatching { dayFormat.format(isoFormat.parse(movie.releaseDate)!!) }
                            .getOrDefault(movie.releaseDate)
                } else {
                    // Movies without a release date show no date.
                    null
                }
                ListEntry(movie.title, date, movie)
            }
        }
    }
    SideEffect { onItemCount(entries.size) }
    val listPosition = rememberListPosition(BentoKind.NEXT)
    Column(
            modifier = Modifier.fillMaxSize().padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        TileTitle(stringResource(if (!noEpisodes) R.string.bento_tile_next else R.string.sort_upcoming))
        // Shown only after the fallback has loaded and turned out empty, never while it is still
        // null.
        if (noEpisodes && fallback != null && entries.isEmpty()) {
            Text(
                    stringResource(R.string.bento_empty_next),
                    color = ink.copy(alpha = 0.6f),
                    fontSize = 13.sp,
            )
        }
        FitColumn(2.dp, Modifier.weight(1f).fillMaxWidth(), listPosition) {
            entries.forEachIndexed { index, entry ->
                EntryItem(BentoKind.NEXT, index, entry, ink, onMovieSelected)
            }
        }
    }
}

/** ROW tile: a row of movies, with the focused movie's details while expanded. */
@Composable
fun RowTile(
        kind: BentoKind,
        title: String,
        movies: List<Movie>,
        resumeFlag: Boolean,
        rowIndex: Int,
        contentRowViewModel: ContentRowViewModel,
        onItemCount: (Int) -> Unit,
        onMovieSelected: (Movie, List<Movie>) -> Unit,
) {
    val ink = LocalBentoInk.current
    val expand = LocalBentoExpand.current
    // Reports the full row size, which is the number of focusable cards the resolver can move
    // through.
    SideEffect { onItemCount(movies.size) }
    // The row is converted once per movies list; the same list goes to onMovieSelected as the
    // context of the chosen movie.
    val items = remember(movies) { movies.toImmutableList() }
    // Remembered across recompositions, so the details still show the last focused movie after
    // focus leaves the row.
    val focused = remember { mutableStateOf<Movie?>(null) }
    // The focused movie while it is still in the row, else the first one.
    val shown = focused.value?.takeIf { current -> movies.any { it.id == current.id } } ?: movies.firstOrNull()
    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp, vertical = 10.dp)) {
        TileTitle(title)
        CompositionLocalProvider(LocalShowWatchStatus provides true) {
            val area = LocalBentoArea.current
            LazyRow(horizontalArrangement = Arrangement.spacedBy(ROW_GAP)) {
                // Card keys follow the same kind and index scheme as list entries, so focus keys
                // for all tile kinds parse the same way.
                itemsIndexed(items) { index, movie ->
                    Box(
                            modifier = Modifier
                                    .onFocusChanged { if (it.isFocused) focused.value = movie }
                                    .tvFocusable(
                                            BentoFocusResolver.itemId(kind, index),
                                            area,
                                            onActivate = { onMovieSelected(movie, items) },
                                    )
                                    .padding(6.dp),
                    ) {
                        Text(
                                movie.title,
                                color = ink,
                                fontSize = 12.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                        )
                    }
                }
            }
        }
        // The shown movie's title, year and rating, and overview (RowTileOverlay).
        BentoExpand({ expand.value }, Modifier.padding(top = 8.dp)) { RowTileOverlay(shown, ink)() }
    }
}

/** Tile heading. */
@Composable
fun TileTitle(title: String) {
    // The heading is the ink colour at 70% alpha, so it stays dimmer than the items below it.
    Text(
            title,
            color = LocalBentoInk.current.copy(alpha = 0.7f),
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
    )
}

/** Title on top, a dimmer subtitle line under it. */
@Composable
fun TileLabels(title: String, subtitle: String, ink: Color) {
    // The subtitle uses a smaller font at 60% alpha, so it reads as secondary to the title.
    Column {
        Text(
                title,
                color = ink,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
        )
        Text(
                subtitle,
                color = ink.copy(alpha = 0.6f),
                fontSize = 11.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
        )
    }
}

/** Animated list position of the focused item when focus is inside the [kind] tile. */
@Composable
fun rememberListPosition(kind: BentoKind): () -> Float {
    val focusedKey by TVFocusManager.getInstance().focusedKey.collectAsState()
    val focus = focusedKey?.let { BentoFocusResolver.parseFocus(it) }
    // The index stays -1 unless focus is on an indexed item inside this tile's kind.
    var index = -1
    if (focus != null && focus.kind == kind) {
        val focusedIndex = focus.card
        if (focusedIndex != null) {
            index = focusedIndex
        }
    }
    // The target is clamped to 0 so the spring eases back to the top while focus is elsewhere, and
    // the next focus starts near the top.
    val animated = animateFloatAsState(
            index.toFloat().coerceAtLeast(0.0f),
            spring(stiffness = 1500.0f),
            label = "bentoListPos",
    )
    // A new lambda is made whenever the index changes, which also rebuilds FitColumn's measure
    // policy. While the index is negative the lambda returns -1, which pins the list to the top.
    return remember(index, animated) { { if (index < 0) -1f else animated.value } }
}

/** Movies loaded by [load] while [enabled]; null until loaded. */
@Composable
fun rememberTmdbList(
        enabled: Boolean,
        load: suspend (Context) -> List<Movie>?,
): State<List<Movie>?> {
    val applicationContext = LocalContext.current.applicationContext
    // Keyed on enabled, so loading runs once each time it becomes true. The value is not reset
    // when it turns false, and a null result from load leaves it null.
    return produceState<List<Movie>?>(initialValue = null, enabled) {
        if (enabled) {
            value = load(applicationContext)
        }
    }
}
