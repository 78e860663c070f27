package com.talvinex.hegemonlauncher.ui.screens.citadel

import android.content.Context
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.social.RecsGlue
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.sync.Semaphore

/** Resolves one id while holding a permit of [gate] and stores any result in [hydrated]; failures are ignored. */
internal suspend fun hydrateCard(
    gate: Semaphore,
    hydrated: ConcurrentHashMap<String, Movie>,
    id: String,
    context: Context,
) {
    gate.acquire()
    // The permit is released in finally, so a lookup that throws or is cancelled still frees its
    // slot.
    val movie = try {
        MovieRef.parse(id)?.let { ref ->
            runCatching { RecsGlue.movieOf(context, ref) }.getOrNull()
        }
    } finally {
        gate.release()
    }
    // Unparseable ids and failed lookups store nothing, so the id stays absent from hydrated.
    if (movie != null) {
        hydrated[id] = movie
    }
}
