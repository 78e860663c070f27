/*
 * Shows a slide-in filter panel for a D-pad TV screen and turns the user's choices into
 * DiscoveryCriteria for the caller. FilterPanelOverlay copies the incoming criteria into local
 * Compose state, and the section composables read and write that state. A keyed effect rebuilds
 * the criteria from that state and sends them through onFilterChange only when they differ from
 * the last ones sent. buildDisplayState maps saved ranges back to the preset choices (decade,
 * quality, runtime category). The genre and theme selectors pack chips into measured rows and wire
 * each chip's up, down, left and right focus targets so the D-pad can move through the panel.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.GlassSnapshotBackdrop
import com.talvinex.hegemonlauncher.ui.glass.glassButton
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import kotlinx.coroutines.launch

/**
 * Chip used by both grids: it registers with the TV focus manager in the shared
 * "filter_panel_area" with priority 0, so D-pad activation calls onClick and the given neighbor
 * ids drive movement. glassButton draws the selected look, and the fallback modifier fills the
 * chip with the accent colour only when it is selected.
 */
@Composable
fun FilterChip(
    selected: Boolean,
    onClick: () -> Unit,
    label: String,
    focusId: String,
    neighbors: Map<NavigationDirection, String>,
) {
    // Updated through the focus callback; the chip's drawing shown here does not read it.
    var focused by remember { mutableStateOf(false) }
    // Remembered once so tvFocusable gets the same callback instance on every recomposition.
    val focusedCallback = remember { { hasFocus: Boolean -> focused = hasFocus } }
    Box(
        modifier = Modifier
            .tvFocusable(
                focusId = focusId,
                areaId = "filter_panel_area",
                priority = 0,
                onActivate = onClick,
                navigationRules = neighbors,
                onFocusChanged = focusedCallback,
                shape = Shp.chip
            )
            .glassButton(
                shape = Shp.chip,
                selected = selected,
                fallback = Modifier
                    .background(
                        color = if (selected) Pal.accent else Color.Transparent,
                        shape = Shp.chip
                    ),
            )
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            color = Pal.textPrimary,
            fontSize = 14.sp
        )
    }
}

const val DEFAULT_INDEX = 0

/**
 * Local states are seeded once from currentCriteria, then re-synced by the first effect. Each edit
 * restarts the rebuild effect, which reports criteria upward, and the close trigger or a backdrop
 * tap ends the panel.
 */
