/*
 * Shows a person's details during pause: a header with avatar, name, role and birth and death
 * text, and below it a scrolling column of that person's credit rows. PausePersonPanel takes a
 * PersonDetailViewModel from a PersonPanelModels cache, and waits 450 ms before switching to a
 * person whose model is not yet held. PersonRows collects that model's flows and builds only the
 * non-empty rows. It reports readiness to PauseInfoPanelState and scrolls to whichever row holds
 * the item focused in TVFocusManager. Focus ids are matched by the rowPrefix string, so the prefix
 * built here and the ids the rows register must agree.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.components.movierow.CardSize
import com.talvinex.hegemonlauncher.ui.components.movierow.MovieRow
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.MinimalBringIntoViewSpecKt
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.PersonDetailViewModel
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlin.math.abs

private const val PERSON_CACHE_SIZE = 5
/**
 * Log tag for the row-scroll failure message in PersonRows.
 */
private const val TAG = "PausePersonPanel"

/**
 * Centered spinner, sized by the caller's modifier; used while no model is active and while the
 * active model is loading.
 */
@Composable
fun PausePersonPlaceholder(modifier: Modifier) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(28.dp),
            color = Pal.withPaletteSecondaryAlpha(0.4f)
        )
    }
}

/**
 * For example, person 42 gives "pausep_42". Focus ids that start with this prefix plus "_" are the
 * ones the scroll effect in PersonRows reacts to.
 */
fun rowPrefix(personId: Int): String = "pausep_$personId"

/**
 * Header first, then either the rows or a placeholder filling the remaining height.
 */
@Composable
fun PausePersonPanel(
    person: PauseInfoPerson,
    level: PauseInfoPanelState.Level,
    modifier: Modifier
) {
    val context = LocalContext.current
    // The cache is remembered once per composition, and the DisposableEffect clears it when the
    // panel leaves composition.
    val models = remember { PersonPanelModels(context) }
    DisposableEffect(Unit) { onDispose { models.clearCache() } }

    // Switch to the new person at once if its model is ready, otherwise after a short delay.
    var activeId by remember { mutableStateOf<Int?>(null) }
    // Keyed on person.id, so a new person cancels a pending delay. When someone flips quickly
    // through uncached people, only the last one becomes active, 450 ms after it arrived.
    LaunchedEffect(person.id) {
        if (!models.hasModel(person.id)) delay(450)
        activeId = person.id
    }
    // While activeId still lags behind person.id, model is null. The header then shows the new
    // name without dates, and the placeholder replaces the rows.
    val model = if (activeId == person.id) models.modelFor(person.id) else null

    // Fallback flow while no model is active.
    val emptyFlow = remember { MutableStateFlow("") }
    // When no model is active, the shared emptyFlow gives collectAsState something to observe.
    // Once the model changes, collection switches to the new model's flows.
    val birthDate by (model?.formattedBirthInfo ?: emptyFlow).collectAsState()
    val deathDate by (model?.formattedDeathInfo ?: emptyFlow).collectAsState()

    Column(
        modifier = modifier
    ) {
        PersonInfoHeader(
            person = person,
            birthDate = birthDate,
            deathDate = deathDate
        )
        Spacer(Modifier.height(12.dp))
        // weight(1f) gives the rows or placeholder all height left under the header and spacer.
        if (model != null) {
            PersonRows(
                vm = model,
                personId = person.id,
                interactive = level == PauseInfoPanelState.Level.DETAIL,
                modifier = Modifier.weight(1f).fillMaxWidth()
            )
        } else {
            PausePersonPlaceholder(modifier = Modifier.weight(1f).fillMaxWidth())
        }
    }
}

/**
 * Draws the avatar beside a text column; the role, birth and death lines appear only when their
 * text is not blank.
 */
