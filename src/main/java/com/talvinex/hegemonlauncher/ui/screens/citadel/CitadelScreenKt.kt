/*
 * Renders the Citadel screen: a server chip and library tabs laid over a body that shows a
 * server's content rows, one library's grid, or a status message. CitadelTabContent picks a server
 * from the media server database (the saved choice if it still exists, else the first in type
 * order), loads it while the screen is active, and picks a cinema, side or simple row layout from
 * the stored layout id. The row lists never scroll by touch: the focused card's id, of the form
 * citadel_row_N_item_M, decides which row grows and where the list scrolls. Focus moves between
 * the tab bar and the body along hand-wired focus ids. Tab index 0 is always the home rows, and
 * index k is the k-th library.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import com.talvinex.hegemonlauncher.ui.components.movierow.ServerAvailabilityRegistry
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.round
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRowSync
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRows
import com.talvinex.hegemonlauncher.mediaserver.RemoteLibrary
import com.talvinex.hegemonlauncher.mediaserver.ServerType
import com.talvinex.hegemonlauncher.mediaserver.StreamItemMapper
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.StorageKind
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.repository.ContentRowRepository
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache
import com.talvinex.hegemonlauncher.ui.components.movierow.CardSize
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.ui.components.movierow.MovieRow
import com.talvinex.hegemonlauncher.ui.components.movierow.MovieRowScrollHelper
import com.talvinex.hegemonlauncher.ui.components.movierow.PresentationType
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.GlassBackdrop
import com.talvinex.hegemonlauncher.ui.glass.GlassBackdropDefault
import com.talvinex.hegemonlauncher.ui.glass.glassBackground
import com.talvinex.hegemonlauncher.ui.glass.glassContrast
import com.talvinex.hegemonlauncher.ui.glass.rememberGlassContrast
import com.talvinex.hegemonlauncher.ui.glass.glassButton
import com.talvinex.hegemonlauncher.ui.homelayout.layout.BuiltInLayouts
import com.talvinex.hegemonlauncher.ui.homelayout.layout.CitadelMode
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutScreen
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutStore
import com.talvinex.hegemonlauncher.ui.homelayout.layout.ResolvedLayout
import com.talvinex.hegemonlauncher.ui.screens.HomeBottomBarHeight
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File

/**
 * Shared by every focusable in the bar and the body, so TVFocusManager treats them as one focus
 * area.
 */
private const val AREA = "citadel_area"
private const val CONTENT_ID = "citadel_content"
/**
 * Follows the ROW_FOCUS_REGEX pattern: item 0 of row 0. The bar's down rule targets it when rows
 * are shown.
 */
private const val FIRST_CARD_ID = "citadel_row_0_item_0"
private const val FLIP_DELAY_MS = 1500L
private const val KEY_SERVER = "server"
/**
 * Counts attempts per load run, not extra retries: three attempts at most, RETRY_DELAY_MS apart.
 */
private const val MAX_AUTO_RETRIES = 3
/**
 * Prefix of the synthetic card's id that CitadelRowItem appends to a row. onItemAction tests it
 * first to tell that card from real titles.
 */
private const val PIN_PREFIX = "citadel_pin_"
private const val PREFS = "hegemon_citadel"
private const val RETRY_DELAY_MS = 5000L
/**
 * Both the rowId handed to MovieRow and the prefix that onItemAction reads as "open this row's
 * library".
 */
private const val ROW_PREFIX = "citadel_row"
private const val SCROLL_MS = 220
private const val SERVER_ID = "citadel_server"
/**
 * Identifies the server picker to FilterMenu.
 */
private const val SERVER_MENU_ID = 9
private const val TAB_PREFIX = "citadel_tab_"
private const val TAB_SELECT_DELAY_MS = 350L
private const val VIEWPORT_SETTLE_DELAY_MS = 450L

internal const val DEFAULT_TAB_INDEX = 0

/** Server type order for the server selector. */
private val TYPE_ORDER = listOf(
    ServerType.PLEX, ServerType.JELLYFIN, ServerType.EMBY, ServerType.SHARE,
)

/**
 * The body is padded down by this height so the bar, drawn last in the root Box, sits above the
 * content without covering it.
 */
private val BAR_HEIGHT = 64.dp

/**
 * Group 1 is the row index, so "citadel_row_2_item_5" yields 2. An id with no item part does not
 * match.
 */
internal val ROW_FOCUS_REGEX = Regex("citadel_row_(\\d+)_item_\\d+")

/**
 * Only STYLE_SIMPLE passes true, and that flag turns on the flip and landscape viewport in
 * CitadelRowItem. STYLE_CINEMA gives SMALL for both sizes, so its focused row never grows.
 */
private val STYLE_SIMPLE = RowsStyle(CardSize.SMALL, CardSize.MEDIUM, true)
private val STYLE_CINEMA = RowsStyle(CardSize.SMALL, CardSize.SMALL, false)
private val STYLE_SIDE = RowsStyle(CardSize.SMALL, CardSize.MEDIUM, false)

/**
 * Row height is built from these two values plus the card and skin chrome heights, both in
 * CitadelRowItem and in CitadelRowsList's scroll step. They must stay in step.
 */
private val ROW_TITLE_HEIGHT = 36.dp
private val ROW_BREATHING = 12.dp

/** Back face shown on flipped cards in the simple layout. */
private val CitadelBackFace: @Composable (Movie, Modifier) -> Unit = { movie, modifier ->
    CitadelInfoFace(movie, modifier)
}

