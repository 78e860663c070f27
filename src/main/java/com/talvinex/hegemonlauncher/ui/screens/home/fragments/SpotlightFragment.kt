/*
 * Hosts the home screen's spotlight carousel as a Compose view inside a Fragment. onViewCreated
 * registers this fragment with the communicator and registers a focus requester under
 * "spotlight_carousel" with TVFocusManager, and onDestroyView undoes both. SpotlightContent reads
 * movies, theme and display settings from an activity-scoped SpotlightViewModel, reports global
 * focus changes to the communicator, and shrinks the carousel while a content row holds focus.
 * Movie clicks go to the communicator along with the id that had focus. setCommunicator has to run
 * before onViewCreated, or the host never receives the fragment reference.
 */
package com.talvinex.hegemonlauncher.ui.screens.home.fragments

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.getFocusState
import com.talvinex.hegemonlauncher.ui.components.SpotlightCarousel
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.screens.home.fragments.communication.HomeFragmentCommunicator
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.theme.spotlight.ThemeRegistry
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.SpotlightViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import kotlinx.coroutines.delay

class SpotlightFragment : Fragment() {

    /**
     * Created once per fragment instance, so each new view registers the same requester under
     * "spotlight_carousel".
     */
    private val spotlightFocusRequester = FocusRequester()
    /**
     * Null until setCommunicator runs; every use goes through ?., so calls made before then do
     * nothing.
     */
    private var communicator: HomeFragmentCommunicator? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Every fragment view is a fresh ComposeView, and all of its UI comes from
        // SpotlightContent.
        return ComposeView(requireContext()).apply {
            setContent {
                SpotlightContent()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Uses the same key that onViewCreated registers, so the manager no longer holds this
        // requester once the view is gone.
        TVFocusManager.getInstance().unregisterFocusable("spotlight_carousel")
        communicator?.clearSpotlightFragment()
        AppLogger.d("SpotlightFragment", "Focusable unregistered: spotlight_carousel")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs on every view creation, so a recreated view registers itself with the host again.
        communicator?.setSpotlightFragment(this)
        TVFocusManager.getInstance().registerFocusRequester(
            "spotlight_carousel",
            spotlightFocusRequester
        )
        AppLogger.d("SpotlightFragment", "Focusable registered: spotlight_carousel")
    }

    @Composable
    fun SpotlightContent() {
        val context = LocalContext.current
        // SpotlightViewModel takes an Application, so the context is cast rather than passed
        // through.
        val application = context.applicationContext as Application
        // Scoped to the activity, so fragments in that activity share one instance and it outlives
        // this view. The factory is used only when no instance exists yet.
        val spotlightViewModel: SpotlightViewModel = viewModel(
            viewModelStoreOwner = requireActivity(),
            factory = object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(
                    modelClass: java.lang.Class<T>,
                    extras: androidx.lifecycle.viewmodel.CreationExtras
                ): T = SpotlightViewModel(application) as T
            }
        )
        // Until the flows emit, the carousel gets an empty list and the theme name "modern".
        val moviesState = spotlightViewModel.spotlightMovies.collectAsState(initial = emptyList<Movie>())
        val themeState = spotlightViewModel.spotlightTheme.collectAsState(initial = "modern")
        val traktViewModel: TraktViewModel = viewModel(viewModelStoreOwner = requireActivity())
        // Called with no initial value, which the Compose API allows only on a StateFlow, so its
        // current value is used at once.
        val settingsState = spotlightViewModel.spotlightSettings.collectAsState()
        val currentMovies = moviesState.value
        // Restarts whenever the movie list, service type or sort order changes, and only logs the
        // new state.
        LaunchedEffect(currentMovies, settingsState.value.serviceType, settingsState.value.sortOrder) {
            AppLogger.d("SpotlightFragment", "Data changed - movies: ${moviesState.value.size}, service: ${settingsState.value.serviceType}, sortOrder: ${settingsState.value.sortOrder}")
            if (moviesState.value.isNotEmpty()) {
                AppLogger.d("SpotlightFragment", "First movie: ${moviesState.value.first().title}")
                AppLogger.d("SpotlightFragment", "Last movie: ${moviesState.value.last().title}")
                AppLogger.d("SpotlightFragment", "Movie order: ${moviesState.value.map { it.title }}")
            }
        }
        // Keyed on the whole settings object, so any changed field restarts this logging.
        LaunchedEffect(settingsState.value) {
            AppLogger.d("SpotlightFragment", "=== SETTINGS LOADED IN FRAGMENT ===")
            AppLogger.d("SpotlightFragment", "Settings object: ${settingsState.value}")
            AppLogger.d("SpotlightFragment", "showLogo: ${settingsState.value.showLogo}")
            AppLogger.d("SpotlightFragment", "showPlot: ${settingsState.value.showPlot}")
            AppLogger.d("SpotlightFragment", "showCast: ${settingsState.value.showCast}")
            AppLogger.d("SpotlightFragment", "showGenre: ${settingsState.value.showGenre}")
            AppLogger.d("SpotlightFragment", "showRating: ${settingsState.value.showRating}")
            AppLogger.d("SpotlightFragment", "showSource: ${settingsState.value.showSource}")
            AppLogger.d("SpotlightFragment", "showList: ${settingsState.value.showList}")
            AppLogger.d("SpotlightFragment", "===================================")
        }
        // Hide the logo after 5 seconds, then show it again 2 seconds later
        LaunchedEffect(Unit) {
            // Keyed on Unit, so it runs once each time the content enters composition and not on
            // recomposition. The logo is off from 5 s to 7 s.
            delay(5000)
            AppLogger.d("SpotlightFragment", "Starting slide-out animation after 5 seconds")
            spotlightViewModel.setShowLogo(false)
            delay(2000)
            AppLogger.d("SpotlightFragment", "Starting slide-in animation after 2 seconds")
            spotlightViewModel.setShowLogo(true)
        }
        val themeName = themeState.value
        // The lookup runs again only when the theme name changes. If getTheme throws, the carousel
        // gets a null theme.
        val theme = remember(themeName) {
            try {
                ThemeRegistry.getTheme(themeName)
            } catch (e: Exception) {
                null
            }
        }
        val focusedItemId by TVFocusManager.getFocusState()
        // For example, "content_row_2" gives true, while "spotlight_carousel" or null gives false.
        val isContentRowFocused = focusedItemId?.startsWith("content_row_") == true
        LaunchedEffect(focusedItemId) {
            // The flag comes from the same composition as focusedItemId, so the host gets a
            // matching pair.
            communicator?.updateFocus(focusedItemId, isContentRowFocused)
        }

        // Moving focus from the carousel to any content_row_ id animates the height from 430.dp to
        // 320.dp in 150 ms. Moving focus back reverses it.
        val spotlightHeight by animateDpAsState(
            targetValue = if (isContentRowFocused) 320.dp else 430.dp,
            animationSpec = tween(150)
        )

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(spotlightHeight)
                .padding(horizontal = 1.dp, vertical = 8.dp)
                .clip(Shp.shapeE)
                .background(Pal.toneK),
            contentAlignment = Alignment.Center
        ) {
            // The settings map loosely onto the carousel flags: showSource drives the actions, and
            // showList drives both year and runtime. On a click, the focused id is read from
            // TVFocusManager at that moment, with "" when nothing is focused.
            SpotlightCarousel(
                modifier = Modifier.fillMaxSize(),
                autoAdvanceSeconds = settingsState.value.cycleTime,
                items = currentMovies,
                focusedContentItem = null,
                theme = theme,
                showSlideLogo = settingsState.value.showLogo,
                showOverview = settingsState.value.showPlot,
                showCast = settingsState.value.showCast,
                showGenres = settingsState.value.showGenre,
                showRating = settingsState.value.showRating,
                showActions = settingsState.value.showSource,
                showYear = settingsState.value.showList,
                showRuntime = settingsState.value.showList,
                viewModel = spotlightViewModel,
                traktViewModel = traktViewModel,
                onMovieClick = { movie, _ -> val sourceFocusId = TVFocusManager.getInstance().currentFocusId() ?: ""
                    communicator?.onMovieSelected(movie, sourceFocusId)
                },
                onCurrentMovieChanged = {
                }
            )
        }
    }

    /**
     * Call this before the view is created so that onViewCreated can hand the fragment to the
     * host.
     */
    fun setCommunicator(communicator: HomeFragmentCommunicator) {
        this.communicator = communicator
    }
}
