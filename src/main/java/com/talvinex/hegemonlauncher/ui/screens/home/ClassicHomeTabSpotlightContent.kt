/*
 * Builds the spotlight area of the home tab and feeds the carousel. The layout flags pick one of
 * three container setups, in this order: backdrop, then side panel, then a default top band.
 * Outside backdrop mode, a glass or shadow scrim is drawn behind a clipped content box. The
 * carousel callbacks write the chosen title's streaming parameters, the focus flag and the return
 * focus id into the shared MutableState holders. The retry callback reads those holders back to
 * fetch again, so it only fetches once a streams-fetched callback has stored an id.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.talvinex.hegemonlauncher.model.ContentItem
import com.talvinex.hegemonlauncher.ui.components.SpotlightCarousel
import com.talvinex.hegemonlauncher.ui.glass.glass
import com.talvinex.hegemonlauncher.ui.homelayout.layout.ActionPosition
import com.talvinex.hegemonlauncher.ui.homelayout.layout.ResolvedLayout
import com.talvinex.hegemonlauncher.ui.homelayout.layout.SidePosition
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightCapabilities
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightInfoZone
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightPlacement
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import com.talvinex.hegemonlauncher.ui.theme.spotlight.SpotlightTheme
import com.talvinex.hegemonlauncher.viewmodel.SpotlightViewModel
import com.talvinex.hegemonlauncher.viewmodel.StreamingProvidersViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

/**
 * The Spotlight section of the classic home tab.
 */
