/*
 * Shows one media library as a paged poster grid for remote-control focus navigation, with sort,
 * watched-status and genre pills above it that each open a dropdown menu. CitadelLibraryGrid holds
 * the filter and paging state, and one effect keyed on the filters, loadTrigger and retryTick
 * fetches a page at a time through CitadelData.pageStream. A scroll watcher bumps loadTrigger to
 * fetch the next page, and a menu pick calls resetPaging before changing a filter so the next run
 * starts from scratch. Pills report their window position so FilterMenu can be drawn just below
 * the pill that opened it. The ids from pillId, gridItemId and menuItemId link pills, cards and
 * menu items through TVFocusManager navigation rules.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.round
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.mediaserver.LibraryFilter
import com.talvinex.hegemonlauncher.mediaserver.LibraryGenre
import com.talvinex.hegemonlauncher.mediaserver.LibrarySort
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.mediaserver.RemoteLibrary
import com.talvinex.hegemonlauncher.mediaserver.RemoteMovie
import com.talvinex.hegemonlauncher.mediaserver.WatchedFilter
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity
import com.talvinex.hegemonlauncher.ui.components.movierow.CardSize
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.ui.components.movierow.MovieCard
import com.talvinex.hegemonlauncher.ui.components.movierow.MovieRowScrollHelper
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.GlassSnapshotBackdrop
import com.talvinex.hegemonlauncher.ui.glass.glassButton
import com.talvinex.hegemonlauncher.ui.glass.glassContrast
import com.talvinex.hegemonlauncher.ui.glass.rememberGlassContrast
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.last

/**
 * Area id shared by the pills and the grid cards, so tvFocusable treats them as one focus area.
 */
private const val GRID_AREA = "citadel_grid_area"
/**
 * Equals pillId(PILL_SORT), that is SORT_PREFIX plus 0, so cards in the top row move UP onto the
 * sort pill.
 */
const val GRID_ENTRY_ID = "citadel_sort_0"
const val GRID_PREFIX = "citadel_grid"
private const val HOLD_INTERVAL_MS = 250L
private const val HOLD_SCROLL_MS = 110
/**
 * A page is tried at most this many times: failures 1 and 2 schedule a retry, and the third stops.
 */
private const val MAX_PAGE_RETRIES = 3
/**
 * Caps the menu height at this many rows; longer option lists scroll.
 */
private const val MENU_MAX_VISIBLE = 8
const val MENU_PREFIX = "citadel_sort_menu_"
private const val PAGE_RETRY_DELAY_MS = 3000L
/**
 * Pill indexes double as keys for openPill and pillAnchors and as the number in each pill's focus
 * id; they run left to right as sort 0, status 1, genre 2.
 */
private const val PILL_GENRE = 2
private const val PILL_SORT = 0
private const val PILL_STATUS = 1
const val SORT_PREFIX = "citadel_sort_"

/**
 * Menu positions index this list, and sortLabels is built in the same order, so label i always
 * names GRID_SORTS[i].
 */
private val GRID_SORTS = listOf(
    LibrarySort.RECENT,
    LibrarySort.TITLE,
    LibrarySort.TITLE_DESC,
    LibrarySort.YEAR,
    LibrarySort.YEAR_ASC,
    LibrarySort.RATING,
)
/**
 * Same order as the label list passed for the status menu, so a picked index maps straight back to
 * a filter.
 */
private val GRID_WATCHED = listOf(WatchedFilter.ALL, WatchedFilter.UNWATCHED, WatchedFilter.WATCHED)

val MENU_WIDTH = 280.dp
val MENU_ITEM_HEIGHT = 44.dp
val MENU_ITEM_GAP = 10.dp
val GRID_GAP = MENU_ITEM_GAP
val GRID_START_PADDING = 24.dp
val GRID_LINE_SPACING = 12.dp
val GRID_TOP_GAP = 8.dp
val GRID_CARD_SIZE = CardSize.SMALL
/**
 * Matches the ids made by gridItemId and captures row and column, e.g. "citadel_grid_2_item_3"
 * gives 2 and 3.
 */
val GRID_FOCUS_REGEX = Regex("citadel_grid_(\\d+)_item_(\\d+)")

