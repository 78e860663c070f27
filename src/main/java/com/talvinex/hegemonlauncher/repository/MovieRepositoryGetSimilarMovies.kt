/*
 * Builds a list of movies similar to a given one, optionally putting the other films of its
 * collection first. When includeCollection is set, it looks up the movie's collection, turns each
 * other part into a Movie and records its id. Any failure in that lookup leaves the list empty and
 * moves on. If the parts already fill limit they are returned alone; otherwise ranked results fill
 * the rest, or the service's similar-movie lookup when ranking returns nothing.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource

internal suspend fun MovieRepository.getSimilarMovies(
    movieId: String,
    limit: Int,
    pages: Int,
    yearRange: IntRange?,
    includeCollection: Boolean
): List<Movie> {
    // Collection parts are added here first, so they stay ahead of similar results in the returned
    // list.
    val collectionMovies = mutableListOf<Movie>()
    val collectionIds = mutableSetOf<String>()

    if (includeCollection) {
        try {
            val collectionId = getMovieService().getMovieCollectionId(movieId)
            if (collectionId != null) {
                val details = getMovieService().getCollectionDetails(collectionId)
                // The source movie itself is dropped, and parts without a release date sort first.
                val parts = details.parts
                    .filter { it.id.toString() != movieId }
                    .sortedBy { it.releaseDate }
                collectionMovies.addAll(
                    parts.map { part ->
                        collectionIds += part.id.toString()

                        // Fetch external IDs as a best-effort enrichment;
                        // if it fails the part is still returned without IDs.
                        val externalIds = try {
                            getMovieService().getMovieExternalIds(part.id.toString())
                        } catch (_: Exception) {
                            null
                        }
                        Movie(
                            id = part.id.toString(),
                            title = part.title,
                            overview = part.overview ?: "",
                            posterPath = if (!part.posterPath.isNullOrEmpty())
                                com.talvinex.hegemonlauncher.service.MovieService.resolveImageUrl(part.posterPath, "w500") else "",
                            backdropPath = if (!part.backdropPath.isNullOrEmpty())
                                com.talvinex.hegemonlauncher.service.MovieService.resolveImageUrl(part.backdropPath, "w1280") else "",
                            landscapePoster = if (!part.backdropPath.isNullOrEmpty())
                                com.talvinex.hegemonlauncher.service.MovieService.resolveImageUrl(part.backdropPath, "w1280") else "",
                            releaseDate = part.releaseDate ?: "",
                            rating = part.voteAverage ?: 0.0,
                            source = MovieSource.TMDB,
                            ids = externalIds
                        )
                    }
                )
            }
        } catch (_: Exception) { /* If collection fetch fails, fall through to similar */ }
    }

    // With limit 2 and five parts, the two earliest parts are returned and no similarity call is
    // made; limit 0 returns an empty list.
    if (collectionMovies.size >= limit) return collectionMovies.take(limit)

    val ranked = getMovieService().getSimilarRanked(movieId, limit, true)
    // Ids already taken from the collection are removed, so no film appears twice. For example,
    // limit 10 with three collection parts leaves room for seven similar movies.
    val similar = ranked.ifEmpty { getMovieService().getSimilarMovies(movieId, limit, pages, yearRange) }
        .filter { it.id !in collectionIds }
        .take(limit - collectionMovies.size)

    collectionMovies.addAll(similar)
    return collectionMovies.take(limit)
}