class ClassicHomeTabSpotlightContent(
    private val spotlightBackdrop: Boolean,
    private val spotlightScreenHeight: Float,
    private val topBleedState: State<Dp>,
    private val spotlightSide: Boolean,
    private val homeLayout: ResolvedLayout,
    private val edgeRects: Array<Rect>,
    private val spotlightZoomDelegate: State<Float>,
    private val sidePanelBottomPaddingDelegate: State<Dp>,
    private val spotlightHeightDelegate: State<Dp>,
    private val spotlightShadowOffsetDelegate: State<Dp>,
    private val spotlightShadowElevationDelegate: State<Dp>,
    private val spotlightPassive: Boolean,
    private val selectedContentItemState: MutableState<ContentItem?>,
    private val spotlightTheme: SpotlightTheme,
    private val spotlightCapabilities: SpotlightCapabilities,
    private val spotlightViewModel: SpotlightViewModel,
    private val traktViewModel: TraktViewModel,
    private val onMovieSelected: (tmdbId: Int, title: String) -> Unit,
    private val onRegisterSpotlightNavigation: (((com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackEvent) -> Boolean)?) -> Unit,
    private val shouldExpandSpotlight: MutableState<Boolean>,
    private val streamingViewModel: StreamingProvidersViewModel,
    private val onShowTrailer: (tmdbId: Int, title: String) -> Unit,
    private val onPersonSelected: (Long) -> Unit,
    private val isTabVisible: Boolean,
    private val spotlightMoviesDelegate: MutableState<List<ContentItem>>,
    private val spotlightSettingsDelegate: MutableState<SpotlightViewModel.SpotlightSettings>,
    private val isSpotlightFocusedDelegate: MutableState<Boolean>,
    private val streamingMovieIdDelegate: MutableState<Int?>,
    private val streamingIsMovieDelegate: MutableState<Boolean>,
    private val streamingTitleDelegate: MutableState<String>,
    private val streamingYearDelegate: MutableState<String?>,
    private val streamingPosterDelegate: MutableState<String?>,
    private val returnFocusIdDelegate: MutableState<String?>
) {
  @Composable
  fun BoxScope.invoke() {
    // The branches are checked top-down, so backdrop mode wins whenever it is set, even if
    // spotlightSide is also true.
    val spotlightModifier = when {
      spotlightBackdrop -> {
        Modifier
          .fillMaxWidth()
          .height(spotlightScreenHeight.dp)
          // Pull the backdrop up by the top bleed
          .offset {
            // Using the lambda form of offset reads the bleed at placement time. A bleed of 48dp
            // shifts the box up by 48dp converted to pixels, so it reaches under the top edge.
            IntOffset(0, -topBleedState.value.roundToPx())
          }
          .align(Alignment.TopStart)
          .zIndex(0f)
      }

      // The side panel fills the full height and takes a fraction of the width. For example, a
      // sideWidthPercent of 30 gives fillMaxWidth(0.3f), anchored to the start or end edge by
      // sidePosition.
      spotlightSide -> {
        val sideIsLeft = homeLayout.sidePosition ==
          SidePosition.LEFT
        // onGloballyPositioned comes after padding, so edgeRects[0] gets the inner area without
        // the 24dp side margins and the bottom padding. It is updated on every reposition.
        Modifier
          .fillMaxHeight()
          .fillMaxWidth(
            homeLayout
              .sideWidthPercent /
              100f
          )
          .align(
            if (sideIsLeft) {
              Alignment
                .TopStart
            } else {
              Alignment
                .TopEnd
            }
          )
          .zIndex(1f)
          .padding(
            start = 24.dp,
            top = 8.dp,
            end = 24.dp,
            bottom =
              sidePanelBottomPaddingDelegate
                .value
          )
          // Record the panel bounds for edge navigation
          .onGloballyPositioned { coordinates ->
            edgeRects[0] = coordinates.boundsInRoot()
          }
      }

      else -> {
        // The default band has a fixed animated height and sits above the backdrop layer through
        // zIndex 1.
        Modifier
          .fillMaxWidth()
          .height(
            spotlightHeightDelegate
              .value
          )
          .align(Alignment.TopStart)
          .zIndex(1f)
          .padding(horizontal = 24.dp, vertical = 8.dp)
          .graphicsLayer {
            // graphicsLayer scales around the layer's centre at draw time, so zoom changes don't
            // change the measured height. Siblings still lay out against the unscaled size.
            scaleX = spotlightZoomDelegate.value
            scaleY = spotlightZoomDelegate.value
          }
      }
    }
    // Everything inside is sized against spotlightModifier, including its padding, so the scrim
    // and the carousel share the same bounds.
    Box(spotlightModifier) {
      // Outside backdrop mode the carousel sits on a glass panel or a drop shadow.
      if (!spotlightBackdrop) {
        // The current skin decides how the panel is backed. A glass skin gets the glass effect,
        // and any other skin gets a plain elevation shadow.
        val skin = LocalSkin.current
        val scrimModifier = if (skin.isGlass) {
          Modifier
            .glass(
              skin = skin,
              element = SkinElement.PANEL,
              shape = Shp.PANEL,
            )
        } else {
          // The elevation comes from a State and is read here during composition, so a change to
          // it recomposes this block.
          Modifier.shadow(
            elevation = spotlightShadowElevationDelegate.value,
            shape = Shp.PANEL,
          )
        }
        // The scrim is a sibling drawn before the content box, so it sits behind the carousel.
        // matchParentSize keeps it from changing the parent's size. Its vertical offset lets the
        // shadow or glass drop below the panel without moving the content.
        Box(
          modifier =
            Modifier.matchParentSize().offset {
              IntOffset(0, spotlightShadowOffsetDelegate.value.roundToPx())
            }
            .then(
              scrimModifier
            )
        )
      }
      // Clipping to Shp.PANEL keeps carousel images inside the rounded panel. In backdrop mode
      // there is no clip, so the image can reach the screen edges.
      Box(
        Modifier
          .fillMaxSize()
          .then(
            if (!spotlightBackdrop) Modifier.clip(Shp.PANEL) else Modifier
          )
      ) {
        // The carousel is interactive only when spotlightPassive is false.
        val spotlightState =
          spotlightPassive == false
        // This adds the raw dp values of the spotlight height and, in backdrop mode, the top
        // bleed, each truncated to Int. For example, a height of 400.7dp plus a bleed of 48dp
        // gives 400 + 48 = 448. Outside backdrop mode the bleed term is 0.
        val infoBaseClearancePx =
          spotlightHeightDelegate.value.value
            .toInt() +
            if (spotlightBackdrop) {
              topBleedState.value.value
                .toInt()
            } else {
              0
            }
        val infoZone =
          when (homeLayout.spotlightPlacement) {
            // Negative clearance is clamped to 0 before building the Top zone. Only backdrop
            // placement gets a top clearance, side placement puts the info at the bottom, and
            // every other placement uses the full area.
            SpotlightPlacement.BACKDROP ->
              SpotlightInfoZone.Top(if (infoBaseClearancePx < 0) 0 else infoBaseClearancePx)

            SpotlightPlacement.SIDE ->
              SpotlightInfoZone.Bottom()

            else ->
              SpotlightInfoZone.Full
          }

        // Map the layout's action position to the carousel alignment
        val carouselAlignment =
          when (
            homeLayout.actionPosition
          ) {
            // BOTTOM_START and BOTTOM_CENTER map directly. Any other action position falls through
            // to BottomEnd.
            ActionPosition
              .BOTTOM_START -> Alignment.BottomStart

            ActionPosition
              .BOTTOM_CENTER ->
              Alignment.BottomCenter

            else ->
              Alignment.BottomEnd
          }
        // Get settings
        val settings =
          spotlightSettingsDelegate.value
        // Settings are read once from spotlightSettingsDelegate and spread into the show flags.
        // Every flag stays in sync because a change to that state recomposes this call. The
        // carousel's focus flag is the tab visibility, not isSpotlightFocused, which this code
        // only writes through onCarouselFocusHandler.
        SpotlightCarousel(
          modifier =
            Modifier.fillMaxSize(),
          onCarouselFocusHandler =
            {
              isSpotlightFocusedDelegate.value =
                it
            },
          items =
            spotlightMoviesDelegate.value,
          selectedItem =
            selectedContentItemState.value,
          theme =
            spotlightTheme,
          showLogo =
            settings
              .showLogo,
          showPlot =
            settings
              .showPlot,
          showCast =
            settings
              .showCast,
          showGenre =
            settings
              .showGenre,
          showRating =
            settings
              .showRating,
          showSource =
            settings
              .showSource,
          showList =
            settings
              .showList,
          animateImage =
            settings
              .animateImage,
          interactive =
            spotlightState,
          capabilities =
            spotlightCapabilities,
          alignment =
            carouselAlignment,
          zone =
            infoZone,
          viewModel =
            spotlightViewModel,
          traktViewModel =
            traktViewModel,
          onSpinnerSettled =
            onMovieSelected,
          onRegisterSpotlightNavigation =
            onRegisterSpotlightNavigation,
          expandOnStreamsFetched =
            shouldExpandSpotlight,
          onRetryHandler =
            { expand, focusId ->
              shouldExpandSpotlight.value =
                expand
              returnFocusIdDelegate.value =
                focusId
              streamingMovieIdDelegate.value?.let {
                // On retry, expand and focus id are stored first. Streams are fetched again only
                // if an earlier onStreamsFetchedHandler left a non-null id, using that call's
                // stored isMovie, title, year and poster. onStreamsFetchedHandler sets all five
                // holders plus the return focus id before its own fetch, which keeps a later retry
                // consistent with the last fetch.
                streamingViewModel.fetchStreams(
                  tmdbId = it,
                  isMovie = streamingIsMovieDelegate.value,
                  title = streamingTitleDelegate.value,
                  year = streamingYearDelegate.value,
                  posterUrl = streamingPosterDelegate.value
                )
              }
            },
          onPlayTrailerHandler =
            { id,
              title, ->
              onShowTrailer(
                id,
                title
              )
            },
          onPersonSelectedHandler =
            {
              onPersonSelected(it)
            },
          onItemSelectedHandler =
            { item ->
              onMovieSelected(
                item.tmdbId,
                item.title
              )
            },
          onStreamsFetchedHandler =
            { tmdbId, isMovie, title, year, poster, fallbackId ->
              streamingMovieIdDelegate.value =
                tmdbId
              streamingIsMovieDelegate.value =
                isMovie
              streamingTitleDelegate.value =
                title
              streamingYearDelegate.value =
                year
              streamingPosterDelegate.value =
                poster
              returnFocusIdDelegate.value =
                fallbackId
              streamingViewModel.fetchStreams(
                tmdbId = tmdbId,
                isMovie = isMovie,
                title = title,
                year = year,
                posterUrl = poster
              )
            },
          isFocused =
            isTabVisible
        )
      }
    }
  }
}
