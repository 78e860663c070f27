/*
 * Deletes every stored history entry whose second "|"-separated field equals the query, saves the
 * reduced set, then reloads the view model's history; any exception is only logged.
 */
package com.talvinex.hegemonlauncher.ui.search

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.first

internal class SearchViewModelRemoveFromHistory(
  private val viewModel: SearchViewModel,
  private val query: String,
) {

  public suspend fun invokeSuspend(): Unit {
    try {
      val current = viewModel.settingsDataStore.searchHistory.first().toMutableSet()
      // An entry with no second field yields null and is kept.
      current.removeIf { it.split("|").getOrNull(1) == query }
      viewModel.settingsDataStore.setSearchHistory(current)
      viewModel.loadSearchHistory()
      val TAG = viewModel.logTag
      AppLogger.d(TAG, "Removed from history: $query")
    } catch (e: Exception) {
      val TAG = viewModel.logTag
      AppLogger.e(TAG, "Error removing from history: ${e.message}")
    }
  }

}
