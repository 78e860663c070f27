/*
 * Builds the home screen as a vertical LinearLayout: a fixed-height spotlight container on top and
 * a weighted content-rows container below. These are filled with SpotlightFragment and
 * ContentRowsFragment as child fragments. onCreate fetches the Trakt, content-row and spotlight
 * ViewModels from MainActivity's ViewModelStore, so they are shared at activity scope. It also
 * creates one HomeFragmentCommunicator, which both children receive. That communicator's callbacks
 * forward movie and person selections to the nullable onMovieSelected and onPersonSelected
 * properties. onCreate must run before onViewCreated or dispatchCommand, since both use the
 * lateinit communicator, and onViewCreated also uses the ViewModel.
 */
package com.talvinex.hegemonlauncher.ui.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.screens.home.fragments.ContentRowsFragment
import com.talvinex.hegemonlauncher.ui.screens.home.fragments.SpotlightFragment
import com.talvinex.hegemonlauncher.ui.screens.home.fragments.communication.HomeFragmentCommunicator
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import com.talvinex.hegemonlauncher.viewmodel.SpotlightViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

class HomeContentFragment : Fragment() {
    private val TAG = "HomeContentFragment"

    // Child fragments
    private var spotlightFragment: SpotlightFragment? = null
    /**
     * These fields cache the children so each is created at most once per view. onDestroyView
     * nulls them, so a new view either reuses the fragments the child FragmentManager restored or
     * builds new ones.
     */
    private var contentRowsFragment: ContentRowsFragment? = null

    // Shared ViewModels - obtained from MainActivity to ensure they're shared
    private lateinit var spotlightViewModel: SpotlightViewModel
    private lateinit var contentRowViewModel: ContentRowViewModel
    private lateinit var traktViewModel: TraktViewModel

    // Communicator instance
    private lateinit var communicator: HomeFragmentCommunicator

    private var navController: NavController? = null
    var onNavigateToVibeCheck: (() -> Unit)? = null
    /**
     * Receives the selected movie and the focus id of the item it came from, relayed by the
     * communicator. If unset, selections are dropped.
     */
    var onMovieSelected: ((Movie, String) -> Unit)? = null
    /**
     * Receives a selected person id the same way, and drops it if unset.
     */
    var onPersonSelected: ((Int) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.d(TAG, "🏗️ HomeContentFragment onCreate")

        // Obtain ViewModels from MainActivity to ensure they are activity-scoped and shared
        val activity = requireActivity() as MainActivity

        // Get TraktViewModel
        val factory = activity.traktViewModelFactory
        // Using the activity's viewModelStore instead of the fragment's own store means one
        // instance per activity, shared by every caller that asks this way. The Trakt ViewModel is
        // built with the activity's custom factory, and the other two use its default factory.
        traktViewModel = ViewModelProvider(
            activity.viewModelStore,
            factory,
            activity.defaultViewModelCreationExtras
        )[TraktViewModel::class.java]

        // Get ContentRowViewModel with the activity's default factory
        contentRowViewModel = ViewModelProvider(
            activity.viewModelStore,
            activity.defaultViewModelProviderFactory,
            activity.defaultViewModelCreationExtras
        )[ContentRowViewModel::class.java]

        // Get SpotlightViewModel
        spotlightViewModel = ViewModelProvider(
            activity.viewModelStore,
            activity.defaultViewModelProviderFactory,
            activity.defaultViewModelCreationExtras
        )[SpotlightViewModel::class.java]

        // Initialize communicator with callbacks
        communicator = HomeFragmentCommunicator(
            { movie: Movie, sourceFocusId: String ->
                onMovieSelected?.invoke(movie, sourceFocusId)
            },
            { personId: Int ->
                onPersonSelected?.invoke(personId)
            }
        )

    }

    @SuppressLint("ResourceType")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLogger.d(TAG, "🎨 HomeContentFragment onCreateView")

        // The NavController is looked up once per view. Unlike in AppsFragment, it is not cleared
        // in onDestroyView, so a later view keeps the first lookup.
        if (navController == null) {
            navController = findNavController()
        }

