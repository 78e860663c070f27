/*
 * Collects updates for one movie id and redraws that movie's card only when the movie is in the
 * viewport and some row holds a copy whose version or checksum differs from the update. If the row
 * scan throws, the failure is logged as a warning, nothing counts as changed, and no refresh
 * happens. A failed refresh is logged as an error, and any other exception goes to the row-load
 * error logger.
 */
package com.talvinex.hegemonlauncher.viewmodel

import android.app.Application
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackMovieAdapter
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackRowAdapter
import com.talvinex.hegemonlauncher.ui.logRowLoadError
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.FlowCollector

/**
 * Refreshes the movie's card when a copy shown in a row differs from the emitted movie.
 */
private class StartMovieObserverCollector(
    private val owner: ContentRowViewModel,
    private val movieId: String
) : FlowCollector<Movie?> {
    override suspend fun emit(value: Movie?) {
        // A null emission is ignored and the card keeps its current data.
        if (value == null) return
        try {
            if (!owner.viewportObserverManager.isInViewport(movieId)) return
            var changed = false
            try {
                for (row in LeanbackRowAdapter.getInstance().rows) {
                    val adapter = row.adapter as? LeanbackMovieAdapter ?: continue
                    for (j in 0 until adapter.size()) {
                        // A copy matches when it has the same id and a different version or
                        // checksum; the first match ends both loops, since one stale copy is
                        // enough to trigger the refresh.
                        if ((adapter.get(j) as? Movie)?.let { it.id == movieId && (it.version != value.version || it.checksum != value.checksum) } == true) {
                            changed = true; break
                        }
                    }
                    if (changed) break
                }
            } catch (e: Exception) {
                AppLogger.w(owner.TAG, "Movie change check failed: ${e.message}")
            }
            if (!changed) return
            try {
                LeanbackRowAdapter.getInstance().refreshMovieCard(
                    owner.getApplication<Application>(), movieId, posterRegenerated = false
                )
                AppLogger.d(owner.TAG, "Movie card refreshed")
            } catch (e: Exception) {
                AppLogger.e(owner.TAG, "Movie card refresh failed: ${e.message}")
            }
        } catch (e: Exception) {
            logRowLoadError(owner, e, AppLogger)
        }
    }
}
