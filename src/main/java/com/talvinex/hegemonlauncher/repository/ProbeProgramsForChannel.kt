package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.util.AppLogger

suspend fun AndroidChannelRepository.probeProgramsForChannel(channelId: Long): List<AndroidChannelRepository.ProgramInfo> {
    try {
        // Channels are loaded once and cached by loadChannels; later probes reuse the cached list.
        val channels = cachedChannels ?: loadChannels()
        val channel = channels.find { it.id == channelId }
            ?: run {
                AppLogger.d(tag, "Probe: ch=$channelId not found")
                return emptyList()
            }

        val titleKey = normalizeTitle(channel.name)
        // Channels whose normalized name is flagged as live are never probed.
        if (titleKey in channelTitlesFlaggedAsLive) {
            AppLogger.d(tag, "Probe: ch=$channelId skipped (live)")
            return emptyList()
        }
        if (!isChannelEligible(channel)) {
            AppLogger.d(tag, "Probe: ch=$channelId not eligible")
            return emptyList()
        }

        val programs = loadProgramsForChannel(channelId)

        val updated = channel.withPrograms(programs)
        cachedChannels = cachedChannels?.map { ch ->
            if (ch.id == channelId) updated else ch
        }

        val rowId = "app_channels_${channel.packageName}"
        // Rebuilds the whole row for this channel's package. Existing items are reused as they
        // are; the probed channel and channels with no cached item get a new one.
        val freshChannels = cachedChannels!!.filter { it.packageName == channel.packageName }
        val existing = contentByRowId[rowId].orEmpty().associateBy { it.id }
        cacheRowContent(
            rowId,
            freshChannels.map { ch ->
                if (ch.id == channelId) buildContentItem(ch)
                else existing["channel_${ch.id}"] ?: buildContentItem(ch)
            },
        )

        return programs
    } catch (e: Exception) {
        AppLogger.w(tag, "Probe failed for ch=$channelId: ${e.message}")
        return emptyList()
    }
}
