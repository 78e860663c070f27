/*
 * Hosts the Compose VibeCheckScreen inside a fragment and layers the shared FocusOverlay above it.
 * Through its lifecycle it cancels the vibe check jobs and the "vibecheck" transition jobs: both
 * kinds on create, resume and view destruction, but only transitions on pause. On each resume it
 * also asks the TV focus manager to focus the sourceFocusId argument, when one was passed. Mood
 * selections are only logged, and back navigation pops the parent fragment manager's back stack.
 */
package com.talvinex.hegemonlauncher.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.zIndex
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.talvinex.hegemonlauncher.jobs.animation.TransitionManager
import com.talvinex.hegemonlauncher.jobs.animation.VibeCheckJobManager
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlay
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.screens.VibeCheckScreen
import com.talvinex.hegemonlauncher.ui.theme.HegemonLauncherTheme
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.navigation.fragment.findNavController

/**
 * VibeCheckFragment - CU BACK NAVIGATION
 *
 * Acceptă sourceFocusId pentru a readuce focus-ul pe iluzie la revenire
 */
class VibeCheckFragment : Fragment() {
    private val TAG = "VibeCheckFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.i(TAG, "onCreate")

        // Cancel vibe check jobs
        VibeCheckJobManager.cancelVibeCheckJobs()
        // Transition jobs are cancelled by the "vibecheck" key, the same key used in onResume,
        // onPause and onDestroyView.
        TransitionManager.cancelTransitionJobs("vibecheck")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppLogger.i(TAG, "onCreateView sourceFocusId=${arguments?.getString("sourceFocusId")}")

        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, which ties it
            // to the fragment's view rather than to the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                HegemonLauncherTheme {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        // findNavController throws when the fragment is not hosted by a navigation
                        // host. onBackPressed does not use it and pops the fragment manager
                        // directly.
                        VibeCheckScreen(
                            onMoodSelected = { action -> AppLogger.i(TAG, "Vibe check action: $action") },
                            onBackPressed = { parentFragmentManager.popBackStack() },
                            navController = this@VibeCheckFragment.findNavController()
                        )
                    }
                    // Both boxes fill the screen, and zIndex 999 draws the overlay above the
                    // screen content.
                    Box(
                        modifier = Modifier.fillMaxSize().zIndex(999f),
                        contentAlignment = Alignment.Center
                    ) {
                        FocusOverlay()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Cancel vibe check jobs (safe)
        try {
            // Each step has its own try, so a failure while cancelling jobs does not block the
            // focus restore.
            AppLogger.i(TAG, "onResume: cancel vibe check jobs")
            VibeCheckJobManager.cancelVibeCheckJobs()
            TransitionManager.cancelTransitionJobs("vibecheck")
        } catch (e: Exception) {
            AppLogger.e(TAG, "Cancel jobs failed: ${e.message}")
        }

        // Request focus back la iluzie (safe)
        try {
            val sourceFocusId = arguments?.getString("sourceFocusId")
            // Null or empty ids are skipped. A non-empty id is requested again on every resume,
            // including returns from screens opened on top.
            if (!sourceFocusId.isNullOrEmpty()) {
                TVFocusManager.getInstance().requestFocus(300L, sourceFocusId)
                AppLogger.i(TAG, "Focus requested for source")
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Focus restore failed: ${e.message}")
        }
        AppLogger.i(TAG, "onResume done")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppLogger.i(TAG, "onDestroyView")
        // Runs after super, so no vibe check or transition job keeps running once the view is
        // gone.
        VibeCheckJobManager.cancelVibeCheckJobs()
        TransitionManager.cancelTransitionJobs("vibecheck")
    }

    override fun onPause() {
        super.onPause()
        AppLogger.i(TAG, "onPause")
        // Only transition jobs are cancelled here. Vibe check jobs continue until the next resume
        // or view destruction.
        TransitionManager.cancelTransitionJobs("vibecheck")
    }

    override fun onStart() {
        super.onStart()
        AppLogger.i(TAG, "onStart")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLogger.i(TAG, "onViewCreated")
        // Runs in the fragment's lifecycleScope, so it is cancelled with the fragment. After 50 ms
        // it only logs that the view is ready.
        lifecycleScope.launch {
            delay(50)
            AppLogger.i(TAG, "View ready")
        }
    }
}
