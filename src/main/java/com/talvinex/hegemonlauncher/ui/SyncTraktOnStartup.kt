package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.sync.TraktSyncEngine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout

/**
 * Runs a Trakt sync check on startup once Trakt is authorized.
 */
internal suspend fun MainActivity.syncTraktOnStartup() {
    // Wait up to 10 seconds for Trakt to be authorized.
    try {
        withTimeout(10_000) {
            // first suspends until isAuthenticated emits true; after 10,000 ms withTimeout throws
            // TimeoutCancellationException, which the catch below turns into a skip.
            traktViewModel.isAuthenticated.first { it }
        }
    } catch (_: Exception) {
        // Not authorized in time - skip the startup sync.
        return
    }

    try {
        // Hand the view model to the application.
        val app = application as? HegemonApplication
        // When the application is not a HegemonApplication this step is skipped, but the change
        // check still runs.
        if (app != null) {
            app.startTraktSync(traktViewModel)
        }

        // Check for changes and run a full sync when there are any.
        val engine = TraktSyncEngine(applicationContext)
        engine.checkForChanges().also { check ->
            if (check.hasChanges) {
                // A full sync runs only when the check reports changes; exceptions from either
                // call are dropped.
                engine.forceFullSync()
            }
        }
    } catch (_: Exception) {
        // Fail silently
    }
}
