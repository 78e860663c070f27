package com.talvinex.hegemonlauncher.ui.components.vibecheck

import androidx.lifecycle.viewModelScope
import com.talvinex.hegemonlauncher.service.movieservice.MoodDiscoveryGenreSource
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun MoodViewModel.selectMood(moodId: String) {
	viewModelScope.launch {
		// Resets this mood's discovery state (no seen ids, first page) before loading, so selecting the mood again
		// starts over.
		discoveryStates[moodId] = MoodDiscoveryGenreSource.State()
		try {
			loadDiscoveryPages(moodId)
		} catch (e: Exception) {
			AppLogger.e(TAG, "Error loading initial discovery batch for $moodId: ${e.message}", e)
			try {
				withContext(Dispatchers.Main) {
					// Shows the error only if this mood is still selected, so a failure from an
					// earlier selection is not shown.
					if (_uiState.value.selectedMood == moodId) {
						_uiState.value = _uiState.value.copy(
							isLoading = false,
							error = "Eroare la încărcarea filmelor"
						)
					}
				}
			} catch (e: Exception) {
				// The error state update is best effort; the failure is already logged above
			}
		}
	}
}
