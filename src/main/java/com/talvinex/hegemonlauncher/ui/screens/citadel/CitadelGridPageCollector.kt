/*
 * Applies each result of a grid page load to shared grid state. Items writes movies from pageBase
 * onward, merges originals, and records the total and the next start offset; Failed sets
 * pageFailed so the caller can schedule a retry.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.talvinex.hegemonlauncher.model.Movie
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class CitadelGridPageCollector(
    private val pageFailed: Ref.BooleanRef,
    private val movies: SnapshotStateList<Movie>,
    private val retries: IntArray,
    private val originals: HashMap<String, Movie>,
    private val failedState: MutableState<Boolean>,
    private val pageBase: Int,
    private val total: MutableState<Int>,
    private val requestStart: MutableState<Int>,
    private val nextStart: MutableState<Int>
) : FlowCollector<CitadelGridPage> {
    override suspend fun emit(value: CitadelGridPage) {
        when (value) {
            is CitadelGridPage.Items -> {
                // Success clears the failure flag and resets the retry count kept in retries[0].
                pageFailed.element = false
                retries[0] = 0
                val base = pageBase
                // Apply all list changes of this page as one snapshot.
                Snapshot.withMutableSnapshot {
                    var i = 0
                    value.movies.forEach { m ->
                        val idx = base + i++
                        if (idx < movies.size) {
                            if (movies[idx] != m) movies[idx] = m  // unchanged → no-op
                        } else {
                            movies.add(m)
                        }
                    }
                }
                originals.putAll(value.originals)
                total.value = value.total
                // Derived from requestStart, not pageBase: start 40 with 20 fetched gives 60.
                nextStart.value = requestStart.value + value.fetched
            }
            is CitadelGridPage.Failed -> {
                pageFailed.element = true
                failedState.value = movies.isEmpty()  // only show the failure state when nothing is showing
            }
        }
    }
}
