/*
 * Fills the shared spec list for one load. Live watch-next rows go first when the server returns
 * them, then the stored libraries and stored specs. Only after that does it start the sender job
 * and fire the trigger, so the sender begins with the list already filled.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import S9.l_2
import android.content.Context
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.mediaserver.MediaServerSource
import com.talvinex.hegemonlauncher.mediaserver.RemoteLibrary
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity
import com.talvinex.hegemonlauncher.model.Movie
import Z9.e_2
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** Adds the watch-next rows and the stored specs, then starts the sender and fires the trigger. */
internal suspend fun CitadelData.loadStreamRows(
    scope: CoroutineScope, source: MediaServerSource, server: MediaServerEntity,
    stored: CitadelData.CachedLoad, sender: Job,
    trigger: l_2, specs: CopyOnWriteArrayList<CitadelData.Spec>,
    context: Context, hydrated: ConcurrentHashMap<String, Movie>, movieCache: MovieCacheManager,
    queued: ConcurrentHashMap.KeySetView<String, Boolean>, gate: e_2,
    libraryList: CopyOnWriteArrayList<RemoteLibrary>,
) {
    // Any result other than Net.Ok, or an Ok with a null value, leaves watchNext null, so no
    // watch-next rows are added and no stored spec is skipped below.
    val watchNext = (source.fetchSeasons(20) as? Net.Ok)?.value
    if (watchNext != null) {
        addSpec(specs, trigger, context, server, hydrated, movieCache, queued, gate, scope,
            CitadelData.Spec("continue", R.string.citadel_row_continue, resumeEntries(server.serverUid, watchNext.continueWatching), null))
        addSpec(specs, trigger, context, server, hydrated, movieCache, queued, gate, scope,
            CitadelData.Spec("next_up", R.string.citadel_row_next_up, resumeEntries(server.serverUid, watchNext.nextUp), null))
    }
    replaceContents(libraryList, stored.libraries)
    for (spec in stored.specs) {
        // Stored specs whose key is in watchKeys are dropped only when the live fetch succeeded;
        // otherwise they stay as the fallback for those rows.
        if (watchNext != null && spec.key in watchKeys) continue
        addSpec(specs, trigger, context, server, hydrated, movieCache, queued, gate, scope, spec)
    }
    // Job.start() has an effect only if the job has not been started yet.
    sender.start(); trigger.q(Unit)
}