/**
 * Puts the rows in the lower half of the screen by padding their top with half the available
 * height. The upper half stays clear for the hero backdrop that CitadelTabContent hands to the
 * home shell.
 */
@Composable
fun CinemaLayout(
    layout: ResolvedLayout,
    hero: State<Movie?>,
    leftFocusId: String,
    rows: List<CitadelRow>,
    upFocusId: String,
    onHeroMovie: (Movie?) -> Unit,
    onMovieClick: (Movie, String) -> Unit,
    pinnedKeys: Set<String>,
    onOpenLibrary: (CitadelRow, Int) -> Unit,
    onTogglePin: (CitadelRow, Boolean) -> Unit,
) {
    BoxWithConstraints(Modifier.fillMaxSize()) {
        CitadelRowsList(
            rows, STYLE_CINEMA, Modifier.fillMaxSize().padding(top = maxHeight / 2),
            leftFocusId, upFocusId, onHeroMovie, onMovieClick, onOpenLibrary, pinnedKeys, onTogglePin,
        )
    }
}

/**
 * Draws the server chip and a strip of tab chips. Each tab chip's left and right rules point at
 * its neighbours. The last tab's right rule points at itself, so focus stops there. All chips send
 * up to upFocusId and down to downFocusId.
 */
@Composable
fun CitadelTabBar(
    servers: List<MediaServerEntity>,
    server: MediaServerEntity,
    type: ServerType,
    tabs: ArrayList<String>,
    selectedTab: Int,
    downFocusId: String,
    upFocusId: String,
    serverHighlighted: Boolean,
    onServerClick: () -> Unit,
    onServerAnchor: (IntOffset) -> Unit,
    onTabClick: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // With a single server there is nothing to pick, so the chip is not focusable and has no menu
    // arrow.
    val hasMenu = servers.size > 1
    Row(
        modifier = modifier.fillMaxWidth().height(BAR_HEIGHT).padding(horizontal = 24.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CitadelServerChip(
            server, type, serverHighlighted, hasMenu, tabFocusId(0), upFocusId, downFocusId,
            onServerAnchor, onServerClick,
        )
        // weight(1f) gives the tabs all the width the chip leaves over. horizontalScroll lets a
        // long list of libraries run past the edge.
        Row(
            modifier = Modifier.weight(1f).horizontalScroll(rememberScrollState())
                .padding(horizontal = 14.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            tabs.forEachIndexed { index, title ->
                val left = if (index > 0) tabFocusId(index - 1) else if (hasMenu) SERVER_ID else tabFocusId(0)
                val right = if (index < tabs.lastIndex) tabFocusId(index + 1) else tabFocusId(index)
                CitadelTabChip(
                    tabFocusId(index), title, index == selectedTab, left, right, upFocusId, downFocusId,
                    onClick = { onTabClick(index) },
                )
            }
        }
    }
}

/**
 * Wraps the bar in a glass backdrop that samples the hero's image only while showHero is true, and
 * no image otherwise.
 */
@Composable
fun CitadelBarGlass(
    showHero: Boolean,
    hero: MutableState<Movie?>,
    modifier: Modifier,
    content: @Composable () -> Unit,
) {
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    // The screen size is turned from dp into pixels once per configuration and density. For
    // example, 960 by 540 dp at density 2 gives 1920 by 1080 px.
    val screenSize = remember(configuration.screenWidthDp, configuration.screenHeightDp, density) {
        with(density) {
            IntSize(configuration.screenWidthDp.dp.roundToPx(), configuration.screenHeightDp.dp.roundToPx())
        }
    }
    GlassBackdropDefault(
        if (showHero) heroImageUrl(hero.value) else null,
        floatArrayOf(0.1f, 0.25f, 0.45f),
        modifier,
        screenSize,
    ) {
        content()
    }
}

/**
 * Draws one titled row of poster cards. Its height animates between the resting and focused card
 * sizes, and it may end with a pin card that adds or removes the row on the home screen.
 */
@Composable
fun CitadelRowItem(
    row: CitadelRow,
    rowIndex: Int,
    rowCount: Int,
    isFocusedRow: Boolean,
    style: RowsStyle,
    leftFocusId: String,
    upFocusId: String,
    onHeroMovie: (Movie?) -> Unit,
    lastFocused: Array<String>,
    onMovieClick: (Movie, String) -> Unit,
    onOpenLibrary: (CitadelRow, Int) -> Unit,
    pinned: Boolean?,
    onTogglePin: (CitadelRow, Boolean) -> Unit,
    isScrolling: () -> Boolean,
) {
    // Only the focused row uses the style's focused size, which makes it the row that grows.
    val cardSize = if (isFocusedRow) style.focusedSize else style.restSize
    val chrome = rowChromeHeight()
    val cardHeight = posterRowHeight(cardSize)
    // Stays false until the focused flip row has stopped scrolling. It gates MovieRow's
    // viewportReady.
    val viewportSettled = remember { mutableStateOf(false) }
    // The landscape viewport only opens once the focused row has stopped scrolling.
    LaunchedEffect(isFocusedRow, style.flip) {
        // Losing focus, or a change of style, restarts the effect. That cancels any wait that is
        // still running and closes the viewport again.
        if (isFocusedRow && style.flip) {
            delay(VIEWPORT_SETTLE_DELAY_MS)
            // Polls the list's scroll state every SCROLL_MS, so the viewport opens only after both
            // the settle delay and the last scroll animation have ended.
            while (isScrolling()) delay(SCROLL_MS.toLong())
            viewportSettled.value = true
        } else {
            viewportSettled.value = false
        }
    }
    // Target height is the title, the card, the skin's chrome and the breathing gap. It animates
    // over 180 ms when the row gains or loses focus.
    val rowHeight = animateDpAsState(
        ROW_TITLE_HEIGHT + cardHeight + chrome + ROW_BREATHING,
        tween(180),
        label = "citadel_row_h",
    )
    // The click lambdas below are remembered per rowIndex only. These updated states let them read
    // the latest row, callbacks and pin state without being rebuilt.
    val currentRow by rememberUpdatedState(row)
    val currentOnMovieClick by rememberUpdatedState(onMovieClick)
    val currentOnOpenLibrary by rememberUpdatedState(onOpenLibrary)
    val currentPinned by rememberUpdatedState(pinned)
    val currentOnTogglePin by rememberUpdatedState(onTogglePin)
    // No label means no pin card. Otherwise the label reads unpin or pin depending on the current
    // state.
    val pinLabel = if (pinned == null) {
        null
    } else {
        stringResource(if (pinned) R.string.citadel_unpin_home else R.string.citadel_pin_home)
    }
    // With a pin label the row ends with an extra card that pins or unpins it on the home screen.
    val movies = remember(row, pinLabel) {
        if (pinLabel == null) {
            row.immutableMovies
        } else {
            (row.movies + Movie(
                id = PIN_PREFIX + row.key,
                title = pinLabel,
                overview = "",
                posterPath = "",
                backdropPath = "",
                releaseDate = "",
                landscapePoster = "",
                logoPath = "",
                rating = 0.0,
                source = MovieSource.TMDB,
            )).toImmutableList()
        }
    }
    // Sends a card's action by its id prefix. The pin card toggles the pin, ids starting with
    // ROW_PREFIX open the row's library, and any other card opens the title along with the focus
    // id it last reported.
    val onItemAction: (Movie) -> Unit = remember(rowIndex) {
        { movie ->
            when {
                // A null or false pin state counts as unpinned, so the toggle pins in that case.
                movie.id.startsWith(PIN_PREFIX) -> currentOnTogglePin(currentRow, currentPinned != true)
                movie.id.startsWith(ROW_PREFIX) -> currentOnOpenLibrary(currentRow, rowIndex)
                else -> currentOnMovieClick(movie, lastFocused[0])
            }
        }
    }
    // Click and long click both go through onItemAction, so a long press acts the same as a press.
    val onClick: (Movie) -> Unit = remember(onItemAction) { { movie -> onItemAction(movie) } }
    val onLongClick: (Movie, Int) -> Unit = remember(onItemAction) { { movie, _ -> onItemAction(movie) } }
    val currentOnHeroMovie by rememberUpdatedState(onHeroMovie)
    // lastFocused is one array shared by every row of the list. Whichever card reported focus last
    // is the id passed on with a click, and each focus change also offers its movie as the hero.
    val onFocused: (Movie, String) -> Unit = remember(lastFocused) {
        { movie, focusId ->
            lastFocused[0] = focusId
            currentOnHeroMovie(movie)
        }
    }
    // The custom layout measures the content at its full size but reports the animated height.
    // clipToBounds hides the part that does not fit while the row is shrinking.
    Column(
        modifier = Modifier.fillMaxWidth()
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                layout(placeable.width, rowHeight.value.roundToPx()) {
                    placeable.place(0, 0)
                }
            }
            .clipToBounds(),
    ) {
        Text(
            stringResource(row.titleRes),
            modifier = Modifier.height(ROW_TITLE_HEIGHT).padding(start = 48.dp),
            color = Pal.textPrimary,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
        )
        // The title is drawn above, so MovieRow gets an empty title. Its height is the card plus
        // the chrome only.
        MovieRow(
            title = "",
            movies = movies,
            onMovieClick = onClick,
            onMovieFocused = onFocused,
            rowIndex = rowIndex,
            rowCount = rowCount,
            modifier = Modifier.fillMaxWidth().height(cardHeight + chrome),
            rowId = ROW_PREFIX,
            cardType = CardType.POSTER,
            cardSize = cardSize,
            presentationType = if (style.flip) {
                PresentationType.POSTER_WITH_LANDSCAPE_VIEWPORT
            } else {
                PresentationType.NORMAL
            },
            onItemLongClick = { onLongClick(it, 0) },
            previousRowFocusId = if (rowIndex == 0) upFocusId else null,
            nextRowFocusId = if (rowIndex == rowCount - 1) "" else null,
            isScrolling = isScrolling,
            leftFocusId = leftFocusId,
            backFace = if (style.flip) CitadelBackFace else null,
            flipDelayMs = if (style.flip) FLIP_DELAY_MS else 0L,
            flipOnFocus = style.flip,
            showBackFace = style.flip,
            viewportReady = viewportSettled.value || !style.flip,
        )
    }
}

/**
 * Lays out the rows in a LazyColumn with user scrolling turned off. Scrolling follows the focused
 * row: the index comes from TVFocusManager focus ids, and the offset is computed from a fixed step
 * per row.
 */
@Composable
fun CitadelRowsList(
    rows: List<CitadelRow>,
    style: RowsStyle,
    modifier: Modifier,
    leftFocusId: String,
    upFocusId: String,
    onHeroMovie: (Movie?) -> Unit,
    onMovieClick: (Movie, String) -> Unit,
    onOpenLibrary: (CitadelRow, Int) -> Unit,
    pinnedKeys: Set<String>,
    onTogglePin: (CitadelRow, Boolean) -> Unit,
) {
    val listState = rememberLazyListState()
    val focusedRow = remember { mutableStateOf<Int?>(null) }
    // A one-slot array rather than state, so writing the last focused id does not trigger
    // recomposition.
    val lastFocused = remember { arrayOf("") }
    LaunchedEffect(Unit) {
        // A card asked for while its row is off the screen (not composed, so the request waits) brings its row in too.
        val focus = TVFocusManager.getInstance()
        // Maps a focus id to its row index, or to null for ids outside the rows. The callback
        // marks that row as focused, which drives both the growth and the scroll below.
        focus.pendingRequests.scrollToWaiting(focus.focusedId, { ROW_FOCUS_REGEX.matchEntire(it)?.groupValues?.get(1)?.toInt() }) {
            focusedRow.value = it
        }
    }
    val density = LocalDensity.current
    val chrome = rowChromeHeight()
    // The step assumes every row is at resting height. That holds for the rows above the focused
    // one, so index times the step is the top of the focused row.
    val rowStepPx = remember(density, chrome) {
        with(density) { (posterRowHeight(style.restSize) + ROW_TITLE_HEIGHT + ROW_BREATHING + chrome).roundToPx() }
    }
    // Scrolls by the gap between the current position and the focused row's top. For example, with
    // a 300 px step, first visible item 2 and offset 40, the current position is 640. Focusing row
    // 4 then scrolls by 1200 - 640 = 560 px over SCROLL_MS.
    LaunchedEffect(focusedRow.value) {
        val index = focusedRow.value ?: return@LaunchedEffect
        val current = listState.firstVisibleItemIndex * rowStepPx + listState.firstVisibleItemScrollOffset
        listState.animateScrollBy((index * rowStepPx - current).toFloat(), tween(SCROLL_MS))
    }
    LaunchedEffect(listState) {
        // Starts each new list state at the first row.
        listState.scrollToItem(0)
    }
    DisposableEffect(Unit) {
        onDispose { }
    }
    val focusedHeight = posterRowHeight(style.focusedSize) + ROW_TITLE_HEIGHT + ROW_BREATHING + chrome
    val rowCount = rows.size
    // Reads the state lazily, so the rows can poll the scroll while their own effects run.
    val isScrolling: () -> Boolean = remember(listState) { { listState.isScrollInProgress } }
    BoxWithConstraints(modifier) {
        // Bottom padding of the viewport minus one focused row lets the last row scroll to the
        // top. For example, 500 dp minus 320 dp leaves 180 dp. It is zero if the viewport is
        // shorter than a focused row.
        val bottomSpace = (maxHeight - focusedHeight).coerceAtLeast(0.dp)
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(bottom = bottomSpace),
            userScrollEnabled = false,
        ) {
            // Keying by row.key keeps each row's remembered state attached to its row if the list
            // changes order.
            itemsIndexed(rows, key = { _, row -> row.key }) { index, row ->
                CitadelRowItem(
                    row, index, rowCount, focusedRow.value == index, style, leftFocusId, upFocusId,
                    onHeroMovie, lastFocused, onMovieClick, onOpenLibrary, pinnedKeys.contains(row.key),
                    onTogglePin, isScrolling,
                )
            }
        }
    }
}

