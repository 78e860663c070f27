package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.slm.SmartListManager
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

/**
 * Observes the `row_meta_<id>` holder list of a row. The holder's first line names the list
 * that backs the row; that list is observed in turn and the movies resolved for it are
 * published to the row.
 */
internal class SlmObserverRowJob(
    private val row: ContentRow,
    private val slm: SmartListManager,
    private val viewModel: ContentRowViewModel,
    private val rowId: String,
    private val canonical: String,
) {
    @OptIn(ExperimentalCoroutinesApi::class)
    suspend operator fun invoke() {
        AppLogger.d(viewModel.TAG, "Registering SLM observer for row $rowId")
        try {
            var lastTargetListId: String? = null
            var sawContent = false
            // flatMapLatest cancels the observation of the previous target whenever the holder
            // list emits again, so only the most recently named list reaches the collector.
            slm.findList("row_meta_$rowId").flatMapLatest { holder ->
                // Target: the holder's first line, else the row's own source list, else the canonical list.
                val realPath = holder.firstOrNull().takeIf { !it.isNullOrBlank() }
                val src = row.sourceList
                val target = realPath
                    ?: if (!src.isNullOrBlank() && src != canonical) src else canonical
                AppLogger.d(viewModel.TAG, "Row $rowId observes list $target")
                // Each list is paired with its target so the collector can tell when the target
                // changed and reset the content latch.
                slm.findList(target).map { target to it }
            }.collect { (target, list) ->
                try {
                    AppLogger.d(viewModel.TAG, "Row $rowId: list $target has ${list.size} entries")
                    // Reset the "has content" latch when the resolved target changes.
                    if (target != lastTargetListId) {
                        lastTargetListId = target
                        sawContent = false
                    }
                    if (list.isEmpty()) {
                        // Empty before any content: still cold, nothing to publish.
                        if (!sawContent) {
                            AppLogger.d(viewModel.TAG, "Row $rowId: list $target still empty")
                            return@collect
                        }
                        // Empty after content: clear the row once.
                        AppLogger.d(viewModel.TAG, "Row $rowId: list $target was emptied")
                        // Clearing the latch sends later empty emissions of the same list down the
                        // still-empty path, so the row is cleared only once.
                        sawContent = false
                        viewModel.publishRowContent(rowId, emptyList())
                        return@collect
                    }
                    sawContent = true
                    // A resolution failure is handled the same way as an empty result.
                    val resolved = try {
                        viewModel.movieCacheManager.getMovieListFromSlm(target)
                    } catch (e: Exception) {
                        AppLogger.w(viewModel.TAG, "Row $rowId: resolving list $target failed: ${e.message}")
                        null
                    } ?: emptyList()
                    // An empty resolution leaves the row's previous content in place. Only
                    // non-empty results are published.
                    if (resolved.isNotEmpty()) {
                        AppLogger.d(viewModel.TAG, "Row $rowId: publishing ${resolved.size} movies")
                        viewModel.publishRowContent(rowId, resolved)
                    } else {
                        AppLogger.d(viewModel.TAG, "Row $rowId: no movies resolved")
                    }
                } catch (e: Exception) {
                    // A failure for one emission is logged here, so collection continues for later
                    // emissions.
                    AppLogger.e(viewModel.TAG, e.message)
                }
            }
        } catch (e: Exception) { AppLogger.e(viewModel.TAG, e.message) }
    }
}
