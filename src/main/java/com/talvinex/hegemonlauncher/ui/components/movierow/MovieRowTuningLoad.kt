package com.talvinex.hegemonlauncher.ui.components.movierow

import android.content.Context
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the `ScrollTuning` file on the IO dispatcher while the row is
 * focused.
 */
internal suspend fun loadTuningIfFocused(
    isRowFocused: Boolean,
    context: Context,
) {
    // An unfocused row returns before any dispatch, so the file is not touched.
    if (!isRowFocused) return
    withContext(AppDispatchers.IO) {
        ScrollTuning.loadTuningFile(context)
    }
}
