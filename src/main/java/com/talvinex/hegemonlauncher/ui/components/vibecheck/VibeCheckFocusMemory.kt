/*
 * Holds focus position for the vibe check screen in process-wide state: the last focused mood
 * index and id, and a remembered movie index per mood. Setters record where focus was, and getters
 * turn that into focus instance ids of the form mood_carousel_<index> or
 * vibecheck_row_<moodId>_0_item_<index>.
 */
package com.talvinex.hegemonlauncher.ui.components.vibecheck

import com.talvinex.hegemonlauncher.util.AppLogger

object VibeCheckFocusMemory {
	
	private const val TAG = "VibeCheckFocusMemory"
	
	private var lastFocusedMoodInstanceId: String? = null
	private var lastFocusedMoodIndex = 0
	private var lastFocusedMoodId = "feeling_lonely"
	private var lastFocusedArea = "mood"
	private val lastFocusedMoviePerMood = mutableMapOf<String, Int>()
	
	fun getLastFocusedInstanceId(): String {
		// Focus is always restored to the mood area
		val area = "mood"
		// With area fixed to "mood", a mood index of 3 and no stored instance id yields
		// "mood_carousel_3".
		val instanceId = when (area) {
			"mood" -> lastFocusedMoodInstanceId ?: "mood_carousel_$lastFocusedMoodIndex"
			"movie" -> {
				val movieIndex = lastFocusedMoviePerMood[lastFocusedMoodId] ?: 0
				"vibecheck_row_$lastFocusedMoodId" +
					"_0" +
					"_item_$movieIndex"
			}
			else -> "mood_carousel_$lastFocusedMoodIndex"
		}
		AppLogger.d(TAG, "Returning instanceId: $instanceId (area: $lastFocusedArea)")
		return instanceId
	}
	
	/**
	 * A null moodId keeps the previous mood id, but the area still switches to mood.
	 */
	fun setLastFocusedMood(index: Int, moodId: String? = null) {
		lastFocusedMoodIndex = index
		lastFocusedArea = "mood"
		moodId?.let { 
			lastFocusedMoodId = it
			AppLogger.d(TAG, "setLastFocusedMood: UPDATED lastFocusedMoodId to '$lastFocusedMoodId'")
		}
		AppLogger.d(TAG, "setLastFocusedMood: index=$index, moodId=$moodId, final lastFocusedMoodId=$lastFocusedMoodId")
	}
	
	/**
	 * A null moodId files the index under the last focused mood.
	 */
	fun setLastFocusedMovieIndex(index: Int, moodId: String? = null) {
		val actualMoodId = moodId ?: lastFocusedMoodId
		lastFocusedMoviePerMood[actualMoodId] = index
		lastFocusedArea = "movie"
		AppLogger.d(TAG, "setLastFocusedMovieIndex: index=$index, moodId=$actualMoodId")
	}
	
	fun getLastFocusedMoodId(): String {
		AppLogger.d(TAG, "Getting last focused mood ID: $lastFocusedMoodId")
		return lastFocusedMoodId
	}
	
	/**
	 * A mood with no stored index gets item 0, e.g. "vibecheck_row_calm_0_item_0".
	 */
	fun getRowItemInstanceId(moodId: String): String {
		val movieIndex = lastFocusedMoviePerMood[moodId] ?: 0
		val instanceId = "vibecheck_row_${moodId}_0_item_$movieIndex"
		AppLogger.d(TAG, "getRowItemInstanceId: $instanceId")
		return instanceId
	}
	
	fun reset() {
		lastFocusedMoodIndex = 0
		lastFocusedMoodId = "feeling_lonely"
		lastFocusedMoviePerMood.clear()
		lastFocusedArea = "mood"
		AppLogger.d(TAG, "Focus memory reset")
	}
}
