/*
 * Shows a home tab as two stacked child fragments: a fixed-height spotlight pane above a
 * content-rows pane that fills the rest of the height, on a dark background. onCreate builds one
 * HomeFragmentCommunicator whose lambdas read this fragment's nullable callback fields only when
 * an event arrives, so setCallbacks can be called before or after onCreate. onViewCreated gives
 * that same communicator to both children and attaches them to the two containers. onDestroyView
 * resets the communicator. setContentRowViewModel only reaches the rows fragment if it is called
 * before onViewCreated.
 */
package com.talvinex.hegemonlauncher.ui.screens.home.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.screens.home.fragments.communication.HomeFragmentCommunicator
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel

class HomeTabContainerFragment : Fragment() {
    private lateinit var communicator: HomeFragmentCommunicator
    private var spotlightFragment: SpotlightFragment? = null
    private var contentRowsFragment: ContentRowsFragment? = null
    private var contentRowViewModel: ContentRowViewModel? = null

    private var onMovieSelected: ((Movie, String) -> Unit)? = null
    private var onSpotlightStateChanged: ((Boolean) -> Unit)? = null
    private var onPersonSelected: ((Int) -> Unit)? = null
    private var onNavigateUp: (() -> Unit)? = null

    // Setters for the host's ViewModel and callbacks
    fun setContentRowViewModel(viewModel: ContentRowViewModel) {
        contentRowViewModel = viewModel
    }

    fun setCallbacks(
        onMovieSelected: (Movie, String) -> Unit,
        onPersonSelected: (Int) -> Unit,
        onSpotlightStateChanged: ((Boolean) -> Unit)? = null
    ) {
        this.onMovieSelected = onMovieSelected
        this.onPersonSelected = onPersonSelected
        this.onSpotlightStateChanged = onSpotlightStateChanged
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lambdas look up onMovieSelected and onPersonSelected at call time, so callbacks set
        // later still take effect, and events are dropped while they are null.
        communicator = HomeFragmentCommunicator(
            { movie, focusId -> onMovieSelected?.invoke(movie, focusId) },
            { personId -> onPersonSelected?.invoke(personId) }
        )

        // focusId is ignored here. Focus outside a content row reports true, meaning the spotlight
        // is active, and focus inside a row reports false.
        communicator.setFocusChangedCallback { focusId, isContentRow ->
            if (!isContentRow) {
                onSpotlightStateChanged?.invoke(true)
            } else {
                onSpotlightStateChanged?.invoke(false)
            }
        }
        AppLogger.d(TAG, "onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootLayout = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(0xFF151515.toInt())
        }

        val spotlightContainer = FragmentContainerView(requireContext()).apply {
            // This id, and the rows container's id, must match the ids used in the replace calls
            // in onViewCreated, or the children have nowhere to attach.
            id = R.id.spotlight_container
            // 430 dp is converted to pixels for the device, so a density of 2.0 gives 860 px.
            val spotlightHeight = (430 * resources.displayMetrics.density).toInt()
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                spotlightHeight
            )
        }

        val rowsContainer = FragmentContainerView(requireContext()).apply {
            id = R.id.content_rows_container
            // A height of 0 with weight 1 makes the rows pane take all vertical space left below
            // the spotlight.
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0,
                1f
            )
        }

        rootLayout.addView(spotlightContainer)
        rootLayout.addView(rowsContainer)

        return rootLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val fragmentManager = childFragmentManager

        spotlightFragment = SpotlightFragment().apply {
            setCommunicator(communicator)
        }

        contentRowsFragment = ContentRowsFragment().apply {
            setCommunicator(communicator)
            // The view model is passed only if the host set it before this point; otherwise the
            // rows fragment is created without it.
            contentRowViewModel?.let { setContentRowViewModel(it) }
        }

        // replace swaps out any fragment already in each container, so a recreated view does not
        // stack duplicates. commitAllowingStateLoss lets the commit run even after the state has
        // been saved.
        fragmentManager.beginTransaction()
            .replace(R.id.spotlight_container, spotlightFragment!!, "spotlight_fragment")
            .replace(R.id.content_rows_container, contentRowsFragment!!, "content_rows_fragment")
            .commitAllowingStateLoss()

        AppLogger.d(TAG, "onViewCreated")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the communicator's fragment references, stored focus and item, and its focus and
        // item callbacks, so nothing tied to the destroyed views stays reachable.
        communicator.reset()
        spotlightFragment = null
        contentRowsFragment = null
        AppLogger.d(TAG, "onDestroyView")
    }

    companion object {
        private const val TAG = "HomeTabContainer"
    }
}