/**
 * Drives the whole Citadel tab. It picks the server and the layout, loads that server's rows and
 * libraries, tracks the tab or library shown, and wires focus, Back and hero state. Loading and
 * focus moves only happen while active is true.
 */
@Composable
fun CitadelTabContent(
    active: Boolean,
    onMovieClick: (Movie, String) -> Unit,
) {
    val context = LocalContext.current
    // The registry, prefs and settings store are fetched once per composition and reused across
    // recompositions.
    val registry = remember { MediaServerRegistry.getOrCreate(context) }
    val entities by registry.dao.observeServers().collectAsState(initial = emptyList())
    val prefs = remember { profilePrefs(context, PREFS) }
    val dataStore = remember { SettingsDataStore.getOrCreate(context.applicationContext) }
    val layoutId by dataStore.citadelLayoutId.collectAsState(initial = "")
    val savedIndex by dataStore.layoutRevision.collectAsState(initial = 0)
    // A built-in layout wins if it belongs to the citadel screen, then a stored one, else the default.
    val layout = remember(layoutId, savedIndex) {
        // The store is rebuilt whenever the layout id or the layout revision changes, so a stored
        // layout that was saved again is read afresh.
        val store = LayoutStore(
            File(context.applicationContext.filesDir, ProfileScope.resolvePath(StorageKind.FILES, "layouts")),
        )
        BuiltInLayouts.findById(layoutId)?.takeIf { it.screen == LayoutScreen.CITADEL }
            ?: (if (layoutId.isNotEmpty()) store.resolveLayout(layoutId, LayoutScreen.CITADEL) else null)
            ?: ResolvedLayout.citadelDefault
    }
    val citadel = layout.citadelMode

    // Groups servers by TYPE_ORDER, keeping the database order within each type. An entity whose
    // type matches no entry is left out.
    val byType = remember(entities) {
        TYPE_ORDER.flatMap { t -> entities.filter { it.type == t.name } }
    }
    // The saved choice is read from prefs once. Later picks update both this state and prefs.
    val savedServer = remember { mutableStateOf(prefs.getString(KEY_SERVER, null)) }
    // Falls back to the first server when the saved id is missing or no longer exists. It is null
    // only when byType is empty.
    val selected =
        byType.firstOrNull { it.id == savedServer.value } ?: byType.firstOrNull()
    val selectedType = if (selected != null) {
        TYPE_ORDER.firstOrNull { it.name == selected.type }
    } else {
        null
    }
    // Keyed on the server id, so switching servers resets the tab, the opened library, the load
    // result and the retry count.
    val tabIndex = remember(selected?.id) { mutableStateOf(0) }
    val selectedLibrary = remember(selected?.id) { mutableStateOf<RemoteLibrary?>(null) }
    val pendingFocus = remember { mutableStateOf<String?>(null) }
    val showServerMenu = remember { mutableStateOf(false) }
    val menuAnchor = remember { mutableStateOf(IntOffset(0, 0)) }
    val rootOffset = remember { mutableStateOf(IntOffset(0, 0)) }
    DisposableEffect(active) {
        onDispose { }
    }
    val load = remember(selected?.id) { mutableStateOf<CitadelLoad?>(null) }
    val retryKey = remember(selected?.id) { mutableStateOf(0) }
    // Restarts when the server, active or retryKey changes. An inactive screen or no server loads
    // nothing.
    LaunchedEffect(selected?.id, active, retryKey.value) {
        if (!active || selected == null) return@LaunchedEffect
        // Clearing a result without rows first makes the status show the loading ellipsis. Loaded
        // rows stay in place while they refresh, and a failed refresh keeps them.
        if (load.value !is CitadelLoad.Rows) load.value = null
        // Stops at the first result that is not Failed. After the third failure it waits once more
        // and ends, and only onRetry or a change of server or active starts it again.
        repeat(MAX_AUTO_RETRIES) {
            val result = loadCitadel(context, registry, selected)
            // A failure replaces the result only when no rows are shown, so a failed refresh keeps
            // the rows already loaded.
            if (result != CitadelLoad.Failed || load.value !is CitadelLoad.Rows) load.value = result
            if (result != CitadelLoad.Failed) return@LaunchedEffect
            delay(RETRY_DELAY_MS)
        }
    }

    val shelvesFlow = remember { ContentRowRepository.getOrCreate(context).contentRows }
    val shelves by shelvesFlow.collectAsState()
    // Collects the row keys of home shelves that belong to this server, which tells each row
    // whether it is pinned. A blank sourceList falls back to sourceId, and lists that do not parse
    // are dropped.
    val homePinned = remember(shelves, selected?.id) {
        shelves.mapNotNull { s -> MediaServerRows.parseShelfList(s.sourceList.ifBlank { s.sourceId }) }
            .filter { it.first == selected?.serverUid }
            .map { it.second }
            .toSet()
    }
    // Pin and unpin run in this composition's scope and are cancelled if the screen leaves
    // composition.
    val pinShelf = rememberCoroutineScope()

    val loaded = load.value as? CitadelLoad.Rows
    val rows = loaded?.rows ?: emptyList()
    val libraries = loaded?.libraries ?: emptyList()
    val empty = rows.isEmpty()
    val heroSource = remember(selected?.id) { mutableStateOf<Movie?>(null) }
    val hero = rememberHeroMovie(heroSource, 150L)
    val firstMovie = rows.firstOrNull()?.movies?.firstOrNull()
    // Whenever the first row's first title or the server changes, the hero resets to that title.
    LaunchedEffect(firstMovie?.id, selected?.id) {
        heroSource.value = firstMovie
    }
    // Tab 0 is home and tabs 1 to libraries.size are libraries. A stale index is clamped, so tab 5
    // with 3 libraries becomes 3, and any tab becomes 0 while nothing is loaded.
    val tab = tabIndex.value.coerceIn(0, libraries.size)
    // A library opened from a row wins over the tab. Otherwise a library tab k shows library k -
    // 1.
    val library = selectedLibrary.value ?: (if (tab > 0) libraries.getOrNull(tab - 1) else null)
    val tabId = tabFocusId(tab)
    // Down from the bar goes to the library grid's first sort control, the first card, or the
    // status box, depending on what the body shows.
    val bodyFocusId = if (library != null) "citadel_sort_0" else if (!empty) FIRST_CARD_ID else CONTENT_ID
    // A one-shot request: it asks TVFocusManager for the target, then clears itself so the same
    // target can be requested again.
    LaunchedEffect(pendingFocus.value) {
        val target = pendingFocus.value ?: return@LaunchedEffect
        TVFocusManager.getInstance().requestFocus(target)
        pendingFocus.value = null
    }
    // While Citadel shows, its cards' on-server badges are off: every title here is on a server.
    DisposableEffect(active) {
        ServerAvailabilityRegistry.setSuppressed(active)
        ServerAvailabilityDisposable()
    }
    // The hero shows only in cinema mode, on the home tab, with rows loaded, while the screen is
    // active.
    val heroVisible = active && citadel == CitadelMode.CINEMA && library == null && !empty
    // The cinema hero's image is the home shell's backdrop while it shows.
    DisposableEffect(heroVisible) {
        HomeLayoutMode.citadelBackdropState = heroVisible
        HomeLayoutDisposable()
    }
    LaunchedEffect(heroVisible) {
        // Clearing the hero before hiding it stops the bar and the shell from keeping the last
        // image.
        if (!heroVisible) hero.value = null
        runCinemaHero(heroVisible, hero)
    }
    val currentTab = rememberUpdatedState(tab)
    val currentLibrary = rememberUpdatedState(selectedLibrary.value)
    // Writes the clamped tab back to tabIndex, so a shrunken library list leaves no stale index.
    // Landing on tab 0 also drops a library that was opened from a row.
    LaunchedEffect(Unit) {
        snapshotFlow { currentTab.value }.collect { clamped ->
            if (tabIndex.value != clamped) tabIndex.value = clamped
            if (clamped == 0 && currentLibrary.value != null) selectedLibrary.value = null
        }
    }
    val focus = TVFocusManager.getInstance().focusFrozen.collectAsState()
    // Runs each time focus freezes or unfreezes. If focus still rests on "tab_3" after the delay,
    // it moves into this screen's current tab chip. This does not happen while a library is open.
    LaunchedEffect(focus.value) {
        if (!active || focus.value || selectedLibrary.value != null) return@LaunchedEffect
        delay(TAB_SELECT_DELAY_MS)
        if (TVFocusManager.getInstance().focusedId.value == "tab_3") pendingFocus.value = tabId
    }
    // Back on a library's body raises the close trigger: handleCloseTrigger hands the focus back to Citadel's bar or row.
    val focusedNow by TVFocusManager.getInstance().currentFocusState.collectAsState()
    // Back is taken here only while a library is open and focus sits in Citadel's body. Otherwise
    // it passes to other handlers.
    BackHandler(active && library != null && isCitadelContentId(focusedNow.orEmpty())) { TVFocusManager.getInstance().openCloseOverlay() }
    val closeTrigger = TVFocusManager.getInstance().closeOverlayTrigger.collectAsState()
    val closedLibraryKey = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(closeTrigger.value) { handleCloseTrigger(active, tabId, "tab_3", closeTrigger, selectedLibrary, closedLibraryKey) }
    LaunchedEffect(closedLibraryKey.value) { refocusClosedLibrary(rows, closedLibraryKey) }

    // With no server, or a type outside TYPE_ORDER, only a message is drawn. The effects above
    // still run, and the load effect returns early.
    if (selected == null || selectedType == null) {
        Box(
            modifier = Modifier.fillMaxSize().glassBackground(Pal.background).padding(48.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                stringResource(R.string.citadel_empty),
                color = Pal.textPrimary.copy(alpha = 0.7f),
                fontSize = 18.sp,
            )
        }
        return
    }

    // A pinned shelf is titled with the row's title and the server name joined by a middle dot.
    val onTogglePin: (CitadelRow, Boolean) -> Unit = remember(context, selected, pinShelf) {
        { row, pin -> pinShelf.launch { if (pin) MediaServerRowSync.pinShelf(context, selected.serverUid, row.key, context.getString(row.titleRes) + " \u00b7 " + selected.name) else MediaServerRowSync.unpinShelf(context, selected.serverUid, row.key) } }
    }
    // Opens the library whose id equals the row's key. If none matches, null leaves the rows in
    // place.
    val onOpenLibrary: (CitadelRow, Int) -> Unit = remember(selectedLibrary, libraries) {
        { row, _ -> selectedLibrary.value = libraries.firstOrNull { it.id == row.key } }
    }
    val onHeroMovie: (Movie?) -> Unit = remember(heroSource) {
        { movie -> heroSource.value = movie }
    }
    // Records the root Box's position so the menu anchor, given in root coordinates, can become a
    // local offset.
    Box(
        modifier = Modifier.fillMaxSize().glassBackground(Pal.background)
            .onGloballyPositioned { rootOffset.value = it.positionInRoot().round() },
        contentAlignment = Alignment.TopStart,
    ) {
        if (library != null) {
            // Keying on server and library gives each library a fresh grid state.
            key(selected.id, library.id) {
                CitadelLibraryGrid(
                    selected, library, registry, tabId, tabId, onMovieClick,
                    Modifier.fillMaxSize().padding(top = BAR_HEIGHT),
                )
            }
        } else if (!empty) {
            // Descendants can read the selected server through LocalCitadelServer without it being
            // passed down.
            CompositionLocalProvider(LocalCitadelServer provides selected) {
                // Any mode other than cinema or side falls back to the simple list, which sits
                // just below the bar.
                when (citadel) {
                    CitadelMode.CINEMA -> CinemaLayout(
                        layout, hero, tabId, rows, tabId, onHeroMovie, onMovieClick, homePinned,
                        onOpenLibrary, onTogglePin,
                    )
                    CitadelMode.SIDE -> SideLayout(
                        layout, hero, tabId, rows, tabId, onHeroMovie, onMovieClick, homePinned,
                        onOpenLibrary, onTogglePin,
                    )
                    else -> CitadelRowsList(
                        rows, STYLE_SIMPLE, Modifier.fillMaxSize().padding(top = BAR_HEIGHT), tabId, tabId,
                        onHeroMovie, onMovieClick, onOpenLibrary, homePinned, onTogglePin,
                    )
                }
            }
        } else {
            // No result yet shows an ellipsis, a failure shows the unreachable text, and a load
            // with no rows shows the empty-content text.
            val message = when (load.value) {
                null -> "\u2026"
                CitadelLoad.Failed -> stringResource(R.string.mediaservers_err_unreachable)
                else -> stringResource(R.string.citadel_content_empty)
            }
            CitadelServerStatus(
                selected, selectedType, libraries, tabId, message,
                onRetry = { retryKey.value = retryKey.value + 1 },
                modifier = Modifier.fillMaxSize().padding(top = BAR_HEIGHT),
            )
        }
        // Drawn after the body, so the bar stays on top of it.
        CitadelBarGlass(heroVisible, hero, Modifier.align(Alignment.TopStart)) {
            // Tab titles follow the index rule used at tab and library selection: home first, then
            // the libraries in loaded order.
            val tabs = arrayListOf(stringResource(R.string.citadel_tab_home))
            tabs.addAll(libraries.map { it.name })
            // Up from any chip goes to "tab_3". Down goes to bodyFocusId.
            CitadelTabBar(
                byType, selected, selectedType, tabs, tab, bodyFocusId, "tab_3", showServerMenu.value,
                onServerClick = { showServerMenu.value = true },
                onServerAnchor = { menuAnchor.value = it },
                onTabClick = { index ->
                    tabIndex.value = index
                    selectedLibrary.value = null
                },
            )
        }
        if (showServerMenu.value) {
            val index = byType.indexOfFirst { it.id == selected.id }
            val selectedIndex = if (index < 0) 0 else index
            val labels = byType.map { server ->
                StreamItemMapper.serverLabel(TYPE_ORDER.first { it.name == server.type }) + " \u00b7 " + server.name
            }
            FilterMenu(
                SERVER_MENU_ID,
                labels,
                selectedIndex,
                Modifier.offset { menuAnchor.value - rootOffset.value },
                { picked ->
                    showServerMenu.value = false
                    // Saving the id changes selected, and the keyed state above resets for the new
                    // server.
                    val server = byType.getOrNull(picked)
                    if (server != null) {
                        savedServer.value = server.id
                        prefs.edit().putString(KEY_SERVER, server.id).apply()
                    }
                },
                { showServerMenu.value = false },
            )
        }
    }
}

