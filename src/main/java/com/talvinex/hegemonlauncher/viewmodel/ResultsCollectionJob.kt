/*
 * Turns each batch from contentRowService.loadingResults into one state update: inside an intent
 * it copies rowContent and loadingRows, applies each row's result to the copies and to
 * homeScreenCache, posts side effects, then commits both in one reduce. Rows absent from a batch
 * keep their state.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Declared Nothing because this collect never completes normally; only cancellation or an
 * exception ends it.
 */
internal suspend fun ContentRowViewModel.collectResults(): Nothing = contentRowService.loadingResults.collect { results ->
    AppLogger.d(TAG, "Received loadingResults update with ${results.size} results")
    intent {
        AppLogger.d(TAG, "Processing ${results.size} row results")
        results.forEach { (rowId, result) ->
            if (result.content.isNotEmpty()) {
                val movie = result.content.first()
                AppLogger.d(TAG, "Sample movie in $rowId (${result.content.size} items): id=${movie.id}, title=${movie.title}, posterUrl=${movie.posterUrl}")
            }
        }

        AppLogger.d(TAG, "Current rowContent before processing: ${state.rowContent.size} rows, keys: ${state.rowContent.keys.joinToString()}")

        // Copies let the whole batch land in one reduce rather than one state emission per row.
        val updatedRowContent = state.rowContent.toMutableMap()
        val updatedLoadingRows = state.loadingRows.toMutableSet()

        // Order matters: non-empty content wins over isLoading and error, so a row with items and
        // an error posts no Error effect. Example: 20 items with isLoading true are cached,
        // stored, kept in loadingRows and still post RowContentLoaded.
        results.forEach { (rowId, result) ->
            when {
                result.content.isNotEmpty() -> {
                    AppLogger.d(TAG, "Caching ${result.content.size} items for row '$rowId' to HomeScreenCache")

                    homeScreenCache.updateContentRow(rowId, result.content)
                    updatedRowContent[rowId] = result.content
                    if (result.isLoading) {
                        homeScreenCache.setContentRowLoading(rowId, true)
                        updatedLoadingRows.add(rowId)
                    } else {
                        homeScreenCache.setContentRowLoading(rowId, false)
                        updatedLoadingRows.remove(rowId)
                    }
                    postSideEffect(ContentRowSideEffect.RowContentLoaded(rowId))
                }
                // Earlier rowContent for this row stays in state while it loads; the error branch
                // keeps it too.
                result.isLoading -> {
                    AppLogger.d(TAG, "Row '$rowId' is loading")

                    homeScreenCache.setContentRowLoading(rowId, true)
                    updatedLoadingRows.add(rowId)
                }
                result.error != null -> {
                    AppLogger.e(TAG, "Row '$rowId' error: ${result.error}")
                    homeScreenCache.setContentRowLoading(rowId, false)
                    updatedLoadingRows.remove(rowId)
                    postSideEffect(ContentRowSideEffect.Error("Error loading row $rowId: ${result.error}"))
                }
                !result.isLoading && result.content.isEmpty() -> {
                    AppLogger.w(TAG, "Row '$rowId' completed but has no content (empty row)")
                    homeScreenCache.setContentRowLoading(rowId, false)

                    updatedLoadingRows.remove(rowId)
                }
            }
        }

        reduce {
            state.copy(
                rowContent = updatedRowContent,
                loadingRows = updatedLoadingRows
            )
        }
    }
}
