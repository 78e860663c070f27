/*
 * Runs the sync bridge's cross-sync bootstrap while the view model's bootstrapping flag is true,
 * and logs success, a reported error or a thrown exception.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.sync.bootstrapCrossSync
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun bootstrapCrossSync(viewModel: TraktViewModel) {
    val flow = viewModel._isCrossSyncBootstrapping
    // The flag is set before any work starts, and the finally block clears it on every exit path.
    flow.value = true
    try {
        AppLogger.i(viewModel.TAG, "Starting cross-sync bootstrap")
        val bridge = viewModel.getSyncBridge()
        val result = bridge.bootstrapCrossSync()
        // A failure can come back as a non-null error in the result instead of an exception, and
        // both are only logged, never rethrown.
        if (result.error != null) {
            AppLogger.w(viewModel.TAG, "Cross-sync bootstrap failed: ${result.error}")
        } else {
            AppLogger.i(viewModel.TAG, "Cross-sync bootstrap complete (counts replaced)")
        }
    } catch (e: Exception) {
        AppLogger.w(viewModel.TAG, "Cross-sync bootstrap threw: ${e.message}")
    } finally {
        viewModel._isCrossSyncBootstrapping.value = false
    }
}
