package com.talvinex.hegemonlauncher.recommendation

import android.content.Context
import com.talvinex.hegemonlauncher.database.CandidateSourceRow
import com.talvinex.hegemonlauncher.database.MovieDao
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerDatabase
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the candidate set a recommendation pass scores from the local database. That set is up to
 * [DEFAULT_LIMIT] cached rows plus every title in the local media-server catalog that those rows don't
 * already cover.
 *
 * Every candidate is stamped [RecommendationCandidate.availableOnServer]: a `true` flag means the
 * title was found in the local media-server catalog (an instant-play shortcut, not a trustworthiness
 * guarantee). The stamp is a best-effort read. If the server catalog can't be read, [load] still
 * returns the candidate slice with every flag `false` rather than throwing.
 */
class LocalCandidateSource(
    private val context: Context,
    private val movieDao: MovieDao
) {

    /** Returns the cached candidates plus the server-catalog titles, with availability stamped. */
    suspend fun load(limit: Int = DEFAULT_LIMIT): List<RecommendationCandidate> = withContext(Dispatchers.IO) {
        val availableIds = serverCatalogIds()
        // Row.movieId is the qualified "{kind}_{tmdbId}" key, as is availableIds, so they compare directly.
        val rowsById = LinkedHashMap<String, CandidateSourceRow>()
        val rows = movieDao.getCandidateRows(limit)
        for (row in rows) {
            // If a movieId repeats in the slice, the later row replaces the earlier one but keeps
            // the earlier one's position in the map.
            rowsById[row.movieId] = row
        }
        // Server titles outside the cached slice are read by id in chunks; rows already present are kept.
        val missingIds = availableIds.filter { !rowsById.containsKey(it) }
        // Ids go to the DAO in chunks of ID_CHUNK, so 1,200 missing ids make three queries (500,
        // 500 and 200). An empty list makes none.
        for (chunk in missingIds.chunked(ID_CHUNK)) {
            for (row in movieDao.getCandidateRowsByIds(chunk)) {
                // putIfAbsent lets the cached row win when a by-id query returns an id already
                // present. New ids are appended after the cached slice.
                rowsById.putIfAbsent(row.movieId, row)
            }
        }
        AppLogger.d(TAG, "Loaded ${rowsById.size} candidates, ${rowsById.keys.count { it in availableIds }} on server")
        // Output order is map insertion order: the cached slice first, then server-only titles.
        rowsById.values.map { row ->
            val cast = TasteProfileBuilder.parseCast(row.castJson)
            RecommendationCandidate(
                movieId = row.movieId,
                genreIds = TasteProfileBuilder.parseIntList(row.genreIds),
                castIds = cast.mapNotNull { it.id },
                // A blank director is treated as missing.
                director = row.director?.trim()?.takeIf { it.isNotEmpty() },
                originalLanguage = row.originalLanguage,
                releaseYear = row.releaseDate?.take(4)?.toIntOrNull(),
                rating = row.rating,
                voteCount = row.voteCount,
                popularity = row.popularity,
                availableOnServer = row.movieId in availableIds,
                // Star power = the most popular of the top-billed actors.
                castPopularity = cast.take(STAR_POWER_CAST)
                    .maxOfOrNull { RatingMath.popularityScore(it.popularity ?: 0.0) } ?: 0.0
            )
        }
    }

    /**
     * The set of item ids ({kind}_{tmdbId}: bare tmdbId for movies, `tv_`-prefixed for shows) the media
     * server has files for, read from the local media-server catalog.
     *
     * Spans both kinds: a server TV show is an instant-play shortcut exactly like a movie.
     *
     * Best-effort: any failure (catalog not yet synced, DB unavailable) degrades to an empty set so the
     * pass proceeds with `availableOnServer = false` rather than aborting.
     */
    private suspend fun serverCatalogIds(): Set<String> = try {
        val db = MediaServerDatabase.getOrCreate(context)
        db.mediaServerDao().getServers().flatMap { db.mediaServerItemDao().getAllForServer(it.serverUid) }
            .mapTo(HashSet()) {
                // Only kind "SHOW" gets the tv_ prefix; any other kind yields the bare tmdbId.
                // This matches RecommendationCandidate.isMovie.
                if (it.kind == "SHOW") "tv_${it.tmdbId}" else it.tmdbId.toString()
            }
    } catch (e: Exception) {
        AppLogger.w(TAG, "Media-server availability read failed — scoring as not-on-server: ${e.message}")
        // An empty set also leaves missingIds empty. The pass then returns only the cached slice,
        // with every flag false.
        emptySet()
    }

    companion object {
        private const val TAG = "LocalCandidateSource"
        /** The number of cached catalog items each recommendation pass reads. */
        const val DEFAULT_LIMIT = 300
        /** Maximum number of ids per by-id query. */
        private const val ID_CHUNK = 500
        /** Top-billed actors whose popularity forms the star-power scoring factor. */
        private const val STAR_POWER_CAST = 3
    }
}
