/*
 * Starts a background load on the IO dispatcher within the view model scope for a mood with no
 * local movies; moods that already have them are left alone.
 */
package com.talvinex.hegemonlauncher.ui.components.vibecheck

import androidx.lifecycle.viewModelScope
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.launch

fun MoodViewModel.preloadMood(moodId: String) {
	if (!hasLocalMovies(moodId)) {
		AppLogger.d(TAG, "Preloading mood '$moodId'")
		viewModelScope.launch(AppDispatchers.IO) {
			loadMoviesProgressively(moodId)
		}
	}
}
