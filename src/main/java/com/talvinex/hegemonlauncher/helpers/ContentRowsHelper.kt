/*
 * Turns a row's content source and id into a list of ContentItem values for a display row.
 * getContentForRow switches to the IO dispatcher and picks a branch for each ContentSource. Only
 * the TMDB branch loads data, through getTmdbContent, which maps MovieRepository results into
 * ContentItem values; every other source returns an empty list, some after a debug log. Errors
 * thrown inside either try block are logged and turned into an empty list.
 */
package com.talvinex.hegemonlauncher.helpers

import android.app.Application
import android.content.Context
import com.talvinex.hegemonlauncher.model.ContentItem
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.repository.AndroidChannelRepository
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.withContext

/**
 * Helper class to load and manage content for different rows
 * Handles TMDB, Trakt, Android Channels, and local content sources
 */
class ContentRowsHelper(context: Application) {

    /**
     * Holds the Application passed to the constructor, so the helper keeps an application-wide
     * context rather than an activity.
     */
    private val context: Context = context

    private val TAG = "ContentRowsHelper"
    
    private val movieRepository = MovieRepository(context)
    /**
     * Obtained through getInstance, unlike movieRepository, which this helper builds with its own
     * constructor call.
     */
    private val androidChannelRepository = AndroidChannelRepository.getInstance(context)

    /**
     * Load content for a specific row type
     */
    suspend fun getContentForRow(
        source: ContentSource,
        sourceId: String,
        limit: Int = 10
    ): List<ContentItem> = withContext(AppDispatchers.IO) {
        try {
            AppLogger.d(TAG, "Loading content for source: $source")
            // The when is an expression over the enum and must be exhaustive, so a new
            // ContentSource constant needs a branch here before this compiles.
            when (source) {
                ContentSource.TMDB -> getTmdbContent(sourceId, limit)
                ContentSource.ANDROID_CHANNEL -> emptyList()
                ContentSource.YOUTUBE,
                ContentSource.WETRAKR,
                ContentSource.LOCAL -> emptyList()
                ContentSource.HEGEMON -> {
                    AppLogger.d(TAG, "Trakt rows use BrowseRowsActivity.renderHegemonRow")
                    emptyList()
                }
                ContentSource.SIMKL -> {
                    AppLogger.d(TAG, "SIMKL rows use BrowseRowsActivity.renderSimklRow")
                    emptyList()
                }
                ContentSource.TRAKT -> {
                    AppLogger.d(TAG, "Trakt rows use BrowseRowsActivity.renderTraktRow")
                    emptyList()
                }
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error loading content for row: ${e.message}")
            emptyList()
        }
    }

    /**
     * Get TMDB content
     */
    private suspend fun getTmdbContent(type: String, limit: Int): List<ContentItem> {
        return try {
            // For example, "now_playing" with limit 10 calls getNowPlayingMovies(10), while an
            // unrecognised id such as "popular" loads spotlight movies and keeps only the first 10
            // with take, or all of them if there are fewer.
            val movies = when (type) {
                "trending_movies" -> movieRepository.getTrendingMovies(limit)
                "trending_series" -> movieRepository.getTrendingSeries(limit)
                "now_playing" -> movieRepository.getNowPlayingMovies(limit)
                else -> movieRepository.getSpotlightMovies().take(limit)
            }
            
            AppLogger.d(TAG, "Retrieved ${movies.size} TMDB items for type: $type")
            
            // The source id is the requested type string, even when it fell back to spotlight.
            movies.map { movie ->
                ContentItem(
                    id = movie.id,
                    title = movie.title,
                    description = movie.overview,
                    posterPath = movie.posterPath,
                    backdropPath = movie.backdropPath,
                    rating = movie.rating.toFloat(),
                    source = ContentSource.TMDB,
                    sourceId = type,
                    releaseDate = movie.releaseDate
                )
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error loading TMDB content: ${e.message}")
            emptyList()
        }
    }

    suspend fun refreshContent() = withContext(AppDispatchers.IO) {
        // An exception from the logging call is caught and logged, so the call returns normally.
        try {
            AppLogger.d(TAG, "Refreshing all content sources")
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error refreshing content: ${e.message}")
        }
    }
}
