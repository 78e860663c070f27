/*
 * Deletes cached addon subtitle files, then asks the configured addons for subtitles for one movie
 * or episode and returns the list they give.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.data.addon.AddonClient
import com.talvinex.hegemonlauncher.data.addon.AddonRepository
import com.talvinex.hegemonlauncher.data.addon.Subtitle
import com.talvinex.hegemonlauncher.data.addon.fetchSubtitlesForContent
import com.talvinex.hegemonlauncher.database.AddonDatabase
import com.talvinex.hegemonlauncher.util.AppLogger
import java.io.FileFilter

/**
 * Clears cached subtitle files and fetches external subtitles from addons.
 */
suspend fun fetchAddonSubtitles(
    context: Context,
    settingsDataStore: SettingsDataStore,
    movieId: String,
    imdbId: String,
    isMovie: Boolean,
    episodeImdbId: String,
    title: String?,
    year: String?,
    season: Int,
    episode: Int,
): List<Subtitle> {
    // Every cache file whose name starts with addon_sub_ is deleted before fetching; if the
    // listing comes back null, the cleanup is skipped and fetching still goes ahead.
    context.cacheDir.listFiles(FileFilter { file -> file.name.startsWith("addon_sub_") })?.forEach { it.delete() }
    AppLogger.d("SUBS", "Fetching addon subtitles")

    val addonDatabase = AddonDatabase.getDatabase(context)
    // A new repository is built on each call from the addon database DAO, a fresh AddonClient and
    // the settings store.
    val addonRepository = AddonRepository(addonDatabase.stremioAddonDao(), AddonClient(), settingsDataStore)

    // For movies, episodeImdbId, season and episode are passed as null and type is movie; a null
    // title becomes an empty string.
    return addonRepository.fetchSubtitlesForContent(
        tmdbId = movieId,
        imdbId = imdbId,
        episodeImdbId = if (isMovie) null else episodeImdbId,
        type = if (isMovie) "movie" else "series",
        year = year,
        title = title.orEmpty(),
        season = if (isMovie) null else season,
        episode = if (isMovie) null else episode,
    )
}
