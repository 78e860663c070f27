/*
 * Sends a row's next-page request down one of three paths: skip it, pass paged Trakt rows to the
 * Trakt view model by normalized source id, or ask the movie repository and cache the new movies
 * in the row's compose adapter. Exceptions on any path are swallowed inside invoke.
 */
package com.talvinex.hegemonlauncher.viewmodel.rows

import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.model.isTraktPagedRow
import com.talvinex.hegemonlauncher.model.normalizeSourceId
import com.talvinex.hegemonlauncher.pager.ComposeRowAdapterImpl
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel

/**
 * Handles next-page requests for a row.
 */
internal class RowPageRequest(
    private val row: ContentRow,
    private val viewModel: ContentRowViewModel,
    private val lbComposeAdapterMap: Map<String, ComposeRowAdapterImpl>,
    private val canonicalRowKey: String,
) {
    /**
     * rowId goes only to the repository, while the Trakt path uses the row's sourceId and the
     * cache uses canonicalRowKey.
     */
    suspend operator fun invoke(rowId: String, requestedPage: Int) {
        try {
            // Because you watched rows are not paged
            if (row.source == ContentSource.TRAKT && row.sourceId == "because_you_watched") {
                return
            }
            // Paged Trakt rows are loaded by the Trakt view model
            if (isTraktPagedRow(row)) {
                val normId = normalizeSourceId(row.sourceId)
                // A blank normalized id skips the request but still returns, so such rows never
                // reach the repository.
                if (normId.isNotEmpty()) {
                    with(viewModel.traktViewModel) {
                        requestPage(requestedPage, normId)
                    }
                }
                return
            }

            val requestResult = viewModel.movieRepository.requestNextPageForRow(
                rowId = rowId,
                isLandscapeRow = row.displayType == CardType.LANDSCAPE,
                levelShow = row.isShowRating
            )

            val newMovies = requestResult
            if (newMovies.isNotEmpty()) {
                // Only a non-empty page is cached; with no adapter under canonicalRowKey the
                // movies are dropped.
                lbComposeAdapterMap[canonicalRowKey]?.cacheMovies(newMovies)
            }
        } catch (e: Exception) {
        }
    }
}
