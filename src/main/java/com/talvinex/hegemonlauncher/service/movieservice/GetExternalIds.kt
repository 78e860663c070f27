package com.talvinex.hegemonlauncher.service.movieservice

import com.talvinex.hegemonlauncher.model.ExternalIds
import com.talvinex.hegemonlauncher.service.withRateLimit

/**
 * Fetch external IDs (IMDb, social profiles, TVDB) for a movie or TV show.
 *
 * @param isMovie Whether the content is a movie or TV show
 * @param contentId The TMDB content ID
 * @return External IDs containing social media and IMDb references
 */
suspend fun MovieDetailsService.getExternalIds(isMovie: Boolean, contentId: String): ExternalIds {
    return try {
        movieService.getApiKey()

        val response = withRateLimit {
            if (isMovie) {
                tmdbApi!!.getMovieExternalIds(contentId, "YOUR_TMDB_API_KEY")
            } else {
                tmdbApi!!.getTvExternalIds(contentId, "YOUR_TMDB_API_KEY")
            }
        }

        // Absent IDs become empty strings, never null; the numeric TVDB ID is converted to text.
        ExternalIds(
            imdbId = response.imdb_id ?: "",
            facebookId = response.facebook_id ?: "",
            instagramId = response.instagram_id ?: "",
            twitterId = response.twitter_id ?: "",
            tvdbId = response.tvdb_id?.toString() ?: ""
        )
    } catch (e: Exception) {
        movieService.getApiKey()
        e.message
        // Errors are not rethrown; an ExternalIds with its default values is returned instead.
        ExternalIds()
    }
}
