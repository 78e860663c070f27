package com.talvinex.hegemonlauncher.recommendation

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talvinex.hegemonlauncher.database.MovieDao
import com.talvinex.hegemonlauncher.database.TasteSourceRow
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import java.lang.reflect.Type
import kotlin.math.pow
import kotlinx.coroutines.withContext

/**
 * Builds a [TasteProfile] from the user's *intent* signals:
 * what was watched, what's on the watchlist, and how watching ended per item.
 *
 * Direction matters here: positive taste comes only from completions, watchlist adds and
 * engaged partial progress. Abandoned items (started but nearly nothing watched, and gone stale)
 * are treated as *negative* evidence and contribute a negative weight. Items without any of
 * these signals never contribute at all.
 */
class TasteProfileBuilder(private val movieDao: MovieDao) {

    suspend fun build(nowMs: Long): TasteProfile {
        // The DAO read runs on IO and the CPU-bound scoring on Default.
        val rows = withContext(AppDispatchers.IO) { movieDao.getTasteSourceRows() }
        return withContext(AppDispatchers.Default) { compute(rows, nowMs) }
    }

    companion object {

        private const val TAG = "TasteProfileBuilder"

        // ── Outcome weights (signed) ──────────────────────────────────────────────
        // Completed watches dominate; abandonment is explicitly negative so the model actively
        // suppresses things the user drops rather than diluting the good signal.
        private const val WEIGHT_WATCHED = 1.0f
        private const val WEIGHT_IN_PROGRESS_ENGAGED = 0.6f
        private const val WEIGHT_IN_PROGRESS_LIGHT = 0.2f
        private const val WEIGHT_WATCHLIST = 0.4f
        private const val WEIGHT_ABANDONED = -0.3f

        /** At least this much progress counts as genuine engagement. */
        private const val ENGAGED_PROGRESS = 30.0
        /** An in-progress item is considered abandoned when barely started AND untouched this long. */
        private const val ABANDONED_MAX_PROGRESS = 10.0
        private const val ABANDONED_MIN_AGE_DAYS = 60

        // ── Recency ───────────────────────────────────────────────────────────────
        private const val RECENCY_HALF_LIFE_DAYS = 180.0
        /** Fallback recency for items with no `progressUpdatedAt` (plan-to-watch that was never opened). */
        private const val NO_TIMESTAMP_RECENCY = 0.7f
        private const val DAY_MS = 86_400_000L

        // ── Actor weighting ───────────────────────────────────────────────────────
        private val CAST_POSITION_WEIGHTS = floatArrayOf(1.0f, 0.8f, 0.6f, 0.45f, 0.3f)

        // ── Normalization caps ────────────────────────────────────────────────────
        private const val MAX_ACTORS_KEPT = 60
        private const val MAX_DIRECTORS_KEPT = 30
        private const val QUALITY_PRIOR_WEIGHT = 1.5

        private val gson = Gson()
        /**
         * TypeToken keeps the generic element type that would otherwise be erased at runtime.
         */
        private val intListType: Type = object : TypeToken<List<Int>>() {}.type
        private val castListType: Type = object : TypeToken<List<CastRef>>() {}.type

        data class CastRef(
            val id: Int? = null,
            val name: String? = null,
            val order: Int? = null,
            val popularity: Double? = null
        )

        fun compute(rows: List<TasteSourceRow>, nowMs: Long): TasteProfile {
            if (rows.isEmpty()) return TasteProfile.EMPTY

            val genreWeights = HashMap<Int, Float>()
            val languageWeights = HashMap<String, Float>()
            val decadeWeights = HashMap<Int, Float>()
            val rawDirector = HashMap<String, Float>()
            val rawActor = HashMap<Int, Float>()
            val actorNames = HashMap<Int, String>()
            val actorCoWatch = HashMap<Int, Int>()
            val actorRatingWeightedSum = HashMap<Int, Double>()
            val actorRatingWeightSum = HashMap<Int, Double>()
            val actorPopularitySum = HashMap<Int, Double>()
            var watchedCount = 0
            var lastActivityMs = 0L
            var counted = 0

            rows.forEach { movie ->
                if (movie.progressUpdatedAt > lastActivityMs) lastActivityMs = movie.progressUpdatedAt
                // watchedCount and lastActivityMs include rows that contribute nothing. The
                // signature therefore changes whenever any row's status or timestamp changes.
                if (movie.watchStatus == "WATCHED") watchedCount++

                val outcome = outcomeWeight(movie, nowMs) ?: return@forEach
                // Counts only rows that produced a signal. This is reported as watchlistSize,
                // unlike rows.size in the signature.
                counted++
                val ageDays = if (movie.progressUpdatedAt <= 0L) null
                        else ((nowMs - movie.progressUpdatedAt) / DAY_MS).coerceAtLeast(0)
                val weight = outcome * recencyWeight(ageDays)

                parseIntList(movie.genreIds).forEach { g -> genreWeights.merge(g, weight) { a, b -> a + b } }
                movie.originalLanguage?.takeIf { it.isNotBlank() }
                    ?.let { languageWeights.merge(it, weight) { a, b -> a + b } }

                val year = parseYear(movie.releaseDate)
                // Integer division floors the year to its decade, e.g. 1987 becomes 1980.
                val decade = year?.let { (it / 10) * 10 }
                if (decade != null) decadeWeights.merge(decade, weight) { a, b -> a + b }

                movie.director?.takeIf { it.isNotBlank() }
                    ?.let { rawDirector.merge(it.trim(), weight) { a, b -> a + b } }

                // Bayesian quality score of this movie, credited to its cast below.
                val ratingScore = RatingMath.qualityScore(movie.rating, movie.voteCount)

                parseCast(movie.castJson).forEachIndexed { index, person ->
                    val id = person.id ?: return@forEachIndexed
                    // Indexing is in bounds because parseCast keeps at most
                    // CAST_POSITION_WEIGHTS.size entries. The index is the billing position after
                    // sorting, including entries skipped for a missing id.
                    rawActor.merge(id, CAST_POSITION_WEIGHTS[index] * weight) { a, b -> a + b }
                    person.name?.let { actorNames.putIfAbsent(id, it) }
                    person.popularity?.let { actorPopularitySum.merge(id, it) { a, b -> a + b } }
                    // Engagement tally counts only positively-weighted occurrences (abandoned films are evidence against).
                    if (weight > 0f) {
                        actorCoWatch.merge(id, 1) { a, b -> a + b }
                        actorRatingWeightedSum.merge(id, CAST_POSITION_WEIGHTS[index] * ratingScore) { a, b -> a + b }
                        actorRatingWeightSum.merge(id, CAST_POSITION_WEIGHTS[index].toDouble()) { a, b -> a + b }
                    }
                }
            }

            /**
             * Affinities are scaled by the largest positive raw score, so an all-negative history
             * yields no actors. Entries are ranked by absolute value, which keeps strongly
             * disliked actors alongside liked ones. A negative score larger in size than the max
             * clamps to -1.
             */
            val actors = rawActor.values.maxOrNull()
                ?.takeIf { it > 0f }
                ?.let { max ->
                    rawActor.entries
                        .sortedByDescending { kotlin.math.abs(it.value) }
                        .take(MAX_ACTORS_KEPT)
                        .associate { (id, raw) ->
                            id to PersonAffinity(
                                id = id,
                                name = actorNames[id].orEmpty(),
                                weight = (raw / max).coerceIn(-1f, 1f),
                                appearances = actorCoWatch[id] ?: 0,
                                quality = ((actorRatingWeightedSum[id] ?: 0.0)
                                    .let { sum ->
                                        // Weighted mean shrunk toward the prior.
                                        val priorMean = 0.75
                                        (sum + priorMean * QUALITY_PRIOR_WEIGHT) / ((actorRatingWeightSum[id] ?: 0.0) + QUALITY_PRIOR_WEIGHT)
                                    }).toFloat(),
                                popularity = RatingMath.popularityScore(actorPopularitySum[id] ?: 0.0).toFloat()
                            )
                        }
                }
                ?: emptyMap()

            val genres = normalizeMap(genreWeights)
            val directors = normalizeMap(rawDirector)
                .entries.sortedByDescending { it.value }.take(MAX_DIRECTORS_KEPT).associate { it.key to it.value }
            val languages = normalizeMap(languageWeights)
            val decades = normalizeMap(decadeWeights)

            val profile = TasteProfile(
                genres = genres,
                actors = actors,
                directors = directors,
                languages = languages,
                decades = decades,
                sampleSize = counted,
                signature = "${rows.size}:$watchedCount:$lastActivityMs"
            )
            AppLogger.d(TAG, "watchlist=${rows.size} genres=${profile.genres.size} " +
                    "actors=${profile.actors.size} predominantActors=${profile.predominantActors(100).size} " +
                    "directors=${profile.directors.size}")
            return profile
        }

        /**
         * Signed outcome weight for a single item, or `null` if it should not contribute at all
         * (no signal). Negative = abandonment evidence.
         */
        private fun outcomeWeight(movie: TasteSourceRow, nowMs: Long): Float? = when {
            movie.watchStatus == "WATCHED" -> WEIGHT_WATCHED
            movie.watchStatus == "IN_PROGRESS" -> when {
                // Progress from 10 up to 30 is light engagement regardless of age. Only progress
                // below 10 is checked for staleness.
                movie.progress >= ENGAGED_PROGRESS -> WEIGHT_IN_PROGRESS_ENGAGED
                movie.progress < ABANDONED_MAX_PROGRESS -> {
                    // A missing timestamp counts as age 0, so such an item is never abandoned and
                    // gets the light weight instead.
                    val ageDays = if (movie.progressUpdatedAt <= 0L) 0L else ((nowMs - movie.progressUpdatedAt) / DAY_MS).coerceAtLeast(0)
                    // At exactly 60 days the recency factor is 0.5^(60/180) ≈ 0.79, so an
                    // abandoned item contributes about -0.24.
                    if (ageDays >= ABANDONED_MIN_AGE_DAYS) WEIGHT_ABANDONED else WEIGHT_IN_PROGRESS_LIGHT
                }
                else -> WEIGHT_IN_PROGRESS_LIGHT
            }
            // A positive explicit interest signal, even without watching any progress yet.
            movie.inWatchlist -> WEIGHT_WATCHLIST
            // No signal — never contributes.
            else -> null
        }

        private fun recencyWeight(ageDays: Long?): Float {
            if (ageDays == null) return NO_TIMESTAMP_RECENCY
            // Halves every 180 days: age 0 gives 1.0, 180 gives 0.5, 360 gives 0.25.
            return 0.5.pow(ageDays / RECENCY_HALF_LIFE_DAYS).toFloat()
        }

        /** Scales a map by its largest value and clamps to [-1, 1]; empty when no value is positive. */
        private fun <K> normalizeMap(raw: Map<K, Float>): Map<K, Float> {
            // A map whose values are all zero or negative normalizes to empty. For example, with
            // max 2.0, a value of -3.0 clamps to -1.
            val max = raw.values.maxOrNull()?.takeIf { it > 0f } ?: return emptyMap()
            return raw.mapValues { (_, v) -> (v / max).coerceIn(-1f, 1f) }
        }

        internal fun parseIntList(json: String?): List<Int> {
            if (json.isNullOrBlank()) return emptyList()
            return try {
                // Gson returns null for the literal "null". Malformed JSON yields an empty list,
                // so the row still contributes its other features.
                gson.fromJson<List<Int>>(json, intListType) ?: emptyList()
            } catch (_: Exception) {
                emptyList()
            }
        }

        internal fun parseCast(json: String?): List<CastRef> {
            if (json.isNullOrBlank()) return emptyList()
            return try {
                val parsed: List<CastRef> = gson.fromJson(json, castListType) ?: emptyList()
                // Entries without an order sort last, so only the top-billed five receive position
                // weights.
                parsed.sortedBy { it.order ?: Int.MAX_VALUE }
                    .take(CAST_POSITION_WEIGHTS.size)
            } catch (_: Exception) {
                emptyList()
            }
        }

        private fun parseYear(releaseDate: String?): Int? {
            val year = releaseDate?.take(4)?.toIntOrNull() ?: return null
            // Out-of-range years are discarded rather than creating stray decade buckets.
            return if (year in 1900..2100) year else null
        }
    }
}
