package com.talvinex.hegemonlauncher.ui.screens.citadel

import android.content.Context
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.social.RecsGlue
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.ConcurrentHashMap

private suspend fun hydrateAndSignal(gate: Mutex, hydrated: ConcurrentHashMap<String, Movie>, id: String, trigger: Channel<Unit>, context: Context) {
    // Resolve under the gate; a failed lookup yields no movie. Publishing happens after the gate is released.
    val movie = gate.withLock {
        // An id that MovieRef cannot parse ends the lookup with no movie, so nothing is stored or
        // signalled.
        val ref = MovieRef.parse(id) ?: return@withLock null
        runCatching { RecsGlue.movieOf(context, ref) }.getOrNull()
    }
    // trySend never suspends; if the signal is refused, the movie still sits in hydrated for a
    // later rebuild.
    if (movie != null) { hydrated[id] = movie; trigger.trySend(Unit) }
}
