/*
 * Starts Trakt sync on resume when authenticated, passing the view model; otherwise does nothing.
 */
package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.HegemonApplication

/**
 * Trakt sync on resume.
 * Handles exceptions internally.
 */
internal fun resumeTraktAutoSync(activity: MainActivity) {
    try {
        val traktAuth = activity.traktViewModel.isAuthenticated.value
        if (traktAuth) {
            // A failed cast gives null, so no sync starts.
            val app = activity.application as? HegemonApplication
            app?.resumeTraktSync(activity.traktViewModel)
        }
    } catch (e: Exception) {
        e.message
    }
}
