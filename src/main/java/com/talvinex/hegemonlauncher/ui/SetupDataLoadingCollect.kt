package com.talvinex.hegemonlauncher.ui

import androidx.lifecycle.lifecycleScope
import com.talvinex.hegemonlauncher.util.DataLoadingManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Marks the UI ready once data loading finishes, then preloads mood data a second later. */
suspend fun MainActivity.collectDataLoading() {
    // Suspends until the loading flow completes.
    DataLoadingManager.startLoading(lifecycleScope).collect { isLoaded ->
        if (isLoaded) {
            uiState.value = UiState.READY
            // Preload runs in its own coroutine so collecting continues. Exceptions are swallowed
            // so they cannot undo READY.
            lifecycleScope.launch {
                delay(1000)
                try {
                    moodViewModel.preloadData()
                } catch (_: Exception) {
                }
            }
        }
    }
}
