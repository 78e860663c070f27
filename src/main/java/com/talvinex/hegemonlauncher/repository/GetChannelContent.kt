/*
 * Builds the content list for one row from a row ID whose prefix decides its shape.
 * "app_channels_<package>" gives one item per channel of that package, built with
 * buildContentItem. "channel_<id>" gives one item per program of the matching channel. Channels
 * come from cachedChannels, and loadChannels is called only when that is null. Each built list,
 * empty ones included, is handed to cacheRowContent before it is returned. On an error, an empty
 * list is returned without being cached.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.ContentItem
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Retrieve content for a specific channel or app.
 * Builds ContentItems for this row from the loaded channels and caches them
 * in memory per row.
 */
internal suspend fun AndroidChannelRepository.getChannelContent(channelId: String): List<ContentItem> {
    return try {
        AppLogger.d(TAG, "getChannelContent: loading content for '$channelId'")

        // Return the cached content for this row if present.
        val cached = contentByRowId[channelId]
        // Any list found for the row, even an empty one, is returned as is, so nothing below runs
        // for that row.
        if (cached != null) {
            AppLogger.d(TAG, "Returning cached content for row '$channelId' (${cached.size} items)")
            return cached
        }

        // Load channels if not yet cached
        val currentChannels = cachedChannels ?: loadChannels()

        val result = if (channelId.startsWith("app_channels_")) {
            // App channel grid — one item per channel of the app
            val packageName = channelId.removePrefix("app_channels_")
            AppLogger.d(TAG, "getChannelContent: app_channels_$packageName, filtering channels")
            val appChannels = currentChannels.filter { it.packageName == packageName }
            AppLogger.d(TAG, "getChannelContent: app_channels_$packageName, filtered to ${appChannels.size} channels")
            appChannels.map { channel -> buildContentItem(channel) }
        } else if (channelId.startsWith("channel_")) {
            // Example: "channel_42" parses to 42, while "channel_abc" gives null and falls to the
            // warning branch.
            val parsedId = channelId.removePrefix("channel_").toLongOrNull()
            if (parsedId != null) {
                AppLogger.d(TAG, "getChannelContent: channel_$parsedId, searching for matching channel")
                currentChannels.find { it.id == parsedId }?.let { channel ->
                    AppLogger.d(TAG, "getChannelContent: found channel '${channel.displayName}', ${channel.programs.size} programs")
                    // Program items carry only the title, poster and intent URI; description and
                    // backdrop are empty. Their sourceId is the channel's package name, not the
                    // channel ID.
                    channel.programs.map { program ->
                        ContentItem(
                            id = "program_${program.id}",
                            title = program.title,
                            description = "",
                            posterPath = program.posterUri,
                            backdropPath = "",
                            source = ContentSource.ANDROID_CHANNEL,
                            sourceId = channel.packageName,
                            intentUri = program.intentUri,
                        )
                    }
                } ?: emptyList<ContentItem>().also {
                    // An unknown channel ID still produces an empty list, and that empty list is
                    // cached below like any other result.
                    AppLogger.d(TAG, "getChannelContent: NO MATCHING CHANNEL for id $parsedId")
                }
            } else {
                emptyList<ContentItem>().also {
                    AppLogger.w(TAG, "getChannelContent: could not parse channel ID from '$channelId'")
                }
            }
        } else {
            emptyList<ContentItem>().also {
                AppLogger.w(TAG, "getChannelContent: channelId '$channelId' has no matching prefix")
            }
        }

        // Cache under the row's channelId
        cacheRowContent(channelId, result)
        AppLogger.d(TAG, "Cached ${result.size} items for row '$channelId'")
        result
    } catch (e: Exception) {
        // Because this path skips cacheRowContent, the next call for the same row tries again.
        AppLogger.e(TAG, "Failed to get content for $channelId: ${e.message}", e)
        emptyList()
    }
}
