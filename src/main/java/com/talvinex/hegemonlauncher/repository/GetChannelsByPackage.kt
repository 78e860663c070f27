package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.repository.AndroidChannelRepository.ChannelWithPrograms

/**
 * Get all channels for a given package name, each with its programs loaded.
 * Channels without programs are left out.
 */
suspend fun AndroidChannelRepository.getChannelsByPackage(packageName: String): List<ChannelWithPrograms> {
    // Without channel permission, nothing is loaded or probed.
    if (!hasChannelPermission()) return emptyList()
    val channels = cachedChannels ?: loadChannels()
    // Each matching channel costs one program probe, and channels whose probe comes back empty are
    // dropped.
    return channels
        .filter { it.packageName == packageName }
        .map { channel -> ChannelWithPrograms(channel, probeProgramsForChannel(channel.id)) }
        .filter { it.programs.isNotEmpty() }
}
