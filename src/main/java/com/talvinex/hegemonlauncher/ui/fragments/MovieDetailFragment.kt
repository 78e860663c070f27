/*
 * Hosts a movie or show detail screen as Compose UI inside a Fragment. It reads the movie id, the
 * source focus id, the media type and a streaming-dialog flag from its arguments. onCreateView
 * creates services and view models once per composition and passes them, with navigation and
 * dialog callbacks, into MovieDetailScreen, drawing a focus overlay on top. The streaming dialog's
 * visibility lives in a private Compose state that only the companion functions write, so
 * MainActivity's dialog tracking changes with each open and close. onResume and onPause register
 * and cancel job and transition work under the "movie_detail" key, and restoreFocus returns focus
 * to the source element before handing back navigation to MainActivity.
 */
package com.talvinex.hegemonlauncher.ui.fragments

import androidx.lifecycle.lifecycleScope
import com.talvinex.hegemonlauncher.ui.handleFragmentBackNavigation
import kotlinx.coroutines.launch
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.zIndex
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.jobs.UnifiedJobManager
import com.talvinex.hegemonlauncher.jobs.animation.MovieDetailJobManager
import com.talvinex.hegemonlauncher.jobs.animation.TransitionManager
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.service.StreamingAvailabilityService
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlay
import com.talvinex.hegemonlauncher.ui.glass.GlassScreen
import com.talvinex.hegemonlauncher.ui.screens.MovieDetailScreen
import com.talvinex.hegemonlauncher.ui.theme.HegemonLauncherTheme
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.viewmodel.MovieDetailViewModel
import com.talvinex.hegemonlauncher.viewmodel.StreamingProvidersViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

class MovieDetailFragment : Fragment() {

    /**
     * Private, yet the companion functions read it through the fragment reference, so every log
     * line from this class shares one tag.
     */
    private val TAG = "MovieDetailFragment"

    /**
     * Exposes the private tag to callers outside the class.
     */
    fun logTag(): String = TAG
    
    /**
     * Compose state, so reading its value inside setContent subscribes the composition and redraws
     * the screen when it flips. Only the companion functions write it, which keeps it in step with
     * MainActivity's dialog count.
     */
    private val showStreamingDialog = mutableStateOf(false)
    
