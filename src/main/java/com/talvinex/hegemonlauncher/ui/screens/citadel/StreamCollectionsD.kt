package com.talvinex.hegemonlauncher.ui.screens.citadel

import com.talvinex.hegemonlauncher.mediaserver.MediaServerSource

/** source.fetchSimilar(30). */
suspend fun streamCollectionsD(
    source: MediaServerSource,
): List<CitadelData.Entry>? = source.fetchSimilar(30)
