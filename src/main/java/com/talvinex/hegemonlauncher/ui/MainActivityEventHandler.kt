/*
 * Routes one callback from the main activity's UI to an activity or view-model action, picked by
 * the integer kind fixed at construction. The value argument is cast to whatever type that kind
 * expects, so pairing a kind with the wrong value type throws ClassCastException. Kinds 0 to 12
 * expect target to be the MainActivity. Every other kind expects an AppsViewModel and toggles the
 * hidden flag of the given app's package name. Every call returns Unit.
 */
package com.talvinex.hegemonlauncher.ui

import androidx.lifecycle.lifecycleScope
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.ui.components.launchLeanbackApp
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutScreen
import com.talvinex.hegemonlauncher.viewmodel.AppsViewModel
import kotlinx.coroutines.launch
import androidx.navigation.NavOptions

class MainActivityEventHandler(
    private val kind: Int,
    private val target: Any,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val skinId = value as String
                val activity = target as MainActivity
                activity.lifecycleScope.launch { deleteCustomSkin(activity, skinId) }
            }
            1 -> {
                val focusId = value as String?
                val activity = target as MainActivity
                // When the caller gives no focus id, the id focused right now in the focus manager
                // is stored instead, so there is always a place for focus to return to after the
                // apps overlay closes.
                activity.appsVisibilityReturnFocusId.value =
                    focusId ?: TVFocusManager.getInstance().getCurrentFocusedId()
                activity.showAppsOverlay.value = false
                // The overlay flag above is cleared at once, while this visibility reset runs
                // later in a coroutine on the lifecycle scope.
                activity.lifecycleScope.launch { activity.resetAppsVisibility() }
            }
            2 -> (target as MainActivity).applyNavigateOptions(value as NavOptions)
            3 -> launchLeanbackApp(target as MainActivity, value as AppInfo)
            4 -> (target as MainActivity).setFocusBeforeQuickApps(value as String?)
            5 -> (target as MainActivity).openLayoutFactory(value as String)
            6 -> (target as MainActivity).switchLayoutFactoryScreen(value as LayoutScreen)
            7 -> (target as MainActivity).setFocusBeforeChannelPanel(value as String)
            8 -> (target as MainActivity).setWeatherLastTabIndex(value as Int)
            // Kinds 9 to 12 only write the Boolean into the matching overlay state holder on the
            // activity.
            9 -> (target as MainActivity).showSubtitleOverlay.value = value as Boolean
            10 -> (target as MainActivity).showAudioOverlay.value = value as Boolean
            11 -> (target as MainActivity).showSubtitleSyncOverlay.value = value as Boolean
            12 -> (target as MainActivity).showInfoOverlayState.value = value as Boolean
            else -> (target as AppsViewModel).toggleAppHidden((value as AppInfo).packageName)
        }
        return Unit
    }
}