@Composable
fun FilterPanelOverlay(
    currentCriteria: DiscoveryCriteria,
    onFilterChange: (DiscoveryCriteria) -> Unit,
    onDismiss: () -> Unit,
) {
    // Local state
    val localCriteriaState = remember { mutableStateOf(currentCriteria) }
    // The State objects are kept apart from their delegated vars so the section composables below
    // can be handed the holders and read or write them directly.
    var localCriteria by localCriteriaState
    val selectedGenresState = remember { mutableStateOf(currentCriteria.genres.toSet()) }
    var selectedGenres by selectedGenresState
    var selectedKeywords by remember { mutableStateOf(currentCriteria.keywords.toSet()) }
    // Computed only on first composition; later changes come through the sync effect, which calls
    // buildDisplayState again.
    val initialState = remember { buildDisplayState(currentCriteria) }
    val yearTypeState = remember { mutableStateOf(initialState.yearType) }
    var yearType by yearTypeState
    val ratingTypeState = remember { mutableStateOf(initialState.ratingType) }
    var ratingType by ratingTypeState
    val runtimeTypeState = remember { mutableStateOf(initialState.runtimeType) }
    var runtimeType by runtimeTypeState
    val singleYearValueState = remember { mutableStateOf(initialState.singleYearValue) }
    var singleYearValue by singleYearValueState
    val selectedDecadeState = remember { mutableStateOf(initialState.selectedDecade) }
    var selectedDecade by selectedDecadeState
    val selectedQualityState = remember { mutableStateOf(initialState.selectedQuality) }
    var selectedQuality by selectedQualityState
    val selectedCategoryState = remember { mutableStateOf(initialState.selectedCategory) }
    var selectedCategory by selectedCategoryState
    // Range bounds become editable text, and a null range or bound leaves the field empty, e.g.
    // yearRange 1990..1999 gives "1990" and "1999".
    val yearFromState = remember { mutableStateOf(currentCriteria.yearRange?.from?.toString() ?: "") }
    var yearFrom by yearFromState
    val yearToState = remember { mutableStateOf(currentCriteria.yearRange?.to?.toString() ?: "") }
    var yearTo by yearToState
    val minRatingState = remember { mutableStateOf(currentCriteria.ratingRange?.from?.toString() ?: "") }
    var minRating by minRatingState
    val maxRatingState = remember { mutableStateOf(currentCriteria.ratingRange?.to?.toString() ?: "") }
    var maxRating by maxRatingState
    val minRuntimeState = remember { mutableStateOf(currentCriteria.runtimeRange?.from?.toString() ?: "") }
    var minRuntime by minRuntimeState
    val maxRuntimeState = remember { mutableStateOf(currentCriteria.runtimeRange?.to?.toString() ?: "") }
    var maxRuntime by maxRuntimeState
    val languageState = remember { mutableStateOf(currentCriteria.language ?: "") }
    var language by languageState

    // Last criteria handed to onFilterChange
    var lastAppliedCriteria by remember { mutableStateOf<DiscoveryCriteria?>(null) }

    // Sync local state from currentCriteria when it changes, unless it is the criteria last sent
    LaunchedEffect(currentCriteria) {
        // Criteria this panel just sent come back unchanged, so local text fields and preset
        // choices are kept as the user left them.
        if (currentCriteria == lastAppliedCriteria) return@LaunchedEffect
        localCriteria = currentCriteria
        selectedGenres = currentCriteria.genres.toSet()
        selectedKeywords = currentCriteria.keywords.toSet()
        yearFrom = currentCriteria.yearRange?.from?.toString() ?: ""
        yearTo = currentCriteria.yearRange?.to?.toString() ?: ""
        minRating = currentCriteria.ratingRange?.from?.toString() ?: ""
        maxRating = currentCriteria.ratingRange?.to?.toString() ?: ""
        minRuntime = currentCriteria.runtimeRange?.from?.toString() ?: ""
        maxRuntime = currentCriteria.runtimeRange?.to?.toString() ?: ""
        language = currentCriteria.language ?: ""
        // Preset fields are derived again from the new criteria so the sections show, for example,
        // the "90's" decade when the range is exactly 1990..1999.
        val displayState = buildDisplayState(currentCriteria)
        yearType = displayState.yearType
        singleYearValue = displayState.singleYearValue
        selectedDecade = displayState.selectedDecade
        ratingType = displayState.ratingType
        selectedQuality = displayState.selectedQuality
        runtimeType = displayState.runtimeType
        selectedCategory = displayState.selectedCategory
    }

    // Handle close trigger
    val closeTrigger = TVFocusManager.getInstance().closeOverlayTrigger.collectAsState()
    // A true value dismisses at once, without the slide-out animation that dismissPanel runs.
    LaunchedEffect(closeTrigger.value) {
        if (closeTrigger.value) {
            onDismiss()
        }
    }

    // Every key the rebuild depends on is listed here, so a change in any of them reruns the
    // block. The year range is built only from yearFrom and yearTo, so a year preset affects the
    // result only through those two text fields.
    LaunchedEffect(
        localCriteria.contentType,
        localCriteria.sortBy,
        localCriteria.includeAdult,
        selectedGenres,
        selectedKeywords,
        yearFrom,
        yearTo,
        minRating,
        maxRating,
        language,
        minRuntime,
        maxRuntime,
        ratingType,
        selectedQuality,
        runtimeType,
        selectedCategory
    ) {
        // Empty or non-numeric text parses to null, and a range is kept only when both of its
        // bounds parse, so typing only "1990" gives no year range.
        val yearStart = yearFrom.toIntOrNull()
        val yearEnd = yearTo.toIntOrNull()
        val ratingMin = minRating.toFloatOrNull()
        val ratingMax = maxRating.toFloatOrNull()
        val runtimeMin = minRuntime.toIntOrNull()
        val runtimeMax = maxRuntime.toIntOrNull()
        // The quality and runtime category sections store only the chosen name and clear the bounds,
        // so a chosen name gives the range of its preset.
        val quality = FILTER_QUALITY_OPTIONS.find { it.first == selectedQuality }?.second
            ?.takeIf { ratingType == RatingFilterType.QUALITY }
        val category = (if (localCriteria.contentType == ContentType.MOVIES) FILTER_MOVIE_CATEGORIES else FILTER_TV_CATEGORIES)
            .find { it.first == selectedCategory }?.second?.takeIf { runtimeType == RuntimeFilterType.CATEGORY }
        // Presets win over typed bounds. With ratingType QUALITY and "Good" chosen, ratingRange
        // becomes 6.0..8.0 whatever minRating holds. With no match (empty name), the typed min and
        // max are used. For TV, category "Short" gives runtime 1..30, and an empty language
        // becomes null.
        val updatedCriteria = localCriteria.copy(
            genres = selectedGenres.toList(),
            keywords = selectedKeywords.toList(),
            yearRange = if (yearStart != null && yearEnd != null) YearRange(yearStart, yearEnd) else null,
            ratingRange = if (quality != null) RatingRange(quality.first.toFloat(), quality.second.toFloat())
                else if (ratingMin != null && ratingMax != null) RatingRange(ratingMin, ratingMax) else null,
            runtimeRange = if (category != null) RuntimeRange(category.first, category.second)
                else if (runtimeMin != null && runtimeMax != null) RuntimeRange(runtimeMin, runtimeMax) else null,
            language = language.ifEmpty { null }
        )
        // onFilterChange fires only when the rebuilt criteria differ from the last ones sent. When
        // the parent passes the same criteria back, the sync effect leaves local state as it is,
        // so there is no feedback loop. On the
        // first run lastAppliedCriteria is null, so the opening criteria are always sent once.
        if (updatedCriteria != lastAppliedCriteria) {
            lastAppliedCriteria = updatedCriteria
            onFilterChange(updatedCriteria)
        }
    }

    // Scope tied to this composable, used to run the dismiss animation from tap and key callbacks.
    val scope = rememberCoroutineScope()

    // Slide animation
    val panelTranslationX = remember { Animatable(-400f) }
    // Together with the translation at -400 px, the panel starts off-screen to the left and
    // invisible, and both values animate to their rest values in parallel.
    val panelAlpha = remember { Animatable(0f) }

    LaunchedEffect(Unit) {
        launch {
            panelTranslationX.animateTo(0f)
        }
        launch {
            panelAlpha.animateTo(1f)
        }
        // The panel takes the D-pad focus on its first chip as it slides in (as the older panel did).
        kotlinx.coroutines.delay(100)
        // Sent after a short delay so that the chip, composed in the same pass, can register its
        // focus id first.
        TVFocusManager.getInstance().requestFocus(0L, "filter_sort_option_0")
    }

    GlassSnapshotBackdrop(modifier = Modifier.fillMaxSize()) {
        // Animates the panel out before dismissing
        val dismissPanel: () -> Unit = {
            scope.launch {
                // The fade runs alongside the slide, but onDismiss waits only for the slide to
                // reach -400.
                launch { panelAlpha.animateTo(0f) }
                panelTranslationX.animateTo(-400f)
                onDismiss()
            }
        }

        // Alpha is applied to the whole overlay, so the backdrop fades together with the panel.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer { this.alpha = panelAlpha.value }
        ) {
            // Backdrop
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(Unit) {
                        // A tap anywhere on the full-screen layer closes the panel with the
                        // animated exit.
                        detectTapGestures(onTap = { dismissPanel() })
                    }
            )

            // Panel
            Column(
                modifier = Modifier
                    .width(350.dp)
                    .fillMaxHeight()
                    .graphicsLayer { this.translationX = panelTranslationX.value }
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Title
                Text(
                    text = stringResource(R.string.discover_filters_title),
                    color = Pal.textPrimary,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )

                // Content Type Section
                FilterSection(title = stringResource(R.string.filter_content_type)) {
                    // Receives the genre state along with the criteria state, so a change of
                    // content type can act on the selected genres as well.
                    ContentTypeSection(localCriteriaState, selectedGenresState)
                }

                // Sort Section
                FilterSection(title = stringResource(R.string.filter_sort_title)) {
                    // Writes sortBy into localCriteria, which is one of the keys of the rebuild
                    // effect.
                    SortOptionSection(localCriteriaState)
                }

                // Genre Section
                FilterSection(title = stringResource(R.string.filter_genre_title)) {
                    // downFocusId joins the last genre row to the first theme chip, so pressing
                    // down leaves the genre grid into the theme grid.
                    GenreSelector(
                        contentType = localCriteria.contentType,
                        selectedGenreIds = selectedGenres,
                        onGenreToggle = { genreId ->
                            selectedGenres = if (selectedGenres.contains(genreId)) {
                                // Sets are replaced, not mutated, so the State sees a new value
                                // and the rebuild effect, keyed on the set, runs again.
                                selectedGenres - genreId
                            } else {
                                selectedGenres + genreId
                            }
                        },
                        downFocusId = "filter_theme_${THEME_KEYWORDS.first().id}"
                    )
                }

                // Theme Section
                FilterSection(title = stringResource(R.string.filter_theme_title)) {
                    ThemeSelector(
                        contentType = localCriteria.contentType,
                        selectedKeywordIds = selectedKeywords,
                        onThemeToggle = { keywordId ->
                            selectedKeywords = if (selectedKeywords.contains(keywordId)) {
                                selectedKeywords - keywordId
                            } else {
                                selectedKeywords + keywordId
                            }
                        }
                    )
                }

                // Year Section
                FilterSection(title = stringResource(R.string.filter_year_title)) {
                    // Gets the rating type state as well as the year state, so the year section
                    // can read or set how the rating section is shown.
                    FilterYearSectionContent(localCriteriaState, yearTypeState, singleYearValueState, selectedDecadeState, yearFromState, yearToState, ratingTypeState)
                }

                // Rating Section
                FilterSection(title = stringResource(R.string.filter_rating_title)) {
                    // FilterPanelRatingSection yields a ColumnScope lambda, which is invoked here
                    // with the section's column as receiver.
                    FilterPanelRatingSection(localCriteriaState, ratingTypeState, yearTypeState, selectedQualityState, minRatingState, maxRatingState).invoke(this)
                }

                // Language Section
                FilterSection(title = stringResource(R.string.filter_language_title)) {
                    RatingLanguageSection(ratingTypeState, runtimeTypeState, languageState)
                }

                // Runtime Section
                FilterSection(title = stringResource(R.string.filter_runtime_title)) {
                    // Writes runtimeType, selectedCategory and the runtime text, all keys of the
                    // rebuild effect.
                    FilterSectionContent(runtimeTypeState, localCriteriaState, selectedCategoryState, minRuntimeState, maxRuntimeState)
                }

            }
        }
    }
}

