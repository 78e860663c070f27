package com.talvinex.hegemonlauncher.ui.screens.citadel

import com.talvinex.hegemonlauncher.mediaserver.MediaServerSource

/** source.fetchShelf(shelf, 30). */
suspend fun streamShelvesD(
    source: MediaServerSource,
    def: CitadelData.ShelfDef,
): List<CitadelData.Entry> = source.fetchShelf(def.shelf, 30)
