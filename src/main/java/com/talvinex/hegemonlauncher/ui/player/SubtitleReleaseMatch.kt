/*
 * Reads release facts from subtitle file names and scores how well a subtitle fits the playing
 * video. parseSubtitleReleaseInfo builds a VideoReleaseInfo from a name using the small extractors
 * below. scoreSubtitleMatch parses the subtitle against the video's own title and then adds fixed
 * points for each fact the two agree on.
 */
package com.talvinex.hegemonlauncher.ui.player

import com.talvinex.hegemonlauncher.data.addon.Subtitle
import com.talvinex.hegemonlauncher.util.AppLogger

/** Release-name parsing and scoring used by [autoApplySubtitle]: a subtitle made for the same release scores 70 or more. */
private val RESOLUTION = Regex("(2160p|4k|1080p|1080i|720p|576p|480p)", RegexOption.IGNORE_CASE)
/**
 * firstOrNull returns the first tag that matches, so the order decides. REMUX comes first, and
 * WEB-DL and WEBRip come before WEB, because "WEB" alone also matches inside "WEB-DL" (the '-'
 * counts as a boundary).
 */
private val QUALITY_TAGS = listOf("REMUX", "BluRay", "BDRip", "BRRip", "WEB-DL", "WEBRip", "WEB", "HDTV", "DVDRip", "HDRip", "CAM")
/**
 * Aliases map to one family, so a video tagged "x265" and a subtitle tagged "HEVC" both give
 * "HEVC" and compare equal. The boundary also excludes digits, so "x264" inside "x2640" does not
 * match.
 */
private val CODECS = listOf("x265" to "HEVC", "h265" to "HEVC", "hevc" to "HEVC", "x264" to "AVC", "h264" to "AVC", "avc" to "AVC", "av1" to "AV1", "xvid" to "XVID")
/**
 * Accepts one or two season digits and up to three episode digits. parseSubtitleReleaseInfo
 * zero-pads both to a canonical "S01E02".
 */
private val SEASON_EPISODE = Regex("S(\\d{1,2})E(\\d{1,3})", RegexOption.IGNORE_CASE)

/**
 * Returns a lowercase resolution, with "4k" folded into "2160p", so "4K" and "2160P" compare
 * equal.
 */
internal fun extractResolution(text: String): String? =
    RESOLUTION.find(text)?.value?.lowercase()?.let { if (it == "4k") "2160p" else it }

/**
 * A tag counts only when letters do not touch either side of it. "BluRay" matches in
 * "Movie.BluRay.1080p" but not in "xBluRayx".
 */
internal fun findReleaseQualityTag(text: String): String? =
    QUALITY_TAGS.firstOrNull { Regex("(^|[^a-z])${Regex.escape(it)}([^a-z]|$)", RegexOption.IGNORE_CASE).containsMatchIn(text) }

internal fun detectCodec(text: String): String? =
    CODECS.firstOrNull { Regex("(^|[^a-z0-9])${it.first}([^a-z0-9]|$)", RegexOption.IGNORE_CASE).containsMatchIn(text) }?.second

/**
 * "The.Movie-2020" becomes "the movie 2020". Titles are compared in this form so punctuation and
 * case don't matter.
 */
private fun normalize(text: String): String = text.lowercase().replace(Regex("[^a-z0-9]+"), " ").trim()

/** The release facts read from a subtitle's release name (label, else URL); [title] is the video's title. */
internal fun parseSubtitleReleaseInfo(releaseInfo: String, subtitle: Subtitle, title: String): VideoReleaseInfo {
    // The subtitle's file name wins over the label or URL the caller passed, unless it is null or
    // blank.
    val name = subtitle.fileName?.takeIf { it.isNotBlank() } ?: releaseInfo
    val se = SEASON_EPISODE.find(name)
    // Example: name "The.Movie.2020.1080p.WEB-DL.x264-GRP.srt" with title "The Movie". The
    // normalized name contains "the movie", so title becomes exactly "The Movie" and passes the
    // scorer's equality test. Year becomes 2020, source "WEB-DL", codec "AVC", and group "GRP",
    // read after the last '-' once ".srt" is cut off. A name without '-' gives no group.
    val info = VideoReleaseInfo(
        title = if (normalize(name).contains(normalize(title))) title else normalize(name),
        year = Regex("(19|20)\\d{2}").find(name)?.value?.toIntOrNull(),
        seasonEpisode = se?.let { "S${it.groupValues[1].padStart(2, '0')}E${it.groupValues[2].padStart(2, '0')}" },
        resolution = extractResolution(name),
        source = findReleaseQualityTag(name),
        codec = detectCodec(name),
        releaseGroup = name.substringBeforeLast('.').substringAfterLast('-', "").trim()
            .takeIf { it.isNotEmpty() && it.length < 15 && !it.contains('.') },
    )
    AppLogger.d("Subtitle", "Release info of '${subtitle.id}': $info")
    return info
}

/** 0..100: title 30, season/episode 30 (a different episode gives 0), year 10, release group 20, resolution, source, codec 5 each. */
internal fun scoreSubtitleMatch(video: VideoReleaseInfo, subtitle: Subtitle): Int {
    // The subtitle is parsed with the video's title, so a name that contains that title reports it
    // verbatim.
    val sub = parseSubtitleReleaseInfo(subtitle.label ?: subtitle.url, subtitle, video.title)
    // A known, differing episode on both sides vetoes the subtitle outright, whatever else
    // matches.
    if (video.seasonEpisode != null && sub.seasonEpisode != null && !video.seasonEpisode.equals(sub.seasonEpisode, true)) return 0
    var score = 0
    if (sub.title == video.title) score += 30
    // When the video has an episode but the subtitle shows none, this part adds nothing. When the
    // video has none, it adds 30.
    if (video.seasonEpisode == null || video.seasonEpisode.equals(sub.seasonEpisode, true)) score += 30
    // An unknown year on either side still earns the 10. Example: same title, neither has an
    // episode, year unknown, same group gives 30+30+10+20 = 90 before the three 5-point extras.
    if (video.year == null || sub.year == null || video.year == sub.year) score += 10
    if (video.releaseGroup != null && video.releaseGroup.equals(sub.releaseGroup, true)) score += 20
    if (video.resolution != null && video.resolution == sub.resolution) score += 5
    if (video.source != null && video.source.equals(sub.source, true)) score += 5
    if (video.codec != null && video.codec == sub.codec) score += 5
    return score
}
