/*
 * Shows the app settings screen inside a fragment by handing a ComposeView the themed
 * AppSettingsScreen, with a full-screen FocusOverlay drawn on top. The Trakt, Simkl and WeTrakr
 * view models are scoped to the activity, so the same instances stay in the activity's store after
 * this view is gone. Simkl and WeTrakr get their factories from SettingsViewModelFactoryProvider;
 * Trakt uses the default one. When the view is destroyed, a delayed request sends TV focus back to
 * the "tab_2" target.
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
import androidx.compose.ui.zIndex
import androidx.lifecycle.ViewModelProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlay
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.glass.GlassScreen
import com.talvinex.hegemonlauncher.ui.screens.settings.AppSettingsScreen
import com.talvinex.hegemonlauncher.ui.theme.HegemonLauncherTheme
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModel
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * SettingsFragment — hosts [AppSettingsScreen] (Compose).
 */
class SettingsFragment : Fragment() {

    private val TAG = "SettingsFragment"

    /**
     * Because these use activityViewModels, reading any of them needs the fragment to be attached
     * to its activity.
     */
    private val traktViewModel: TraktViewModel by activityViewModels()
    /**
     * The factory lambda only runs on first access. It is needed only when the activity's store
     * has no instance yet. The `as` cast throws ClassCastException if the provider's result is not
     * a ViewModelProvider.Factory.
     */
    private val simklViewModel: SimklViewModel by activityViewModels {
        SettingsViewModelFactoryProvider(this, 0)() as ViewModelProvider.Factory
    }
    private val weTrakrViewModel: WeTrakrViewModel by activityViewModels {
        SettingsViewModelFactoryProvider(this, 1)() as ViewModelProvider.Factory
    }

    /**
     * Gives callers the same tag this fragment logs under.
     */
    fun logTag(): String = TAG

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLogger.d(TAG, "onCreateView: inflating SettingsFragment")
        // A new ComposeView is built on each onCreateView. The composition reads the three
        // delegated view models, so their lazy creation happens there.
        return ComposeView(requireContext()).apply {
            setContent {
                HegemonLauncherTheme(false) {
                    GlassScreen {
                        AppSettingsScreen(
                            {
                                // Back on the settings screen goes to the activity's dispatcher,
                                // so the same callbacks run as for the system Back key.
                                AppLogger.d(TAG, "onBack: leaving settings")
                                requireActivity().onBackPressedDispatcher.onBackPressed()
                            },
                            traktViewModel,
                            simklViewModel,
                            weTrakrViewModel,
                        )
                    }

                    // Global Focus Overlay
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .zIndex(999f),
                        contentAlignment = Alignment.Center
                    ) {
                        FocusOverlay()
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppLogger.d(TAG, "onDestroyView: SettingsFragment view destroyed")
        // Settings closed: once Home is back, its tab takes the focus, as App settings' own Back did (the focus still
        // names a closed settings row). In the activity's scope, so a recreated activity's old view asks nothing.
        requireActivity().lifecycleScope.launch {
            // Waits 200 ms before asking for focus, so the returning screen has time to be shown
            // first.
            delay(200)
            TVFocusManager.getInstance().requestFocus(0L, "tab_2")
        }
    }

    /**
     * onResume only logs.
     */
    override fun onResume() {
        super.onResume()
        AppLogger.d(TAG, "onResume: SettingsFragment resumed")
    }

    /**
     * onPause only logs.
     */
    override fun onPause() {
        super.onPause()
        AppLogger.d(TAG, "onPause: SettingsFragment paused")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logs the runtime class of the created view, which is a ComposeView here.
        AppLogger.d(TAG, "onViewCreated: view = ${view.javaClass.simpleName}")
    }
}