@Composable
fun PersonInfoHeader(
    person: PauseInfoPerson,
    birthDate: String,
    deathDate: String
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val url = person.profilePath
        val avatarModifier = Modifier.size(88.dp).clip(CircleShape)
        // A null or blank profile path falls back to a tinted circle showing the name's initial.
        if (!url.isNullOrBlank()) {
            GlideImage(
                imageModel = { person.profilePath },
                modifier = avatarModifier,
                imageOptions = ImageOptions(
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Crop
                )
            )
        } else {
            // Initial letter when there is no profile picture.
            Box(
                modifier = avatarModifier
                    .background(Pal.withPaletteSecondaryAlpha(0.12f), RectangleShape),
                contentAlignment = Alignment.Center
            ) {
                // For example, a name of " ada " becomes "A"; an empty name gives empty text.
                Text(
                    text = person.name.trim().take(1).uppercase(),
                    color = Pal.foreground.copy(alpha = 0.7f),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.headlineMedium
                )
            }
        }
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = person.name,
                color = Pal.foreground,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleLarge
            )
            if (!person.role.isNullOrBlank()) {
                Text(
                    text = person.role,
                    color = Pal.foreground.copy(alpha = 0.75f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            // Birth text may wrap to two lines, while death text is cut to one.
            if (!birthDate.isNullOrBlank()) {
                Text(
                    text = birthDate,
                    color = Pal.foreground.copy(alpha = 0.6f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            if (!deathDate.isNullOrBlank()) {
                Text(
                    text = deathDate,
                    color = Pal.foreground.copy(alpha = 0.6f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}

/**
 * Collects the model's loading flag and five credit lists. It renders one MovieRow per non-empty
 * list and drives focus and scrolling across those rows.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PersonRows(
    vm: PersonDetailViewModel,
    personId: Int,
    interactive: Boolean,
    modifier: Modifier
) {
    val context = LocalContext.current
    val isLoading by vm.isLoading.collectAsState()
    val knownFor by vm.knownForMovies.collectAsState()
    val actingMovies by vm.actingMovieCredits.collectAsState()
    val actingTv by vm.actingTVCredits.collectAsState()
    val directing by vm.directingCredits.collectAsState()
    val writing by vm.writingCredits.collectAsState()

    // Only rows that have content, in a fixed order.
    val rowOrder = remember(knownFor, actingMovies, actingTv, directing, writing) {
        buildList {
            if (knownFor.isNotEmpty()) add("knownfor")
            if (actingMovies.isNotEmpty()) add("movies")
            if (actingTv.isNotEmpty()) add("tvshows")
            if (directing.isNotEmpty()) add("directing")
            if (writing.isNotEmpty()) add("writing")
        }
    }
    // Ready means loading has finished and at least one row exists.
    val rowsReady = !isLoading && rowOrder.isNotEmpty()
    // On dispose or key change, the id is reset to -1 only if it still holds this person. This
    // keeps a newer panel's value from being wiped.
    DisposableEffect(personId, rowsReady) {
        if (rowsReady) {
            PauseInfoPanelState.setRowsReadyFor(personId)
        }
        onDispose {
            if (PauseInfoPanelState.getRowsReadyFor() == personId) {
                PauseInfoPanelState.setRowsReadyFor(-1)
            }
        }
    }

    // Show a placeholder while loading; render nothing without rows.
    if (isLoading) {
        PausePersonPlaceholder(modifier = modifier)
        return
    }
    if (rowOrder.isEmpty()) return

    val prefix = rowPrefix(personId)
    // Row title overrides describing the focused item, keyed by row id.
    val titles = remember(personId) { mutableStateMapOf<String, String>() }

    val baseKnownFor = stringResource(R.string.known_for)
    val baseMovies = stringResource(R.string.movies)
    val baseTv = stringResource(R.string.tv_shows)
    val baseDirecting = stringResource(R.string.directing)
    val baseWriting = stringResource(R.string.writing)

    val listState = rememberLazyListState()
    val focusId by TVFocusManager.getInstance().currentFocusState.collectAsState()
    // For example, 4 dp at density 2.0 is 8 px; this gap is kept above the scrolled-to row.
    val topOffsetPx = with(LocalDensity.current) { 4.dp.toPx() }

    // Scroll the row holding the focused item to the top of the list.
    LaunchedEffect(listState, rowOrder, personId) {
        // For example, "pausep_42_2_item_5" loses its prefix to become "2_item_5", and then "2",
        // which is row index 2. Ids from elsewhere map to -1 and are dropped. distinctUntilChanged
        // skips moves within the same row. collectLatest cancels a running scroll when another row
        // gains focus.
        snapshotFlow { focusId }
            .filterNotNull()
            .map { focused ->
                if (focused.startsWith("${prefix}_")) {
                    focused.removePrefix("${prefix}_").substringBefore("_item_").toIntOrNull() ?: -1
                } else {
                    -1
                }
            }
            .filter { it >= 0 }
            .distinctUntilChanged()
            .collectLatest { rowIndex ->
                try {
                    // A visible row's offset is measured from the list's top. For example, an
                    // offset of 300 px with an 8 px gap scrolls by 292 px.
                    val info = listState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == rowIndex }
                    if (info != null) {
                        val delta = info.offset - topOffsetPx
                        // Differences of 1 px or less are ignored, which avoids tiny animations
                        // when the row is already in place.
                        if (abs(delta) > 1f) {
                            listState.animateScrollBy(
                                delta,
                                tween(durationMillis = 320, easing = FastOutSlowInEasing)
                            )
                        }
                    } else {
                        // If the row is off screen, there is no offset to measure. The list jumps
                        // to the item with a negative offset instead, leaving the same gap above
                        // it.
                        listState.animateScrollToItem(rowIndex, -topOffsetPx.toInt())
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so collectLatest and effect restarts can stop the
                    // scroll. Any other failure is only logged.
                    throw e
                } catch (e: Exception) {
                    AppLogger.d(TAG, "Row scroll failed: ${e.message}")
                }
            }
    }

    // Runs only at DETAIL level. The request is retried up to 20 times, 60 ms apart, because the
    // first row's items may not be composed yet.
    LaunchedEffect(interactive, personId, rowOrder) {
        // Focus the first poster of the first row.
        if (interactive && rowOrder.isNotEmpty()) {
            TVFocusManager.getInstance().requestFocusWithRetry(
                delayMs = 60,
                maxRetries = 20,
                focusId = "${prefix}_0_item_0"
            )
        }
    }

    // Every item in the list gets the spec returned by getNoAutoScrollBringIntoViewSpec, and
    // vertical row placement is handled by the focus effect above.
    CompositionLocalProvider(LocalBringIntoViewSpec provides MinimalBringIntoViewSpecKt.getNoAutoScrollBringIntoViewSpec()) {
        LazyColumn(
            modifier = modifier,
            state = listState
        ) {
            // Each id that is not one of the first four falls to the writing branch.
            itemsIndexed(rowOrder) { index, id ->
                val (base, movies) = when (id) {
                    "knownfor" -> baseKnownFor to knownFor
                    "movies" -> baseMovies to actingMovies
                    "tvshows" -> baseTv to actingTv
                    "directing" -> baseDirecting to directing
                    else -> baseWriting to writing
                }
                // The immutable copy is remembered per list instance, so it is rebuilt only when
                // that credit list changes.
                val movieList = remember(movies) { movies.toImmutableList() }
                // The row title shows the override, or the base label when there is none. On
                // focus, the override is rebuilt from the row's role lookup and the first four
                // characters of the release date. For example, "Movies", "Alpha", role "Lead" and
                // "1999-04-01" give "Movies: Alpha - Lead - 1999". A date shorter than four
                // characters leaves the year empty.
                MovieRow(
                    title = titles[id] ?: base,
                    movies = movieList,
                    onMovieClick = { movie -> (context as? MainActivity)?.showMovieStreamSelection(movie) },
                    onFocus = { movie, _ ->
                        val role = when (id) {
                            "movies" -> vm.getActingRoleForMovie(movie.id)
                            "directing" -> if (movie.isMovie) vm.getDirectorForMovie(movie.id) else vm.getDirectorForTvShow(movie.id)
                            "tvshows" -> vm.getActingRoleForTvShow(movie.id)
                            "knownfor" -> vm.getRoleForMovie(movie.id)
                            else -> if (movie.isMovie) vm.getWriterForMovie(movie.id) else vm.getWriterForTvShow(movie.id)
                        }
                        val year = movie.releaseDate.takeIf { it.length >= 4 }?.substring(0, 4) ?: ""
                        titles[id] = if (!role.isNullOrEmpty()) {
                            "$base: ${movie.title} - $role - $year"
                        } else {
                            "$base: ${movie.title} - $year"
                        }
                    },
                    rowIndex = index,
                    rowCount = rowOrder.size,
                    rowId = prefix,
                    cardSize = CardSize.SMALL,
                    previousRowFocusId = if (index == 0) "" else null,
                    nextRowFocusId = if (index == rowOrder.size - 1) "" else null
                )
                // Gap between rows.
                Spacer(Modifier.height(8.dp))
            }
        }
    }
}
