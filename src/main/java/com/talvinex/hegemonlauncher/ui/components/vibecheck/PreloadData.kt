/*
 * Builds the mood list, selects its first mood, logs the image service's configuration count, then
 * marks data preloaded; any exception skips the marking and is logged.
 */
package com.talvinex.hegemonlauncher.ui.components.vibecheck

import com.talvinex.hegemonlauncher.util.AppLogger

suspend fun MoodViewModel.preloadData() {
	try {
		AppLogger.d(TAG, "Preloading mood data...")
		val moods = MoodData.createMoods(context)

		// selectMood only launches its load, so preloading is marked before movies arrive.
		moods.firstOrNull()?.let { firstMood ->
			selectMood(firstMood.id)
		}

		moodImageService?.getAllMoodImageConfigs()?.let { configs ->
			AppLogger.d(TAG, "Preloaded ${configs.size} mood image configurations")
		}
		markPreloaded()
		AppLogger.d(TAG, "Mood data preloaded successfully")
	} catch (e: Exception) {
		AppLogger.e(TAG, "Failed to preload data: ${e.message}", e)
	}
}
