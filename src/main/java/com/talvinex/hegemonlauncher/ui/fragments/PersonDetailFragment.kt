/*
 * Hosts the person detail screen in a fragment by returning a ComposeView with themed GlassScreen
 * content and the focus overlay stacked on top. The person id comes from the fragment arguments,
 * and a view model is built inside the composition. The screen's back and movie callbacks become
 * navigation actions on this fragment's NavController.
 */
package com.talvinex.hegemonlauncher.ui.fragments

import androidx.compose.ui.platform.ViewCompositionStrategy
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.zIndex
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlay
import com.talvinex.hegemonlauncher.ui.glass.GlassScreen
import com.talvinex.hegemonlauncher.ui.screens.PersonDetailScreen
import com.talvinex.hegemonlauncher.ui.theme.HegemonLauncherTheme
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.PersonDetailViewModel

class PersonDetailFragment : Fragment() {
    private val TAG = "PersonDetailFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppLogger.i(TAG, "onCreateView")
        // A missing arguments bundle or a missing key both give 0, so the screen is still shown
        // and is asked for person 0 instead of failing.
        val personId = arguments?.getInt("personId") ?: 0
        val sourceFocusId = arguments?.getString("sourceFocusId") ?: ""
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle. The composition
            // is torn down when the view is destroyed and rebuilt when the fragment view is
            // created again.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                HegemonLauncherTheme(false) {
                    GlassScreen {
                        val context = LocalContext.current
                        val navController = this@PersonDetailFragment.findNavController()
                        // remember keeps one instance only across recompositions. Each rebuilt
                        // composition creates a new view model with its own repository and
                        // service.
                        val viewModel = remember {
                            PersonDetailViewModel(context, MovieRepository(context), MovieService(context))
                        }
                        // Selecting a movie navigates to movie_watch/<id>; for example, id 550
                        // gives movie_watch/550. The click's second argument is ignored.
                        PersonDetailScreen(
                            viewModel = viewModel,
                            onBackClick = {
                                AppLogger.i(TAG, "onBack → $sourceFocusId")
                                this@PersonDetailFragment.findNavController().popBackStack()
                            },
                            onMovieClick = { movie, _ -> navController.navigate("movie_watch/${movie.id}") },
                            personId = personId,
                        )
                    }
                    // Focus overlay drawn above the screen content
                    Box(modifier = Modifier.fillMaxSize().zIndex(999f), contentAlignment = Alignment.Center) {
                        // Filling the whole view lets the overlay draw anywhere over the screen
                        // beneath it.
                        FocusOverlay()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLogger.i(TAG, "onDestroy")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppLogger.i(TAG, "onDestroyView")
    }
}
