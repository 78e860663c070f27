/*
 * Removes saved progress for a movie or episode, then refreshes the content rows that hold it and
 * closes the open overlay. An episode id is split into its base id, season and episode before
 * being passed to the removal service. Each of the three steps has its own try block, so a failure
 * in one does not stop the later ones.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import android.content.Context
import com.talvinex.hegemonlauncher.service.ProgressRemovalService
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import java.util.regex.Pattern

object RemoveProgressAction {

    suspend fun removeProgressAction(
        movieId: String,
        context: Context,
        isMovie: Boolean,
        contentRowViewModel: ContentRowViewModel?
    ) {
        // Episode ids look like "<baseId>_S<season>E<episode>"
        val episodePattern = Pattern.compile("^(.*)_S(\\d+)E(\\d+)$")
        // find() with the anchored pattern must match the whole id: "abc_S2E5" gives base "abc",
        // season 2, episode 5, and the greedy first group makes "a_S1E2_S3E4" give base "a_S1E2",
        // season 3, episode 4; with no match the whole id is the base and season and episode stay
        // null.
        val match = episodePattern.matcher(movieId).takeIf { it.find() }
        val baseId = match?.group(1) ?: movieId
        val season = match?.group(2)?.toIntOrNull()
        val episode = match?.group(3)?.toIntOrNull()
        // True only when the caller flags a movie and the id carries no episode suffix.
        val isMovieSeries = isMovie && match == null

        try {
            ProgressRemovalService(context.applicationContext)
                .removeProgress(baseId, isMovieSeries, season, episode)
        } catch (e: Throwable) {
        }

        try {
            contentRowViewModel?.invalidateRowsContainingMovie(baseId)
        } catch (e: Throwable) {
        }

        try {
            OverlayController.requestCloseCurrent()
        } catch (e: Throwable) {
        }
    }
}
