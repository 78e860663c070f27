/*
 * Walks the mood ids in order in one coroutine; each without local movies waits two seconds, then
 * goes to preloadMood, so loads start spaced apart.
 */
package com.talvinex.hegemonlauncher.ui.components.vibecheck

import com.talvinex.hegemonlauncher.util.AppLogger
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun MoodViewModel.preloadPopularMoods(popularMoods: List<String>) {
	viewModelScope.launch {
		popularMoods.forEach { moodId ->
			if (!hasLocalMovies(moodId)) {
				AppLogger.d(TAG, "Mood '$moodId' needs refresh, queueing load")

				delay(2000)

				preloadMood(moodId)
			}
		}
	}
}