@Composable
fun FilterSection(
    title: String,
    enabled: Boolean = true,
    content: @Composable ColumnScope.() -> Unit
) {
    // enabled only dims the section to half opacity; it does not block focus or input to the
    // content.
    Column(modifier = Modifier.graphicsLayer(alpha = if (enabled) 1f else 0.5f)) {
        Text(
            text = title,
            modifier = Modifier.padding(bottom = 8.dp),
            color = Pal.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
        // Content is laid out below the title in the same column.
        content()
    }
}

@Composable
fun GenreSelector(
    contentType: ContentType,
    selectedGenreIds: Set<Int>,
    onGenreToggle: (Int) -> Unit,
    downFocusId: String
) {
    // Local type holding a chip's row and column in the packed grid, used to work out focus
    // neighbors.
    data class GridCell(val genreId: Int, val row: Int, val col: Int)

    // Names come from the genre_list array by position, with English fallbacks when the array is
    // shorter. The numeric ids travel in the criteria and in focus ids.
    val genreNames = stringArrayResource(R.array.genre_list).toList()
    val genreItems = if (contentType == ContentType.MOVIES) {
        listOf(
            28 to (genreNames.getOrNull(0) ?: "Action"),
            12 to (genreNames.getOrNull(1) ?: "Adventure"),
            16 to (genreNames.getOrNull(2) ?: "Animation"),
            35 to (genreNames.getOrNull(3) ?: "Comedy"),
            80 to (genreNames.getOrNull(4) ?: "Crime"),
            99 to (genreNames.getOrNull(5) ?: "Documentary"),
            18 to (genreNames.getOrNull(6) ?: "Drama"),
            10751 to (genreNames.getOrNull(7) ?: "Family"),
            14 to (genreNames.getOrNull(8) ?: "Fantasy"),
            36 to (genreNames.getOrNull(9) ?: "History"),
            27 to (genreNames.getOrNull(10) ?: "Horror"),
            10402 to (genreNames.getOrNull(11) ?: "Music"),
            9648 to (genreNames.getOrNull(12) ?: "Mystery"),
            10749 to (genreNames.getOrNull(13) ?: "Romance"),
            878 to (genreNames.getOrNull(14) ?: "Science Fiction"),
            53 to (genreNames.getOrNull(15) ?: "Thriller"),
            10752 to (genreNames.getOrNull(16) ?: "War"),
            37 to (genreNames.getOrNull(17) ?: "Western")
        )
    } else {
        // The TV list reuses array names by the same positions (2, 3, 12, 17 and so on) and takes
        // TV-only genres from single string resources.
        listOf(
            10759 to stringResource(R.string.genre_action_adventure),
            16 to (genreNames.getOrNull(2) ?: "Animation"),
            35 to (genreNames.getOrNull(3) ?: "Comedy"),
            80 to (genreNames.getOrNull(4) ?: "Crime"),
            99 to (genreNames.getOrNull(5) ?: "Documentary"),
            18 to (genreNames.getOrNull(6) ?: "Drama"),
            10751 to (genreNames.getOrNull(7) ?: "Family"),
            10762 to stringResource(R.string.genre_kids),
            9648 to (genreNames.getOrNull(12) ?: "Mystery"),
            10763 to stringResource(R.string.genre_news),
            10764 to stringResource(R.string.genre_reality),
            10765 to stringResource(R.string.genre_scifi_fantasy),
            10766 to stringResource(R.string.genre_soap),
            10767 to stringResource(R.string.genre_talk),
            10768 to stringResource(R.string.genre_war_politics),
            37 to (genreNames.getOrNull(17) ?: "Western")
        )
    }

    // Chips are measured with the same 14 sp text they render with, so the packing matches the
    // drawn width.
    val textMeasurer = rememberTextMeasurer()
    val chipTextStyle = TextStyle(fontSize = 14.sp)
    val density = LocalDensity.current
    // Chip width is text width plus 32 dp of horizontal padding and 4 dp extra, so a 60 dp label
    // takes 96 dp. Three such chips need 96+8+96+8+96 = 304 dp, which fits within 318.
    val containerWidth = 318.dp // Maximum row width
    val chipPadding = 32.dp
    val chipExtraWidth = 4.dp
    val chipSpacing = 8.dp

    // Pack chips into rows of at most three that fit the row width
    val genreRows = remember(contentType, density) {
        // Greedy packing in list order: a chip joins the current row while that row has fewer than
        // three chips and the running width stays within 318 dp. Otherwise it starts a new row.
        val rows = ArrayList<List<Int>>()
        var currentRow = mutableListOf<Int>()
        var rowWidth = 0.dp
        for ((genreId, genreName) in genreItems) {
            val chipWidth = with(density) {
                textMeasurer.measure(genreName, chipTextStyle).size.width.toDp()
            } + chipPadding + chipExtraWidth
            // Spacing is added only between chips, so the first chip of a row counts only its own
            // width.
            rowWidth = if (currentRow.isNotEmpty()) rowWidth + chipSpacing + chipWidth else chipWidth
            // A chip wider than 318 dp on its own still ends up alone in a row: the else branch
            // starts a row with it even when nothing fits.
            if (currentRow.size < 3 && rowWidth <= containerWidth) {
                currentRow.add(genreId)
            } else {
                if (currentRow.isNotEmpty()) {
                    rows.add(currentRow.toList())
                }
                currentRow = mutableListOf(genreId)
                rowWidth = chipWidth
            }
        }
        // The last row is never full when the loop ends, so it is added here.
        if (currentRow.isNotEmpty()) {
            rows.add(currentRow.toList())
        }
        rows
    }

    // Row and column of each chip
    val cellGrid = remember(genreRows) {
        // Each genre id maps to its row and column. The map keeps insertion order, so neighbors
        // are built row by row.
        val grid = LinkedHashMap<Int, GridCell>()
        genreRows.forEachIndexed { rowIndex, row ->
            row.forEachIndexed { colIndex, genreId ->
                grid[genreId] = GridCell(genreId, rowIndex, colIndex)
            }
        }
        grid
    }

    // Focus neighbors of each chip
    val neighbors = remember(genreRows, cellGrid) {
        // Focus ids follow the "filter_genre_<id>" pattern that FilterChip registers, so these
        // strings must stay in step with the focusId passed below.
        val result = LinkedHashMap<Int, Map<NavigationDirection, String>>()
        for ((genreId, cell) in cellGrid) {
            val chipNeighbors = LinkedHashMap<NavigationDirection, String>()
            val row = genreRows[cell.row]
            // Left and right exist only inside a row; the first and last chips of a row get no
            // entry for the outward side.
            if (cell.col > 0) {
                chipNeighbors[NavigationDirection.LEFT] = "filter_genre_" + row[cell.col - 1]
            }
            if (cell.col < row.size - 1) {
                chipNeighbors[NavigationDirection.RIGHT] = "filter_genre_" + row[cell.col + 1]
            }
            if (cell.row > 0) {
                val rowAbove = genreRows[cell.row - 1]
                // Up and down keep the column when the adjacent row is long enough, else fall back
                // to that row's last chip. Column 2 under a two-chip row goes up to column 1.
                chipNeighbors[NavigationDirection.UP] =
                    "filter_genre_" + (if (cell.col < rowAbove.size) rowAbove[cell.col] else rowAbove.last())
            } else {
                // The top row goes up to the last sort option, whose id is built from the number
                // of SortOption values minus one.
                chipNeighbors[NavigationDirection.UP] = "filter_sort_option_" + (SortOption.values().toList().size - 1)
            }
            if (cell.row < genreRows.size - 1) {
                val rowBelow = genreRows[cell.row + 1]
                chipNeighbors[NavigationDirection.DOWN] =
                    "filter_genre_" + (if (cell.col < rowBelow.size) rowBelow[cell.col] else rowBelow.last())
            } else {
                // The bottom row hands focus down to the next section through the id the caller
                // gave.
                chipNeighbors[NavigationDirection.DOWN] = downFocusId
            }
            result[genreId] = chipNeighbors
        }
        result
    }

    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        for (row in genreRows) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                for (genreId in row) {
                    // Linear look-up of the label by id; an id with no entry gives an empty label.
                    val genreName = genreItems.find { it.first == genreId }?.second ?: ""
                    // Kept per id so FilterChip gets the same lambda across recompositions. It
                    // keeps the onGenreToggle from the composition where it was first remembered.
                    val onClick = remember(genreId) { { onGenreToggle(genreId) } }
                    FilterChip(
                        selected = selectedGenreIds.contains(genreId),
                        onClick = onClick,
                        label = genreName,
                        focusId = "filter_genre_$genreId",
                        neighbors = neighbors[genreId] ?: emptyMap()
                    )
                }
            }
        }
    }
}

