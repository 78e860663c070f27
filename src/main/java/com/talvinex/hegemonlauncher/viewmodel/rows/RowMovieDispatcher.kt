/*
 * Holds one of four Compose callbacks selected by kind. Its inputs are passed untyped as target,
 * secondary and fallback and are cast back on each call, so a mismatched argument fails with
 * ClassCastException. The kinds cover routing a movie click, attaching a lifecycle observer for
 * the life of a DisposableEffect, registering Trakt paged rows with the view model's
 * traktViewModel, and handing a finished image fetch job to removeMovieDetailsFetchJob.
 */
package com.talvinex.hegemonlauncher.viewmodel.rows

import Q9.x0_2

import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner

import com.talvinex.hegemonlauncher.model.ContentItem
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.isTraktPagedRow
import com.talvinex.hegemonlauncher.model.traktBaseSourceId
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel

import e0.c0_2

/**
 * Content row callbacks, selected by [kind]: movie click, lifecycle observer effect,
 * Trakt row effect, and removal of a finished image enrichment job.
 */
class RowMovieDispatcher(
    val target: Any?,
    val secondary: Any?,
    val fallback: Any?,
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(p: Any?): Any? =
        when (kind) {
            0 -> {
                val movie = p as Movie
                val row = target as ContentRow
                val item = movie.toContentItem(row.title)
                @Suppress("UNCHECKED_CAST")
                val onWatchNext = secondary as ((ContentItem) -> Unit)?
                @Suppress("UNCHECKED_CAST")
                val onClick = fallback as (ContentItem) -> Unit
                // As in the other row handlers, continue-watching sources go to onWatchNext only
                // when it is non-null.
                if ((row.sourceId == "in_progress" || row.sourceId == "android_channel_watch_next_hegemon") && onWatchNext != null) {
                    onWatchNext.invoke(item)
                } else {
                    onClick.invoke(item)
                }
                Unit
            }
            1 -> {
                val scope = p as DisposableEffectScope
                val lifecycleOwner = target as LifecycleOwner
                val keepaliveState = secondary as c0_2
                val toggleState = fallback as c0_2
                val observer =
                    PendingUpdateObserver(
                        pendingUpdate = keepaliveState,
                        keepaliveTick = toggleState
                    )
                // The same observer instance is removed in onDispose, so leaving composition or a
                // key change detaches it from the lifecycle.
                lifecycleOwner.lifecycle.addObserver(observer)
                scope.onDispose {
                    lifecycleOwner.lifecycle.removeObserver(observer)
                }
            }
            2 -> {
                val scope = p as DisposableEffectScope
                @Suppress("UNCHECKED_CAST")
                val rows = target as List<ContentRow>
                val traktRowIds = fallback as Map<*, *>
                val viewModel = secondary as ContentRowViewModel
                // Each Trakt paged row is registered under its base source id, not its raw
                // sourceId.
                val traktRows = rows.filter { isTraktPagedRow(it) }
                traktRows.forEach { row ->
                    val baseSourceId = traktBaseSourceId(row.sourceId)
                    val pagedVm = viewModel.traktViewModel
                    pagedVm.registerRow(baseSourceId)
                }
                // Disposal clears every value in traktRowIds. Rows registered above are cleared
                // only if that map holds their base ids.
                scope.onDispose {
                    traktRowIds
                        .values
                        .forEach { sourceId ->
                            val pagedVm = viewModel.traktViewModel
                            pagedVm.clearRow(sourceId)
                        }
                }
            }
            else -> {
                // Any kind other than 0, 1 or 2 hands the coordinator, tmdbId and fetchJob to
                // removeMovieDetailsFetchJob.
                val coordinator = target as MovieImageEnrichmentCoordinator
                val tmdbId = secondary as String
                val fetchJob = fallback as x0_2
                MovieImageEnrichmentCoordinator.removeMovieDetailsFetchJob(coordinator, tmdbId, fetchJob)
                Unit
            }
        }
}
