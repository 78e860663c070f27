/*
 * Restores a movie row's horizontal scroll once, after its list has loaded, preferring an explicit
 * saved index and offset and otherwise the row focus remembered by MovieRowHistoryManager.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

import com.talvinex.hegemonlauncher.model.Movie

import kotlinx.collections.immutable.ImmutableList

class RestoreScrollEffect(
    private val movies: ImmutableList<Movie>,
    private val isLoading: Boolean,
    private val restoredIndex: Int,
    private val restoredOffset: Int,
    private val lazyRowState: LazyListState,
    private val rowIndex: Int,
    private val rowPrefix: String,
    private val savedIndexRestored: MutableState<Boolean>
) {
    suspend fun restore() {
        if (savedIndexRestored.value || movies.isEmpty() || isLoading) return
        // The flag is set before scrolling, so a failed or cancelled scroll is not retried on
        // later calls.
        savedIndexRestored.value = true
        if (restoredIndex > 0 || restoredOffset > 0) {
            // Clamping keeps the saved index within the current list, e.g. index 12 with 5 movies
            // scrolls to 4.
            val targetIndex = restoredIndex.coerceIn(0, movies.size - 1)
            try {
                lazyRowState.scrollToItem(targetIndex, restoredOffset)
            } catch (e: Throwable) {
            }
        } else {
            val saved = MovieRowHistoryManager.getRowFocus(rowIndex, rowPrefix) ?: 0
            val targetIndex = saved.coerceIn(0, movies.size - 1)
            if (targetIndex > 0) {
                try {
                    lazyRowState.scrollToItem(targetIndex, 0)
                } catch (e: Throwable) {
                }
            }
        }
    }
}
