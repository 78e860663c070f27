/*
 * Hosts the Discover screen inside a ComposeView. Each time the view is created, it builds a fresh
 * TraktService, MovieRepository and TraktViewModel from the fragment context and looks up the
 * activity's NavController. It then hands DiscoverScreen a lambda that navigates to a destination
 * id with optional arguments. FocusOverlay is drawn over the screen.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.zIndex
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlay
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

class DiscoverFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Both calls throw if the fragment is not attached. onCreateView runs while it is
        // attached.
        val hostActivity = requireActivity()
        val appCtx = requireContext()
        // These are locals, so a recreated view gets new instances rather than sharing the earlier
        // ones.
        val traktService = TraktService(appCtx)
        val movieRepository = MovieRepository(appCtx)
        val traktViewModel = TraktViewModel(appCtx, traktService, movieRepository)

        // Get the NavController from the activity's nav host fragment
        val navHostFragment = hostActivity.supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment)
        // This is null when no fragment has the nav_host_fragment id. Navigation calls then do
        // nothing.
        val navController = navHostFragment?.let { NavHostFragment.findNavController(it) }

        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so it is released
            // when onDestroyView is reached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Keyed on navController, so the same lambda instance survives recompositions and
                // is rebuilt only if the controller changes.
                val movieActionHandler = remember<(Int, Bundle?) -> Unit>(navController) {
                    { destinationId, args -> navController?.navigate(destinationId, args) }
                }
                DiscoverScreen(
                    traktViewModel = traktViewModel,
                    movieRepository = movieRepository,
                    movieActionHandler = movieActionHandler
                )
                // The high zIndex keeps the overlay above DiscoverScreen, which is emitted as a
                // sibling in the same content.
                Box(modifier = Modifier.fillMaxSize().zIndex(999f)) {
                    FocusOverlay()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppLogger.d(TAG, "DiscoverFragment destroyed")
    }

    companion object {
        private const val TAG = "DiscoverFragment"
    }
}
