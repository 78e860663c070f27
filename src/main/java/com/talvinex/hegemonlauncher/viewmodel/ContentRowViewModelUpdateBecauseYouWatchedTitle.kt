/*
 * Retitles a "because you watched" row with the movie id cached as that row's meta. It polls
 * movieCacheManager for the id and looks the row up in the current Orbit state. It then builds the
 * new title and, only if the title changed, saves the row, reduces the title into state and
 * applies it to the adapter on the main dispatcher. Each early exit and each exception only logs.
 */
package com.talvinex.hegemonlauncher.viewmodel

import android.app.Application
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.withContext

internal suspend fun ContentRowViewModel.updateBecauseYouWatchedTitle(rowId: String) {
		try {
			AppLogger.d(TAG, "updateBecauseYouWatchedTitle: start for rowId=$rowId")
			var movieId: String? = null
			var attempts = 0
			// The row meta may not be cached yet, so poll a few times
			while (movieId == null && attempts < 10) {
				attempts++
				movieId = movieCacheManager.getRowMeta(rowId)
				if (movieId == null) {
					AppLogger.d(TAG, "updateBecauseYouWatchedTitle: movieId null, attempt=$attempts for rowId=$rowId")
					// The delay also runs after the tenth miss, so giving up costs about 3 seconds
					// of waiting (10 × 300 ms).
					kotlinx.coroutines.delay(300)
				} else {
					AppLogger.d(TAG, "updateBecauseYouWatchedTitle: got meta movieId=$movieId on attempt=$attempts for rowId=$rowId")
				}
			}
			if (movieId == null) {
				AppLogger.d(TAG, "updateBecauseYouWatchedTitle: no movieId found for rowId=$rowId")
				return
			}
			// Reads a snapshot of the current state, so a row that is not in state yet ends the
			// update.
			val rows = container.stateFlow.value.contentRows
			val mediaRow = rows.firstOrNull { it.id == rowId }
			AppLogger.d(TAG, "updateBecauseYouWatchedTitle: movieId=$movieId, foundRow=${mediaRow != null}")
			if (mediaRow == null) {
				AppLogger.d(TAG, "updateBecauseYouWatchedTitle: row not found for rowId=$rowId")
				return
			}
			val becauseTitle = "${getApplication<Application>().getString(R.string.because_you_watched)}: $movieId"
			AppLogger.d(TAG, "updateBecauseYouWatchedTitle: new title='$becauseTitle'")
			// Stopping on an identical title avoids a repository write and redundant state and
			// adapter updates.
			if (mediaRow.title == becauseTitle) {
				AppLogger.d(TAG, "updateBecauseYouWatchedTitle: title unchanged for rowId=$rowId")
				return
			}
			AppLogger.d(TAG, "updateBecauseYouWatchedTitle: updating title for rowId=$rowId")
			val updatedRow = mediaRow.copy(title = becauseTitle)
			contentRowRepository.updateContentRow(updatedRow)
			AppLogger.d(TAG, "updateBecauseYouWatchedTitle: updated row title to '$becauseTitle'")
			intent { emitRowTitleUpdate(rowId, becauseTitle) }
			AppLogger.d(TAG, "updateBecauseYouWatchedTitle: state updated for rowId=$rowId")
			// Adapter updates run on the main dispatcher.
			withContext(AppDispatchers.Main) {
				applyRowTitleToAdapter(rowId, becauseTitle)
			}
		} catch (e: Exception) {
			AppLogger.e(TAG, e.message)
		}
	}
