/*
 * Builds the recommendation pool. The local load (up to 300) and the optional discover load start
 * concurrently while watched ids are read from the DAO. Local candidates go first. Discover
 * results add only unseen ids with non-blank titles, or supply genre ids to a local candidate that
 * has none. Watched movies are dropped from both sources.
 */
package com.talvinex.hegemonlauncher.recommendation

import com.talvinex.hegemonlauncher.database.MovieDao
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class CandidatePool(
    private val movieDao: MovieDao,
    private val local: LocalCandidateSource,
    private val discover: DiscoverCandidateSource?
) {

    suspend fun build(profile: TasteProfile): CandidatePoolResult = coroutineScope {
        val localDeferred = async { local.load(limit = 300) }
        val discoverDeferred = async {
            // With no discover source this yields an empty list, so the pool is local only.
            discover?.load(profile, System.currentTimeMillis()).orEmpty()
        }

        // Only the exact status "WATCHED" excludes a movie.
        val watchedIds = withContext(AppDispatchers.IO) { movieDao.getAllMovies().filter { it.watchStatus == "WATCHED" }.mapTo(HashSet()) { it.movieId } }

        val localCandidates = localDeferred.await()
        val discoverCandidates = discoverDeferred.await()

        // Keyed by movieId to remove duplicates while keeping first-insertion order. A repeated
        // local id replaces the value but keeps its original position.
        val candidates = LinkedHashMap<String, RecommendationCandidate>()
        localCandidates.forEach { c ->
            if (!watchedIds.contains(c.movieId)) candidates[c.movieId] = c
        }

        val discoveredById = HashMap<String, Movie>()
        discoverCandidates.forEach { d ->
            val id = d.candidate.movieId
            if (watchedIds.contains(id)) return@forEach
            if (d.movie.title.isBlank()) return@forEach
            val existing = candidates[id]
            if (existing == null) {
                candidates[id] = d.candidate
                discoveredById[id] = d.movie
            } else if (existing.genreIds.isEmpty()) {
                candidates[id] = existing.withGenreIds(d.candidate.genreIds)
            }
        }

        val out = CandidatePoolResult(
            candidates = candidates.values.toList(),
            discoveredMovies = discoveredById
        )
        out
    }

    companion object {
        private const val TAG = "CandidatePool"
    }
}
