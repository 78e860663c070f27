/*
 * Shows the search screen in a fragment and sends its selections either to optional callbacks or
 * to NavController routes. onCreate fetches the activity-scoped TraktViewModel. onCreateView
 * caches the NavController and builds a themed ComposeView with the focus overlay on top.
 * onDestroyView drops the cached controller, so the next onCreateView looks it up again.
 */
package com.talvinex.hegemonlauncher.ui.fragments

import androidx.compose.ui.platform.ViewCompositionStrategy
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.zIndex
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlay
import com.talvinex.hegemonlauncher.ui.screens.SearchScreen
import com.talvinex.hegemonlauncher.ui.theme.HegemonLauncherTheme
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

class SearchFragment : Fragment() {

    private val TAG = "SearchFragment"
    private var navController: NavController? = null
    /**
     * When either callback is null, clicks on the matching results fall back to the navigation
     * routes in onCreateView.
     */
    val onMovieSelected: ((Int, String) -> Unit)? = null
    val onPersonSelected: ((Int) -> Unit)? = null
    private var traktViewModel: TraktViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.i(TAG, "onCreate - initializing shared TraktViewModel")
        // The cast assumes the host activity is MainActivity; any other host throws
        // ClassCastException here. Because the activity is the ViewModelStoreOwner, every fragment
        // that asks the same way gets one shared TraktViewModel instance, made by the activity's
        // factory on the first request.
        val activity = requireActivity() as MainActivity
        val activityVM: TraktViewModel = ViewModelProvider(
            activity,
            activity.traktViewModelFactory
        )[TraktViewModel::class.java]
        traktViewModel = activityVM
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppLogger.i(TAG, "onCreateView")
        // Looked up only when nothing is cached. Since onDestroyView clears the field, each new
        // view gets a fresh lookup.
        if (navController == null) {
            navController = findNavController()
        }

        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                HegemonLauncherTheme(false) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        // The click lambdas read navController when they run, not when they are
                        // built. A click that arrives after onDestroyView has cleared it does
                        // nothing because of the safe call.
                        SearchScreen(
                            onMovieClick = { movieId, mediaType ->
                                val callback = onMovieSelected
                                if (callback != null) {
                                    callback(movieId, mediaType)
                                } else {
                                    // The fallback drops mediaType and uses the movie_detail route
                                    // for every result; for example, id 42 navigates to
                                    // movie_detail/42.
                                    navController?.navigate("movie_detail/$movieId")
                                }
                            },
                            onPersonClick = { personId ->
                                val callback = onPersonSelected
                                if (callback != null) {
                                    callback(personId)
                                } else {
                                    // Fallback route; for example, person id 7 navigates to
                                    // person_detail/7.
                                    navController?.navigate("person_detail/$personId")
                                }
                            },
                            onResultClick = { mediaId -> navController?.navigate("movie_detail/$mediaId") },
                            true,
                            null,
                        )
                    }
                    // Focus overlay drawn above the screen content
                    Box(modifier = Modifier.fillMaxSize().zIndex(999f), contentAlignment = Alignment.Center) {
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
        // Cleared so the fragment keeps no controller while it has no view; the next onCreateView
        // looks it up again.
        navController = null
    }

    override fun onPause() {
        super.onPause()
        AppLogger.i(TAG, "onPause")
    }

    override fun onResume() {
        super.onResume()
        AppLogger.i(TAG, "onResume")
    }
}
