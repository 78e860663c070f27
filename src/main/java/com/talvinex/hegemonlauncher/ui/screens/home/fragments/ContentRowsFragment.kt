/*
 * Hosts the home screen's content rows in a ComposeView and turns row interactions into calls on a
 * HomeFragmentCommunicator. The parent must call setContentRowViewModel and setCommunicator before
 * the view is created. The composable reads the view model when it composes, and onViewCreated
 * registers this fragment only with a communicator that is already set. Focusing an item builds a
 * Movie and dispatches it with the current focus id. Clicking an item records it as selected and
 * preloads its images on an IO coroutine.
 */
package com.talvinex.hegemonlauncher.ui.screens.home.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.Fragment
import com.talvinex.hegemonlauncher.imagepreloader.OptimizedImagePreloader
import com.talvinex.hegemonlauncher.model.ContentItem
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.screens.home.fragments.communication.HomeFragmentCommunicator
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import com.talvinex.hegemonlauncher.viewmodel.rows.ContentRowList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Fragment for displaying main content rows
 */
class ContentRowsFragment : Fragment() {

    /**
     * Stays null until setCommunicator is called; every use goes through a safe call, so
     * interactions before then are silently dropped.
     */
    private var communicator: HomeFragmentCommunicator? = null

    // ViewModel instance provided from parent
    private var contentRowViewModel: ContentRowViewModel? = null

    // Setters for ViewModels
    fun setContentRowViewModel(viewModel: ContentRowViewModel) {
        contentRowViewModel = viewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View {
        return ComposeView(requireContext()).apply {
            setContent {
                renderContentRows()
            }
        }
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        // Registration pairs with clearContentRowsFragment in onDestroyView, so the communicator
        // holds this fragment only while its view exists.
        communicator?.setContentRowsFragment(this)
        AppLogger.i("ContentRowsFragment", "ContentRowsFragment view created")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        communicator?.clearContentRowsFragment()
        AppLogger.d("ContentRowsFragment", "ContentRowsFragment view destroyed")
    }

    @Composable
    fun renderContentRows() {
        val context = LocalContext.current
        val fragmentManager = childFragmentManager
        val viewModel = contentRowViewModel

        // contentRowViewModel is a plain field, not Compose state, so assigning it after the
        // content has composed does not by itself recompose and replace the error text.
        if (viewModel == null) {
            // Show error state if ViewModel not available
            Text(
                text = "Error: ContentRowViewModel not available",
                modifier = Modifier.fillMaxSize().wrapContentSize(Alignment.Center),
                color = Pal.textPrimary
            )
            // This log runs on every composition that takes the error branch, not just once.
            AppLogger.e("ContentRowsFragment", "ContentRowViewModel not provided")
            return
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Pal.background),
            contentAlignment = Alignment.TopStart
        ) {
            // Focus and click are routed separately: a focus change dispatches a full Movie
            // through selectMovie, while a click goes to onItemClicked.
            ContentRowList(
                viewModel = viewModel,
                onItemClick = { item -> onItemClicked(item) },
                onItemFocused = { item -> selectMovie(item) },
                fragmentManager = fragmentManager
            )
        }
    }

    /**
     * Notify communicator when an item is clicked and preload its images
     */
    private fun onItemClicked(item: com.talvinex.hegemonlauncher.model.ContentItem) {
        // Update communicator
        communicator?.updateSelectedItem(item)

        // Preload images for the item in the background
        CoroutineScope(AppDispatchers.IO).launch {
            // Unlike selectMovie, this copy keeps the item id unchanged and leaves logoPath empty,
            // since it only feeds the image preloader.
            val movie = Movie(
                id = item.id,
                title = item.title,
                overview = item.description,
                posterPath = item.posterPath,
                backdropPath = item.backdropPath,
                logoPath = "",
                releaseDate = item.releaseDate,
                rating = item.rating.toDouble(),
                source = MovieSource.TMDB,
                isMovie = item.isMovie
            )
            // Only preload failures are caught and logged as warnings. The coroutine runs on a new
            // scope that is not tied to the fragment lifecycle, so it can finish after the view is
            // gone.
            try {
                OptimizedImagePreloader.preloadSpotlightImagesOptimized(listOf(movie))
            } catch (e: Exception) {
                AppLogger.w("ContentRowsFragment", "TMDB metadata preloading failed: ${e.message}")
            }
        }
    }

    /**
     * Builds a Movie from the selected item and forwards it to the communicator
     */
    private fun selectMovie(item: com.talvinex.hegemonlauncher.model.ContentItem) {
        // Falls back to an empty origin when nothing currently holds focus.
        val origin = TVFocusManager.getInstance().currentFocusId() ?: ""
        // Non-movie ids get a "tv_" prefix exactly once: a show with id "42" becomes "tv_42",
        // while "tv_42" is left as is. Movie ids pass through unchanged.
        val movie =
            Movie(
                id = if (item.isMovie) item.id else if (item.id.startsWith("tv_")) item.id else "tv_${item.id}",
                title = item.title,
                overview = item.description,
                posterPath = item.posterPath,
                backdropPath = item.backdropPath,
                logoPath = item.logoPath ?: "",
                releaseDate = item.releaseDate,
                rating = item.rating.toDouble(),
                source = MovieSource.TMDB,
                isMovie = item.isMovie
            )
        communicator?.dispatchMovieSelected(movie, origin)
    }

    fun setCommunicator(communicator: HomeFragmentCommunicator) {
        this.communicator = communicator
    }
}
