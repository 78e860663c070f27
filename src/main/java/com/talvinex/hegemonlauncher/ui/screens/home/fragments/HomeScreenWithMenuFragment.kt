/*
 * Supplies the home screen as a single fragment whose Compose content renders HomeScreen inside
 * the app theme. In onCreate it fetches its view models from the hosting MainActivity's
 * ViewModelStore, so they are shared with the activity and outlive recreation of this fragment.
 * HomeScreen's navigation requests are mapped by destination id onto optional callbacks, each
 * invoked only if it has been assigned.
 */
package com.talvinex.hegemonlauncher.ui.screens.home.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.screens.HomeScreen
import com.talvinex.hegemonlauncher.ui.theme.HegemonLauncherTheme
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import com.talvinex.hegemonlauncher.viewmodel.SpotlightViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

/**
 * Simple Home Screen Fragment that wraps the existing HomeScreen Composable
 * No parent fragment containers - direct Composable rendering
 */
class HomeScreenWithMenuFragment : Fragment() {
    private val TAG = "HomeScreenWithMenuFragment"

    // ViewModels
    private lateinit var traktViewModel: TraktViewModel
    private lateinit var contentRowViewModel: ContentRowViewModel
    private lateinit var spotlightViewModel: SpotlightViewModel

    // Navigation callbacks
    private lateinit var onMovieSelected: (com.talvinex.hegemonlauncher.model.Movie, String) -> Unit
    /**
     * Like the other navigation callbacks, this is read only behind an isInitialized check, since
     * reading an unassigned lateinit property throws.
     */
    private lateinit var onPersonSelected: (Int) -> Unit
    private lateinit var onNavigateToSettings: () -> Unit
    private lateinit var onNavigateToVibeCheck: () -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Get ViewModels scoped to MainActivity
        val activity = requireActivity() as MainActivity
        // The cast above throws if the fragment is hosted by any activity other than MainActivity.
        // TraktViewModel is built with the activity's own traktViewModelFactory, while the other
        // two view models use the default factory.
        traktViewModel =
            ViewModelProvider(
                activity.viewModelStore,
                activity.traktViewModelFactory,
                activity.defaultViewModelCreationExtras,
            )[TraktViewModel::class.java]
        // Because the store belongs to the activity, this returns the same ContentRowViewModel
        // instance that any other caller gets from that store.
        contentRowViewModel =
            ViewModelProvider(
                activity.viewModelStore,
                activity.defaultViewModelProviderFactory,
                activity.defaultViewModelCreationExtras,
            )[ContentRowViewModel::class.java]
        spotlightViewModel =
            ViewModelProvider(
                activity.viewModelStore,
                activity.defaultViewModelProviderFactory,
                activity.defaultViewModelCreationExtras,
            )[SpotlightViewModel::class.java]

        AppLogger.d(TAG, "HomeScreenWithMenuFragment created - state-retained ViewModels set")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): android.view.View =
        ComposeView(requireContext()).apply {
            setContent {
                HegemonLauncherTheme(false) {
                    Box(modifier = Modifier.fillMaxSize()) {
                        // Render HomeScreen directly as Composable - no parent fragment containers
                        HomeScreen(
                            onNavigate = { destinationId, _ ->
                                when (destinationId) {
                                    // Only the settings and vibe-check actions are handled; any
                                    // other destination id and the second navigation argument are
                                    // ignored. An unassigned callback makes the request a no-op
                                    // instead of throwing UninitializedPropertyAccessException.
                                    R.id.action_homeFragment_to_settingsFragment ->
                                        if (::onNavigateToSettings.isInitialized) onNavigateToSettings()
                                    R.id.action_homeFragment_to_vibeCheckFragment ->
                                        if (::onNavigateToVibeCheck.isInitialized) onNavigateToVibeCheck()
                                }
                            },
                            fragmentManager = requireActivity().supportFragmentManager,
                        )
                    }
                }
            }
        }


    /**
     * Returns null instead of throwing when the callback was never assigned, so callers can check
     * before invoking it.
     */
    fun getOnPersonSelected(): ((Int) -> Unit)? = if (::onPersonSelected.isInitialized) onPersonSelected else null

    fun logTag(): String = TAG
}