@Composable
fun ThemeSelector(
    contentType: ContentType,
    selectedKeywordIds: Set<Int>,
    onThemeToggle: (Int) -> Unit
) {
    // Same row and column record as in GenreSelector, keyed by keyword id.
    data class GridCell(val keywordId: Int, val row: Int, val col: Int)

    // Theme chips are the same for movies and TV. Only the upward neighbor of the first row
    // depends on contentType.
    val themeItems = THEME_KEYWORDS.map { it.id to stringResource(it.nameRes) }

    // Genre chip above the first theme row
    val fallbackNeighborId = if (contentType == ContentType.MOVIES) {
        // Western and War & Politics are the last entries of the movie and TV genre lists, so up
        // from the top theme row lands on the last genre chip.
        37 // Western
    } else {
        10768 // War & Politics
    }

    val textMeasurer = rememberTextMeasurer()
    val chipTextStyle = TextStyle(fontSize = 14.sp)
    val density = LocalDensity.current
    val containerWidth = 318.dp // Maximum row width
    val chipPadding = 32.dp
    val chipExtraWidth = 4.dp
    val chipSpacing = 8.dp

    // Pack chips into rows of at most three that fit the row width
    val themeRows = remember(themeItems, density) {
        // Same greedy packing as the genre grid: at most three chips and at most 318 dp per row.
        // Because themeItems is compared by content, a new list with the same pairs does not
        // repack.
        val rows = ArrayList<List<Int>>()
        var currentRow = mutableListOf<Int>()
        var rowWidth = 0.dp
        for ((keywordId, keywordName) in themeItems) {
            val chipWidth = with(density) {
                textMeasurer.measure(keywordName, chipTextStyle).size.width.toDp()
            } + chipPadding + chipExtraWidth
            rowWidth = if (currentRow.isNotEmpty()) rowWidth + chipSpacing + chipWidth else chipWidth
            if (currentRow.size < 3 && rowWidth <= containerWidth) {
                currentRow.add(keywordId)
            } else {
                if (currentRow.isNotEmpty()) {
                    rows.add(currentRow.toList())
                }
                currentRow = mutableListOf(keywordId)
                rowWidth = chipWidth
            }
        }
        if (currentRow.isNotEmpty()) {
            rows.add(currentRow.toList())
        }
        rows
    }

    // Row and column of each chip
    val cellGrid = remember(themeRows) {
        val grid = LinkedHashMap<Int, GridCell>()
        themeRows.forEachIndexed { rowIndex, row ->
            row.forEachIndexed { colIndex, keywordId ->
                grid[keywordId] = GridCell(keywordId, rowIndex, colIndex)
            }
        }
        grid
    }

    // Focus neighbors of each chip
    val neighbors = remember(themeRows, cellGrid, fallbackNeighborId) {
        // Neighbor ids use "filter_theme_<id>", matching the focusId given to each theme chip
        // below.
        val result = LinkedHashMap<Int, Map<NavigationDirection, String>>()
        for ((keywordId, cell) in cellGrid) {
            val chipNeighbors = LinkedHashMap<NavigationDirection, String>()
            val row = themeRows[cell.row]
            if (cell.col > 0) {
                chipNeighbors[NavigationDirection.LEFT] = "filter_theme_" + row[cell.col - 1]
            }
            if (cell.col < row.size - 1) {
                chipNeighbors[NavigationDirection.RIGHT] = "filter_theme_" + row[cell.col + 1]
            }
            if (cell.row > 0) {
                val rowAbove = themeRows[cell.row - 1]
                chipNeighbors[NavigationDirection.UP] =
                    "filter_theme_" + (if (cell.col < rowAbove.size) rowAbove[cell.col] else rowAbove.last())
            } else {
                // The top row goes up into the genre grid through the fallback chip id.
                chipNeighbors[NavigationDirection.UP] = "filter_genre_$fallbackNeighborId"
            }
            if (cell.row < themeRows.size - 1) {
                val rowBelow = themeRows[cell.row + 1]
                chipNeighbors[NavigationDirection.DOWN] =
                    "filter_theme_" + (if (cell.col < rowBelow.size) rowBelow[cell.col] else rowBelow.last())
            } else {
                // The bottom row goes down to the single-year option of the year section.
                chipNeighbors[NavigationDirection.DOWN] = "filter_year_type_single"
            }
            result[keywordId] = chipNeighbors
        }
        result
    }

    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        for (row in themeRows) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                for (keywordId in row) {
                    // Labels are found by keyword id, with an empty label if none matches.
                    val keywordName = themeItems.find { it.first == keywordId }?.second ?: ""
                    // Remembered per keyword id for a stable chip callback, like the genre grid.
                    val onClick = remember(keywordId) { { onThemeToggle(keywordId) } }
                    FilterChip(
                        selected = selectedKeywordIds.contains(keywordId),
                        onClick = onClick,
                        label = keywordName,
                        focusId = "filter_theme_$keywordId",
                        neighbors = neighbors[keywordId] ?: emptyMap()
                    )
                }
            }
        }
    }
}

