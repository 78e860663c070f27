/*
 * Runs one streaming load of the rows. It creates the sender job first. It then loads the rows in
 * a child scope that shares the specs, library list and hydrated map with the sender. Only after
 * that does it close the trigger and wait for the sender.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import S9.l_2
import S9.v_2
import android.content.Context
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.mediaserver.MediaServerSource
import com.talvinex.hegemonlauncher.mediaserver.RemoteLibrary
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity
import com.talvinex.hegemonlauncher.model.Movie
import Z9.e_2
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.s_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/** Launches the sender, streams the rows in a child scope, then closes the trigger and waits for the sender. */
internal suspend fun CitadelData.streamRowsFlow(
    scope: CoroutineScope, trigger: l_2, channelFlow: v_2,
    specs: CopyOnWriteArrayList<CitadelData.Spec>, libraryList: CopyOnWriteArrayList<RemoteLibrary>,
    offline: s_2, rowMemo: HashMap<String, Memo>,
    hydrated: ConcurrentHashMap<String, Movie>, source: MediaServerSource, server: MediaServerEntity,
    stored: CitadelData.CachedLoad, context: Context, movieCache: MovieCacheManager,
    queued: ConcurrentHashMap.KeySetView<String, Boolean>, gate: e_2,
) {
    // The sender is created before the rows load because loadStreamRows needs this Job so it can
    // start it once the specs are in place.
    val senderJob = launchSenderJob(scope, trigger, channelFlow, specs, libraryList, offline, rowMemo, hydrated,
        failClosedOnCancel = true)
    // coroutineScope returns only after every child launched on the passed scope has finished, so
    // all row work is done before the trigger is closed.
    coroutineScope { loadStreamRows(this, source, server, stored, senderJob, trigger, specs, context, hydrated, movieCache, queued, gate, libraryList) }
    trigger.k(null); senderJob.join()
}