/**
 * A focusable library tab. Each direction follows an explicit rule, and the selected tab is filled
 * with the accent colour.
 */
@Composable
fun CitadelTabChip(
    id: String,
    title: String,
    selected: Boolean,
    leftFocusId: String,
    rightFocusId: String,
    upFocusId: String,
    downFocusId: String,
    onClick: () -> Unit,
) {
    val contrast = rememberGlassContrast()
    Row(
        modifier = Modifier.glassContrast(contrast)
            .tvFocusable(
                focusId = id,
                areaId = AREA,
                navigationRules = mapOf(
                    NavigationDirection.LEFT to leftFocusId,
                    NavigationDirection.RIGHT to rightFocusId,
                    NavigationDirection.UP to upFocusId,
                    NavigationDirection.DOWN to downFocusId,
                ),
                onActivate = onClick,
            )
            .glassButton(
                Shp.chip,
                selected,
                Modifier.background(if (selected) Pal.accent else Color.Transparent, Shp.chip),
                0f,
                SkinElement.CHIP,
            )
            .padding(horizontal = 18.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            title,
            color = contrast.resolveTextColor(Pal.textPrimary),
            fontSize = 15.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Shows the server's logo, name, a status dot and, when there is more than one server, a menu
 * arrow. It is focusable only with a menu. Its left rule points at itself, so left stops there.
 */
@Composable
fun CitadelServerChip(
    server: MediaServerEntity,
    type: ServerType,
    highlighted: Boolean,
    hasMenu: Boolean,
    rightFocusId: String,
    upFocusId: String,
    downFocusId: String,
    onAnchor: (IntOffset) -> Unit,
    onClick: () -> Unit,
) {
    // For example, with a chip at y = 20 that is 40 px tall and a 12 px gap at density 2, the menu
    // opens at y = 72.
    val gapPx = with(LocalDensity.current) { 6.dp.roundToPx() }
    val background = if (highlighted) Pal.surfaceSelected else Color.Transparent
    val contrast = rememberGlassContrast()
    // The chip reports where the server menu should open, just below itself.
    var chipModifier = Modifier.onGloballyPositioned { coords ->
        val position = coords.positionInRoot().round()
        onAnchor(IntOffset(position.x, position.y + coords.size.height + gapPx))
    }
    if (hasMenu) {
        chipModifier = chipModifier.tvFocusable(
            focusId = SERVER_ID,
            areaId = AREA,
            navigationRules = mapOf(
                NavigationDirection.UP to upFocusId,
                NavigationDirection.DOWN to downFocusId,
                NavigationDirection.RIGHT to rightFocusId,
                NavigationDirection.LEFT to SERVER_ID,
            ),
            onActivate = onClick,
        )
    }
    Row(
        modifier = chipModifier.glassContrast(contrast)
            .glassButton(
                Shp.chip,
                highlighted,
                Modifier.background(background, Shp.chip),
                0f,
                SkinElement.CHIP,
            )
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val logo = when (type) {
            ServerType.PLEX -> R.drawable.logo_plex_x
            ServerType.JELLYFIN -> R.drawable.logo_jellyfin
            ServerType.EMBY -> R.drawable.logo_emby
            ServerType.SHARE -> R.drawable.logo_hegemon
        }
        Image(
            painterResource(logo),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            contentScale = ContentScale.Fit,
        )
        Spacer(Modifier.width(8.dp))
        Text(
            server.name,
            modifier = Modifier.widthIn(max = 220.dp),
            color = contrast.resolveTextColor(Pal.textPrimary),
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // The dot appears only while the server is not revoked.
        if (!server.isRevoked) {
            Spacer(Modifier.width(8.dp))
            Box(Modifier.size(10.dp).clip(CircleShape).background(Pal.success))
        }
        if (hasMenu) {
            Text(
                "\u25be",
                modifier = Modifier.padding(start = 8.dp),
                color = contrast.resolveTextColor(Pal.textPrimary).copy(alpha = 0.7f),
                fontSize = 14.sp,
            )
        }
    }
}

/**
 * The body shown when no rows are loaded. It is one focusable box whose activation retries the
 * load and whose left and up rules return to the current tab. It lists the server, its type and
 * first address, the status message and the library names.
 */
@Composable
fun CitadelServerStatus(
    server: MediaServerEntity,
    type: ServerType,
    libraries: List<RemoteLibrary>,
    tabFocusId: String,
    message: String,
    onRetry: () -> Unit,
    modifier: Modifier,
) {
    val libraryNames = libraries.joinToString(", ") { it.name }
    Box(
        modifier = modifier.padding(start = 24.dp, top = 8.dp, end = 24.dp)
            .tvFocusable(
                focusId = CONTENT_ID,
                areaId = AREA,
                navigationRules = mapOf(
                    NavigationDirection.LEFT to tabFocusId,
                    NavigationDirection.UP to tabFocusId,
                ),
                onActivate = onRetry,
            )
            .padding(24.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(Modifier) {
            Text(
                server.name,
                color = Pal.textPrimary,
                fontSize = 28.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(Modifier.height(4.dp))
            // An empty address list leaves an empty string after the separator.
            Text(
                StreamItemMapper.serverLabel(type) + " \u00b7 " + server.addressList.firstOrNull().orEmpty(),
                color = Pal.textSecondary,
                fontSize = 16.sp,
            )
            Spacer(Modifier.height(8.dp))
            Text(
                message,
                color = Pal.textPrimary.copy(alpha = 0.7f),
                fontSize = 16.sp,
            )
            // Shown only when at least one library name is not blank.
            if (!libraryNames.isBlank()) {
                Spacer(Modifier.height(12.dp))
                Text(
                    libraryNames,
                    color = Pal.textPrimary.copy(alpha = 0.8f),
                    fontSize = 16.sp,
                )
            }
        }
    }
}

/**
 * Puts the rows in the right two-thirds of the screen, below the bar. The bottom inset animates
 * over 300 ms so the rows stay clear of the home bottom bar while it is visible.
 */
@Composable
fun SideLayout(
    layout: ResolvedLayout,
    hero: State<Movie?>,
    leftFocusId: String,
    rows: List<CitadelRow>,
    upFocusId: String,
    onHeroMovie: (Movie?) -> Unit,
    onMovieClick: (Movie, String) -> Unit,
    pinnedKeys: Set<String>,
    onOpenLibrary: (CitadelRow, Int) -> Unit,
    onTogglePin: (CitadelRow, Boolean) -> Unit,
) {
    val bottomInset = animateDpAsState(
        if (HomeScreenCompositionCache.getOrCreate().bottomBarVisible.value) HomeBottomBarHeight else 0.dp,
        tween(300, easing = FastOutSlowInEasing),
        label = "citadelSideBottomInset",
    )
    // For example, 960 dp of width starts the rows at 320 dp.
    BoxWithConstraints(Modifier.fillMaxSize().padding(top = BAR_HEIGHT, bottom = bottomInset.value)) {
        CitadelRowsList(
            rows, STYLE_SIDE, Modifier.fillMaxHeight().padding(start = maxWidth / 3),
            leftFocusId, upFocusId, onHeroMovie, onMovieClick, onOpenLibrary, pinnedKeys, onTogglePin,
        )
    }
}

/**
 * True for the status box and for row, grid and sort ids, and false for the tab and server chips.
 * Back uses it to act only when focus is in the body.
 */
fun isCitadelContentId(id: String): Boolean =
    id == CONTENT_ID ||
        id.startsWith("citadel_row_") ||
        id.startsWith("citadel_grid_") ||
        id.startsWith("citadel_sort_")

/**
 * Index 2 gives "citadel_tab_2". Index 0 is the home tab.
 */
fun tabFocusId(index: Int): String = TAB_PREFIX + index

/**
 * Card width times the aspect ratio, in dp. For example, a 120 width with a 1.5 ratio gives 180
 * dp. It is used both for the row's drawn height and for the list's scroll step.
 */
fun posterRowHeight(size: CardSize): Dp {
    val type = CardType.POSTER
    val width = MovieRowScrollHelper.resolveCardWidth(type, size)
    return (MovieRowScrollHelper.resolveAspectRatio(type, size) * width).dp
}

@Composable
fun rowChromeHeight(): Dp {
    val layout = LocalSkin.current.layout
    return (layout.movieRowPadTop + layout.movieRowPadBottom).dp
}

/** Citadel tab (3): the media servers' libraries; [onMovieClick] gets the title and its card's focus id. */
@Composable
fun CitadelScreen(isSelected: Boolean, onMovieClick: (Movie, String) -> Unit) {
    // isSelected is passed on as active, which gates loading, badge suppression, hero display and
    // focus moves.
    CitadelTabContent(isSelected, onMovieClick)
}