/**
 * Each decade's name maps to an inclusive year span. buildDisplayState matches a saved range only
 * when both ends equal one of these pairs.
 */
val FILTER_DECADE_OPTIONS = listOf(
    "50's" to (1950 to 1959),
    "60's" to (1960 to 1969),
    "70's" to (1970 to 1979),
    "80's" to (1980 to 1989),
    "90's" to (1990 to 1999),
    "2000's" to (2000 to 2009),
    "2010's" to (2010 to 2019),
    "2020's" to (2020 to 2029)
)

/**
 * The ranges share their ends (8.0 is the top of "Good" and the bottom of "Excellent"). Names are
 * matched by exact string in the rebuild effect and in buildDisplayState.
 */
val FILTER_QUALITY_OPTIONS = listOf(
    "Excellent" to (8.0 to 10.0),
    "Good" to (6.0 to 8.0),
    "Average" to (4.0 to 6.0),
    "Poor" to (0.0 to 4.0)
)

/**
 * Movie runtime presets in minutes, chosen when contentType is MOVIES. "Short" and "Feature" meet
 * at 45.
 */
val FILTER_MOVIE_CATEGORIES = listOf(
    "Short" to (1 to 45),
    "Feature" to (45 to 400)
)

/**
 * Runtime presets for every other content type; a range saved for movies does not match these
 * unless the numbers agree.
 */
