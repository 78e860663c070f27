/*
 * Resolves one movie id while holding a permit of a shared semaphore, records any result in a
 * concurrent map, and signals a redraw channel, so callers share gate, map and channel across
 * coroutines.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import android.content.Context
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.social.RecsGlue
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Semaphore

/** Resolves one id while holding a permit of [gate]; on success stores it and triggers a redraw. */
internal suspend fun hydratePage(
    gate: Semaphore,
    hydrated: ConcurrentHashMap<String, Movie>,
    id: String,
    trigger: Channel<Unit>,
    context: Context,
) {
    gate.acquire()
    val movie = try {
        MovieRef.parse(id)?.let { ref ->
            runCatching { RecsGlue.movieOf(context, ref) }.getOrNull()
        }
    } finally {
        // Released in finally, so a throw or cancellation still returns the permit.
        gate.release()
    }
    if (movie != null) {
        hydrated[id] = movie
        // trySend never suspends; whether a signal survives a full channel depends on its
        // capacity.
        trigger.trySend(Unit)
    }
}
