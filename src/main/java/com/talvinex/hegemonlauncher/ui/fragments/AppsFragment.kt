/*
 * Shows the apps screen as Compose UI inside a fragment. onCreateView builds a ComposeView that
 * reads MainActivity's apps-overlay state, passes it to AppsScreen as the sort-overlay flag, and
 * draws FocusOverlay above it. Requests to go back or to close the overlay are not handled here.
 * They go to the nullable onNavigateUp and onDismissOverlay callbacks, which an owner must set.
 * onDestroyView clears both callbacks and the cached NavController, and the other lifecycle
 * overrides only log.
 */
package com.talvinex.hegemonlauncher.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.zIndex
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlay
import com.talvinex.hegemonlauncher.ui.screens.AppsScreen
import com.talvinex.hegemonlauncher.ui.theme.HegemonLauncherTheme
import com.talvinex.hegemonlauncher.util.AppLogger

class AppsFragment : Fragment() {
    private var navController: NavController? = null
    private val TAG = "AppsFragment"

    /**
     * Called when AppsScreen asks to close its sort overlay. If it is unset, the safe call drops
     * the request. onDestroyView resets it to null, so the owner must assign it again for each new
     * view.
     */
    var onDismissOverlay: (() -> Unit)? = null
    /**
     * Called when AppsScreen asks to go back to main, with the same null-safe, per-view rules as
     * onDismissOverlay.
     */
    var onNavigateUp: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.d(TAG, "🏗️ AppsFragment onCreate")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppLogger.d(TAG, "🎨 AppsFragment onCreateView")
        // The NavController is looked up once per view. onDestroyView nulls it, so a recreated
        // view looks it up again.
        if (navController == null) {
            navController = findNavController()
        }
        return ComposeView(requireContext()).apply {
            // The composition is disposed with the fragment's view lifecycle, not the longer
            // fragment lifecycle, so it ends together with onDestroyView.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                HegemonLauncherTheme(false) {
                    androidx.compose.foundation.layout.Box(
                        modifier = androidx.compose.ui.Modifier.fillMaxSize(),
                        contentAlignment = androidx.compose.ui.Alignment.Center
                    ) {
                        // The cast throws ClassCastException if any other activity hosts this
                        // fragment, because the overlay flag comes from MainActivity.
                        val activity = requireActivity() as MainActivity
                        // collectAsState recomposes this block each time the activity's StateFlow
                        // emits, so showSortOverlay below always gets the latest value.
                        val normalOverlayState = activity.showAppsOverlay.collectAsState()
                        // The effect is keyed on the overlay value, so it runs on first
                        // composition and then only when the value changes. The log below runs on
                        // every recomposition.
                        androidx.compose.runtime.LaunchedEffect(normalOverlayState.value) {
                            AppLogger.d(TAG, "🧩 AppsOverlay bound to overlay state: ${normalOverlayState.value}")
                        }

                        AppLogger.d(TAG, "🚀 AppsFragment composing; overlayState=${normalOverlayState.value}")
                        // The lambdas read the callback properties when they are invoked, so
                        // callbacks assigned after composition still take effect.
                        AppsScreen(
                            false,
                            onNavigateToMain = { onNavigateUp?.invoke() },
                            showSortOverlay = normalOverlayState.value,
                            onDismissSortOverlay = { onDismissOverlay?.invoke() }
                        )
                    }
                    // Focus overlay on top
                    androidx.compose.foundation.layout.Box(
                        contentAlignment = androidx.compose.ui.Alignment.Center,
                        modifier = androidx.compose.ui.Modifier.fillMaxSize().zIndex(999f)
                    ) {
                        // FocusOverlay sits in its own full-size Box, and that Box's zIndex of 999
                        // makes it draw above the AppsScreen Box, so focus highlights paint over
                        // the apps content.
                        FocusOverlay()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLogger.d(TAG, "💀 AppsFragment onDestroy")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppLogger.d(TAG, "💥 AppsFragment onDestroyView")
        // The fragment instance can outlive its view, so dropping these references stops the old
        // owner and navigation from being held after the view is gone.
        onNavigateUp = null
        onDismissOverlay = null
        navController = null
    }

    override fun onResume() {
        super.onResume()
        AppLogger.d(TAG, "▶️ AppsFragment onResume")
    }

    override fun onPause() {
        super.onPause()
        AppLogger.d(TAG, "⏸️ AppsFragment onPause")
    }
}
