/*
 * Checks the string keys the sync models build: movie_ and show_ prefixes with the TMDB id, and
 * ep_ with show, season and episode for an episode.
 */
package com.talvinex.hegemonlauncher.sync

import com.talvinex.hegemonlauncher.sync.models.MediaType
import com.talvinex.hegemonlauncher.sync.models.ProgressItem
import com.talvinex.hegemonlauncher.sync.models.buildSyncId
import com.talvinex.hegemonlauncher.sync.models.progressItemSyncId
import org.junit.Assert.assertEquals
import org.junit.Test

/** Job 9: cross-tracker keys match the service_membership entity keys. */
class SyncIdsTest {
    @Test
    fun keys() {
        assertEquals("movie_603", buildSyncId(603, MediaType.MOVIE))
        assertEquals("show_1399", buildSyncId(1399, MediaType.TV_SHOW))
        // The title, 42.0 progress and 0L timestamp do not enter the key; only the show id, season
        // and episode do.
        val ep = ProgressItem(1399, "GoT", 42.0, 0L, MediaType.TV_SHOW, seasonNumber = 1, episodeNumber = 2)
        assertEquals("ep_1399_1_2", progressItemSyncId(ep))
    }
}
