/*
 * Shows a person's detail screen on a TV launcher. It collects the view model's state flows, asks
 * the view model to load the person by id, and draws a spinner, an error with a retry button, or a
 * scrolling list with a header and up to five poster rows. Focus runs through the TVFocusManager
 * singleton: elements get focus ids through tvFocusable, registerFocusAreas links the header
 * areas, and the currently focused id decides which row scrolls into view and is remembered so it
 * can be requested again. Focusing a card rewrites its row's title through formatMovieLabel or
 * MovieSubtitleUpdater. A biography button opens a full-screen overlay with its own scrolling text
 * and a drawn scrollbar, which closeOverlayTrigger closes.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlayLayer
import com.talvinex.hegemonlauncher.ui.effects.OnResumeEffect
import com.talvinex.hegemonlauncher.ui.components.movierow.CardSize
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.ui.components.movierow.MovieRow
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.focus.syncNativeFocus
import com.talvinex.hegemonlauncher.ui.glass.glassBackground
import com.talvinex.hegemonlauncher.ui.glass.surfaceColor
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.MinimalBringIntoViewSpecKt
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import com.talvinex.hegemonlauncher.viewmodel.PersonDetailViewModel
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Job

private const val TAG = "PersonDetailScreen"

/**
 * personId keys the load, the remembered focus id and every row's focus ids. The Boolean passed to
 * onMovieClick is true only for cards in the "tvshows" row.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PersonDetailScreen(
    viewModel: PersonDetailViewModel,
    onBackClick: () -> Unit,
    onMovieClick: (Movie, Boolean) -> Unit,
    personId: Int
) {
    val person by viewModel.name.collectAsState()
    val profilePath by viewModel.profilePath.collectAsState()
    val biography by viewModel.biography.collectAsState()
    val birthInfo by viewModel.formattedBirthInfo.collectAsState()
    val deathInfo by viewModel.formattedDeathInfo.collectAsState()
    val knownForMovies by viewModel.knownForMovies.collectAsState()
    viewModel.actingCredits.collectAsState()
    val actingMovieCredits by viewModel.actingMovieCredits.collectAsState()
    val actingTVCredits by viewModel.actingTVCredits.collectAsState()
    val directingCredits by viewModel.directingCredits.collectAsState()
    val writingCredits by viewModel.writingCredits.collectAsState()
    val allProfileImages by viewModel.images.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val error by viewModel.error.collectAsState()

    // Set to true by the biography button and back to false when closeOverlayTrigger fires while
    // the overlay is open.
    var showBiographyOverlay by remember { mutableStateOf(false) }
    val context = LocalContext.current

    // These titles are read from resources once, on first composition, and kept for the life of
    // the composition; a row's title then names the title focused in it.
    val knownForTitle = remember { mutableStateOf(context.getString(R.string.known_for)) }
    val moviesTitle = remember { mutableStateOf(context.getString(R.string.movies)) }
    val tvShowsTitle = remember { mutableStateOf(context.getString(R.string.tv_shows)) }
    val directingTitle = remember { mutableStateOf(context.getString(R.string.directing)) }
    val writingTitle = remember { mutableStateOf(context.getString(R.string.writing)) }

    // Kept as a State object, not a delegate, so the snapshotFlow in the scroll effect can read
    // it. A null focus id is treated as the empty string.
    val currentFocusedState = TVFocusManager.getInstance().currentFocusState.collectAsState()
    val currentFocusedId = currentFocusedState.value ?: ""
    // Last focused element, restored when the screen resumes
    var _backButtonFocus by remember(personId) { mutableStateOf("back_button") }

    // Restarts on every change of the focused id. Empty ids are skipped, so the last real focus
    // survives while nothing is focused.
    LaunchedEffect(currentFocusedId) {
        if (currentFocusedId.isNotEmpty()) {
            _backButtonFocus = currentFocusedId
        }
    }

    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    val sectionCount = remember(knownForMovies, actingMovieCredits, actingTVCredits, directingCredits, writingCredits, allProfileImages) {
        var count = if (knownForMovies.isNotEmpty()) 1 else 0
        if (actingMovieCredits.isNotEmpty()) count++
        if (actingTVCredits.isNotEmpty()) count++
        if (directingCredits.isNotEmpty()) count++
        if (writingCredits.isNotEmpty()) count++
        if (allProfileImages.isNotEmpty()) count + 1 else count
    }

    // These keys double as LazyColumn item keys; a key's index is its row's rowIndex in the focus
    // ids "movie_row_<personId>_<rowIndex>_item_<n>".
    val sectionKeys = remember(knownForMovies, actingMovieCredits, actingTVCredits, directingCredits, writingCredits) {
        // The order is fixed, and empty lists are left out, so row indexes shift. For example,
        // with no known-for titles but some movie credits, "movies" becomes index 0 and its cards
        // are "movie_row_<personId>_0_item_<n>".
        buildList {
            if (knownForMovies.isNotEmpty()) add("knownfor")
            if (actingMovieCredits.isNotEmpty()) add("movies")
            if (actingTVCredits.isNotEmpty()) add("tvshows")
            if (directingCredits.isNotEmpty()) add("directing")
            if (writingCredits.isNotEmpty()) add("writing")
        }
    }

    // Starts a load on first composition and again whenever personId changes.
    LaunchedEffect(personId) { viewModel.loadPersonDetails(personId) }
    // Runs each time loading finishes, including after a retry, and puts focus on the back button,
    // or on the retry button when an error is shown.
    LaunchedEffect(personId, isLoading, error) {
        if (!isLoading) {
            TVFocusManager.getInstance().requestFocus(if (error != null) "person_detail_retry" else "back_button")
        }
    }
    // Registers the header focus areas again once a name has arrived, in addition to the
    // registration on first composition below.
    LaunchedEffect(person) {
        if (person.isNotEmpty()) {
            registerFocusAreas()
        }
    }
    LaunchedEffect(Unit) { registerFocusAreas() }
    DisposableEffect(Unit) {
        onDispose { }
    }
    // Asks for the back button at once, before loading ends. The loading effect above asks again
    // when loading completes, because the list, and the back button with it, is only composed
    // after loading.
    LaunchedEffect(Unit) { TVFocusManager.getInstance().requestFocus("back_button") }
    // Hands the last remembered focus id to OnResumeEffect, keyed by personId, so that id is
    // requested again.
    OnResumeEffect(personId, { TVFocusManager.getInstance().requestFocus(_backButtonFocus) })

    // Children are layered in order: the focus overlay layer, the spinner, the error panel and
    // then the content, with later children drawn above earlier ones.
    Box(modifier = Modifier.fillMaxSize().glassBackground(Pal.background)) {
        FocusOverlayLayer("person_detail_loading", isLoading)
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(50.dp).align(Alignment.Center),
                color = Pal.textPrimary
            )
        }
        // The error panel depends only on error, not on isLoading, so it is drawn alongside the
        // spinner if both are set.
        error?.let { errorMessage ->
            Box(
                modifier = Modifier.fillMaxSize().padding(16.dp),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "Error: $errorMessage",
                        color = Pal.textPrimary,
                        style = MaterialTheme.typography.bodyLarge
                    )
                    // Retry reloads the same person. When loading ends, the loading effect moves
                    // focus again, back to this button if the error persists. Its id
                    // "person_detail_retry" must match the id used there.
                    Button(
                        onClick = { viewModel.loadPersonDetails(personId) },
                        modifier = Modifier
                            .syncNativeFocus("person_detail_retry")
                            .tvFocusable("person_detail_retry", "person_detail_error_area")
                    ) {
                        Text(text = "Retry")
                    }
                }
            }
        }
        // The list needs a successful load and a non-empty name. An empty name keeps the screen
        // blank even without an error.
        if (!isLoading && error == null && person.isNotEmpty()) {
            // Converts 80 dp to pixels at the current density; at a density of 2.0 this is 160 px.
            val scrollOffsetPx = with(LocalDensity.current) { 80.dp.toPx() }
            // Keeps the section holding the focused element in view; a row's card asked for while
            // the row is off screen (not composed, so pending) brings that row in.
            LaunchedEffect(listState, sectionKeys) {
                // The selector maps a focus id to a list index. It returns null for ids that match
                // no row and are neither the back button nor the profile block, such as
                // "person_biography", so those ids produce no index.
                TVFocusManager.getInstance().pendingRequests.scrollToWaiting(snapshotFlow { currentFocusedState.value ?: "" }, { focusedId ->
                    val sectionIndex = sectionKeys.indices.indexOfFirst { focusedId.startsWith("movie_row_${personId}_${it}_") }
                    // Item 0 is the "header", so section N in sectionKeys is list item N + 1.
                    // For example, with sectionKeys [knownfor, movies], focusing
                    // "movie_row_42_1_item_3" gives index 1 and scrolls to item 2.
                    if (sectionIndex >= 0) sectionIndex + 1 else 0.takeIf { focusedId == "back_button" || focusedId == "person_profile_image" }
                }) {
                    // The negative offset stops a section 80 dp below the top of the viewport instead of flush with it.
                    listState.animateScrollToItem(it, if (it > 0) -scrollOffsetPx.toInt() else 0)
                }
            }
            // Gives the list's focusable children the bring-into-view spec from
            // MinimalBringIntoViewSpecKt in place of the default. Moving between sections is
            // handled by the scroll effect above.
            CompositionLocalProvider(LocalBringIntoViewSpec provides MinimalBringIntoViewSpecKt.getMinimalBringIntoViewSpec()) {
                LazyColumn(
                    state = listState,
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(32.dp),
                    verticalArrangement = Arrangement.spacedBy(24.dp)
                ) {
                    // The header is list item 0, which is why section indexes are shifted by one
                    // when scrolling.
                    item(key = "header") {
                        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                            Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
                                Button(
                                    onClick = onBackClick,
                                    modifier = Modifier.tvFocusable("back_button", "person_detail_back_area")
                                ) {
                                    Text(text = "Back")
                                }
                                // This text column is itself a focus target, the default element
                                // of the profile info area, even though it holds no image.
                                Column(
                                    modifier = Modifier.tvFocusable("person_profile_image", "person_profile_info_area"),
                                    verticalArrangement = Arrangement.spacedBy(8.dp)
                                ) {
                                    Text(
                                        text = person,
                                        color = Pal.textPrimary,
                                        style = MaterialTheme.typography.headlineMedium
                                    )
                                    if (birthInfo.isNotEmpty()) {
                                        Text(text = birthInfo, color = Pal.textPrimary)
                                    }
                                    if (deathInfo.isNotEmpty()) {
                                        Text(text = deathInfo, color = Pal.textPrimary)
                                    }
                                }
                            }
                            // Shown only when there is a biography. Pressing DOWN goes to the
                            // first card of row 0, whichever section that row happens to be.
                            if (biography.isNotEmpty()) {
                                Button(
                                    onClick = { showBiographyOverlay = true },
                                    modifier = Modifier.tvFocusable("person_biography", "person_biography_area",
                                        navigationRules = mapOf(NavigationDirection.DOWN to "movie_row_${personId}_0_item_0"))
                                ) {
                                    Text(text = stringResource(R.string.biography))
                                }
                            }
                        }
                    }
                    // Each title is a MutableState read inside its item, so a row recomposes when
                    // focusing one of its cards rewrites that title.
                    sectionKeys.forEach { sectionKey ->
                        val (sectionTitle, sectionMovies) = when (sectionKey) {
                            "knownfor" -> knownForTitle to knownForMovies
                            "movies" -> moviesTitle to actingMovieCredits
                            "tvshows" -> tvShowsTitle to actingTVCredits
                            "directing" -> directingTitle to directingCredits
                            else -> writingTitle to writingCredits
                        }
                        item(key = sectionKey) {
                            // This is the same as the key's position in sectionKeys, which the
                            // focus-id matching relies on. Only row 0 gets an upward target: the
                            // biography button if one is shown, otherwise the profile block.
                            val rowIndex = sectionKeys.indexOf(sectionKey)
                            // A poster row of small cards; the focused card's title, year and role
                            // (character, job) are shown in the row's title.
                            MovieRow(
                                title = sectionTitle.value,
                                movies = sectionMovies.toImmutableList(),
                                onMovieClick = { onMovieClick(it, sectionKey == "tvshows") },
                                onFocus = remember(viewModel, context, sectionKey) {
                                    // The known-for row builds its label with formatMovieLabel and
                                    // the role from getRoleForMovie. Every other row passes its
                                    // position in the fixed list to MovieSubtitleUpdater;
                                    // "directing", for example, gives 2. The outer lambda ignores
                                    // MovieRow's second argument. The remember keys leave out
                                    // sectionTitle, but it is fixed by sectionKey.
                                    val update: (Movie) -> Unit = when (sectionKey) {
                                        "knownfor" -> { movie -> sectionTitle.value = formatMovieLabel(movie, context.getString(R.string.known_for), viewModel.getRoleForMovie(movie.id)) }
                                        else -> MovieSubtitleUpdater(viewModel, context, sectionTitle, listOf("movies", "tvshows", "directing", "writing").indexOf(sectionKey))
                                    }
                                    { movie, _ -> update(movie) }
                                },
                                rowIndex = rowIndex,
                                rowCount = sectionKeys.size,
                                isLoading = isLoading,
                                rowId = "movie_row_$personId",
                                cardType = CardType.POSTER,
                                cardSize = CardSize.SMALL,
                                previousRowFocusId = if (rowIndex > 0) null else if (biography.isNotEmpty()) "person_biography" else "person_profile_image",
                                titleLines = 2
                            )
                        }
                    }
                }
            }
        }
    }

    // Acts only while the trigger is true and the overlay is open. The effect does not reset the
    // trigger itself.
    val backPressed by TVFocusManager.getInstance().closeOverlayTrigger.collectAsState()
    LaunchedEffect(backPressed) {
        if (backPressed && showBiographyOverlay) {
            showBiographyOverlay = false
        }
    }

    // The overlay is composed after the main Box, so it draws on top of the whole screen.
    if (showBiographyOverlay && biography.isNotEmpty()) {
        val bioScrollState = rememberScrollState()
        val bioFocusRequester = remember { FocusRequester() }
        val overlayScope = rememberCoroutineScope()
        // Height in pixels of the biography text viewport, written by onSizeChanged and read when
        // the scrollbar is sized.
        val bioViewportHeight = remember { mutableIntStateOf(0) }
        val scrollJobHolder = remember { arrayOfNulls<Job>(1) }
        // Runs once each time the overlay enters composition and moves focus onto the overlay's
        // root Box.
        LaunchedEffect(Unit) {
            bioFocusRequester.requestFocus()
        }
        DisposableEffect(Unit) {
            onDispose { }
        }
        // The empty clickable absorbs taps, and the focus modifiers make this Box the focus
        // target, so input meant for the overlay does not reach the screen underneath.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Pal.scrimColor)
                .clickable { }
                .focusRequester(bioFocusRequester)
                .focusTarget()
                .focusable()
                .padding(32.dp)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .fillMaxHeight(0.8f)
                    .align(Alignment.Center)
                    .background(surfaceColor(Pal.panel), Shp.large)
                    .padding(24.dp)
            ) {
                Text(
                    text = stringResource(R.string.biography),
                    modifier = Modifier.padding(bottom = 16.dp),
                    color = Pal.textPrimary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.headlineSmall
                )
                // onSizeChanged comes after the padding, so it reports the inner height that the
                // scrolling text actually occupies.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(surfaceColor(Pal.surface), Shp.medium)
                        .padding(16.dp)
                        .onSizeChanged { bioViewportHeight.intValue = it.height }
                        .tvFocusable("biography_overlay", "biography_overlay_area", drawFocusBorder = false)
                ) {
                    Text(
                        text = biography,
                        modifier = Modifier
                            .fillMaxWidth()
                            .verticalScroll(bioScrollState)
                            .padding(end = 16.dp),
                        color = Pal.textPrimary.copy(alpha = 0.9f),
                        lineHeight = 24.sp,
                        style = MaterialTheme.typography.bodyLarge
                    )
                    // The scrollbar appears only when the text overflows its viewport, meaning
                    // maxValue is above 0.
                    if (bioScrollState.maxValue > 0) {
                        // Ranges from 0 at the top to 1 at the bottom, and is never divided by
                        // zero because maxValue is positive here.
                        val scrollFraction = bioScrollState.value.toFloat() / bioScrollState.maxValue
                        val viewportHeight = bioViewportHeight.intValue.toFloat()
                        // The visible share of the full content height is viewport / (maxValue +
                        // viewport). For example, a 400 px viewport with a maxValue of 600 gives
                        // 0.4. The result is clamped to the range 0.1–0.95, and coerceAtLeast(1)
                        // guards the division.
                        val thumbFraction = (viewportHeight / (bioScrollState.maxValue + bioViewportHeight.intValue).coerceAtLeast(1))
                            .coerceIn(0.1f, 0.95f)
                        BoxWithConstraints(
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .fillMaxHeight()
                                .width(8.dp)
                                .padding(vertical = 8.dp)
                        ) {
                            // The thumb moves over maxHeight minus its own height. For example, a
                            // 300 dp track with a 0.4 fraction gives a 120 dp thumb and 180 dp of
                            // travel, so at half scroll it sits 90 dp down.
                            val thumbHeight = maxHeight * thumbFraction
                            Box(
                                modifier = Modifier
                                    .offset(y = (maxHeight - thumbHeight) * scrollFraction)
                                    .fillMaxWidth()
                                    .height(thumbHeight)
                                    .background(Pal.textPrimary.copy(alpha = 0.5f), CircleShape)
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Returns baseLabel unchanged when there is no movie. The year is the first four characters of
 * releaseDate, or empty if the date is shorter. A null or empty prefix is left out. For example,
 * "Known For", "Night Run", "1984-05-02" and "Nora" give "Known For: Night Run - Nora - 1984".
 * With an empty date the label ends in " - ".
 */
fun formatMovieLabel(movie: Movie?, baseLabel: String, prefix: String?): String {
    if (movie == null) {
        return baseLabel
    }
    val year = if (movie.releaseDate.length >= 4) movie.releaseDate.substring(0, 4) else ""
    return if (prefix != null && prefix.isNotEmpty()) {
        "$baseLabel: ${movie.title} - $prefix - $year"
    } else {
        "$baseLabel: ${movie.title} - $year"
    }
}

/**
 * Links the back area down to the profile info area, which links back up and down to
 * "person_biography_area". Each area names the element that receives focus when it is entered.
 */
fun registerFocusAreas() {
    val backArea = TVFocusArea(
        areaId = "person_detail_back_area",
        downAreaId = "person_profile_info_area",
        defaultFocusId = "back_button"
    )
    val profileInfoArea = TVFocusArea(
        areaId = "person_profile_info_area",
        upAreaId = "person_detail_back_area",
        downAreaId = "person_biography_area",
        defaultFocusId = "person_profile_image"
    )
    TVFocusManager.getInstance().registerArea(backArea)
    TVFocusManager.getInstance().registerArea(profileInfoArea)
}
