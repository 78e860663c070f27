/*
 * Same call shape as the movie sync, but with the "episode" playback type, the show title as name,
 * and syncInProgressShowsItem as transform.
 */
package com.talvinex.hegemonlauncher.sync

import com.talvinex.hegemonlauncher.sync.models.ProgressItem
import com.talvinex.hegemonlauncher.sync.models.SyncResult

suspend fun SimklSyncEngine.syncInProgressShows(): SyncResult<List<ProgressItem>> = fetchFilteredPlayback(
    type = "episode",
    getName = SyncFieldExtractor { it.show?.title },
    getDate = SyncFieldExtractor { it.paused_at },
    transform = SimklSyncEngine::syncInProgressShowsItem,
)