/** The poster grid for one library, with sort/status/genre pills above it. */
@Composable
fun CitadelLibraryGrid(
    entity: MediaServerEntity,
    library: RemoteLibrary,
    registry: MediaServerRegistry,
    leftId: String,
    upId: String,
    onMovieClick: (RemoteMovie, String) -> Unit,
    modifier: Modifier,
) {
    val context = LocalContext.current
    val listState = rememberLazyListState()
    // Filter states are keyed on library.id, so opening another library starts again from RECENT,
    // ALL and no genre.
    var sort by remember(library.id) { mutableStateOf(LibrarySort.RECENT) }
    var watched by remember(library.id) { mutableStateOf(WatchedFilter.ALL) }
    var genre by remember(library.id) { mutableStateOf<LibraryGenre?>(null) }
    // Reloads when library.id changes; a null source or any result other than Net.Ok gives an
    // empty list, which hides the genre pill.
    val genres by produceState(emptyList<LibraryGenre>(), library.id) {
        value = (registry.createSource(entity)?.libraryGenres(library) as? Net.Ok<List<LibraryGenre>>)?.value ?: emptyList()
    }
    // Index of the pill whose menu is open, or null when no menu shows.
    var openPill by remember(library.id) { mutableStateOf<Int?>(null) }
    // Window position of the spot below each pill where its menu opens.
    val pillAnchors = remember(library.id) { mutableStateMapOf<Int, IntOffset>() }
    // Window position of the root Box, subtracted from pill anchors to turn window coordinates
    // into offsets inside the Box.
    var rootOffset by remember { mutableStateOf(IntOffset.Zero) }
    val allLabel = stringResource(R.string.citadel_filter_all)
    val unwatchedLabel = stringResource(R.string.citadel_watched_unwatched)
    val watchedLabel = stringResource(R.string.citadel_watched_watched)
    // Resolved on every composition so the labels follow the current locale; the when covers all
    // six GRID_SORTS entries.
    val sortLabels =
        GRID_SORTS.map {
            stringResource(
                when (it) {
                    LibrarySort.RECENT -> R.string.citadel_sort_recent
                    LibrarySort.TITLE -> R.string.citadel_sort_title
                    LibrarySort.YEAR -> R.string.citadel_sort_year
                    LibrarySort.TITLE_DESC -> R.string.citadel_sort_title_desc
                    LibrarySort.YEAR_ASC -> R.string.citadel_sort_year_asc
                    LibrarySort.RATING -> R.string.citadel_sort_rating
                },
            )
        }
    // Holds every loaded page in order; later pages are appended to it.
    val movies = remember(library.id) { mutableStateListOf<RemoteMovie>() }
    // Failed attempts per page start offset.
    val pageRetries = remember(library.id) { HashMap<Int, Int>() }
    // nextStart is the offset of the next page to request and total the count the server last
    // reported; paging continues while nextStart < total.
    var nextStart by remember(library.id) { mutableStateOf(0) }
    var total by remember(library.id) { mutableStateOf(0) }
    // Counts page requests after the first; zero marks a fresh load for the effect below.
    var loadTrigger by remember(library.id) { mutableStateOf(0) }
    // Starts true so the empty-library text cannot show before the first page arrives.
    var loading by remember(library.id) { mutableStateOf(true) }
    var failed by remember(library.id) { mutableStateOf(false) }
    // Bumped by every load so a superseded one drops its result.
    val generation = remember(library.id) { intArrayOf(0) }
    // Bumped after a failed page to rerun the effect for the same start offset.
    var retryTick by remember(library.id) { mutableStateOf(0) }
    // Zeroing all three makes the next run take the fresh-load branch, and the retry counts start
    // over. It is called just before the filter changes, so both land in one recomposition.
    val resetPaging = {
        loadTrigger = 0
        total = 0
        nextStart = 0
        pageRetries.clear()
    }

    // Any key change cancels the running load and starts a new one: a filter change, a next-page
    // request or a retry.
    LaunchedEffect(library.id, sort, watched, genre, loadTrigger, retryTick) {
        val run = ++generation[0]
        // Both zero only on a fresh load: a new library, after resetPaging, or a retry of the first
        // page. The list and scroll are cleared only then; the retry counts are not, so a retried
        // first page keeps its count (a new library or resetPaging starts them over). Later pages
        // append.
        if (loadTrigger == 0 && nextStart == 0) {
            movies.clear()
            listState.scrollToItem(0)
        }
        // Cleared before the request so a retry hides the failure text while it runs.
        loading = true
        failed = false
        // Captured before suspending so the result and its retry count are booked to the offset
        // that was requested.
        val start = nextStart
        val page = try {
            // Only the final emission counts, and only an Items page is success; another page
            // kind, an empty flow (last() throws) or any exception becomes null.
            CitadelData.pageStream(context, registry, entity, library, sort, LibraryFilter(watched, genre), start).last() as? CitadelGridPage.Items
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        if (run != generation[0]) return@LaunchedEffect
        if (page != null) {
            // Success clears this offset's retry count and advances the cursor, e.g. start 0,
            // fetched 50, total 230 gives nextStart 50 with 180 left.
            pageRetries.remove(start)
            movies.addAll(page.movies)
            nextStart = start + page.fetched
            total = page.total
        } else {
            // Counts failures for this offset, e.g. first failure 1 and second 2 each wait and
            // retry, the third reaches 3 and gives up.
            val tries = (pageRetries[start] ?: 0) + 1
            pageRetries[start] = tries
            if (tries < MAX_PAGE_RETRIES) {
                // The wait runs inside the effect, so a filter change during it cancels the
                // pending retry.
                delay(PAGE_RETRY_DELAY_MS)
                // Returns with loading still true, so neither the empty text nor the error shows
                // between attempts.
                retryTick++
                return@LaunchedEffect
            }
            // The error shows only when nothing has loaded; a failing later page keeps the posters
            // already shown.
            failed = movies.isEmpty()
        }
        loading = false
    }

    var gridSeeded by remember(library.id) { mutableStateOf(false) }
    LaunchedEffect(movies.isNotEmpty()) {
        if (movies.isNotEmpty() && !gridSeeded) {
            gridSeeded = true
        }
    }

    // Records the root's window position on each layout so the menu offset below stays correct as
    // the screen moves.
    Box(modifier.onGloballyPositioned { rootOffset = it.positionInWindow().round() }) {
        Column(Modifier.fillMaxSize()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = GRID_START_PADDING, top = 12.dp, end = 24.dp, bottom = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = library.name,
                    modifier = Modifier.weight(1f, fill = false),
                    color = Pal.textPrimary,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                )
                // Collections show only the sort pill; other libraries add status, and genre once
                // genres have loaded.
                val hasStatusPill = !library.isCollection
                val hasGenrePill = !library.isCollection && genres.isNotEmpty()
                // Counts visible pills, e.g. a non-collection library with genres gives 3, so
                // lastPill is 2.
                val pillCount = (if (hasStatusPill) 1 else 0) + 1 + (if (hasGenrePill) 1 else 0)
                val watchedLabelFor = { filter: WatchedFilter ->
                    when (filter) {
                        WatchedFilter.ALL -> allLabel
                        WatchedFilter.UNWATCHED -> unwatchedLabel
                        WatchedFilter.WATCHED -> watchedLabel
                    }
                }
                val lastPill = pillCount - 1
                // The sort pill links RIGHT to the status pill only when a second pill exists.
                FilterPill(
                    id = pillId(PILL_SORT),
                    label = stringResource(R.string.citadel_filter_sort),
                    value = sortLabels[GRID_SORTS.indexOf(sort)],
                    active = sort != LibrarySort.RECENT,
                    leftId = leftId,
                    rightId = if (lastPill > 0) pillId(PILL_STATUS) else null,
                    upId = upId,
                    onPlaced = { pillAnchors[PILL_SORT] = it },
                    onClick = { openPill = PILL_SORT },
                )
                if (hasStatusPill) {
                    // The status pill links LEFT back to sort and RIGHT to genre only when the
                    // genre pill is shown.
                    FilterPill(
                        id = pillId(PILL_STATUS),
                        label = stringResource(R.string.citadel_filter_status),
                        value = watchedLabelFor(watched),
                        active = watched != WatchedFilter.ALL,
                        leftId = pillId(PILL_SORT),
                        rightId = if (1 < lastPill) pillId(PILL_GENRE) else null,
                        upId = upId,
                        onPlaced = { pillAnchors[PILL_STATUS] = it },
                        onClick = { openPill = PILL_STATUS },
                    )
                }
                if (hasGenrePill) {
                    FilterPill(
                        id = pillId(PILL_GENRE),
                        label = stringResource(R.string.citadel_filter_genre),
                        value = genre?.name ?: allLabel,
                        active = genre != null,
                        leftId = pillId(PILL_STATUS),
                        rightId = if (2 < lastPill) pillId(3) else null,
                        upId = upId,
                        onPlaced = { pillAnchors[PILL_GENRE] = it },
                        onClick = { openPill = PILL_GENRE },
                    )
                }
            }

            when {
                // The failure text wins over the empty text, which needs loading to be finished
                // with no movies.
                failed -> Text(
                    text = stringResource(R.string.mediaservers_err_unreachable),
                    modifier = Modifier.padding(start = GRID_START_PADDING, top = 12.dp),
                    color = Pal.textPrimary.copy(alpha = 0.7f),
                    fontSize = 16.sp,
                )
                !loading && movies.isEmpty() -> Text(
                    text = stringResource(R.string.citadel_content_empty),
                    modifier = Modifier.padding(start = GRID_START_PADDING, top = 12.dp),
                    color = Pal.textPrimary.copy(alpha = 0.7f),
                    fontSize = 16.sp,
                )
                else -> {
                    // Card width and height are plain numbers turned into dp below; height follows
                    // the poster aspect ratio.
                    val cardWidth = MovieRowScrollHelper.resolveCardWidth(CardType.POSTER, GRID_CARD_SIZE)
                    val cardHeight = cardWidth * MovieRowScrollHelper.resolveAspectRatio(CardType.POSTER, GRID_CARD_SIZE)
                    // Id of the card last opened, kept per library so focus can return to it.
                    var focusedId by remember(library.id) { mutableStateOf<String?>(null) }
                    LaunchedEffect(listState) {
                        listState.scrollToItem(0)
                    }
                    DisposableEffect(Unit) {
                        onDispose {}
                    }
                    BoxWithConstraints(Modifier.fillMaxSize()) {
                        // Fits as many cards as the width allows: n cards need n-1 gaps, so one
                        // gap is added back, e.g. width 960, card 140 gives (960-48+10)/150 = 6
                        // columns; never fewer than 1.
                        val columns =
                            ((maxWidth - GRID_START_PADDING * 2 + GRID_GAP) / (cardWidth.dp + GRID_GAP)).toInt()
                                .coerceAtLeast(1)
                        // Rounds up, e.g. 13 movies in 6 columns gives 3 rows, the last holding
                        // one card.
                        val rows = (movies.size + columns - 1) / columns
                        // Asks for the next page once the last rows come into view.
                        LaunchedEffect(listState, rows) {
                            snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1 }
                                .collect { last ->
                                    if (last >= rows - 2 && !loading && nextStart < total) {
                                        // A non-zero loadTrigger makes the load effect append
                                        // rather than clear the list.
                                        loadTrigger++
                                    }
                                }
                        }
                        LazyColumn(
                            state = listState,
                            contentPadding = PaddingValues(
                                start = GRID_START_PADDING,
                                top = GRID_TOP_GAP,
                                end = GRID_START_PADDING,
                                bottom = GRID_START_PADDING,
                            ),
                            verticalArrangement = Arrangement.spacedBy(GRID_LINE_SPACING),
                        ) {
                            // Each lazy item is one row of cards, so the list scrolls row by row.
                            items(rows) { row ->
                                Row(horizontalArrangement = Arrangement.spacedBy(GRID_GAP)) {
                                    for (column in 0 until columns) {
                                        // Row-major position, e.g. row 2, column 1 with 6 columns
                                        // is movie 13.
                                        val index = row * columns + column
                                        // Stops early on the short last row.
                                        if (index >= movies.size) break
                                        val movie = movies[index]
                                        val id = gridItemId(row, column)
                                        // Only UP and, on the first column, LEFT are set; the top
                                        // row goes up to the sort pill and the first column leaves
                                        // to leftId.
                                        val neighbors = buildMap {
                                            put(
                                                NavigationDirection.UP,
                                                if (row == 0) GRID_ENTRY_ID else gridItemId(row - 1, column),
                                            )
                                            if (column == 0) put(NavigationDirection.LEFT, leftId)
                                        }
                                        MovieCard(
                                            movie = movie,
                                            type = CardType.POSTER,
                                            size = GRID_CARD_SIZE,
                                            modifier = Modifier
                                                .size(cardWidth.dp, cardHeight.dp)
                                                .tvFocusable(
                                                    focusId = id,
                                                    areaId = GRID_AREA,
                                                    navigationRules = neighbors,
                                                    onActivate = {
                                                        focusedId = id
                                                        onMovieClick(movie, id)
                                                    },
                                                ),
                                        )
                                        // The card opened last takes focus back when the grid comes back.
                                        if (id == focusedId) LaunchedEffect(id) { TVFocusManager.getInstance().requestFocus(id) }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Copied to a local so the whole menu block works on one pill value; without a recorded
        // anchor no menu is drawn.
        val pill = openPill
        val anchor = pill?.let { pillAnchors[it] }
        // Each spec bundles the selected index, the pick action and the labels for the open pill.
        val spec = when (pill) {
            PILL_SORT -> MenuSpec(
                GRID_SORTS.indexOf(sort),
                { index: Int ->
                    val picked = GRID_SORTS[index]
                    // Picking the option already in force only closes the menu without reloading.
                    if (picked != sort) {
                        resetPaging()
                        sort = picked
                    }
                },
                sortLabels,
            )
            PILL_STATUS -> MenuSpec(
                GRID_WATCHED.indexOf(watched),
                { index: Int ->
                    val picked = GRID_WATCHED[index]
                    if (picked != watched) {
                        resetPaging()
                        watched = picked
                    }
                },
                listOf(allLabel, unwatchedLabel, watchedLabel),
            )
            PILL_GENRE -> {
                // Option 0 is the all entry, and genre i sits at position i + 1.
                val options = listOf(allLabel) + genres.map { it.name }
                // A null or unknown genre gives indexOfFirst -1, so position 0; a match at genre
                // index 2 gives 3.
                val selected = (genres.indexOfFirst { it.id == genre?.id } + 1).coerceAtLeast(0)
                MenuSpec(
                    selected,
                    { index: Int ->
                        val picked = if (index == 0) null else genres.getOrNull(index - 1)
                        if (picked != genre) {
                            resetPaging()
                            genre = picked
                        }
                    },
                    options,
                )
            }
            else -> null
        }
        // The menu needs an open pill, a placed anchor and a spec, all three.
        if (pill != null && anchor != null && spec != null) {
            FilterMenu(
                pill = pill,
                options = spec.labels,
                selected = spec.selected,
                modifier = Modifier.offset { anchor - rootOffset },
                onPick = { index ->
                    spec.onPick(index)
                    if (openPill == pill) openPill = null
                },
                onDismiss = { if (openPill == pill) openPill = null },
            )
        }
    }
}

/**
 * Dropdown list of options for one pill: focus jumps to the selected option when it opens, follows
 * focus with scrolling, picks on activate and closes on the focus manager's close-overlay signal.
 */
@Composable
fun FilterMenu(
    pill: Int,
    options: List<String>,
    selected: Int,
    modifier: Modifier,
    onPick: (Int) -> Unit,
    onDismiss: () -> Unit,
) {
    val focusManager = TVFocusManager.getInstance()
    // When the close signal turns true it is reset before dismissing, so the next press can raise
    // it again.
    val backPressed by focusManager.closeOverlayTrigger.collectAsState()
    LaunchedEffect(backPressed) {
        if (backPressed) {
            focusManager.resetCloseOverlay()
            onDismiss()
        }
    }
    // Starts scrolled three rows above the selected option, e.g. selected 10 shows option 7 first;
    // selections 0 to 3 start at the top.
    val listState = rememberLazyListState((selected - 3).coerceAtLeast(0))
    LaunchedEffect(Unit) {
        // An out-of-range selected index falls back to focusing the first option.
        val target = if (selected in options.indices) selected else 0
        focusManager.requestFocus(menuItemId(pill, target))
    }
    // Keeps the focused option scrolled into view.
    LaunchedEffect(listState) {
        // The prefix includes the pill so only this menu's ids are followed, e.g.
        // "citadel_sort_menu_2_5" yields index 5.
        val prefix = "$MENU_PREFIX${pill}_"
        focusManager.focusedId.collect { id ->
            if (id == null || !id.startsWith(prefix)) return@collect
            val index = id.removePrefix(prefix).toIntOrNull() ?: return@collect
            // Keeps three rows of context above the focused option while scrolling.
            listState.animateScrollToItem((index - 3).coerceAtLeast(0))
        }
    }
    val shape = Shp.menuItem
    GlassSnapshotBackdrop(modifier, pill) {
        LazyColumn(
            state = listState,
            modifier = Modifier
                .width(MENU_WIDTH)
                .heightIn(max = MENU_ITEM_HEIGHT * MENU_MAX_VISIBLE + MENU_ITEM_GAP * (MENU_MAX_VISIBLE + 1)),
            contentPadding = PaddingValues(MENU_ITEM_GAP),
            verticalArrangement = Arrangement.spacedBy(MENU_ITEM_GAP),
        ) {
            itemsIndexed(options) { index, option ->
                val neighbors = buildMap {
                    // Only UP and DOWN are linked, and neither end wraps around.
                    if (index > 0) put(NavigationDirection.UP, menuItemId(pill, index - 1))
                    if (index < options.lastIndex) put(NavigationDirection.DOWN, menuItemId(pill, index + 1))
                }
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(MENU_ITEM_HEIGHT)
                        .tvFocusable(
                            focusId = menuItemId(pill, index),
                            areaId = MENU_PREFIX + pill,
                            navigationRules = neighbors,
                            onActivate = { onPick(index) },
                        )
                        .background(if (index == selected) Pal.accent else Color.Transparent, shape)
                        .padding(horizontal = 16.dp),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    Text(
                        text = option,
                        color = Pal.textPrimary,
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}

/**
 * Focusable pill that shows its label and current value, highlights when its filter is not the
 * default, and reports the point 6 dp below its bottom-left corner as the menu anchor.
 */
@Composable
private fun FilterPill(
    id: String,
    label: String,
    value: String,
    active: Boolean,
    leftId: String,
    rightId: String?,
    upId: String,
    onPlaced: (IntOffset) -> Unit,
    onClick: () -> Unit,
) {
    // The 6 dp gap between a pill and its menu, converted to pixels for the current density.
    val gapPx = with(LocalDensity.current) { 6.dp.roundToPx() }
    val contrast = rememberGlassContrast()
    val neighbors = buildMap {
        put(NavigationDirection.LEFT, leftId)
        put(NavigationDirection.UP, upId)
        // DOWN always targets the first card at row 0, column 0.
        put(NavigationDirection.DOWN, gridItemId(0, 0))
        if (rightId != null) {
            put(NavigationDirection.RIGHT, rightId)
        }
    }
    val chipColor = if (active) Pal.accent else Color.Transparent
    Row(
        Modifier
            .glassContrast(contrast)
            .onGloballyPositioned { coords ->
                val position = coords.positionInWindow()
                // Anchor is the pill's left edge and bottom plus gap, e.g. position (120.4, 40.6),
                // height 48, gap 12 gives (120, 101).
                onPlaced(
                    IntOffset(
                        position.x.roundToInt(),
                        position.y.roundToInt() + coords.size.height + gapPx,
                    ),
                )
            }
            .tvFocusable(
                focusId = id,
                areaId = GRID_AREA,
                navigationRules = neighbors,
                autoActivate = false,
                onActivate = onClick,
            )
            .glassButton(Shp.chip, active, Modifier.background(chipColor, Shp.chip), 0f, SkinElement.CHIP)
            .padding(horizontal = 16.dp, vertical = 8.dp),
    ) {
        Text(
            text = "$label: $value \u25be",
            color = contrast.resolveTextColor(Pal.textPrimary),
            fontSize = 14.sp,
            maxLines = 1,
        )
    }
}

/**
 * Menu item id from pill and position, e.g. pill 1, index 2 gives "citadel_sort_menu_1_2".
 */
fun menuItemId(pill: Int, index: Int) = "$MENU_PREFIX${pill}_$index"

/**
 * Card id from row and column, e.g. (2, 3) gives "citadel_grid_2_item_3", the form
 * GRID_FOCUS_REGEX matches.
 */
fun gridItemId(row: Int, column: Int) = "${GRID_PREFIX}_${row}_item_$column"

/**
 * Pill id from its index, e.g. 0 gives "citadel_sort_0", the same as GRID_ENTRY_ID.
 */
fun pillId(index: Int) = "$SORT_PREFIX$index"