val FILTER_TV_CATEGORIES = listOf(
    "Short" to (1 to 30),
    "Standard" to (30 to 60),
    "Long" to (60 to 180)
)

/**
 * Each keyword id is both the value put in criteria.keywords and the suffix of the chip's focus
 * id. The first entry is the focus target below the genre grid.
 */
val THEME_KEYWORDS = listOf(
    ThemeKeyword(5565, R.string.theme_biopic),
    ThemeKeyword(9715, R.string.theme_superhero),
    ThemeKeyword(207317, R.string.theme_christmas),
    ThemeKeyword(10051, R.string.theme_heist),
    ThemeKeyword(4379, R.string.theme_time_travel),
    ThemeKeyword(12377, R.string.theme_zombie),
    ThemeKeyword(9672, R.string.theme_true_story),
    ThemeKeyword(10714, R.string.theme_serial_killer),
    ThemeKeyword(10683, R.string.theme_coming_of_age),
    ThemeKeyword(359337, R.string.theme_post_apocalyptic),
    ThemeKeyword(10617, R.string.theme_disaster),
    ThemeKeyword(3335, R.string.theme_halloween),
    ThemeKeyword(9951, R.string.theme_alien),
    ThemeKeyword(9882, R.string.theme_space),
    ThemeKeyword(779, R.string.theme_martial_arts),
    ThemeKeyword(9748, R.string.theme_revenge),
    ThemeKeyword(3133, R.string.theme_vampire),
    ThemeKeyword(6075, R.string.theme_sports),
    ThemeKeyword(158718, R.string.theme_lgbt),
    ThemeKeyword(10349, R.string.theme_survival)
)

