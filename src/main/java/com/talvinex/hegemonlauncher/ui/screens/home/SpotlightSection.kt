/*
 * Wraps SpotlightCarousel for the classic home tab and turns its Movie callbacks into the
 * ContentItem and ContentRow pairs the home tab works with. Every item that leaves the spotlight
 * is tagged with the "spotlight" row id and comes with an untitled row under that same id. Play
 * sets streamingLoading, asks StreamingProvidersViewModel to load the providers and shows its
 * dialog. Trailer requests go to onAction with the title's original language. Every focus change
 * is passed to onFocusChanged, but onFocusedChange only hears about it when the new value differs
 * from isFocused.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import com.talvinex.hegemonlauncher.model.ContentItem
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.components.SpotlightCarousel
import com.talvinex.hegemonlauncher.ui.glass.glassBackground
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightCapabilities
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightInfoZone
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.theme.spotlight.SpotlightTheme
import com.talvinex.hegemonlauncher.viewmodel.SpotlightViewModel
import com.talvinex.hegemonlauncher.viewmodel.StreamingProvidersViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import com.talvinex.hegemonlauncher.viewmodel.rows.toContentItem

/** Row id given to items opened from the spotlight. */
private const val SPOTLIGHT_ROW_ID = "spotlight"

/**
 * The spotlight of the classic home tab: the carousel, on a glass panel or a drop shadow unless it
 * sits behind the rows (backdrop and side placements), as ClassicHomeTabSpotlightContent draws it.
 * The streaming texts are the ones HomeTabContent keeps for the shown item.
 */
@Composable
fun SpotlightSection(
    items: List<Movie>,
    settings: SpotlightViewModel.SpotlightSettings,
    selectedItem: MutableState<ContentItem?>,
    theme: SpotlightTheme?,
    capabilities: SpotlightCapabilities,
    spotlightViewModel: SpotlightViewModel,
    traktViewModel: TraktViewModel,
    streamingViewModel: StreamingProvidersViewModel,
    expanded: MutableState<Boolean>,
    behindRows: Boolean,
    infoZone: SpotlightInfoZone,
    hasFocus: Boolean,
    isFocused: Boolean,
    onFocusedChange: (Boolean) -> Unit,
    shadowElevation: Dp,
    shadowOffset: Dp,
    streamingLabel: MutableState<String>,
    streamingLoading: MutableState<Boolean>,
    streamingPrimary: MutableState<String>,
    streamingSecondary: MutableState<String>,
    streamingTertiary: MutableState<String>,
    streamingExtra: MutableState<String>,
    onItemClick: (ContentItem, ContentRow) -> Unit,
    onRowFocused: (ContentRow) -> Unit,
    onAction: (ContentItem, String) -> Unit,
    onFocusChanged: (Boolean) -> Unit,
) {
    // Click and trailer handlers both use this conversion, so an item's sourceId is always
    // SPOTLIGHT_ROW_ID and matches the id of the ContentRow built beside it in onMovieClick.
    val asItem: (Movie) -> ContentItem = { it.toContentItem(SPOTLIGHT_ROW_ID) }
    // The two children are stacked in order, so the glass panel comes first and is drawn under the
    // carousel.
    Box(Modifier.fillMaxSize()) {
        // With behindRows (backdrop and side placements) no panel or shadow is drawn, and the
        // carousel is not clipped, so it fills the whole area as a backdrop.
        if (!behindRows) {
            // Drawn beneath the carousel, shifted down by the shadow offset.
            Box(
                Modifier.matchParentSize()
                    .offset { IntOffset(0, shadowOffset.roundToPx()) }
                    .glassBackground(Shp.PANEL, Modifier.shadow(shadowElevation, Shp.PANEL))
            )
        }
        // The clip uses the same Shp.PANEL shape as the panel, so the slides' corners line up with
        // the glass underneath. When the carousel sits behind the rows, it draws unclipped.
        Box(Modifier.fillMaxSize().then(if (!behindRows) Modifier.clip(Shp.PANEL) else Modifier)) {
            // The carousel takes key input only while hasFocus is true. settings.showList drives
            // both year and runtime, and showSource drives the action buttons. For Play,
            // releaseDate.take(4) keeps the year, so "2019-05-31" becomes "2019" and an empty date
            // stays empty. A null originalLanguage is sent to onAction as "".
            SpotlightCarousel(
                modifier = Modifier.fillMaxSize(),
                onSpotlightFocusChanged = { focused ->
                    if (focused != isFocused) onFocusedChange(focused)
                    onFocusChanged(focused)
                },
                enabled = hasFocus,
                autoAdvanceSeconds = settings.cycleTime,
                items = items,
                focusedContentItem = selectedItem.value,
                theme = theme,
                showRating = settings.showRating,
                showGenres = settings.showGenre,
                showYear = settings.showList,
                showRuntime = settings.showList,
                showOverview = settings.showPlot,
                showCast = settings.showCast,
                showActions = settings.showSource,
                showSlideLogo = settings.showLogo,
                capabilities = capabilities,
                infoZone = infoZone,
                viewModel = spotlightViewModel,
                traktViewModel = traktViewModel,
                onMovieClick = { movie, _ ->
                    val item = asItem(movie)
                    onItemClick(item, ContentRow(id = SPOTLIGHT_ROW_ID, title = "", source = item.source))
                },
                onCurrentMovieChanged = { },
                expandedState = expanded,
                onPlay = { movie, _ ->
                    // Play opens the streaming providers of the shown title.
                    streamingLoading.value = true
                    streamingViewModel.loadStreamingProviders(
                        movie.id, movie.isMovie, movie.title, movie.releaseDate.take(4), movie.posterUrl
                    )
                    streamingViewModel.showDialog()
                },
                onPlayTrailer = { movie, _ -> onAction(asItem(movie), movie.originalLanguage ?: "") },
            )
        }
    }
}
