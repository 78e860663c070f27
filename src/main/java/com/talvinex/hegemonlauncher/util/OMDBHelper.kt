package com.talvinex.hegemonlauncher.util

import android.content.Context
import com.talvinex.hegemonlauncher.model.MovieRating
import com.talvinex.hegemonlauncher.service.GetRatingsByTitleBlock
import com.talvinex.hegemonlauncher.service.OMDbService
import com.talvinex.hegemonlauncher.service.OMDbService.Companion.ContentType
import com.talvinex.hegemonlauncher.service.getRatingsByImdbId
import java.util.concurrent.ConcurrentHashMap

/**
 * Ratings (IMDb, Rotten Tomatoes, Metacritic) from OMDb for one title.
 */
data class OMDBResult(
    val ratings: List<MovieRating> = emptyList(),
    val imdbRating: String? = null,
    val imdbVotes: String? = null
)

/**
 * Looks titles up on OMDb through [OMDbService] (its key chain, request and rating list, the one
 * RatingSection filters). Without a key, or when the request fails, the result carries no ratings.
 */
class OMDBHelper(context: Context) {
    private val appContext = context.applicationContext ?: context
    internal val omdbService: OMDbService by lazy { OMDbService(appContext) }

    /** Never null: failures give an empty result. */
    suspend fun extractOMDB(imdbId: String, title: String, year: String, isTvShow: Boolean, useCache: Boolean): OMDBResult =
        fetchRatings(imdbId, title, year, isTvShow, useCache) ?: OMDBResult()

    /** Null when there is no key or the lookup gives no ratings. */
    suspend fun fetchRatings(imdbId: String, title: String, year: String, isTvShow: Boolean, useCache: Boolean): OMDBResult? {
        if (useCache) cache[imdbId]?.let { return it }
        if (!omdbService.hasApiKey()) return null
        val ratings = if (imdbId.isNotBlank()) omdbService.getRatingsByImdbId(imdbId)
        else GetRatingsByTitleBlock(title, year.take(4), if (isTvShow) ContentType.SERIES else ContentType.MOVIE, omdbService)()
        if (ratings.isEmpty()) return null
        val imdb = ratings.firstOrNull { it.source == "IMDb" }
        return OMDBResult(ratings, imdb?.value, imdb?.votes).also { if (imdbId.isNotBlank()) cache[imdbId] = it }
    }

    companion object {
        private val cache = ConcurrentHashMap<String, OMDBResult>()
    }
}
