/*
 * Builds the Discover screen: one poster row of titles loaded by DiscoverViewModel for the current
 * DiscoveryCriteria. Around the row it draws a hero area, info text, a filter/save/AI button bar
 * and overlays, all picked from the layout resolved for the active home target. MovieRow's onFocus
 * records the focused movie, its 1-based position and its focus id, then asks the view model for
 * the next window; the hero image, info, details fetch and trailer all read that movie. Applying
 * new criteria resets the row focus, rebuilds the row through a key and reloads the first page.
 * TVFocusManager rules link the top tab, the buttons and the last focused card.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.billing.hasPlaybackEntitlement
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.ai.AiAssistantOverlay
import com.talvinex.hegemonlauncher.ui.ai.AiRecoViewModel
import com.talvinex.hegemonlauncher.ui.ai.AiRecoViewModelFactory
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache
import com.talvinex.hegemonlauncher.ui.components.movierow.CardSize
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.ui.components.movierow.MovieRow
import com.talvinex.hegemonlauncher.ui.components.movierow.MovieRowScrollHelper
import com.talvinex.hegemonlauncher.ui.components.movierow.PresentationType
import com.talvinex.hegemonlauncher.ui.components.position.ElementPositionTracker
import com.talvinex.hegemonlauncher.ui.components.trailerplay.TrailerPopup
import com.talvinex.hegemonlauncher.ui.components.trailerplay.TrailerPopupController
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.glassBackground
import com.talvinex.hegemonlauncher.ui.glass.glassButtonColors
import com.talvinex.hegemonlauncher.ui.glass.rememberGlassContrast
import com.talvinex.hegemonlauncher.ui.homelayout.layout.DiscoverHero
import com.talvinex.hegemonlauncher.ui.homelayout.layout.DiscoverLayoutSelector
import com.talvinex.hegemonlauncher.ui.homelayout.layout.DiscoverPresentation
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutStore
import com.talvinex.hegemonlauncher.ui.homelayout.layout.ResolvedLayout
import com.talvinex.hegemonlauncher.ui.homelayout.layout.SidePosition
import com.talvinex.hegemonlauncher.ui.screens.HomeTopBarHeight
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinButton
import com.talvinex.hegemonlauncher.ui.walkthrough.WalkthroughManager
import com.talvinex.hegemonlauncher.ui.walkthrough.WalkthroughRegistry
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Delay in milliseconds that the focus-keyed effects below wait before finishing.
 */
private const val FOCUS_SETTLE_MS = 700L

// Height of the box the discover row is laid out in.
private val DiscoverRowAreaHeight = DISCOVER_ROW_HEIGHT

/**
 * Callbacks may be null; a null onMovieClick or onPlay turns those actions into no-ops.
 */
