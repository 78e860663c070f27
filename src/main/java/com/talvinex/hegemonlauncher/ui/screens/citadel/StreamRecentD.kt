package com.talvinex.hegemonlauncher.ui.screens.citadel

import com.talvinex.hegemonlauncher.mediaserver.MediaServerSource

/** source.fetchEpisodes(40). */
suspend fun streamRecentD(
    source: MediaServerSource,
): List<CitadelData.Entry> = source.fetchEpisodes(40)