/**
 * Classifies each saved range as a preset or a free range for the section UI. Null ranges give the
 * preset mode with an empty choice, and the text of a non-matching mode is always emptied.
 */
fun buildDisplayState(criteria: DiscoveryCriteria): FilterDisplayState {
    // An exact decade match wins, then equal ends mean a single year. 1990..1999 gives DECADE
    // "90's", 2005..2005 gives SINGLE "2005", and 2001..2004 gives RANGE.
    val yearState = criteria.yearRange?.let { yearRange ->
        val decade = FILTER_DECADE_OPTIONS.find { it.second.first == yearRange.from && it.second.second == yearRange.to }
        if (decade != null) {
            YearFilterType.DECADE to decade.first
        } else if (yearRange.from == yearRange.to) {
            YearFilterType.SINGLE to yearRange.from.toString()
        } else {
            YearFilterType.RANGE to ""
        }
    } ?: (YearFilterType.SINGLE to "")

    val ratingState = criteria.ratingRange?.let { ratingRange ->
        val quality = FILTER_QUALITY_OPTIONS.find {
            // Float comparison is exact, so only ranges built from these presets (6.0f..8.0f gives
            // "Good") match, and other bounds fall to RANGE.
            it.second.first.toFloat() == ratingRange.from && it.second.second.toFloat() == ratingRange.to
        }
        if (quality != null) {
            RatingFilterType.QUALITY to quality.first
        } else {
            RatingFilterType.RANGE to ""
        }
    } ?: (RatingFilterType.QUALITY to "")

    // The preset list depends on contentType, so 45..400 is "Feature" for movies but a free RANGE
    // for TV.
    val runtimeState = criteria.runtimeRange?.let { runtimeRange ->
        val categories = if (criteria.contentType == ContentType.MOVIES) {
            FILTER_MOVIE_CATEGORIES
        } else {
            FILTER_TV_CATEGORIES
        }
        val category = categories.find { it.second.first == runtimeRange.from && it.second.second == runtimeRange.to }
        if (category != null) {
            RuntimeFilterType.CATEGORY to category.first
        } else {
            RuntimeFilterType.RANGE to ""
        }
    } ?: (RuntimeFilterType.CATEGORY to "")

    // Preset text is kept only for the mode it belongs to, so a RANGE result leaves
    // singleYearValue, selectedDecade, selectedQuality and selectedCategory all empty.
    return FilterDisplayState(
        yearType = yearState.first,
        singleYearValue = if (yearState.first == YearFilterType.SINGLE) yearState.second else "",
        selectedDecade = if (yearState.first == YearFilterType.DECADE) yearState.second else "",
        ratingType = ratingState.first,
        selectedQuality = if (ratingState.first == RatingFilterType.QUALITY) ratingState.second else "",
        runtimeType = runtimeState.first,
        selectedCategory = if (runtimeState.first == RuntimeFilterType.CATEGORY) runtimeState.second else ""
    )
}
