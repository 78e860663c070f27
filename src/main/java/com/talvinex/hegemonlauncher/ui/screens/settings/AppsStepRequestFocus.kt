/*
 * Waits 150 ms, then focuses the last app's row; with no apps it returns without focusing.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun appsStepRequestFocus(apps: List<AppItem>) {
    if (apps.isEmpty()) return
    delay(150)
    TVFocusManager.getInstance().requestFocusNow("overlay_profiles_app_${apps.last().pkg}")
}
