package com.talvinex.hegemonlauncher.viewmodel.rows

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.model.isPagedOrBecauseYouWatched
import com.talvinex.hegemonlauncher.model.isTraktPagedRow
import com.talvinex.hegemonlauncher.model.normalizeSourceId
import com.talvinex.hegemonlauncher.pager.ComposeRowAdapterImpl
import com.talvinex.hegemonlauncher.pager.DefaultRowPagerController
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.ui.components.movierow.PresentationType
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel

// ─── save-effect body ──────────────────────────────────────────────────────

/**
 * Body of the per-row save effect.
 * Saves `(row.id, row.sourceId)` through [MovieCacheManager.saveRowMeta].
 * Rows matched by [isPagedOrBecauseYouWatched] are skipped.
 * A failing save is swallowed so it can't crash the parent.
 */
internal suspend fun saveRowMetaForRow(row: ContentRow, manager: MovieCacheManager) {
    if (row.isPagedOrBecauseYouWatched()) {
        return
    }
    try { manager.saveRowMeta(row.id, row.sourceId) } catch (e: Exception) { e.message }
}

// ─── refresh-tracking effect body ──────────────────────────────────────────

/**
 * Body of the per-row refresh effect. Remembers in [refreshWasActive] that the
 * row is refreshing and re-hydrates [adapter] once that refresh has finished.
 */
internal fun trackRowRefresh(
    refreshWasActive : MutableSet<String>,
    row              : ContentRow,
    adapter          : ComposeRowAdapterImpl,
    rowIsRefreshing  : State<Boolean>,
) {
    // Re-hydrates only on a refreshing-to-idle transition. For example, the states false, true,
    // true, false give one forceHydrate, on the last call. An idle state with no recorded refresh
    // does nothing.
    if (!rowIsRefreshing.value && refreshWasActive.contains(row.id)) {
        refreshWasActive.remove(row.id)
        adapter.forceHydrate()
    } else if (rowIsRefreshing.value) {
        refreshWasActive.add(row.id)
    }
}

// ─── rehydrate-effect body ─────────────────────────────────────────────────

/**
 * Body of the per-row rehydration effect.
 * Collects [ContentRowViewModel.rowsNeedingRehydration]; whenever `row.id` is
 * emitted, [ComposeRowAdapterImpl.forceHydrate] re-hydrates the row's cards.
 */
internal suspend fun collectRehydration(
    viewModel : ContentRowViewModel,
    row       : ContentRow,
    adapter   : ComposeRowAdapterImpl,
) {
    // Returns only when the flow completes or the effect's coroutine is cancelled.
    viewModel.rowsNeedingRehydration.collect(RowRehydrationCollector(row, adapter))
}

/**
 * Body of the per-row slide-back effect: animates [slideAnim] to 0 with
 * [reorderSlideSpec] unless it already is 0.
 */
internal suspend fun animateSlideToStart(
    slideAnim      : Animatable<Float, AnimationVector1D>,
    reorderSlideSpec : AnimationSpec<Float>,
) {
    // Skipped at 0, so a call while already at rest does not restart an animation.
    if (slideAnim.value != 0f) {
        slideAnim.animateTo(0f, reorderSlideSpec)
    }
}

// ─── Remaining effect bodies ───────────────────────────────────────────────

/**
 * Waits until [controller] is ready.
 */
internal suspend fun awaitPagerReady(controller: DefaultRowPagerController) {
    controller.awaitReady()
}

/**
 * Body of the controller's page request for a row. Loads the next page of
 * [row] and hands the movies to the adapter in [adapterHolder]; errors are swallowed.
 *
 * NOTE: `adapterHolder` is a 1-element box that holds the row's adapter
 * once it exists.
 */
internal suspend fun requestRowPage(
    row: ContentRow,
    viewModel: ContentRowViewModel,
    adapterHolder: Array<ComposeRowAdapterImpl?>,
    s: String,
    i: Int,
) {
    // Any failure is dropped here, so one row's page load never reaches the controller.
    try {
// Checked first, so these rows never reach the paged branches below.
if (row.source == ContentSource.TRAKT && row.sourceId == "because_you_watched") {
    // "Because you watched" rows are not paged here.
} else if (row.isTraktPagedRow()) {
    val apiId = normalizeSourceId(row.sourceId)
    // An empty normalized id sends no request.
    if (apiId.isNotEmpty()) {
        // Trakt paged rows load through the Trakt view model.
        viewModel.traktViewModel.requestVisiblePage(i, apiId)
    }
} else {
    // Other rows fetch their next page from the movie repository.
    val nextMovies = viewModel.movieRepository.requestNextPageForRow(
        sourceId = s,
        isLandscape = row.displayType == CardType.LANDSCAPE
                || row.presentationType == PresentationType.POSTER_WITH_LANDSCAPE_VIEWPORT,
        showRating = row.isShowRating,
    )
    // An empty page is not cached. While the holder is still empty, the loaded page is dropped.
    if (nextMovies.isNotEmpty()) adapterHolder[0]?.cacheMovies(nextMovies)
}
} catch (_: Exception) {
}
}
