/*
 * Remembers one season index and one episode index per movie id, and builds the matching prefixed
 * focus ids for an index. Saving again for the same id overwrites the previous index, and
 * clearFocusHistory drops both entries for that id.
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils

import com.talvinex.hegemonlauncher.ui.screens.moviedetail.navigation.FocusIdGenerator

/**
 * Singleton object to manage focus history for a movie detail screen. Stores focused season and
 * episode indices per movie/series id.
 */
object FocusHistoryManager {
    private const val TAG = "FocusHistoryManager"
    private val seasonFocusHistory = mutableMapOf<String, Int>()
    private val episodeFocusHistory = mutableMapOf<String, Int>()

    /**
     * Neither the index nor the movie id is checked; any integer ends up in the id.
     */
    fun seasonFocusId(
            index: Int,
            movieId: String,
    ) = FocusIdGenerator.buildFocusId(movieId, "season_item_$index")

    fun episodeFocusId(
            index: Int,
            movieId: String,
    ) = FocusIdGenerator.buildFocusId(movieId, "episode_item_$index")

    fun saveSeasonFocus(
            index: Int,
            movieId: String,
    ) {
        seasonFocusHistory[movieId] = index
    }

    fun saveEpisodeFocus(
            index: Int,
            movieId: String,
    ) {
        episodeFocusHistory[movieId] = index
    }

    fun clearFocusHistory(movieId: String) {
        seasonFocusHistory.remove(movieId)
        episodeFocusHistory.remove(movieId)
    }
}
