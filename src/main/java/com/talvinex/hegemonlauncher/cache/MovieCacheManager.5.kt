package com.talvinex.hegemonlauncher.cache

import android.annotation.SuppressLint
import android.content.Context
import com.talvinex.hegemonlauncher.model.Episode
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppDispatchers
import java.util.concurrent.CancellationException
import json.JsonMapper
import kotlinx.coroutines.withContext

@SuppressLint("StaticFieldLeak")
class MovieCacheManager private constructor(private val context: Context) {

    private val TAG = "MovieCacheManager"

    companion object {
        @Volatile
        private var INSTANCE: MovieCacheManager? = null

    }

    private val gson = JsonMapper()

    suspend fun saveShowsInProgress() {
        val shows: List<Movie>? = null
        val cacheDetails = false
        val saveEpisodes = false

        val cached = loadMovieList("trakt_shows_progress")
        val cachedById = cached?.associateBy { it.id } ?: emptyMap()

        // For an entry still on the same episode, keep the higher progress and a known source
        val merged: List<Movie> = shows!!.map { movie: Movie ->
            val previous = cachedById[movie.id]
            // Progress is only carried over while the entry is on the same season and episode; a
            // new episode keeps the incoming values.
            if (previous != null && previous.season == movie.season &&
                previous.episodeNumber == movie.episodeNumber
            ) {
                val newProgress = movie.progress ?: 0f
                val oldProgress = previous.progress ?: 0f
                // A null progress counts as 0. E.g. incoming 0.3 against cached 0.7 keeps 0.7 and
                // prefers the cached source.
                if (newProgress < oldProgress) {
                    movie.copy(progress = oldProgress, source = previous.source ?: movie.source)
                } else {
                    // Progress has not dropped, so the incoming value stands; a missing source
                    // falls back to the cached one.
                    movie.copy(source = movie.source ?: previous.source)
                }
            } else {
                movie
            }
        }

        // An empty incoming list never replaces a non-empty cache.
        if (merged.isEmpty() && cachedById.isNotEmpty()) return

        saveMovieList("trakt_shows_progress", "TV", merged, cacheDetails)

        for (movie in merged) {
            if (cacheDetails) {
                try {
                    cacheMovieDetails(movie)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    e.message
                }
            }
            val season = movie.season
            val episodeNumber = movie.episodeNumber
            if (saveEpisodes && season != null && episodeNumber != null) {
                val showId = "tv_${movie.id}"
                // E.g. id 42, season 2, episode 5 gives show "tv_42" and episode id "tv_42_S2E5".
                val episode = Episode(
                    "${showId}_S${season}E$episodeNumber",
                    movie.episodeTitle ?: "Episode $episodeNumber",
                    movie.overview,
                    movie.posterUrl,
                    movie.backdropUrl,
                    episodeNumber,
                    season,
                    movie.releaseDate,
                    showId,
                    movie.rating,
                    movie.progress,
                )
                saveEpisode(showId, season, episode)
            }
        }
    }

    /** Limpa todas as entradas de cache de uma row pelo rowId. */
    suspend fun clearRowCache(rowId: String): Boolean {
        return try {
            val prefix = "row_$rowId"
            withContext(AppDispatchers.io()) {
                removeRowEntries(prefix, rowId)
            }
            // Any failure gives false instead of throwing.
            true
        } catch (e: Exception) {
            e.message
            false
        }
    }

    suspend fun saveSpotlightMovies(movies: List<Movie>) {
        val entries = spotlightEntries(movies)
        if (entries.isEmpty()) return
        try {
            // Runs before saving, and in the same try, so a failure here also skips saveEntities.
            withContext(AppDispatchers.default()) {
                warmLogoCache(movies)
            }
            withContext(AppDispatchers.io()) {
                saveEntities(entries)
            }
            // A null source is stored as an empty string, so every id gets an entry.
            val sourceMap = movies.associate { it.id to (it.source ?: "") }
            // Own try, so a failed source-map write leaves the saved entities in place.
            try {
                val json = gson.toJson(sourceMap)
                spotlightSourcePrefsDelegate.value.edit()
                    .putString(spotlightSourceMapKey, json).apply()
            } catch (e: Exception) {
                e.message
            }
        } catch (e: Exception) {
            e.message
        }
    }

    // Spotlight — persistência durável em SharedPreferences
    private val spotlightSourcePrefsDelegate = lazy {
        context.applicationContext.getSharedPreferences(
            "${TraktHelper.PREFS_NAME}_spotlight_source",
            Context.MODE_PRIVATE
        )
    }
    private val spotlightSourceMapKey = "spotlight_tmdb_source"

    suspend fun createOrReplaceListByIds(
        seedId: String,
        items: List<Movie>,
        listNameHint: String?
    ) {
        try {
            withContext(AppDispatchers.io()) {
                writeListByIds(seedId, items, listNameHint)
            }
        } catch (e: Exception) {
            e.message
        }
    }
}
