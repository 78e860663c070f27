package com.talvinex.hegemonlauncher.sync

/**
 * Episode entries take their names from SimklActivityTitleMapper instead of a field.
 */
suspend fun SimklSyncEngine.syncInProgressShows() = fetchFilteredPlayback(
    type = "episode",
    getName = SimklActivityTitleMapper(this),
    getDate = SyncFieldExtractor { it.pausedAt },
    transform = ::syncInProgressShowsItem,
)
