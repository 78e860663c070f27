package com.talvinex.hegemonlauncher.viewmodel.rows

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.isTraktPagedRow
import com.talvinex.hegemonlauncher.model.normalizeSourceId
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackNavigationHandler
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import kotlinx.coroutines.Job

/**
 * [DisposableEffectResult] run when [ContentRowList] leaves composition:
 *
 * 1. [LeanbackNavigationHandler.resetState].
 * 2. Cancel the Trakt list loading of every Trakt paged row.
 * 3. Cancel the [lbJobsMap] jobs, remove the matching
 *    [RowVisibilityTracker] listeners and clear the map.
 */
internal class ContentRowListDisposeEffect(
    private val contentRows: List<ContentRow>,
    private val lbJobsMap: MutableMap<String, Job>,
    private val viewModel: ContentRowViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        // Navigation state is reset first, so it runs even if the cleanup below throws and is
        // swallowed.
        LeanbackNavigationHandler.resetState()
        contentRows.filter { it.isTraktPagedRow() }.forEach { row ->
            viewModel.traktViewModel.contentManager.cancelListLoading(normalizeSourceId(row.sourceId))
        }
        try {
            // Any exception in this block is swallowed, so dispose never throws out of composition
            // teardown.
            val tracker = RowVisibilityTracker.getOrCreate()
            lbJobsMap.forEach { (rowId, job) ->
                if (job.isActive) job.cancel()
                // A failing listener removal only skips that row; the remaining jobs still get
                // cancelled.
                try {
                    tracker.removeListeners("row_$rowId")
                } catch (_: Exception) {
                }
            }
            // Cleared after the loop, since removing entries while iterating the map would throw.
            lbJobsMap.clear()
        } catch (_: Exception) {
        }
    }
}