@Composable
fun NewDiscoverScreen(
    movieRepository: MovieRepository,
    onMovieClick: ((Movie) -> Unit)?,
    onBack: ((Movie, String?) -> Unit)?,
    onPlay: ((Movie, String?) -> Unit)?
) {
    // The factory is remembered so the same instance reaches viewModel() on every recomposition,
    // and the ViewModel is retained by its owner, so movies, loading and error survive
    // recomposition.
    val factory = remember { DiscoverViewModelFactory(movieRepository) }
    val viewModel: DiscoverViewModel = viewModel(factory = factory)
    // These three flows choose the main branch below: a non-null error wins, then an empty list
    // with no load running shows "No results found", and otherwise the row is shown.
    val movies by viewModel.movies.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val error by viewModel.error.collectAsState()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Null when the host is not MainActivity. The filter panel then never shows, the filter button
    // and panel close do nothing, and the saved-list state is empty.
    val activity = remember { context as? MainActivity }
    val showFilterPanel = activity?.showFilterPanel?.collectAsState()?.value ?: false

    var filterButtonFocused by remember { mutableStateOf(false) }
    val filterContrast = rememberGlassContrast()
    val saveContrast = rememberGlassContrast()
    val aiContrast = rememberGlassContrast()
    var saveButtonFocused by remember { mutableStateOf(false) }
    var showSaveOverlay by remember { mutableStateOf(false) }
    var showAiAssistant by remember { mutableStateOf(false) }
    var aiButtonFocused by remember { mutableStateOf(false) }

    // Assistant view model built through its factory from the context; only the AI overlay at the
    // end of this function reads it.
    val aiVm: AiRecoViewModel = viewModel(factory = AiRecoViewModelFactory(context))

    // Focus id of the last focused card, in the same "discover_row_0_item_<index>" form that
    // onFocus builds. It starts at the first card so DOWN from the buttons has a target before any
    // card was focused.
    var lastFocusedItemId by remember { mutableStateOf("discover_row_0_item_0") }
    // Bumped to rebuild the row from scratch after the criteria change.
    var rowResetKey by remember { mutableIntStateOf(0) }
    // The card that last received focus, or null before any card did; it feeds the hero image, the
    // info blocks, the details fetch and the trailer actions.
    var focusedMovie by remember { mutableStateOf<Movie?>(null) }
    // Trailer popup state. openTrailer fills every field from one movie before setting
    // showTrailer, and the popup's dismiss callback clears showTrailer only.
    var showTrailer by remember { mutableStateOf(false) }
    var trailerTitle by remember { mutableStateOf("") }
    var trailerYear by remember { mutableIntStateOf(0) }
    var trailerIsTv by remember { mutableStateOf(false) }
    var trailerImdbId by remember { mutableStateOf<String?>(null) }
    var trailerMovieId by remember { mutableStateOf<String?>(null) }
    var trailerLanguage by remember { mutableStateOf("en") }
    var heroButtonFocused by remember { mutableStateOf(false) }
    // Target colors; the animated values below fade to a new target over 800 ms whenever it
    // changes.
    var backgroundColor by remember { mutableStateOf(Pal.background) }
    var textColor by remember { mutableStateOf(Pal.textPrimary) }
    val animatedBackgroundColor by animateColorAsState(
        backgroundColor,
        tween(800),
        label = "backgroundColorAnimation"
    )
    val animatedTextColor by animateColorAsState(
        textColor,
        tween(800),
        label = "textColorAnimation"
    )
    val chromeScope = rememberCoroutineScope()

    val settingsStore = remember { SettingsDataStore.getInstance(context.applicationContext) }
    // Until the stores emit, the key is empty and the revision is 0, so the layout is first
    // resolved from those defaults and resolved again when real values arrive.
    val homeTargetKey by settingsStore.lastHomeTarget.collectAsState(initial = "")
    val layoutRevision by settingsStore.layoutRevision.collectAsState(initial = 0)

    // Resolve the configured discover layout against the active home target key.
    val discoverLayout: ResolvedLayout = remember(homeTargetKey, layoutRevision) {
        // Reads layouts from a profile-scoped file under the app's files directory. Keying on
        // target and revision re-runs the selection when the home target switches or the layout
        // revision changes; other recompositions reuse the result.
        val store = LayoutStore(File(context.applicationContext.filesDir, ProfileScope.resolveFile("layouts")))
        DiscoverLayoutSelector.select(homeTargetKey, store)
    }
    // These two values decide which hero and which row presentation the rest of the screen draws.
    val heroMode: DiscoverHero = discoverLayout.discoverHero
    val presentation: DiscoverPresentation = discoverLayout.discoverPresentation

    // Logs the resolved layout each time the layout keys change.
    LaunchedEffect(homeTargetKey, layoutRevision) {
        AppLogger.d("DiscoverScreen", "Layout resolved: hero=$heroMode presentation=$presentation")
    }

    // Inline info, meaning the title, meta and overview text drawn by this screen itself, applies
    // only when there is no hero and the presentation is not INFO_CARD.
    val showInlineInfo = heroMode == DiscoverHero.NONE && presentation != DiscoverPresentation.INFO_CARD
    val hasPlayback = hasPlaybackEntitlement()
    // 1-based position of the focused card, set to index + 1 in onFocus; it starts at 1 to match
    // the initial first-card focus id.
    var focusedPosition by remember { mutableIntStateOf(1) }
    // Measured size and root offset of the side hero panel. DiscoverSidePanel's callback reports
    // them, and they are forwarded to the button bar host.
    var sideHeroSize by remember { mutableStateOf(IntSize.Zero) }
    var sideHeroOffset by remember { mutableStateOf(Offset.Zero) }
    // A plain array inside remember, so writing it triggers no recomposition. It holds the last
    // index passed to loadNextWindow and starts at -1, so the first focus, even on index 0,
    // triggers a call.
    val lastLoadMoreIndex = remember { intArrayOf(-1) }
    // Details keyed by movie id. Because it is a snapshot state map, an entry arriving recomposes
    // the info panels that look it up.
    val movieDetails = remember { mutableStateMapOf<String, MovieDetail>() }

    // Starts as movies sorted by popularity, descending. Only the filter panel's apply callback
    // replaces it, and that callback also reloads.
    var criteria by remember {
        mutableStateOf(
            DiscoveryCriteria(
                contentType = ContentType.MOVIES,
                sortBy = SortOption.POPULARITY_DESC
            )
        )
    }

    // Picks the backdrop, then the poster, treating blank strings as missing. Example: a backdrop
    // of "   " with a non-blank poster gives the poster; both null or blank gives null.
    fun heroImageUrl(movie: Movie?): String? {
        if (movie == null) return null
        val backdrop = movie.backdropUrl
        if (backdrop != null && !backdrop.isBlank()) return backdrop
        val poster = movie.posterUrl
        return if (poster != null && !poster.isBlank()) poster else null
    }

    // Joins up to three genre names, skipping ids that the current content type's map lacks.
    // Example: ids [1, 2, 3, 4] with names only for 1 and 3 gives the names of 1 and 3; null ids
    // give an empty string.
    fun genreLabel(movie: Movie): String {
        val genreNames = viewModel.getGenreNames(criteria.contentType)
        val genreIds = movie.genreIds ?: return ""
        return genreIds.take(3).mapNotNull { genreNames[it] }.joinToString(", ")
    }

    // Both paths pass null as the second argument. For movies that are not direct-playable, the
    // callback is invoked from a coroutine in the screen's scope, which is cancelled if the screen
    // leaves composition. Direct-playable movies invoke it at once.
    fun playMovie(movie: Movie) {
        AppLogger.d("DiscoverScreen", "playMovie")
        if (!movie.isDirectPlayable) {
            scope.launch {
                onPlay?.invoke(movie, null)
            }
        } else if (onPlay != null) {
            onPlay(movie, null)
        }
    }

    // Dismisses any popup the controller shows, then fills the trailer fields. The title prefers a
    // non-blank original title. The year is the first four characters of releaseDate as an
    // integer, or 0 when they are not numeric, as with an empty date. An id starting with "tv_"
    // marks a series, and the language is the device locale's.
    fun openTrailer(movie: Movie) {
        TrailerPopupController.dismiss()
        val originalTitle = movie.originalTitle
        trailerTitle = if (originalTitle != null && !originalTitle.isBlank()) originalTitle else movie.title
        trailerYear = movie.releaseDate.take(4).toIntOrNull() ?: 0
        trailerIsTv = movie.id.startsWith("tv_")
        trailerMovieId = movie.id
        trailerImdbId = movie.imdbId
        trailerLanguage = Locale.getDefault().language
        showTrailer = true
        AppLogger.d("DiscoverScreen", "Opening trailer: $trailerTitle ($trailerYear)")
    }

    // These maps are built by functions, so each recomposition uses the current lastFocusedItemId
    // as the DOWN target. The buttons chain left to right as filter, save, AI, and UP always goes
    // to "tab_1".
    fun aiButtonNavigation(): Map<NavigationDirection, String> = mapOf(
        Pair(NavigationDirection.DOWN, lastFocusedItemId),
        Pair(NavigationDirection.LEFT, "discover_save_button"),
        Pair(NavigationDirection.UP, "tab_1")
    )

    fun filterButtonNavigation(): Map<NavigationDirection, String> = mapOf(
        Pair(NavigationDirection.DOWN, lastFocusedItemId),
        Pair(NavigationDirection.RIGHT, "discover_save_button"),
        Pair(NavigationDirection.UP, "tab_1")
    )

    // Save sits between the other two buttons, so it is the only one with both a LEFT and a RIGHT
    // rule.
    fun saveButtonNavigation(): Map<NavigationDirection, String> = mapOf(
        Pair(NavigationDirection.DOWN, lastFocusedItemId),
        Pair(NavigationDirection.LEFT, "discover_filter_button"),
        Pair(NavigationDirection.RIGHT, "discover_ai_button"),
        Pair(NavigationDirection.UP, "tab_1")
    )

    // Fetches details for the focused movie only when a hero is shown and the id is not cached
    // yet. Keying on the id cancels a pending fetch when focus moves on. A null result stores
    // nothing, so the fetch runs again the next time focus returns to that movie.
    LaunchedEffect(focusedMovie?.id, heroMode) {
        val movie = focusedMovie ?: return@LaunchedEffect
        if (heroMode == DiscoverHero.NONE || movieDetails.containsKey(movie.id)) return@LaunchedEffect
        movieRepository.getMovieDetails(movie.id)?.let { movieDetails[movie.id] = it }
    }

    DisposableEffect(heroMode) {
        onDispose { }
    }

    LaunchedEffect(focusedMovie?.id, heroMode) {
        if (focusedMovie == null) return@LaunchedEffect
        delay(FOCUS_SETTLE_MS)
    }

    val restoreFocusOnEnter = false
    LaunchedEffect(restoreFocusOnEnter) {
        if (restoreFocusOnEnter) delay(FOCUS_SETTLE_MS)
    }

    // Restores the palette colors whenever no movie is focused, as before the first card gains
    // focus.
    LaunchedEffect(focusedMovie) {
        if (focusedMovie == null) {
            backgroundColor = Pal.background
            textColor = Pal.textPrimary
        }
    }

    // Runs when the screen enters composition, using the criteria at that moment; later loads come
    // from the filter panel or the Retry button.
    LaunchedEffect(Unit) {
        viewModel.loadInitialPage(criteria)
    }

    // Registers the screen's focus area with the filter button as default and links DOWN from
    // "tab_1" to the filter button; these calls run in the composable body on every recomposition.
    val focusArea = TVFocusArea(areaId = "discover_screen", defaultFocusId = "discover_filter_button")
    val focusManager = TVFocusManager.getInstance()
    focusManager.registerArea(focusArea)
    focusManager.setNavigationRules("tab_1", mapOf(NavigationDirection.DOWN to "discover_filter_button"))

    // Keeps the manager's DOWN rule for the filter button pointed at the card that last had focus,
    // so leaving the button bar lands on that card.
    LaunchedEffect(lastFocusedItemId) {
        focusManager.setNavigationRules(
            "discover_filter_button",
            mapOf(NavigationDirection.DOWN to lastFocusedItemId)
        )
    }

    // When the filter panel closes (Back) with the focus still on one of its chips, the focus goes back to the filter button.
    LaunchedEffect(showFilterPanel) { requestDiscoverFilterFocus(!showFilterPanel && focusManager.currentFocusId().orEmpty().startsWith("filter_")) }

    // Root bounds of the whole screen, updated on each layout pass; computeInfoOffset uses its
    // bottom edge.
    var screenBounds by remember { mutableStateOf(Rect.Zero) }

    // Offscreen compositing renders the screen into its own layer first, so children with alpha or
    // blending are composed together before being drawn.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned { screenBounds = it.boundsInRoot() }
            .background(animatedBackgroundColor)
            .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
    ) {
        // Recomputed on every recomposition; null when nothing is focused or the movie has no
        // usable image.
        val heroImage = heroImageUrl(focusedMovie)
        // Rebuilt only when the movie list changes. The info panels use it to look up the latest
        // version of a movie by id and fall back to the captured movie if the id is gone.
        val moviesById = remember(movies) { movies.associateBy { it.id } }

        // With a hero, the trailer plays inside DiscoverInfo through this slot. With hero NONE the
        // slot is null and the standalone popup near the end of the Box is used instead; closing
        // either one clears showTrailer.
        val trailerSlot: (@Composable () -> Unit)? =
            if (showTrailer && trailerTitle.isNotEmpty() && heroMode != DiscoverHero.NONE) {
                {
                    TrailerPopup(
                        trailerTitle,
                        trailerYear,
                        trailerLanguage,
                        trailerIsTv,
                        trailerImdbId,
                        trailerMovieId,
                        { showTrailer = false }
                    )
                }
            } else {
                null
            }

        val configuration = LocalConfiguration.current
        val density = LocalDensity.current
        // Screen size in pixels from the configuration's dp size. Example: 960 x 540 dp at density
        // 2.0 gives 1920 x 1080 px.
        val screenSize = with(density) {
            IntSize(configuration.screenWidthDp.dp.roundToPx(), configuration.screenHeightDp.dp.roundToPx())
        }

        // Read from the shared composition cache's state, so toggling the menu recomposes this
        // screen and animates the backdrop and side-panel insets.
        val navBarVisible = HomeScreenCompositionCache.getOrCreate().isMenuVisible.value
        // Each card height is its width times the resolved poster aspect ratio for that size.
        val smallCardWidth = MovieRowScrollHelper.resolveCardWidth(CardType.POSTER, CardSize.SMALL).dp
        val smallCardHeight = smallCardWidth * MovieRowScrollHelper.resolveAspectRatio(CardType.POSTER, CardSize.SMALL)
        val largeCardWidth = MovieRowScrollHelper.resolveCardWidth(CardType.POSTER, CardSize.LARGE).dp
        val largeCardHeight = largeCardWidth * MovieRowScrollHelper.resolveAspectRatio(CardType.POSTER, CardSize.LARGE)
        // Presentations other than LARGE shrink the area by the height gap between large and small
        // cards. Example: with a 300 dp large and a 200 dp small poster, the area is
        // DiscoverRowAreaHeight minus 100 dp. The row block below can raise it back.
        var rowAreaHeight = if (presentation == DiscoverPresentation.LARGE) {
            DiscoverRowAreaHeight
        } else {
            DiscoverRowAreaHeight - (largeCardHeight - smallCardHeight)
        }
        // Gap left between the top of the cards and the info block.
        val infoMarginPx = with(density) { 28.dp.roundToPx() }
        // Lift used when no card position was ever measured: a small card's height plus 84 dp.
        val infoFallbackPx = with(density) { (smallCardHeight + 84.dp).roundToPx() }

        // Positions that ElementPositionTracker publishes for the first three cards under their
        // focus ids, collected as state so the info offset follows the cards.
        val secondItemPosition = ElementPositionTracker.observePosition("discover_row_0_item_1").collectAsState()
        val thirdItemPosition = ElementPositionTracker.observePosition("discover_row_0_item_2").collectAsState()
        val firstItemPosition = ElementPositionTracker.observePosition("discover_row_0_item_0").collectAsState()

        // Last measured lift in pixels, -1 until a measurement succeeds; an array, so writing it
        // during layout triggers no recomposition.
        val infoOffsetCache = remember { intArrayOf(-1) }
        var infoOffsetStale by remember { mutableStateOf(true) }

        // Each row focus change marks the cached lift as stale, so the next layout measures it
        // again.
        LaunchedEffect(lastFocusedItemId) {
            infoOffsetStale = true
        }

        // Lifts the info block so it sits just above the visible row cards; falls back to
        // the last measured value, then to a fixed card-height estimate.
        fun computeInfoOffset(): IntOffset {
            if (!infoOffsetStale) {
                val cached = infoOffsetCache[0]
                if (cached >= 0) return IntOffset(0, -cached)
            }
            // Prefers the higher of the second and third cards' valid tops, then the first card's
            // top.
            val cardTop = listOfNotNull(secondItemPosition.value, thirdItemPosition.value)
                .filter { it.isValid }
                .map { it.boundsInRoot.top }
                .minOrNull()
                ?: firstItemPosition.value?.takeIf { it.isValid }?.boundsInRoot?.top
            val bottom = screenBounds.bottom
            // Example: with a screen bottom of 1080 px, a card top of 700 px and a 28 px margin,
            // the offset is 380 + 28 = 408. It is returned as IntOffset(0, -408), lifting the
            // block 408 px. A missing card top or an unmeasured screen gives -1.
            val offset = if (cardTop != null && bottom > 0f) (bottom - cardTop).roundToInt() + infoMarginPx else -1
            if (offset >= 0) {
                infoOffsetCache[0] = offset
            }
            // Order of preference: a fresh measurement, then the last cached one, then the fixed
            // estimate.
            val applied = when {
                offset >= 0 -> offset
                infoOffsetCache[0] >= 0 -> infoOffsetCache[0]
                else -> infoFallbackPx
            }
            return IntOffset(0, -applied)
        }

        // At font scale 1.0, where 24 sp equals 24 dp, this is 24 + 96 + 96 = 216 dp, the minimum
        // height of the backdrop info row.
        val infoMinHeight = 12.dp * 2 + 96.dp + with(density) { 24.sp.toDp() } * 4
        // The default left inset is 16 + 160 + 24 = 200 dp. The LARGE presentation uses a large
        // card's width plus 52 dp instead.
        var infoStartPadding = 8.dp * 2 + (48.dp * 3 + 16.dp) + 24.dp
        if (presentation == DiscoverPresentation.LARGE) {
            infoStartPadding = MovieRowScrollHelper.resolveCardWidth(CardType.POSTER, CardSize.LARGE).dp + 20.dp + 32.dp
        }
        // Root y of the backdrop action buttons, updated each time they are positioned.
        var heroActionsTop by remember { mutableFloatStateOf(0f) }

        // Backdrop hero: a screen-height image of the focused movie behind everything else, using
        // the layout's scrim percentages.
        if (heroMode == DiscoverHero.BACKDROP) {
            // Animates over 300 ms between the top bar height and zero. The negative offset shifts
            // the backdrop up by that amount while the nav bar shows.
            val topBleed by animateDpAsState(
                if (navBarVisible) HomeTopBarHeight else 0.dp,
                tween(300, easing = FastOutSlowInEasing),
                label = "discoverTopBleed"
            )
            // A null hero image is passed on as an empty string.
            DiscoverBackdrop(
                heroImage ?: "",
                discoverLayout.scrimPercent,
                discoverLayout.scrimStartPercent,
                Modifier
                    .fillMaxWidth()
                    .height(configuration.screenHeightDp.dp)
                    .align(Alignment.TopStart)
                    .offset { IntOffset(0, -topBleed.roundToPx()) }
            )
        }

        // Side hero: a panel taking sideWidthPercent of the width on the configured side, holding
        // the focused movie's info and actions.
        if (heroMode == DiscoverHero.SIDE) {
            val alignRight = discoverLayout.sidePosition == SidePosition.RIGHT
            // Bottom padding is 56 dp with the nav bar visible and 8 dp without it, animated over
            // 300 ms.
            val sideBottom by animateDpAsState(
                if (navBarVisible) 56.dp else 8.dp,
                tween(300, easing = FastOutSlowInEasing),
                label = "discoverSideBottom"
            )
            DiscoverSidePanel(
                heroImage,
                discoverLayout.sideSmartFraming,
                Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(discoverLayout.sideWidthPercent / 100f)
                    .align(if (alignRight) Alignment.TopEnd else Alignment.TopStart)
                    .padding(start = 24.dp, top = 8.dp, end = 24.dp, bottom = sideBottom),
                { offset, size ->
                    sideHeroSize = size
                    // Stores the panel's reported root offset and size for the button bar
                    // background.
                    sideHeroOffset = offset
                }
            ) { _, _ ->
                val movie = focusedMovie
                // The panel stays empty until a card has focus. Its play action captures this
                // movie and does nothing without a playback entitlement.
                if (movie != null) {
                    DiscoverInfo(
                        movie.id,
                        { id -> moviesById[id] ?: movie },
                        { id -> movieDetails[id] },
                        ::genreLabel,
                        focusedPosition,
                        false,
                        trailerSlot,
                        null,
                        modifier = Modifier.fillMaxWidth()
                    )
                    DiscoverActions(
                        hasPlayback,
                        { if (hasPlayback) playMovie(movie) },
                        { openTrailer(movie) },
                        lastFocusedItemId,
                        "settings_button",
                        true,
                        heroImage,
                        IntSize.Zero,
                        Modifier
                    )
                }
            }
        }

        // An error takes precedence over the empty and list states. Retry reloads the first page
        // with the current criteria.
        if (error != null) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    imageVector = Icons.Default.Warning,
                    contentDescription = null,
                    modifier = Modifier.size(64.dp),
                    tint = Pal.error
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(text = error ?: "Unknown error", color = Pal.textPrimary, fontSize = 18.sp)
                Spacer(modifier = Modifier.height(16.dp))
                SkinButton(
                    onClick = { scope.launch { viewModel.loadInitialPage(criteria) } },
                    elevation = null,
                    colors = glassButtonColors()
                ) {
                    Text("Retry")
                }
            }
        } else if (movies.isEmpty() && !isLoading) {
            // Shown only once loading has finished with no titles.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    imageVector = Icons.Default.Search,
                    contentDescription = null,
                    modifier = Modifier.size(64.dp),
                    tint = Pal.textSecondary
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(text = "No results found", color = Pal.textPrimary, fontSize = 18.sp)
            }
        } else {
            // The row and the LARGE inline overview share this offscreen layer.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
            ) {
                // LARGE presentation with no hero draws the overview 320 dp above the bottom and
                // 250 dp in. Like every inline block, it turns invisible while a trailer plays
                // unless a hero button is focused.
                if (showInlineInfo && presentation == DiscoverPresentation.LARGE) {
                    val movie = focusedMovie
                    if (movie != null) {
                        Box(
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .offset(250.dp, (-320).dp)
                                .width(700.dp)
                                .height(100.dp)
                                .graphicsLayer { alpha = if (showTrailer && !heroButtonFocused) 0f else 1f },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = movie.overview ?: "No description available",
                                modifier = Modifier.fillMaxWidth(),
                                color = animatedTextColor,
                                textAlign = TextAlign.Center,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 3,
                                style = MaterialTheme.typography.bodyLarge
                            )
                        }
                    }
                }

                // Changing rowResetKey discards this subtree and builds a new one. Any state
                // MovieRow remembered is dropped, so new results start fresh.
                key(rowResetKey) {
                    val rowMovies = movies.toImmutableList()
                    // With a left side panel the row aligns to the end edge. With any side panel
                    // it takes the remaining width minus 1%, at least 30%. Example: a 40% panel
                    // gives 0.59; a 75% panel gives 0.24, raised to 0.3.
                    val rowModifier = Modifier
                        .align(
                            if (heroMode == DiscoverHero.SIDE && discoverLayout.sidePosition == SidePosition.LEFT) {
                                Alignment.BottomEnd
                            } else {
                                Alignment.BottomStart
                            }
                        )
                        .fillMaxWidth(
                            if (heroMode == DiscoverHero.SIDE) {
                                (1.0f - discoverLayout.sideWidthPercent / 100f - 0.01f).coerceAtLeast(0.3f)
                            } else {
                                1.0f
                            }
                        )
                    // Without a hero, only NORMAL and HYBRID keep the reduced height; LARGE and
                    // INFO_CARD get the full area.
                    if (heroMode == DiscoverHero.NONE &&
                        presentation != DiscoverPresentation.NORMAL &&
                        presentation != DiscoverPresentation.HYBRID
                    ) {
                        rowAreaHeight = DiscoverRowAreaHeight
                    }
                    // This branch sees an empty list only while loading, so the row shows its
                    // loading state exactly then.
                    val showRowLoading = isLoading && movies.isEmpty()
                    // HYBRID maps to the row's poster-with-landscape-viewport type; the other
                    // values map by name.
                    val presentationType = when (presentation) {
                        DiscoverPresentation.NORMAL -> PresentationType.NORMAL
                        DiscoverPresentation.LARGE -> PresentationType.LARGE
                        DiscoverPresentation.HYBRID -> PresentationType.POSTER_WITH_LANDSCAPE_VIEWPORT
                        DiscoverPresentation.INFO_CARD -> PresentationType.INFO_CARD
                    }
                    // onFocus updates every piece of focus state from the card index. getOrNull
                    // gives null for an index past the list. Focus buttons get heroButtonFocused
                    // cleared so inline info follows the trailer rule again.
                    MovieRow(
                        title = "",
                        movies = rowMovies,
                        onMovieClick = { movie -> onMovieClick?.invoke(movie) },
                        onFocus = { _, index ->
                            lastFocusedItemId = "discover_row_0_item_$index"
                            focusedMovie = movies.getOrNull(index)
                            focusedPosition = index + 1
                            heroButtonFocused = false
                            if (index != lastLoadMoreIndex[0]) {
                                // loadNextWindow runs once per distinct index, so refocusing the
                                // same card does not repeat it. Example: focusing cards 3, 3, 4
                                // calls it for 3 and then 4.
                                lastLoadMoreIndex[0] = index
                                viewModel.loadNextWindow(index)
                            }
                        },
                        rowIndex = 0,
                        rowCount = 1,
                        modifier = rowModifier.height(rowAreaHeight),
                        isLoading = showRowLoading,
                        rowId = "discover_row",
                        cardType = CardType.POSTER,
                        cardSize = CardSize.SMALL,
                        presentationType = presentationType,
                        previousRowFocusId = "discover_filter_button"
                    )
                }
            }
        }

        // NORMAL and HYBRID inline info, centered and lifted above the cards by computeInfoOffset;
        // hidden while the filter panel is open.
        if (showInlineInfo && presentation != DiscoverPresentation.LARGE && !showFilterPanel) {
            val movie = focusedMovie
            if (movie != null) {
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .offset { computeInfoOffset() }
                        .widthIn(max = 760.dp)
                        .padding(horizontal = 24.dp)
                        .graphicsLayer { alpha = if (showTrailer && !heroButtonFocused) 0f else 1f },
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = movie.title,
                        color = animatedTextColor,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.headlineSmall
                    )
                    val genres = genreLabel(movie)
                    // Shows the year, the rating to one decimal and up to three genres, joined by
                    // bullet separators, with the genre part dropped when blank. format uses the
                    // default locale, so 7.46 prints as "7.5", or "7,5" where the locale uses a
                    // decimal comma.
                    val meta = movie.releaseDate.take(4) + "  \u2022  " +
                        "%.1f".format(movie.voteAverage) +
                        (if (!genres.isBlank()) "  \u2022  $genres" else "")
                    Text(
                        text = meta,
                        color = animatedTextColor.copy(alpha = 0.8f),
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodyLarge
                    )
                    Text(
                        text = movie.overview ?: "",
                        color = animatedTextColor,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }
        }

        // Backdrop info: DiscoverInfo takes 60% of the width and the actions 40%. The row is inset
        // by infoStartPadding and lifted the same way as the inline info.
        if (heroMode == DiscoverHero.BACKDROP && !showFilterPanel) {
            val movie = focusedMovie
            if (movie != null) {
                Row(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(start = infoStartPadding)
                        .offset { computeInfoOffset() }
                        .fillMaxWidth()
                        .heightIn(min = infoMinHeight),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    DiscoverInfo(
                        movie.id,
                        { id -> moviesById[id] ?: movie },
                        { id -> movieDetails[id] },
                        ::genreLabel,
                        focusedPosition,
                        false,
                        trailerSlot,
                        null,
                        modifier = Modifier
                            .weight(0.6f)
                            .alignByBaseline()
                    )
                    Box(
                        modifier = Modifier.weight(0.4f),
                        contentAlignment = Alignment.Center
                    ) {
                        // These actions read focusedMovie when pressed, so they follow the current
                        // focus rather than the movie captured at composition.
                        DiscoverActions(
                            hasPlayback,
                            { if (hasPlayback) focusedMovie?.let { playMovie(it) } },
                            { focusedMovie?.let { openTrailer(it) } },
                            lastFocusedItemId,
                            "settings_button",
                            true,
                            heroImage,
                            screenSize,
                            Modifier.onGloballyPositioned { heroActionsTop = it.positionInRoot().y }
                        )
                    }
                }
            }
        }

        // Full-screen scrim with a spinner while the first page loads; it is drawn after the row,
        // so it covers it.
        if (isLoading && movies.isEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Pal.surface.copy(alpha = 0.7f)),
                contentAlignment = Alignment.Center
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(48.dp),
                        color = Pal.textPrimary
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(text = "Loading...", color = Pal.textPrimary, fontSize = 18.sp)
                }
            }
        }

        // Applying criteria stores them, points focus back at the first card, rebuilds the row and
        // reloads. Closing the panel asks the activity to hide it.
        if (showFilterPanel) {
            FilterPanelOverlay(
                criteria,
                { newCriteria ->
                    criteria = newCriteria
                    lastFocusedItemId = "discover_row_0_item_0"
                    rowResetKey++
                    scope.launch { viewModel.loadInitialPage(newCriteria) }
                },
                { activity?.hideFilterPanel() }
            )
        }

        // The button bar and the LARGE inline title, meta and actions, all hidden while the filter
        // panel is open.
        if (!showFilterPanel) {
            // The bar uses the hero image as its background with a backdrop, or with a left side
            // panel, which lies under the bar's top-start corner.
            val useHeroBackground = heroMode == DiscoverHero.BACKDROP ||
                (heroMode == DiscoverHero.SIDE && discoverLayout.sidePosition == SidePosition.LEFT)
            val chromeImage = heroImageUrl(focusedMovie)
            // For SIDE, the host gets the measured panel size, which stays IntSize.Zero until both
            // sides are positive, and the panel's negated root offset. Other modes pass the screen
            // size and a zero offset.
            val chromeSize: IntSize? = if (heroMode == DiscoverHero.SIDE) {
                sideHeroSize.takeIf { it.width > 0 && it.height > 0 }
            } else {
                screenSize
            }
            val chromeOffset = if (heroMode == DiscoverHero.SIDE) {
                Offset(-sideHeroOffset.x, -sideHeroOffset.y)
            } else {
                Offset(0f, 0f)
            }
            DiscoverButtonsHost(
                useHeroBackground,
                chromeImage ?: "",
                chromeSize ?: IntSize.Zero,
                chromeOffset,
                Modifier.align(Alignment.TopStart)
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 24.dp, vertical = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Opens the panel through the activity. Focusing this or any other bar button
                    // sets heroButtonFocused, which keeps inline info visible over a playing
                    // trailer.
                    Box(
                        modifier = Modifier
                            .tvFocusable(
                                focusId = "discover_filter_button",
                                areaId = "discover_screen",
                                navigationRules = filterButtonNavigation(),
                                onFocusChanged = { focused ->
                                    filterButtonFocused = focused
                                    heroButtonFocused = focused
                                },
                                onActivate = { activity?.openFilterPanel() }
                            )
                            .padding(12.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(Icons.Default.FilterList, contentDescription = null, tint = Pal.textPrimary)
                    }
                    Box(
                        modifier = Modifier
                            .tvFocusable(
                                focusId = "discover_save_button",
                                areaId = "discover_screen",
                                navigationRules = saveButtonNavigation(),
                                onFocusChanged = { focused ->
                                    saveButtonFocused = focused
                                    heroButtonFocused = focused
                                },
                                onActivate = { if (movies.isNotEmpty()) showSaveOverlay = true }
                            )
                            .padding(12.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(Icons.Default.Save, contentDescription = null, tint = Pal.textPrimary)
                    }
                    Box(
                        modifier = Modifier
                            .tvFocusable(
                                focusId = "discover_ai_button",
                                areaId = "discover_screen",
                                navigationRules = aiButtonNavigation(),
                                onFocusChanged = { focused ->
                                    aiButtonFocused = focused
                                    heroButtonFocused = focused
                                },
                                onActivate = { showAiAssistant = true }
                            )
                            .padding(12.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(Icons.Default.AutoAwesome, contentDescription = null, tint = Pal.textPrimary)
                    }
                }
            }

            // LARGE inline title, 50 dp from the top and 250 dp in.
            if (showInlineInfo && presentation == DiscoverPresentation.LARGE) {
                val movie = focusedMovie
                if (movie != null) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .offset(250.dp, 50.dp)
                            .width(700.dp)
                            .graphicsLayer { alpha = if (showTrailer && !heroButtonFocused) 0f else 1f }
                    ) {
                        Text(
                            text = movie.title,
                            modifier = Modifier.fillMaxWidth(),
                            color = animatedTextColor,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.headlineSmall
                        )
                    }
                }
            }

            // LARGE inline meta at 105 dp shows the year, a rating image, the rating to one
            // decimal and up to three genres, picked here the same way genreLabel does.
            if (showInlineInfo && presentation == DiscoverPresentation.LARGE) {
                val movie = focusedMovie
                if (movie != null) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .offset(250.dp, 105.dp)
                            .width(700.dp)
                            .graphicsLayer { alpha = if (showTrailer && !heroButtonFocused) 0f else 1f },
                        contentAlignment = Alignment.Center
                    ) {
                        val year = movie.releaseDate.take(4)
                        val rating = "%.1f".format(movie.voteAverage)
                        val genreNames = viewModel.getGenreNames(criteria.contentType)
                        var genres = ""
                        val genreIds = movie.genreIds
                        if (genreIds != null) {
                            genres = genreIds.take(3).mapNotNull { genreNames[it] }.joinToString(", ")
                        }
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = "$year \u2022 ",
                                color = animatedTextColor.copy(alpha = 0.8f),
                                style = MaterialTheme.typography.bodyLarge
                            )
                            Image(
                                painter = painterResource(R.drawable.ic_tmdb),
                                contentDescription = "TMDB Rating",
                                modifier = Modifier.size(16.dp)
                            )
                            Text(
                                text = " $rating \u2022 $genres",
                                color = animatedTextColor.copy(alpha = 0.8f),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MaterialTheme.typography.bodyLarge
                            )
                        }
                    }
                }
            }

            // LARGE inline Play and Trailer buttons at 230 dp from the top, 40 dp apart.
            if (showInlineInfo && presentation == DiscoverPresentation.LARGE && focusedMovie != null) {
                Row(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .offset(250.dp, 230.dp)
                        .width(700.dp)
                        .graphicsLayer { alpha = if (showTrailer && !heroButtonFocused) 0f else 1f },
                    horizontalArrangement = Arrangement.spacedBy(40.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    var playButtonFocused by remember { mutableStateOf(false) }
                    // Without an entitlement Play is dimmed to 35% alpha and its activation is
                    // ignored.
                    val canPlay = hasPlaybackEntitlement()
                    var trailerButtonFocused by remember { mutableStateOf(false) }

                    // Each outer edge maps back to its own button, LEFT on Play and RIGHT on
                    // Trailer, so those presses leave focus in place.
                    val playNavigation = mapOf(
                        NavigationDirection.RIGHT to "discover_trailer_button",
                        NavigationDirection.LEFT to "discover_play_button"
                    )
                    Box(
                        modifier = Modifier
                            .tvFocusable(
                                focusId = "discover_play_button",
                                areaId = "discover_area",
                                navigationRules = playNavigation,
                                onFocusChanged = { focused ->
                                    playButtonFocused = focused
                                    heroButtonFocused = focused
                                },
                                onActivate = { if (canPlay) focusedMovie?.let { playMovie(it) } }
                            )
                            .padding(horizontal = 24.dp, vertical = 10.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                imageVector = Icons.Default.PlayArrow,
                                contentDescription = null,
                                modifier = Modifier.size(20.dp),
                                tint = if (canPlay) animatedTextColor else animatedTextColor.copy(alpha = 0.35f)
                            )
                            Text(
                                text = stringResource(R.string.play),
                                color = if (!canPlay) animatedTextColor.copy(alpha = 0.35f) else animatedTextColor,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                    }

                    val trailerNavigation = mapOf(
                        NavigationDirection.LEFT to "discover_play_button",
                        NavigationDirection.RIGHT to "discover_trailer_button"
                    )
                    Box(
                        modifier = Modifier
                            .tvFocusable(
                                focusId = "discover_trailer_button",
                                areaId = "discover_area",
                                navigationRules = trailerNavigation,
                                onFocusChanged = { focused ->
                                    trailerButtonFocused = focused
                                    heroButtonFocused = focused
                                },
                                onActivate = { focusedMovie?.let { openTrailer(it) } }
                            )
                            .padding(horizontal = 24.dp, vertical = 10.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                imageVector = Icons.Default.Movie,
                                contentDescription = null,
                                modifier = Modifier.size(20.dp),
                                tint = animatedTextColor
                            )
                            Text(
                                text = stringResource(R.string.trailer),
                                color = animatedTextColor,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                    }
                }
            }
        }

        // Without a hero the popup is a fixed 496 x 279 dp box, a 16:9 shape since 496 x 9 / 16 =
        // 279, placed 340 dp from the left edge.
        if (showTrailer && trailerTitle.isNotEmpty() && heroMode == DiscoverHero.NONE) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .offset(340.dp, 0.dp)
                    .width(496.dp)
                    .height(279.dp),
                contentAlignment = Alignment.Center
            ) {
                TrailerPopup(
                    trailerTitle,
                    trailerYear,
                    trailerLanguage,
                    trailerIsTv,
                    trailerImdbId,
                    trailerMovieId,
                    { showTrailer = false }
                )
            }
        }
    }

    // The overlay gets the save button's focus id. Confirming reports the walkthrough action,
    // saves the current list under the given name and closes the overlay.
    if (showSaveOverlay) {
        SaveDiscoveryListNameOverlay(
            { showSaveOverlay = false },
            { name ->
                WalkthroughManager.instance.onActionPerformed(WalkthroughRegistry.Actions.SAVE_DISCOVER_LIST)
                viewModel.saveCurrentList(name)
                showSaveOverlay = false
            },
            "discover_save_button"
        )
    }

    // Empty when the host is not MainActivity; only whether it is empty is passed on.
    val savedLists = activity?.overlayStack?.collectAsState()?.value ?: emptyList()
    // A chosen id is looked up among the assistant's current movies; an unknown id or a null
    // onMovieClick does nothing.
    AiAssistantOverlay(
        showAiAssistant,
        aiVm,
        { showAiAssistant = false },
        { id -> aiVm.uiState.value.movies.firstOrNull { it.id == id }?.let { onMovieClick?.invoke(it) } },
        savedLists.isEmpty()
    )
}
