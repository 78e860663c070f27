/*
 * Moves TV focus to the logout button once the authenticated view is shown, unless focus already
 * sits on one of the listed controls.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal suspend fun guardLogoutFocus(
    authenticatedComposed: State<Boolean>,
    currentFocusId: State<String?>,
) {
    if (!authenticatedComposed.value) return
    val id = currentFocusId.value
    // Any unlisted id triggers the request. For example, with nothing focused the id is null, so
    // the logout button is requested.
    if (
        id != "simkl_dialog_close_button" &&
        id != "simkl_sync_toggle" &&
        id != "simkl_logout_button" &&
        id != "simkl_resync_button" &&
        id != "simkl_progress_sync_toggle" &&
        id != "simkl_calendar_toggle" &&
        id != "simkl_watch_status_toggle" &&
        id != "simkl_cross_sync_toggle"
    ) {
        TVFocusManager.getInstance().requestFocus(0L, "simkl_logout_button")
    }
}
