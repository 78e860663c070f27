/*
 * Loads the content of every row and then records the load time and signals completion to the UI.
 * On any exception, it posts an error side effect instead.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppLogger
import org.orbitmvi.orbit.syntax.Syntax

private suspend fun ContentRowViewModel.loadAllData(syntax: Syntax<ContentRowState, ContentRowSideEffect>) {
    try {
        AppLogger.d(TAG, "🚀 Starting to load all data")
        // These two flags are read only for the log line below.
        val traktLoggedIn = traktViewModel.repository.isLoggedIn.value
        val moviesLoading = movieRepository.isLoading.value
        AppLogger.d(TAG, "📡 Repositories loaded (trakt=$traktLoggedIn, movies=$moviesLoading), starting row content loading")
        loadAllRowsContent()
        // The timestamp is set only after all rows have loaded, so a failure leaves the previous
        // time in place.
        syntax.reduce { state.copy(lastSourceLoadTime = System.currentTimeMillis()) }
        syntax.postSideEffect(ContentRowSideEffect.AllDataLoaded)
        AppLogger.d(TAG, "✅ All data loaded and emitted")
    } catch (e: Exception) {
        AppLogger.e(TAG, "❌ Error loading data: ${e.message}", e)
        AppLogger.e(TAG, "Stack trace: ${e.message}", e)
        // The user-facing error text has the exception message appended.
        syntax.postSideEffect(ContentRowSideEffect.Error("Eroare la încărcarea datelor: ${e.message}"))
    }
}
