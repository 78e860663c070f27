package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.runtime.MutableState
import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.talvinex.hegemonlauncher.mediaserver.LibraryFilter
import com.talvinex.hegemonlauncher.mediaserver.LibraryGenre
import com.talvinex.hegemonlauncher.mediaserver.LibrarySort
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.mediaserver.RemoteLibrary
import com.talvinex.hegemonlauncher.mediaserver.WatchedFilter
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOn
import kotlin.jvm.internal.Ref

/**
 * Loads a page from requestStart into the grid. A failed page bumps retryTick after a backoff,
 * which is this function's only retry signal.
 */
internal suspend fun loadCitadelPages(
    movies: SnapshotStateList<Movie>, originals: HashMap<String, Movie>, listState: LazyListState, context: Context, registry: MediaServerRegistry, server: MediaServerEntity, library: RemoteLibrary,
    retries: IntArray, requestStart: MutableState<Int>, loading: MutableState<Boolean>, failed: MutableState<Boolean>,
    sort: MutableState<LibrarySort>, watched: MutableState<WatchedFilter>, genre: MutableState<LibraryGenre>,
    total: MutableState<Int>, nextStart: MutableState<Int>, retryTick: MutableState<Int>
) {
    // `base` = where this request's items go in the list: 0 when starting over, else the end of
    // the current list.
    val base = if (requestStart.value == 0) 0 else movies.size
    // This clears the list and scrolls to the top before collecting, so the first page lands at
    // index 0.
    if (requestStart.value == 0) {            // starting over → reset the grid
        movies.clear(); originals.clear()
        listState.scrollToItem(0, 0)
    }
    loading.value = true
    failed.value = false
    val pageFailed = Ref.BooleanRef()              // set on failure → drives the auto-retry below
    CitadelData.pageStream(context, registry, server, library, sort.value, LibraryFilter(watched.value, genre.value), requestStart.value)
        .flowOn(AppDispatchers.IO)
        .collect(CitadelGridPageCollector(
            pageFailed, movies, retries, originals, failed, base, total, requestStart, nextStart
        ))
    // This is cleared once collection ends, on success or failure, so loading is already false
    // during the retry backoff.
    loading.value = false
    // A failed page is retried up to three times with a growing delay.
    if (pageFailed.element && retries[0] < 3) {
        retries[0] += 1
        delay(retries[0] * 3_000L)                 // 3s, 6s, 9s backoff
        retryTick.value += 1
    }
}
