/*
 * Manual enrichment probes one channel with categorization left enabled.
 */
package com.talvinex.hegemonlauncher.repository

internal suspend fun AndroidChannelRepository.runManualEnrichForChannelBody(channelId: Long) {
    runProbeAndEnrichChannel(ignoreCategorization = false, channelId = channelId)
}
