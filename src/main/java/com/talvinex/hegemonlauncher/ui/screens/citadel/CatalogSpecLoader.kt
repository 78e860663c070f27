/*
 * Builds one catalog row spec per shelf key from the locally loaded entries, then hands each spec
 * to addSpec in key order, together with the shared caches, queued-key set and coroutine scope.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import S9.l_2
import Z9.e_2
import android.content.Context
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.mediaserver.CatalogShelves
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity
import com.talvinex.hegemonlauncher.model.Movie
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope

private suspend fun loadCatalogSpecs(
    local: Map<String, List<CitadelData.Entry>>,
    specs: CopyOnWriteArrayList<CitadelData.Spec>,
    trigger: l_2,
    context: Context,
    server: MediaServerEntity,
    hydrated: ConcurrentHashMap<String, Movie>,
    movieCache: MovieCacheManager,
    queued: ConcurrentHashMap.KeySetView<String, Boolean>,
    gate: e_2,
    scope: CoroutineScope,
) {
    // Specs go to addSpec one at a time, so specs for earlier keys have already been passed on if
    // a later key fails.
    for (key in CatalogShelves.keys()) {
        // Each shelf key needs an entry in local and a row title resource, or getValue or !!
        // throws.
        val spec = CitadelData.Spec(key, CitadelData.rowTitleRes(key)!!, local.getValue(key), null)
        addSpec(
            specs,
            trigger,
            context,
            server,
            hydrated,
            movieCache,
            queued,
            gate,
            scope,
            spec,
        )
    }
}