    /**
     * Show and hide the streaming dialog, keeping MainActivity's dialog tracking in sync.
     */
    companion object {
        // MainActivity is told first and the state changes second. If the fragment is detached or
        // hosted by another activity, the safe cast yields null and only the state changes.
        fun showStreamingDialog(fragment: MovieDetailFragment) {
            (fragment.activity as? MainActivity)?.markDialogOpened()
            fragment.showStreamingDialog.value = true
            AppLogger.d(fragment.TAG, "Streaming dialog shown via managed state")
        }
        
        // Mirror of showStreamingDialog, so each open made through the companion can be matched by
        // one close.
        fun hideStreamingDialog(fragment: MovieDetailFragment) {
            (fragment.activity as? MainActivity)?.markDialogClosed()
            fragment.showStreamingDialog.value = false
            AppLogger.d(fragment.TAG, "Streaming dialog hidden via managed state")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLogger.d(TAG, "View created")
    }
    
    override fun onResume() {
        super.onResume()
        AppLogger.d(TAG, "Fragment resumed")
        
        // Register fragment-specific state management jobs
        MovieDetailJobManager.registerMovieDetailJobs()
        
        // Clear any stale jobs for this fragment
        com.talvinex.hegemonlauncher.jobs.UnifiedJobManager.getInstance().cancelJobsForFragment("movie_detail")
        // Transition jobs are cancelled under the same "movie_detail" key as the unified job
        // manager, so both kinds of stale work are cleared on each resume.
        TransitionManager.cancelTransitionJobs("movie_detail")
        
        // Request focus on the source element after a short delay if it is not focused yet
        val sourceFocusId = arguments?.getString("sourceFocusId")
        // A missing or empty source id skips the focus request entirely.
        if (!sourceFocusId.isNullOrEmpty()) {
            if (TVFocusManager.getInstance().getCurrentFocusedId() != sourceFocusId) {
                // Requests focus after a 300 ms delay, and only when that element is not already
                // focused, so a resume on an already-focused element makes no extra request.
                TVFocusManager.getInstance().requestFocus(300L, sourceFocusId)
            }
        }
    }
    
    /**
     * Undoes the work set up in onResume, cleaning jobs and cancelling transitions for the
     * "movie_detail" key.
     */
    override fun onPause() {
        super.onPause()
        AppLogger.d(TAG, "Fragment paused")
        
        // The two cleanups sit in separate try blocks, so an exception in the job cleanup is
        // logged and transition jobs are still cancelled.
        try {
            MovieDetailJobManager.cleanup()
            com.talvinex.hegemonlauncher.jobs.UnifiedJobManager.getInstance().cancelJobsForFragment("movie_detail")
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error during movie detail cleanup: ${e.message}", e)
        }
        
        try {
            TransitionManager.cancelTransitionJobs("movie_detail")
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error cancelling transition jobs: ${e.message}", e)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        AppLogger.d(TAG, "Creating view")

        // Get arguments from the bundle
        val movieId = arguments?.getString("movieId") ?: ""
        // Missing arguments fall back to defaults: an empty id string, isMovie true and no dialog.
        // For example, a bundle holding only movieId opens a movie screen with no dialog and no
        // focus source.
        val sourceFocusId = arguments?.getString("sourceFocusId") ?: ""
        val isMovie = arguments?.getBoolean("isMovie", true) ?: true
        val shouldShowStreamingDialog = arguments?.getBoolean("showStreamingDialog", false) ?: false

        // Create the Compose view
        val composeView = ComposeView(requireContext()).apply {
            // The composition is disposed with the fragment's view tree lifecycle rather than the
            // fragment itself, so a fragment kept on the back stack rebuilds its UI when its view
            // is recreated.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
            )
            setContent {
                HegemonLauncherTheme(false) {
                    GlassScreen {
                        // Get necessary components directly in the composable
                        val context = LocalContext.current
                        // The nav controller comes from the fragment and is captured by the
                        // navigation lambdas below.
                        val navController = this@MovieDetailFragment.findNavController()

                        // Get services using remember {} to only create them once
                        val movieDetailsService = remember { MovieService(context) }
                        val streamingService = remember { StreamingAvailabilityService(context) }
                        // Keyed on movieId, so a new view model is built only if the id changes.
                        // The id is fixed for this view, so in practice it is built once per
                        // composition.
                        val streamingViewModel =
                            remember(movieId) {
                                StreamingProvidersViewModel(context, movieDetailsService, streamingService)
                            }

                        // Set up the Trakt integration
                        val repository = remember { MovieRepository(context) }
                        val movieCacheManager = remember { MovieCacheManager.getInstance(context) }
                        val traktService = remember { TraktService(context) }
                        // Built before movieDetailViewModel, which takes it as a constructor
                        // argument.
                        val traktViewModel =
                            remember {
                                TraktViewModel(context, traktService, repository)
                            }
                        val movieDetailViewModel =
                            remember {
                                MovieDetailViewModel(repository, movieCacheManager, context, traktViewModel)
                            }

                        // Open the streaming dialog right away when requested through the arguments
                        LaunchedEffect(shouldShowStreamingDialog) {
                            // The effect is keyed on the argument flag, so it runs once when the
                            // composition starts. It opens the dialog and starts loading providers
                            // with the title, year and poster from the arguments, each defaulting
                            // to an empty string.
                            if (shouldShowStreamingDialog) {
                                AppLogger.d(TAG, "Showing streaming dialog from screen icon click")
                                MovieDetailFragment.showStreamingDialog(this@MovieDetailFragment)
                                
                                // Extract additional parameters from arguments if available
                                val title = arguments?.getString("title") ?: ""
                                val year = arguments?.getString("year") ?: ""
                                val posterUrl = arguments?.getString("poster") ?: ""
                                
                                // Pre-load streaming providers
                                streamingViewModel.loadStreamingProviders(movieId, isMovie, title, year, posterUrl)
                            }
                        }
                        
                        // Get the dialog state
                        val currentShowStreamingDialog = showStreamingDialog.value
                        
                        // Back from the screen goes through restoreFocus, which refocuses the
                        // source element and then asks MainActivity to handle the back stack.
                        val onBack = {
                            AppLogger.d(TAG, "Navigating back to $sourceFocusId")
                            restoreFocus()
                        }
                        
                        // Opens another detail fragment with only movieId and isMovie. That
                        // instance has no sourceFocusId, so its restoreFocus skips the focus
                        // request and goes straight to back navigation. The isAdded check keeps a
                        // detached fragment from navigating.
                        val onNavigateToMovie: (Any?, Any?) -> Unit = { relatedId, relatedIsMovie ->
                            if (isAdded) {
                                navController.navigate(
                                    R.id.movieDetailFragment,
                                    bundleOf("movieId" to relatedId, "isMovie" to relatedIsMovie),
                                )
                            }
                        }
                        
                        // Same guard as onNavigateToMovie. It passes the person id and name to the
                        // person detail destination.
                        val onNavigateToPerson: (Any?, Any?) -> Unit = { personId, personName ->
                            if (isAdded) {
                                navController.navigate(
                                    R.id.personDetailFragment,
                                    bundleOf("personId" to personId, "personName" to personName),
                                )
                            }
                        }
                        
                        // Routed through the companion so MainActivity's dialog tracking is
                        // updated along with the state.
                        val onShowStreamingDialog = {
                            MovieDetailFragment.showStreamingDialog(this@MovieDetailFragment)
                        }
                        
                        val onDismissStreamingDialog = {
                            MovieDetailFragment.hideStreamingDialog(this@MovieDetailFragment)
                        }

                        // Arguments are positional, so their order must match MovieDetailScreen's
                        // parameter list.
                        MovieDetailScreen(
                            movieDetailViewModel,
                            streamingViewModel,
                            movieId,
                            onBack,
                            navController,
                            traktViewModel,
                            currentShowStreamingDialog,
                            sourceFocusId,
                            onNavigateToMovie,
                            onNavigateToPerson,
                            onShowStreamingDialog,
                            onDismissStreamingDialog,
                        )
                    }

                    // Focus highlight drawn above the screen content
                    Box(modifier = Modifier.fillMaxSize().zIndex(999f)) {
                        FocusOverlay()
                    }
                }
            }
        }
        
        return composeView
    }
    
    /**
     * Restores focus on the element this screen was opened from and hands back navigation to MainActivity.
     */
    fun restoreFocus() {
        // Called from the screen's back callback. It reads the source id again from the arguments
        // rather than from the captured onCreateView value.
        AppLogger.d(TAG, "Restoring focus using TVFocusManager")
        
        // Extract source focus ID for context-specific handling
        val sourceFocusId = arguments?.getString("sourceFocusId") ?: ""
        
        // With no source id, focus is left alone and only the back navigation runs.
        if (sourceFocusId.isNotEmpty()) {
            // Vibe check and mood carousel sources are handled like any other source
            when {
                sourceFocusId.startsWith("vibecheck_") -> {
                    TVFocusManager.getInstance().requestFocus(0L, sourceFocusId)
                }
                sourceFocusId.startsWith("mood_carousel_") -> {
                    TVFocusManager.getInstance().requestFocus(0L, sourceFocusId)
                }
                else -> {
                    // Focus is requested with no delay here, unlike the 300 ms delay used on
                    // resume.
                    TVFocusManager.getInstance().requestFocus(0L, sourceFocusId)
                }
            }
            
            // Called only after a source id was found. The back navigation that follows is
            // launched in MainActivity's lifecycleScope, so it belongs to the activity's lifecycle
            // rather than this fragment's view.
            TVFocusManager.getInstance().focusController.handleLifecycleForward()
        }
        
        // Handle navigation backstack
        (activity as? MainActivity)?.let { main -> main.lifecycleScope.launch { main.handleFragmentBackNavigation() } }
    }
}
