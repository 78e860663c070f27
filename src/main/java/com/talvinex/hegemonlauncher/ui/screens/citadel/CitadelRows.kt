/*
 * Adds one server's home-screen rows to the shared specs list in a fixed call order: continue
 * watching, next up, recent movies, recent shows, then each shelf with collections slotted in
 * after the UHD movies shelf, and finally the watchlist. Failed server results become empty lists.
 * Each failure is reported separately through the ok argument to addSpec. Deferred results are
 * awaited one at a time just before their row, so a slow request holds back every later row. The
 * specs, hydrated and queued collections are concurrent, and every addSpec call receives them with
 * this scope.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import android.content.Context
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.mediaserver.LibraryKind
import com.talvinex.hegemonlauncher.mediaserver.RecentItem
import com.talvinex.hegemonlauncher.mediaserver.RecentKind
import com.talvinex.hegemonlauncher.mediaserver.RemoteCollection
import com.talvinex.hegemonlauncher.mediaserver.RemoteLibrary
import com.talvinex.hegemonlauncher.mediaserver.Shelf
import com.talvinex.hegemonlauncher.mediaserver.WatchNext
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.screens.citadel.CitadelData.Entry
import com.talvinex.hegemonlauncher.ui.screens.citadel.CitadelData.ShelfDef
import com.talvinex.hegemonlauncher.ui.screens.citadel.CitadelData.Spec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.channels.Channel
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Builds the server-wide rows (Continue Watching / Next Up / recently added / shelves /
 * collections and the watchlist) and adds each via [CitadelData.addSpec]. Runs inside the
 * caller's coroutine scope, so the deferreds are awaited here.
 */
internal suspend fun CoroutineScope.addCitadelRows(
    watchResult: Net<WatchNext>,
    recentResult: Net<List<RecentItem>>,
    server: MediaServerEntity,
    librariesD: Deferred<Net<List<RemoteLibrary>>>,
    trigger: Channel<Unit>,
    local: Map<String, List<Entry>>?,
    shelvesD: Map<ShelfDef, Deferred<Net<List<RecentItem>>>>,
    collectionsD: Deferred<Net<List<RemoteCollection>>>,
    watchlistD: Deferred<List<Entry>>,
    specs: CopyOnWriteArrayList<Spec>,
    context: Context,
    hydrated: ConcurrentHashMap<String, Movie>,
    movieCache: MovieCacheManager,
    queued: ConcurrentHashMap.KeySetView<String, Boolean>,
    gate: Gate,
    libraryList: CopyOnWriteArrayList<RemoteLibrary>,
) {
    // A failed watch-next result still produces both rows, each built from an empty list; nwOk
    // records the failure.
    val nw = (watchResult as? Net.Ok)?.value ?: WatchNext(emptyList(), emptyList())
    val recently = (recentResult as? Net.Ok)?.value ?: emptyList()
    val nwOk = watchResult is Net.Ok
    val rsOk = recentResult is Net.Ok
    CitadelData.addSpec(specs, trigger, context, server, hydrated, movieCache, queued, gate, this,
        Spec("continue", R.string.citadel_row_continue, CitadelData.resumeEntries(server.serverUid, nw.continueWatching), null), nwOk)
    CitadelData.addSpec(specs, trigger, context, server, hydrated, movieCache, queued, gate, this,
        Spec("next_up", R.string.citadel_row_next_up, CitadelData.resumeEntries(server.serverUid, nw.nextUp), null), nwOk)
    CitadelData.addSpec(specs, trigger, context, server, hydrated, movieCache, queued, gate, this,
        Spec("recent_movies", R.string.citadel_row_recent_movies,
            CitadelData.recentEntries(server.serverUid, recently.filter { it.kind == RecentKind.MOVIE }), null), rsOk)
    CitadelData.addSpec(specs, trigger, context, server, hydrated, movieCache, queued, gate, this,
        Spec("recent_shows", R.string.citadel_row_recent_shows,
            CitadelData.recentEntries(server.serverUid, recently.filter { it.kind == RecentKind.SHOW }), null), rsOk)

    // Libraries are awaited only after the first four rows, so those rows never wait on this
    // request. On failure libraryList keeps whatever it already holds.
    val liOk = (librariesD.await() as? Net.Ok)?.value
    if (liOk != null) {
        // Libraries of kind OTHER are dropped. For example, a list of Movies, Shows and OTHER
        // stores only Movies and Shows.
        libraryList.replaceContents(liOk.filter { it.kind != LibraryKind.OTHER })
    }
    // The trigger fires even when the libraries request failed. trySend never suspends, and its
    // result is ignored.
    trigger.trySend(Unit)

    // Shelves: with a local catalog the entries come from [local], otherwise from the server.
    for (def in CitadelData.shelves) {
        // When local is non-null, shelvesD is never awaited. local.getValue throws if local lacks
        // any shelf key, so local must cover every key in CitadelData.shelves.
        if (local != null) {
            CitadelData.addSpec(specs, trigger, context, server, hydrated, movieCache, queued, gate, this,
                Spec(def.key, def.titleRes, local.getValue(def.key), null))
        } else {
            // shelvesD must hold every shelf definition, or getValue throws.
            val res = shelvesD.getValue(def).await()
            CitadelData.addSpec(specs, trigger, context, server, hydrated, movieCache, queued, gate, this,
                Spec(def.key, def.titleRes, CitadelData.recentEntries(server.serverUid, (res as? Net.Ok)?.value ?: emptyList()), null),
                ok = res is Net.Ok)
        }
        // The collections row follows the UHD movies shelf.
        if (def.shelf == Shelf.UHD_MOVIES) {
            // collectionsD is awaited only when a shelf with Shelf.UHD_MOVIES is reached; with no
            // such shelf there is no collections row.
            val col = collectionsD.await()
            // The collections row has no entries and carries its items as movies mapped from the
            // collections.
            CitadelData.addSpec(specs, trigger, context, server, hydrated, movieCache, queued, gate, this,
                Spec("collections", R.string.citadel_row_collections, emptyList(),
                    (col as? Net.Ok)?.value.orEmpty().map { with(CitadelData) { it.collectionToMovie() } }),
                ok = col is Net.Ok)
        }
    }

    // The watchlist comes last and passes no ok flag, as the local shelf rows also do.
    CitadelData.addSpec(specs, trigger, context, server, hydrated, movieCache, queued, gate, this,
        Spec("watchlist", R.string.citadel_row_watchlist, watchlistD.await(), null))
}
