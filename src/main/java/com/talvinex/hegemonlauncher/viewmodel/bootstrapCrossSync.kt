package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun bootstrapCrossSync(viewModel: TraktViewModel) {
    val flow = viewModel.peekCrossSyncBootstrapping()
    // Set before the try so observers see bootstrapping while the bridge call runs.
    flow.value = true
    try {
        AppLogger.i(viewModel.peekTag(), "Starting cross-sync bootstrap")
        val bridge = viewModel.getSyncBridge()
        val result = bridge.k()
        // A non-null a() marks failure; it is logged, never rethrown.
        if (result.a() != null) {
            AppLogger.w(viewModel.peekTag(), "Cross-sync bootstrap failed: ${result.a()}")
        } else {
            AppLogger.i(viewModel.peekTag(), "Cross-sync bootstrap complete (counts replaced)")
        }
    } catch (e: Exception) {
        AppLogger.w(viewModel.peekTag(), "Cross-sync bootstrap threw: ${e.message}")
    } finally {
        // Cleared in finally so the flag resets even when the bridge throws.
        viewModel.peekCrossSyncBootstrapping().value = false
    }
}