        // Use LinearLayout to manage proper spacing between fragments
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            // Create container for spotlight
            val spotlightContainer = FrameLayout(requireContext()).apply {
                // onViewCreated adds the children to these ids, so both containers must be in the
                // returned view before that runs.
                id = R.id.spotlight_container
                val heightInDp = 430
                // At density 1.33125, 430 dp gives 572.4375, and toInt truncates this to 572 px.
                // At density 2.0 it is exactly 860 px.
                val heightInPixels = (heightInDp * resources.displayMetrics.density).toInt()
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    heightInPixels  // Fixed height in dp converted to pixels
                )
            }

            // Create container for content rows - takes remaining space
            val contentRowsContainer = FrameLayout(requireContext()).apply {
                id = R.id.content_rows_container
                // A height of 0 with weight 1 gives the rows container all the vertical space left
                // below the spotlight.
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0,  // Use 0 height so weight determines the actual height
                    1f  // Take remaining space
                )
            }

            addView(spotlightContainer)
            addView(contentRowsContainer)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLogger.d(TAG, "💀 HomeContentFragment onDestroy")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppLogger.d(TAG, "💥 HomeContentFragment onDestroyView")

        // Clean up communicator
        communicator.reset()

        // Clear references
        spotlightFragment = null
        contentRowsFragment = null
    }

    override fun onResume() {
        super.onResume()
        AppLogger.d(TAG, "▶️ HomeContentFragment onResume")
    }

    override fun onPause() {
        super.onPause()
        AppLogger.d(TAG, "⏸️ HomeContentFragment onPause")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Check for existing child fragments or create them and add to child fragment manager
        val existingSpotlight = childFragmentManager.findFragmentByTag("spotlight_fragment")
        val existingRows = childFragmentManager.findFragmentByTag("content_rows_fragment")
        // If both tagged children already exist, for example after the child FragmentManager
        // restored them, they are only re-cached and nothing is added. The as? casts leave a field
        // null if a tag holds another type.
        if (existingSpotlight != null && existingRows != null) {
            AppLogger.d(TAG, "🔄 Reusing existing HomeContentFragment child fragments")
            spotlightFragment = existingSpotlight as? SpotlightFragment
            contentRowsFragment = existingRows as? ContentRowsFragment
            return
        }

        // If only one child survived, the code falls through here. Any missing instance is built,
        // and the tag checks below add only the child that is absent.
        if (spotlightFragment == null) {
            // Each new child gets the shared communicator before it is added, so the communicator
            // is in place when the child attaches.
            spotlightFragment = SpotlightFragment().also { fragment ->
                fragment.setCommunicator(communicator)
            }
        }

        if (contentRowsFragment == null) {
            contentRowsFragment = ContentRowsFragment().also { fragment ->
                fragment.setCommunicator(communicator)
                // Only the rows child is handed the activity-scoped ContentRowViewModel directly.
                fragment.setContentRowViewModel(contentRowViewModel)
            }
        }

        try {
            childFragmentManager.beginTransaction().apply {
                if (childFragmentManager.findFragmentByTag("spotlight_fragment") == null) {
                    add(R.id.spotlight_container, spotlightFragment!!, "spotlight_fragment")
                }
                if (childFragmentManager.findFragmentByTag("content_rows_fragment") == null) {
                    add(R.id.content_rows_container, contentRowsFragment!!, "content_rows_fragment")
                }
            }.takeIf { !it.isEmpty }?.let {
                // The transaction is committed only if it holds an add. commitAllowingStateLoss
                // does not throw once host state is saved, but such a transaction can be lost on
                // restore.
                it.commitAllowingStateLoss()
                AppLogger.d(TAG, "🔗 Added SpotlightFragment and ContentRowsFragment to child FragmentManager")
            }
        } catch (e: Exception) {
            // Any failure is logged and swallowed, so onViewCreated returns normally and the
            // containers stay empty.
            AppLogger.e(TAG, "💥 Failed to attach child fragments: ${e.message}")
            AppLogger.e(TAG, "💥 Child fragment transaction error: ${e.message}")
        }
    }

    /**
     * Passes a navigation command string to the spotlight through the communicator. If this is
     * called before onCreate, the lateinit access throws, and the error is caught and logged like
     * any other failure.
     */
    fun dispatchCommand(command: String) {
        try {
            AppLogger.d(TAG, "🔗 dispatchCommand: $command")
            communicator.dispatchSpotlightNavigation(command)
        } catch (e: Exception) {
            AppLogger.e(TAG, "💥 dispatchCommand failed: ${e.message}")
        }
    }
}
