/*
 * Sets up the bento home's outer frame. It provides the home bento area to the tiles and pads the
 * screen according to where the main menu sits. Inside a BoxWithConstraints it hands every value
 * it was built with, unchanged, to BentoHomeColumnContent. Callers build it with the layout result
 * and state, then invoke it from composition.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.bento

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.homelayout.layout.ResolvedLayout
import com.talvinex.hegemonlauncher.ui.mainmenu.MainMenu
import com.talvinex.hegemonlauncher.ui.mainmenu.MenuSide
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import com.talvinex.hegemonlauncher.viewmodel.SpotlightViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

internal class BentoHomeSpotlightContent(
    private val result: BentoLayoutResult,
    private val focusedKind: BentoKind?,
    private val layout: ResolvedLayout,
    private val spotlightExpanded: Boolean,
    private val cardCounts: HashMap<BentoKind, Int>,
    private val spotlightViewModel: SpotlightViewModel,
    private val traktViewModel: TraktViewModel,
    private val onMovieSelected: (StreamMovie, Int) -> Unit,
    private val onRegisterSpotlightNavigation: (SpotlightNavigationCallbacks?) -> Unit,
    private val onPlayMovie: (StreamMovie, Int) -> Unit,
    private val isTabVisible: Boolean,
    private val spotlightMovies: State<List<StreamMovie>>,
    private val rows: BentoRows,
    private val contentRowViewModel: ContentRowViewModel,
    private val state: State<AppState>,
) {
    @Composable
    operator fun invoke() {
        // Provide the home bento area to every tile on this screen.
        CompositionLocalProvider(LocalBentoArea provides "home_screen") {
            // More room at the bottom when the main menu sits on top without a dock.
            val menuStyle = MainMenu.style.value
            // A docked top menu does not count as on top here, so it gets the smaller padding.
            val isTopSide = menuStyle.side == MenuSide.TOP && !menuStyle.dock
            // Example: a menu on top and undocked gives 56.dp of bottom padding; a docked top menu
            // or any other side gives 8.dp.
            val topContentOffset = if (isTopSide) 56.dp else 8.dp
            BoxWithConstraints(Modifier.fillMaxSize().padding(start = 24.dp, top = 8.dp, end = 24.dp, bottom = topContentOffset)) {
                // The offset goes to the column as well as into the padding, so both use the same
                // 56.dp or 8.dp value.
                BentoHomeColumnContent(result, focusedKind, layout, spotlightExpanded, topContentOffset, cardCounts, spotlightViewModel, traktViewModel, onMovieSelected, onRegisterSpotlightNavigation, onPlayMovie, isTabVisible, spotlightMovies, rows, contentRowViewModel, state)
            }
        }
    }
}
