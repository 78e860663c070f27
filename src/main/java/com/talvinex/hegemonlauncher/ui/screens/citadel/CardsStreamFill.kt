package com.talvinex.hegemonlauncher.ui.screens.citadel

import android.content.Context
import com.talvinex.hegemonlauncher.model.Movie
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

/** Spawns one gated hydration coroutine per missing id; each stores its result in [hydrated]. */
internal fun CoroutineScope.fillMissingCards(
    missing: List<String>,
    gate: Semaphore,
    hydrated: ConcurrentHashMap<String, Movie>,
    context: Context,
) {
    for (id in missing) {
        // Each child runs in the caller's scope; only gate limits how many lookups run at once.
        launch { hydrateCard(gate, hydrated, id, context) }
    }
}
