package com.talvinex.hegemonlauncher.ui.screens.citadel

import com.talvinex.hegemonlauncher.mediaserver.MediaServerSource

/** source.fetchSeasons(20). */
suspend fun streamWatchD(
    source: MediaServerSource,
): List<CitadelData.Entry> = source.fetchSeasons(20)
