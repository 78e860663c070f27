package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.data.addon.StreamItem

/** Gra plik z zakładki Share. */
internal suspend fun MainActivity.playShareFile(
    selectionData: MainActivity.StreamSelectionData,
    item: StreamItem,
) {
    // Jak zwykły stream.
    if (canPlayMovie()) selectStream(selectionData, listOf(item))
}
