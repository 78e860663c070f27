/*
 * Enrichment must finish before writeEnrichedChannelToSlm runs, and the returned movies are saved
 * as row metadata before loadRowContent is called.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.repository.AndroidChannelRepository

/**
 * Enriches a linked channel, saves its row metadata and loads the row.
 */
private suspend fun ContentRowViewModel.linkChannelToRow(channelId: Long, newRow: ContentRow) {
    val repository = AndroidChannelRepository.getInstance(getApplication())
    repository.runProbeAndEnrichChannel(ignoreCategorization = false, channelId = channelId)
    val linkedMovies = repository.writeEnrichedChannelToSlm(channelId)
    // A null result stops here, so neither metadata is saved nor the row loaded.
    linkedMovies ?: return

    movieCacheManager.saveRowMeta(newRow.id, linkedMovies)
    loadRowContent(newRow.id)
}
