package com.talvinex.hegemonlauncher.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache
import com.talvinex.hegemonlauncher.ui.components.overlay.parseChangelog
import com.talvinex.hegemonlauncher.ui.components.overlay.UpdateOverlayFromRaw
import com.talvinex.hegemonlauncher.ui.components.trailerplay.TrailerPopup
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.screens.HomeScreen
import com.talvinex.hegemonlauncher.ui.theme.HegemonLauncherTheme
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModelFactory
import com.talvinex.hegemonlauncher.viewmodel.SpotlightViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import kotlinx.coroutines.launch

/**
 * Home screen fragment.
 *
 * Hosts the Compose home screen, the changelog overlay shown after an app update
 * and the trailer popup, and restores TV focus when the screen is resumed.
 */
class HomeFragment : Fragment() {
    
    private val TAG = "HomeFragment"

    fun logTag(): String = TAG

    // Navigation
    private var navController: NavController? = null
    private var currentSection: String = "home"

    // ViewModels
    private lateinit var traktViewModel: TraktViewModel
    private lateinit var contentRowViewModel: ContentRowViewModel
    private lateinit var spotlightViewModel: SpotlightViewModel

    // Spotlight navigation callback
    private var spotlightNavigationCallback: ((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)

        // ViewModels are scoped to the activity
        val mainActivity = requireActivity() as MainActivity
        // The Trakt view model must be obtained first because the content row factory takes it.
        // The cast throws if the host activity is not MainActivity.
        traktViewModel = androidx.lifecycle.ViewModelProvider(mainActivity, mainActivity.traktViewModelFactory).get(com.talvinex.hegemonlauncher.viewmodel.TraktViewModel::class.java)
        contentRowViewModel = androidx.lifecycle.ViewModelProvider(mainActivity, ContentRowViewModelFactory(mainActivity.application, traktViewModel)).get(com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel::class.java)
        spotlightViewModel = androidx.lifecycle.ViewModelProvider(mainActivity, com.talvinex.hegemonlauncher.ui.SpotlightViewModelFactory(mainActivity.application)).get(com.talvinex.hegemonlauncher.viewmodel.SpotlightViewModel::class.java)
        // The release calendar: refreshed from Trakt when nothing is cached, and followed for the spotlight.
        spotlightViewModel.observeCalendarUpdates(traktViewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Initialize navController when the view is created
        if (navController == null) {
            // Kept across view recreation; findNavController throws if the fragment is not inside
            // a navigation host.
            navController = findNavController()
        }
        
        // Check if we are asked to switch tabs first
        val targetSubFragment = arguments?.getString("targetSubFragment") ?: ""
        val sourceFocusId = arguments?.getString("sourceFocusId") ?: ""
        
        // Use the centralized cache instance instead of creating a local one
        val cache = HomeScreenCompositionCache.getOrCreate()
        
        // Tab indices are 0 for search, 5 for apps and 2 for Home, and any unknown name falls back
        // to Home.
        if (targetSubFragment.isNotEmpty()) {
            // Target a specific tab if requested
            val targetTabIndex = when (targetSubFragment) {
                "search" -> 0
                "apps" -> 5
                else -> 2 // default to Home tab
            }
            
            cache.requestTabChange(targetTabIndex)
            
            // If we have a source focus ID, request focus restoration
            if (sourceFocusId.isNotEmpty()) {
                val focusManager = TVFocusManager.getInstance()
                // The request is only queued here; it is dispatched from the coroutine started in
                // onResume.
                focusManager.pendingRequests.requestFocus(sourceFocusId)
            }
        } else {
            // Default landing tab is Home
            cache.selectTabImmediately(2, "fresh_start_reset")
        }
        
        // Create ComposeView and set content here
        val composeView = ComposeView(requireContext())
        
        // Version check for changelog overlay
        val prefs = requireContext().profilePrefs("hegemon_prefs")
        val lastInstalledVersion = prefs.getString("last_installed_app_version", null)
        // A failed package lookup gives an empty string, which blocks both saving the version and
        // showing the overlay.
        val currentAppVersion = runCatching {
            val context = requireContext()
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        }.getOrDefault("")

        // Read and parse raw changelog from app package
        runCatching {
            val context = requireContext()
            val resourceId = R.raw.changelog
            val inputStream = context.resources.openRawResource(resourceId)
            val changelogText = inputStream.bufferedReader().use { it.readText() }
            parseChangelog(changelogText).first
        }

        // Determine whether to show overlay based on version and first run rules
        var shouldShowOverlay = false
        val allKeys = prefs.all.keys
        // Any other stored key means the app has run before, which separates an upgrade from a
        // fresh install when no version has been recorded.
        val hasOtherSettings = allKeys.any { it != "last_installed_app_version" }
        // On a fresh install the version is recorded without showing the overlay. If the version
        // can't be read, nothing is stored and the next launch takes this path again.
        if (lastInstalledVersion == null && !hasOtherSettings) {
            // Brand-new install: persist current version silently, do not show overlay
            if (currentAppVersion.isNotBlank()) {
                prefs.edit().putString("last_installed_app_version", currentAppVersion).apply()
            }
        } else if (lastInstalledVersion == null && hasOtherSettings) {
            // Upgrade from pre-version tracking: show when version loaded
            if (currentAppVersion.isNotBlank()) {
                // The version is not saved here; it is stored only when the overlay is dismissed,
                // so the overlay keeps returning until then.
                shouldShowOverlay = true
            }
        } else {
            // Compare semantic-ish versions: show only if newer than last seen
            fun compareVersions(a: String, b: String): Int {
                // Segments that are not plain integers are dropped and missing ones count as 0, so
                // "1.2" equals "1.2.0", "1.10" is newer than "1.9" (10 - 9 = 1), and "1.2-beta"
                // compares as "1".
                val as_ = a.split(".").mapNotNull { it.toIntOrNull() }
                val bs_ = b.split(".").mapNotNull { it.toIntOrNull() }
                val max = maxOf(as_.size, bs_.size)
                for (i in 0 until max) {
                    val ai = as_.getOrElse(i) { 0 }
                    val bi = bs_.getOrElse(i) { 0 }
                    if (ai != bi) return ai - bi
                }
                return 0
            }
            val cmp = compareVersions(currentAppVersion, lastInstalledVersion ?: "0")
            // A blank current version never shows the overlay, even when the comparison would say
            // it is newer.
            if (currentAppVersion.isNotBlank() && lastInstalledVersion != null && cmp > 0) {
                shouldShowOverlay = true
            }
        }

        composeView.apply {
            setContent {
                HegemonLauncherTheme(false) {
                    // The initial value is the check result from this onCreateView call; after
                    // that, only dismissing the overlay changes it.
                    var showChangelogOverlay by remember { mutableStateOf(shouldShowOverlay) }
                    var trailerVisible by remember { mutableStateOf(false) }
                    var trailerMovieTitle by remember { mutableStateOf("") }
                    var trailerMovieYear by remember { mutableIntStateOf(0) }
                    var trailerIsMovie by remember { mutableStateOf(false) }
                    var trailerOriginalLanguage by remember { mutableStateOf<String?>(null) }
                    var trailerMovieId by remember { mutableStateOf<String?>(null) }
                    var trailerPreferredLanguage by remember { mutableStateOf("en") }
                    val fragmentActivity = requireActivity()

                    Box(modifier = Modifier.fillMaxSize()) {
                        HomeScreen(
                            { destinationId, args -> navController?.navigate(destinationId, args) },
                            { section -> currentSection = section },
                            { navController?.popBackStack() },
                            { notifySpotlightNavigation(currentSection) },
                            fragmentActivity.supportFragmentManager,
                            { callback -> setSpotlightNavigationCallback(callback) },
                            { targetSection, _ -> notifySpotlightNavigation(targetSection) },
                            { movie, preferredLanguage ->
                                // Open the trailer popup for the selected movie
                                trailerMovieTitle = movie.title
                                trailerMovieYear = movie.year.toIntOrNull() ?: 0
                                trailerPreferredLanguage = preferredLanguage
                                trailerIsMovie = movie.isMovie
                                trailerMovieId = movie.id
                                trailerOriginalLanguage = movie.originalLanguage
                                // Every trailer field is set before the popup becomes visible, so
                                // it never renders with the previous movie's data.
                                trailerVisible = true
                            }
                        )
                        if (showChangelogOverlay) {
                            UpdateOverlayFromRaw(
                                R.raw.changelog,
                                {
                                    // Both overlay callbacks store the current version, so the
                                    // overlay is not shown again until the version increases.
                                    if (currentAppVersion.isNotBlank()) prefs.edit().putString("last_installed_app_version", currentAppVersion).apply()
                                    showChangelogOverlay = false
                                },
                                {
                                    if (currentAppVersion.isNotBlank()) prefs.edit().putString("last_installed_app_version", currentAppVersion).apply()
                                    showChangelogOverlay = false
                                },
                                currentVersion = lastInstalledVersion
                            )
                        }
                        
                        // Show trailer popup if visible
                        if (trailerVisible && trailerMovieTitle.isNotEmpty()) {
                            TrailerPopup(
                                movieTitle = trailerMovieTitle,
                                movieYear = trailerMovieYear,
                                preferredLanguage = trailerPreferredLanguage,
                                isSeries = !trailerIsMovie,
                                originalLanguage = trailerOriginalLanguage,
                                movieId = trailerMovieId,
                                onDismiss = { trailerVisible = false }
                            )
                        }
                    }
                }
            }
        }
        return composeView
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        com.talvinex.hegemonlauncher.jobs.UnifiedJobManager.getInstance().optimizeTransitionToHomeScreen()

        // Mark home screen as composed and reset tab tracking
        val cache = HomeScreenCompositionCache.getOrCreate()
        cache.homeScreenComposed.value = true
        // Previous and selected tab are made equal, so the two compare equal right after resume.
        cache.previousTabIndex.value = cache.selectedTabIndex.value

        // Use a coroutine to handle focus restoration with short delays
        lifecycleScope.launch {
            // Short delay before checking pending focus requests
            kotlinx.coroutines.delay(150)

            val focusManager = TVFocusManager.getInstance()
            val pendingRequests = focusManager.pendingRequests
            // With nothing pending, this pass never moves focus to the Home tab.
            if (pendingRequests.getPendingCount() <= 0) {
                return@launch
            }
            pendingRequests.dispatchReadyRequests()
            // Focus is read before the 100 ms wait, so the row check below uses the focus from
            // right after dispatch.
            val current = focusManager.getCurrentFocusedId()

            // Wait briefly, then decide whether to hand focus to the Home tab
            kotlinx.coroutines.delay(100)
            if (focusManager.focusFrozen.value) return@launch // an overlay opened meanwhile holds the focus
            if (current != null) {
                // Hand off to Home tab only while requests are still pending and no content row holds focus
                val isRowFocus = current.startsWith("content_row")
                val hasPending = pendingRequests.getPendingCount() > 0
                if (hasPending && !isRowFocus) {
                    TVFocusManager.getInstance().requestDefaultFocus("tab_2")
                }
                return@launch
            }

            // Nothing focused: default to Home tab
            focusManager.requestDefaultFocus("tab_2")
            if (focusManager.getCurrentFocusedId() == "tab_2") {
                return@launch
            }

            // Retry after longer delay
            kotlinx.coroutines.delay(200)
            focusManager.requestDefaultFocus("tab_2")
            if (focusManager.getCurrentFocusedId() == "tab_2") {
                return@launch
            }

            // Final attempt: force focus onto Home tab
            kotlinx.coroutines.delay(100)
            TVFocusManager.getInstance().requestFocusNow("tab_2")
        }
    }

    override fun onStop() {
        super.onStop()
        
        // Unregister focus request handler when navigating away from home
        (activity as? MainActivity)?.homeFragmentLifecycleManager?.unregister(this)
    }
    
    /**
     * Forward a spotlight navigation to the registered callback
     */
    fun notifySpotlightNavigation(targetSection: String) {
        // Does nothing until a callback has been set.
        spotlightNavigationCallback?.invoke(targetSection)
    }

    /**
     * Set the callback for spotlight navigation
     */
    fun setSpotlightNavigationCallback(callback: (String) -> Unit) {
        // Only one callback is held; a later call replaces the earlier one.
        this.spotlightNavigationCallback = callback
    }
}
