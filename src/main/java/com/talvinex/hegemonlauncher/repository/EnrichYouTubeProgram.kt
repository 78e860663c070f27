/*
 * Turns one channel program into an EnrichedContent by pulling a video ID out of its intent URI,
 * fetching metadata for that ID with YouTubeMetadataGrabber, and blending those values with the
 * program's own fields. A blank URI, a URI with no video ID or null metadata each log a warning
 * and return null early. Any exception thrown along the way is caught and also gives null.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.repository.AndroidChannelRepository.ProgramInfo
import com.talvinex.hegemonlauncher.repository.ChannelTmdbEnricher.EnrichedContent
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.utils.YouTubeMetadataGrabber

/**
 * Enrich a YouTube TV preview program with real metadata via the public InnerTube API.
 *
 * Extracts video ID from the program's intentUri, fetches metadata, and returns
 * an EnrichedContent. Returns null on failure.
 */
internal suspend fun AndroidChannelRepository.enrichYouTubeProgram(
    program: ProgramInfo,
): EnrichedContent? {
    return try {
        AppLogger.d(TAG, "YouTube: enriching '${program.title}' via InnerTube")
        AppLogger.d(TAG, "YouTube: intentUri blank=${program.intentUri.isBlank()}")

        // The return inside run exits the whole function, not just the block, so later steps never
        // run without a URI.
        val uri = program.intentUri.takeIf { it.isNotBlank() } ?: run {
            AppLogger.w(TAG, "YouTube: no intentUri for '${program.title}'")
            return null
        }
        val videoId = YouTubeMetadataGrabber.extractVideoId(uri) ?: run {
            AppLogger.w(TAG, "YouTube: no video ID in URI '$uri'")
            return null
        }

        val metadata = YouTubeMetadataGrabber.fetchMetadata(videoId) ?: run {
            AppLogger.w(TAG, "YouTube: fetchMetadata returned null for videoId=$videoId")
            return null
        }

        AppLogger.d(TAG, "YouTube enrichment START: title=${metadata.title}")
        AppLogger.d(TAG, "YouTube enrichment: description=${metadata.description ?: "null"}")
        AppLogger.d(TAG, "YouTube enrichment: thumbnailUrl=${metadata.thumbnailUrl ?: "null"}")
        AppLogger.d(TAG, "YouTube enrichment: channelName=${metadata.channelName ?: "null"}")
        AppLogger.d(TAG, "YouTube enrichment: viewCount=${metadata.viewCount ?: "null"}, durationMs=${metadata.durationMs ?: "null"}")

        // The same URL fills the poster, landscape and backdrop fields. Fallback order is the
        // metadata thumbnail, its high variant, the program's own poster, the medium variant, and
        // finally an empty string.
        val thumbUrl = metadata.thumbnailUrl ?: metadata.thumbnailHighUrl ?: program.posterUri ?: metadata.thumbnailMediumUrl ?: ""
        val durationMs = metadata.durationMs ?: program.durationMillis
        // Example: a position of 30000 ms over a duration of 120000 ms gives 0.25. A position past
        // the end clamps to 1. A zero or negative duration yields null instead of dividing by it.
        val watchProgress = if (durationMs > 0)
            (program.lastPlaybackPositionMillis.toFloat() / durationMs).coerceIn(0f, 1f) else null
        // The relative date is only formatted when the metadata has a publish date; otherwise it
        // stays null.
        val relativeDate = metadata.publishDate?.let { YouTubeMetadataGrabber.formatRelativeTime(context, it) }

        // The tmdbId is "youtube_" plus the program id. Confidence is fixed at 1.0, and
        // releaseDate is always empty.
        EnrichedContent(
            tmdbId = "youtube_${program.id}",
            title = metadata.title ?: program.title,
            overview = metadata.description ?: "",
            posterUrl = thumbUrl,
            landscapePoster = thumbUrl,
            backdropUrl = thumbUrl,
            releaseDate = "",
            isMovie = true,
            matchConfidence = 1.0f,
            matchStrategy = "YouTube InnerTube API",
            progress = watchProgress,
            youtubeChannel = metadata.channelName,
            youtubeChannelAvatar = metadata.channelThumbnailUrl,
            youtubeViews = metadata.viewCount,
            youtubeDuration = metadata.durationMs,
            youtubePublishDate = relativeDate,
            youtubeChannelSubscribers = metadata.channelSubscriberCount,
            youtubeIsLive = metadata.isLive,
        )
    } catch (e: Exception) {
        // Swallowing the exception lets callers treat a failed fetch the same as missing metadata.
        AppLogger.w(TAG, "YouTube enrichment failed: ${e.message}")
        null
    }
}
