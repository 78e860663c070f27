/*
 * Picks and applies a subtitle track automatically once embedded and addon subtitle lists are both
 * loaded. A track in the preferred language that is embedded in the stream always wins. Otherwise,
 * if smart match is enabled, addon subtitles in that language are scored against release details
 * taken from the stream title, and the best one is loaded only if it scores at least 70. The
 * shared MutableState flags gate entry and ensure the selection is applied at most once.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.SubtitleLanguages
import com.talvinex.hegemonlauncher.util.SubtitleSource
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.first

/**
 * Attempts to auto-apply a subtitle track based on embedded subtitles and addon release-info matching.
 */
internal suspend fun autoApplySubtitle(
    playerContentId: String,
    settingsDataStore: SettingsDataStore,
    exoPlayer: ExoPlayer,
    title: String,
    year: String?,
    isMovie: Boolean,
    season: Int,
    episode: Int,
    streamTitle: String,
    subtitleUrlToIndex: Map<String, Int>,
    context: Context,
    hasExtractedEmbeddedSubs: MutableState<Boolean>,
    addonSubtitlesFetched: MutableState<Boolean>,
    hasRestoredPersistedSubtitle: MutableState<Boolean>,
    hasAutoAppliedSubtitle: MutableState<Boolean>,
    availableSubtitles: MutableState<List<SubtitleSource>>,
    selectedSubtitleId: MutableState<String?>,
    parsedSubtitleCues: MutableState<List<SubtitleCue>>,
) {
    // Returns quietly until both sources are loaded, so it must be called again after those flags
    // turn true.
    if (!hasExtractedEmbeddedSubs.value || !addonSubtitlesFetched.value) return
    // With a non-blank content id, auto-selection waits until any persisted subtitle choice has
    // been restored.
    if (playerContentId.isNotBlank() && !hasRestoredPersistedSubtitle.value) return
    if (hasAutoAppliedSubtitle.value) return

    try {
        val smartMatchEnabled = settingsDataStore.subtitleSmartMatchEnabled.first()
        val useSystemLang = settingsDataStore.subtitleUseSystemLanguage.first()
        val preferredLang = if (useSystemLang) {
            SubtitleLanguages.getDefaultSubtitleLanguage()
        } else {
            val manualLang = settingsDataStore.subtitlePreferredLanguage.first()
            SubtitleLanguages.toTwoLetterCode(manualLang)
        }

        AppLogger.d("Subtitle", "Checking ${availableSubtitles.value.size} total subtitle sources")

        // First: try embedded subtitles
        val embeddedOptions = availableSubtitles.value
            .filterIsInstance<SubtitleSource.Embedded>()
            .map { it.subtitle }

        // Sorting on Booleans puts false first, so an exact code match beats a prefix match and a
        // non-forced track beats a forced one. For example, with "en" preferred, "en" non-forced
        // comes before "en" forced, which comes before "en-US".
        val preferredEmbedded = embeddedOptions
            .filter { isSameLanguage(it.lang, preferredLang) }
            .sortedWith(compareBy({ !it.lang.equals(preferredLang, ignoreCase = true) }, { it.forced }))
            .firstOrNull()

        if (preferredEmbedded != null) {
            AppLogger.d("Subtitle", "✓ Auto-selected embedded subtitle: ${preferredEmbedded.displayName()}")
            // The flag is set before the track is applied, so an exception from applying still
            // prevents another auto-apply attempt.
            hasAutoAppliedSubtitle.value = true
            selectedSubtitleId.value = preferredEmbedded.id
            // An embedded track is rendered by the player itself, so any cues parsed from an
            // earlier addon subtitle are cleared.
            parsedSubtitleCues.value = emptyList()
            applySubtitleTrack(exoPlayer, preferredEmbedded.id, preferredEmbedded.lang)
            return
        }

        // Fallback: auto-load best addon subtitle match
        val options = availableSubtitles.value
            .filterIsInstance<SubtitleSource.Addon>()
            .map { it.subtitle }

        if (options.isEmpty()) {
            AppLogger.d("Subtitle", "No subtitles available, skipping auto-select")
            return
        }

        // This check comes after the embedded branch, so disabling smart match only turns off
        // addon auto-loading.
        if (!smartMatchEnabled) {
            AppLogger.d("Subtitle", "Smart subtitle match is disabled, skipping auto-select")
            return
        }

        AppLogger.d("Subtitle", "Filtering ${options.size} subtitles for language: $preferredLang")
        // Addon codes must equal the preferred code exactly, unlike the prefix match used for
        // embedded tracks; an addon "en-US" does not match "en".
        val sameLangOptions = options.filter { it.lang == preferredLang }

        AppLogger.d(
            "Subtitle",
            "After language filter: ${sameLangOptions.size} subtitles match '$preferredLang' " +
                "(filtered out ${options.size - sameLangOptions.size} others)"
        )

        if (sameLangOptions.isEmpty()) {
            AppLogger.d("Subtitle", "No subtitles available in preferred language ($preferredLang)")
            return
        }

        // Parse the release info of every candidate.
        for (subtitle in sameLangOptions) {
            // When the subtitle has no label, its URL serves as the release text.
            val releaseInfo = subtitle.label ?: subtitle.url
            parseSubtitleReleaseInfo(
                releaseInfo,
                subtitle,
                title
            )
        }

        // For a series, season 3 episode 7 becomes "S03E07". The release group is the text after
        // the last '-' of the stream title: "Film.1080p.WEB.x264-GRP" gives "GRP". If the text
        // contains '.', has 15 or more characters, or there is no '-', the group is null.
        val videoReleaseInfo = VideoReleaseInfo(
            year = year?.toIntOrNull(),
            title = title,
            seasonEpisode = if (!isMovie) "S${season.toString().padStart(2, '0')}E${episode.toString().padStart(2, '0')}" else null,
            resolution = extractResolution(streamTitle),
            source = findReleaseQualityTag(streamTitle),
            codec = detectCodec(streamTitle),
            releaseGroup = streamTitle.substringAfterLast('-', "")
                .trim()
                .takeIf { it.isNotEmpty() && it.length < 15 && !it.contains('.') },
        )

        AppLogger.d(
            "Subtitle",
            "Scoring subtitles against: Title='${videoReleaseInfo.title}' " +
                "Year=${videoReleaseInfo.year} " +
                "Episode=${videoReleaseInfo.seasonEpisode} Resolution=${videoReleaseInfo.resolution} " +
                "Source=${videoReleaseInfo.source} Group='${videoReleaseInfo.releaseGroup}'"
        )

        val scoredSubtitles = sameLangOptions.map { subtitle ->
            AppLogger.d("Subtitle", "Scoring '${subtitle.id}' (${subtitle.label})")
            val score = scoreSubtitleMatch(videoReleaseInfo, subtitle)
            SubtitleWithScore(subtitle, score)
        }

        // Fifty is only the bar for listing candidates. A candidate scoring 60 is logged but not
        // applied, because of the 70 check below.
        val matchedSubtitles = scoredSubtitles
            .filter { it.score >= 50 }
            .sortedByDescending { it.score }

        AppLogger.d(
            "Subtitle",
            "Subtitles passing threshold (>=50): ${matchedSubtitles.size}"
        )

        // An empty list after the threshold ends the function without a selection.
        val best = matchedSubtitles.firstOrNull() ?: return

        AppLogger.d("Subtitle", "✓ Best subtitle selected: id='${best.subtitle.id}' score=${best.score} label='${best.subtitle.label}'")
        if (matchedSubtitles.size > 1) {
            // The log shows at most the next three runners-up.
            for (candidate in matchedSubtitles.drop(1).take(3)) {
                AppLogger.d("Subtitle", "Other candidate: ${candidate.subtitle.id}(${candidate.score})")
            }
        }

        if (best.score < 70) {
            AppLogger.d("Subtitle", "Best subtitle score too low (${best.score}), not auto-selecting")
            return
        }

        AppLogger.d("Subtitle", "✓ Auto-selecting addon subtitle (score: ${best.score})")
        hasAutoAppliedSubtitle.value = true
        // Addon subtitles are keyed by URL, whereas embedded ones use their track id.
        selectedSubtitleId.value = best.subtitle.url
        val parsed = selectSubtitleTrackById(exoPlayer, best.subtitle.url, subtitleUrlToIndex, context)
        // A null parse result becomes an empty cue list.
        parsedSubtitleCues.value = parsed ?: emptyList()
        AppLogger.d("Subtitle", "✓ Auto-applied subtitle: ${best.subtitle.displayLabel}=${best.subtitle.url}, parsed ${parsedSubtitleCues.value.size} cues")
    } catch (e: Exception) {
        // Cancellation is rethrown so the coroutine stops normally rather than being logged as an
        // error.
        if (e is CancellationException) throw e
        AppLogger.e("Subtitle", "Error in autoApplySubtitle: ${e.message}")
    }
}

/** Compare two language codes loosely (by 2-letter prefix). */
private fun isSameLanguage(a: String, b: String): Boolean {
    // "eng" and "en" match because both start with "en", and so do "en-US" and "EN".
    if (a.equals(b, ignoreCase = true)) return true
    val aTwo = a.take(2).lowercase()
    val bTwo = b.take(2).lowercase()
    // A blank code never matches another code by prefix.
    return aTwo.isNotEmpty() && aTwo == bTwo
}
