/*
 * Swaps the addon subtitles in the shared subtitle list for freshly fetched ones and keeps the
 * embedded tracks. It clears old addon entries and both index maps first, then fetches on the IO
 * dispatcher. Afterwards it rebuilds the maps so each addon result's index points to its URL and
 * back. The fetched flag is false while work runs and true at each normal finish.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.data.addon.Subtitle
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.SubtitleLanguages
import com.talvinex.hegemonlauncher.util.SubtitleSource
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadAddonSubtitles(
    subtitleIndexToUrl: MutableMap<Int, String>,
    subtitleUrlToIndex: MutableMap<String, Int>,
    imdbId: String,
    episodeImdbId: String,
    isMovie: Boolean,
    seasonParam: Int,
    episodeParam: Int,
    availableSubtitles: MutableState<List<SubtitleSource>>,
    addonSubtitlesFetched: MutableState<Boolean>,
    context: Context,
    settingsDataStore: SettingsDataStore,
    movieId: String,
    title: String?,
    year: String?,
) {
    // Drops old addon entries at once, so stale ones are not listed while the fetch runs.
    availableSubtitles.value = availableSubtitles.value.filterIsInstance<SubtitleSource.Embedded>()
    subtitleIndexToUrl.clear()
    subtitleUrlToIndex.clear()
    addonSubtitlesFetched.value = false
    if (imdbId.isEmpty()) {
        AppLogger.d("SUBS", "IMDB ID not available, skipping addon subtitles")
        addonSubtitlesFetched.value = true
        return
    }

    val startTime = System.currentTimeMillis()
    AppLogger.d("SUBS", "Starting subtitle fetch for imdbId=$imdbId movieId=$movieId")

    val addonSubs: List<Subtitle> = try {
        withContext(Dispatchers.IO) {
            fetchAddonSubtitles(context, settingsDataStore, movieId, imdbId, isMovie, episodeImdbId, title, year, seasonParam, episodeParam)
        }
    } catch (e: CancellationException) {
        // Rethrows cancellation so the coroutine stops instead of logging it as a failure. The
        // fetched flag then stays false.
        throw e
    } catch (e: Exception) {
        AppLogger.e("SUBS", "Failed to fetch addon subtitles: ${e.message}", e)
        emptyList()
    }

    // Indices count addon results only, from zero, not positions in the combined list. If URLs
    // repeat, the later index wins in subtitleUrlToIndex.
    addonSubs.forEachIndexed { index, addonSub ->
        addonSub.lang = SubtitleLanguages.toTwoLetterCode(addonSub.lang)
        subtitleIndexToUrl[index] = addonSub.url
        subtitleUrlToIndex[addonSub.url] = index
    }

    // Keep embedded tracks, replace any previous addon entries with the fresh ones
    val embeddedOnly = availableSubtitles.value.filterIsInstance<SubtitleSource.Embedded>()
    // The list is read again after the suspension, so embedded tracks added during the fetch are
    // kept.
    availableSubtitles.value = embeddedOnly + addonSubs.map { SubtitleSource.Addon(it) }
    addonSubtitlesFetched.value = true

    AppLogger.d("SUBS", "Subtitle fetch complete: ${addonSubs.size} addon subtitles in ${System.currentTimeMillis() - startTime}ms")
}
