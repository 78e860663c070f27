package com.talvinex.hegemonlauncher.backgroundjobs.jobs

import android.content.Context
import com.talvinex.hegemonlauncher.backgroundjobs.models.BackgroundJob
import com.talvinex.hegemonlauncher.backgroundjobs.models.JobPriority
import com.talvinex.hegemonlauncher.backgroundjobs.models.JobResult
import com.talvinex.hegemonlauncher.backgroundjobs.models.JobType
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.ui.components.vibecheck.MoodData
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.util.Calendar

/**
 * Background job that pre-calculates and caches movie recommendations for all vibe check moods.
 * Rebuilds the cache when it has expired or its version changed, using full movie details (ratings, cast, etc.).
 *
 * In v3, this job:
 * - Loads movies for each mood with genre filtering
 * - Fetches full movie details (including ratings) for scoring
 * - Scores and ranks movies using quality metrics (ratings, vote count, etc.)
 * - Optionally includes a percentage of watched movies
 * - Cascades through genre combinations
 *
 * User preferences from TraktPreferencesJob are incorporated into scoring.
 */
class MoodCacheJob(
    private val context: Context,
    private val traktService: TraktService,
    private val movieRepository: MovieRepository,
    private val traktPreferencesJob: TraktPreferencesJob
) : BackgroundJob() {

    companion object {
        private const val CACHE_VALIDITY_DAYS = 7
        private const val MOVIES_PER_MOOD = 100
        private const val CURRENT_CACHE_VERSION = 3
        private const val PREF_CACHE_TIMESTAMP = "cache_timestamp"
        private const val PREF_CACHE_VERSION = "cache_version"
    }

    override val type = JobType.MOOD_CACHE
    override val priority = JobPriority.MEDIUM
    override val name = "Mood Cache Builder"
    override val maxRetries = 2
    fun getThrottleDelayMs() = 1000L  // 1 second throttle between requests

    private val prefs by lazy { context.profilePrefs("mood_cache") }

    override fun canRun(): Boolean {
        // Only run if Trakt is authorized
        if (!traktService.isAuthorized()) return false

        // Check if we have user preferences to score movies with
        val actors = traktPreferencesJob.getPreferredActors()
        val directors = traktPreferencesJob.getPreferredDirectors()
        // Without at least one preferred actor or director the job never runs, whatever the cache
        // state.
        if (actors.isEmpty() && directors.isEmpty()) return false

        // Check if cache needs refresh (version mismatch or expired)
        val cacheTimestamp = prefs.getLong(PREF_CACHE_TIMESTAMP, 0)
        val cacheVersion = prefs.getInt(PREF_CACHE_VERSION, 0)
        // Integer division truncates, so 6.9 days counts as 6 and the cache stays valid. A missing
        // timestamp reads as 0, which gives a huge day count and forces a rebuild.
        val daysSinceLastCache = (System.currentTimeMillis() - cacheTimestamp) / (1000 * 60 * 60 * 24)

        // A lower stored version forces a rebuild even when the cache is fresh.
        return cacheVersion < CURRENT_CACHE_VERSION || daysSinceLastCache >= CACHE_VALIDITY_DAYS
    }

    override suspend fun execute() = withContext(AppDispatchers.IO) {
        return@withContext try {
            // Load user preferences from TraktPreferencesJob
            val preferredActors = traktPreferencesJob.getPreferredActors().toSet()
            val preferredDirectors = traktPreferencesJob.getPreferredDirectors().toSet()
            val watchedIds = traktPreferencesJob.getWatchedMovieIds().toSet()

            // Read watched movie settings
            val includeWatched = traktPreferencesJob.prefs.getBoolean("mood_include_watched", false)
            val watchedRatio = traktPreferencesJob.prefs.getFloat("mood_watched_ratio", 0.2f)

            val moods = MoodData.createMoods(context)
            var processedCount = 0
            var successCount = 0
            var failureCount = 0
            var totalMovies = 0

            for (mood in moods) {
                processedCount++

                try {
                    // Wait before processing each mood after the first
                    if (processedCount > 1) {
                        // No delay before the first mood. The same delay also spaces page
                        // requests.
                        delay(getThrottleDelayMs())
                    }

                    val recommendations = loadMoviesForMood(
                        data = mood,
                        preferredActors = preferredActors,
                        preferredDirectors = preferredDirectors,
                        watchedIds = watchedIds,
                        includeWatched = includeWatched,
                        watchedRatio = watchedRatio
                    )

                    // An empty list counts as a failure and leaves the previously saved list for
                    // this mood in place.
                    if (recommendations.isNotEmpty()) {
                        saveMoodList(mood.id, recommendations)
                        totalMovies += recommendations.size
                        successCount++
                    } else {
                        failureCount++
                    }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    // One mood's exception is counted and does not stop the others.
                    failureCount++
                }
            }

            // Update cache metadata
            if (successCount > failureCount) {
                prefs.edit()
                    .putLong(PREF_CACHE_TIMESTAMP, System.currentTimeMillis())
                    .putInt(PREF_CACHE_VERSION, CURRENT_CACHE_VERSION)
                    .apply()
            }

            // The metadata above is written only when the run does not end in FAILURE, so a
            // FAILURE leaves canRun true for the retry.
            when {
                // With 10 moods, 6 successes give PARTIAL_SUCCESS, while 5 successes and 5
                // failures give FAILURE.
                successCount == moods.size -> JobResult.SUCCESS
                successCount > failureCount -> JobResult.PARTIAL_SUCCESS
                else -> JobResult.FAILURE
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            JobResult.FAILURE
        }
    }

    /**
     * Save list of recommendation IDs for a specific mood (NOT the movie objects)
     * Stored as comma-separated string in SharedPreferences
     */
    private fun saveMoodList(moodId: String, recommendationIds: List<String>) {
        try {
            // Overwrites the previous list for this mood. IDs are joined with commas, so an ID
            // must not contain a comma to read back intact.
            prefs.edit().putString("mood_$moodId", recommendationIds.joinToString(",")).apply()
        } catch (e: Exception) {
            // Ignore save failures
        }
    }

    /**
     * Load movies for a mood with genre filtering,
     * fetch full details, score them, optionally mix watched movies, and return top N.
     *
     * v3 algorithm:
     * 1. Get genre IDs for the mood
     * 2. Load movies with cascade strategy
     * 3. Filter out user's already-watched movies (with optional watched mix)
     * 4. Fetch full movie details for each movie (needed for ratings/cast)
     * 5. Score all movies using mood-specific criteria + user preferences
     * 6. Sort by score (desc) and take top MOVIES_PER_MOOD
     * 7. Return movie IDs
     */
    private suspend fun loadMoviesForMood(
        data: MoodData,
        preferredActors: Set<String>,
        preferredDirectors: Set<String>,
        watchedIds: Set<String>,
        includeWatched: Boolean,
        watchedRatio: Float
    ): List<String> {
        return try {
            // Step 1: Get genre IDs for this mood
            val genreIds = getGenreIds(data.id)

            // Step 2: Load movies with cascade strategy
            val discoverMovies = loadMoviesWithGenreCascade(genreIds, MOVIES_PER_MOOD, data.id)

            // Step 3: Filter watched and mix in optionally
            val candidatePool = mixWatchedMovies(discoverMovies, watchedIds, includeWatched, watchedRatio)

            // An empty pool returns early, and execute counts that mood as a failure.
            if (candidatePool.isEmpty()) return emptyList()

            // Step 4 & 5: Score movies using full details
            val scoredMovies = mutableListOf<ScoredMovie>()

            for (movie in candidatePool) {
                // Details are fetched for every candidate, up to MOVIES_PER_MOOD requests, with no
                // delay between them.
                try {
                    // Fetch full movie details (needed for ratings, cast, etc.)
                    val movieDetail = movieRepository.getMovieDetail(movie.id)

                    // A null detail drops the movie from the ranking. An exception instead keeps
                    // it with the fallback score below.
                    if (movieDetail != null) {
                        val enhancedMovie = movieDetail.movie ?: movie
                        val score = scoreMovie(
                            movie = enhancedMovie,
                            movieDetail = movieDetail,
                            moodId = data.id,
                            preferredActors = preferredActors,
                            preferredDirectors = preferredDirectors
                        )
                        // The stored ID is always the candidate's id, even when scoring used the
                        // movie from the detail response.
                        scoredMovies.add(ScoredMovie(movie.id, score))
                    }
                } catch (e: Exception) {
                    // If we can't get details, still include it using its vote average as the score
                    scoredMovies.add(ScoredMovie(movie.id, (movie.voteAverage * 10).toFloat()))
                }
            }

            // Step 6: Sort by score and return top N
            scoredMovies
                .sortedByDescending { it.score }
                .take(MOVIES_PER_MOOD)
                .map { it.movieId }
        } catch (e: Exception) {
            // Any failure here yields an empty list, which execute counts as a failure.
            emptyList()
        }
    }

    /**
     * Score a movie for a specific mood using quality metrics + user preferences
     */
    private fun scoreMovie(
        movie: Movie,
        movieDetail: MovieDetail,
        moodId: String,
        preferredActors: Set<String>,
        preferredDirectors: Set<String>
    ): Float {
        var score = 0f

        // Base quality score
        score += (movie.voteAverage * 10).toFloat()

        // User preference bonuses
        val actorMatchCount = movieDetail.cast.count { member -> preferredActors.contains(member.id.toString()) }
        // 50 points per preferred cast member, so three matches add 150.
        score += actorMatchCount * 50f

        if (preferredDirectors.contains(movieDetail.director)) {
            score += 100f
        }

        // Mood-specific genre bonuses
        val genreBonus = calculateGenreBonus(movieDetail.genres.map { it.name }, moodId)
        score += genreBonus

        // Boost for recently released movies
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        val releaseYear = movie.releaseDate?.take(4)?.toIntOrNull()
        // Covers the current year and the five before it. The year is read from the first four
        // characters of the release date, and an unparsable date earns nothing.
        if (releaseYear != null && releaseYear >= currentYear - 5) {
            score += 20f
        }

        // Length consideration (prefer 90-150 min movies)
        val runtime = movieDetail.runtime
        if (runtime in 90..150) {
            score += 10f
        }

        // Rating quality bonuses
        movieDetail.ratings.forEach { rating ->
            try {
                when (rating.source.lowercase()) {
                    "metacritic" -> {
                        val metascore = rating.value.toIntOrNull()
                        if (metascore != null && metascore > 70) score += 20f
                    }
                    "imdb" -> {
                        val imdbRating = rating.value.toDoubleOrNull()
                        if (imdbRating != null && imdbRating > 7.5) score += 20f

                        // Vote count bonus
                        val votes = rating.votes?.replace(",", "")?.toIntOrNull()
                        if (votes != null && votes > 50000) {
                            score += 15f
                        }
                    }
                    "rotten tomatoes" -> {
                        // The percent sign is stripped first, so "87%" becomes 87. All rating
                        // thresholds are strict, so exactly 80 earns nothing.
                        val tomatometer = rating.value.replace("%", "").toIntOrNull()
                        if (tomatometer != null && tomatometer > 80) score += 25f
                    }
                }
            } catch (e: Exception) {
                // Ignore parsing errors for ratings
            }
        }

        // Consistency bonus - movies rated high across multiple sources
        val goodRatingsCount = movieDetail.ratings.count { rating ->
            when (rating.source.lowercase()) {
                "rotten tomatoes" -> (rating.value.replace("%", "").toIntOrNull() ?: 0) > 70
                "imdb" -> (rating.value.toDoubleOrNull() ?: 0.0) > 7.0
                "metacritic" -> (rating.value.toIntOrNull() ?: 0) > 60
                else -> false
            }
        }

        if (goodRatingsCount >= 2) {
            score += 30f // Consistently well-reviewed across multiple sources
        }

        return score
    }

    /**
     * Calculate genre-specific bonus based on mood category
     */
    private fun calculateGenreBonus(genreNames: List<String>, moodId: String): Float {
        var bonus = 0f

        val lowerGenres = genreNames.map { it.lowercase() }

        // Define strong genre matches for each mood (+25 points per match)
        val strongMatches = when (moodId) {
            "need_a_laugh" -> listOf("comedy", "family")
            "want_adventure" -> listOf("adventure", "action", "western", "war")
            "need_energy" -> listOf("action", "adventure", "thriller", "crime")
            "feeling_nostalgic" -> listOf("drama", "family", "history", "music")
            "feeling_lonely" -> listOf("drama", "romance", "family")
            "need_comfort" -> listOf("comedy", "family", "romance")
            "want_to_think" -> listOf("drama", "thriller", "mystery", "documentary")
            "feeling_brave" -> listOf("action", "war", "thriller", "crime")
            "want_to_escape" -> listOf("fantasy", "science fiction", "adventure")
            "feeling_romantic" -> listOf("romance", "drama", "comedy")
            else -> listOf("drama", "comedy", "action") // fallback
        }

        // Count matches and add bonus
        val matchCount = lowerGenres.count { genre -> strongMatches.contains(genre) }
        // 25 points per matching genre. A comedy-family movie for need_a_laugh gets 50. Names must
        // equal the lowercase list entries exactly, such as "science fiction".
        bonus += matchCount * 25f

        return bonus
    }

    /**
     * Mix watched movies into candidate pool if enabled
     */
    private fun mixWatchedMovies(
        newMovies: List<Movie>,
        watchedIds: Set<String>,
        includeWatched: Boolean,
        watchedRatio: Float
    ): List<Movie> {
        // Filter out watched movies from newMovies
        val unwatchedMovies = newMovies.filter { movie -> !matchesAnyId(movie, watchedIds) }

        // If watched inclusion is disabled, return only unwatched
        if (!includeWatched) return unwatchedMovies

        // Get watched movies from the new list
        val watchedMovies = newMovies.filter { movie -> matchesAnyId(movie, watchedIds) }

        // Watched movies are only taken from what discovery returned. If none matched, the pool is
        // only unwatched movies.
        if (watchedMovies.isEmpty()) return unwatchedMovies

        // With the default ratio of 0.2 this gives 20 watched and 80 unwatched slots. toInt
        // truncates, and take throws on a negative count, so the ratio must stay within 0..1.
        val watchedCount = (MOVIES_PER_MOOD * watchedRatio).toInt()
        val unwatchedCount = MOVIES_PER_MOOD - watchedCount

        val selectedUnwatched = unwatchedMovies.take(unwatchedCount)
        val selectedWatched = watchedMovies.take(watchedCount)

        // Unwatched movies come first, but the final order is set by score, not by this order.
        return selectedUnwatched + selectedWatched
    }

    /**
     * Get human-readable mood label for logging
     */
    private fun getMoodLabel(moodId: String): String = when (moodId) {
        "need_a_laugh" -> "Need a Laugh"
        "want_adventure" -> "Want Adventure"
        "need_energy" -> "Need Energy"
        "feeling_nostalgic" -> "Feeling Nostalgic"
        "feeling_lonely" -> "Feeling Lonely"
        "need_comfort" -> "Need Comfort"
        "want_to_think" -> "Want to Think"
        "feeling_brave" -> "Feeling Brave"
        "want_to_escape" -> "Want to Escape"
        "feeling_romantic" -> "Feeling Romantic"
        else -> "Unknown Mood"
    }

    /**
     * Get TMDB genre IDs for each mood
     * Genre IDs: 28=Action, 12=Adventure, 35=Comedy, 80=Crime, 99=Documentary,
     *           18=Drama, 10751=Family, 14=Fantasy, 36=History, 10402=Music,
     *           9648=Mystery, 10749=Romance, 878=Science Fiction, 53=Thriller, 10752=War, 37=Western
     */
    private fun getGenreIds(moodId: String): List<Int> = when (moodId) {
        "need_a_laugh" -> listOf(35, 10751) // Comedy + Family
        "want_adventure" -> listOf(12, 28, 37, 10752) // Adventure + Action + Western + War
        "need_energy" -> listOf(28, 12, 53) // Action + Adventure + Thriller
        "feeling_nostalgic" -> listOf(18, 10751, 36, 10402) // Drama + Family + History + Music
        "feeling_lonely" -> listOf(18, 10749) // Drama + Romance
        "need_comfort" -> listOf(35, 10751, 10749) // Comedy + Family + Romance
        "want_to_think" -> listOf(18, 53, 9648, 99) // Drama + Thriller + Mystery + Documentary
        "feeling_brave" -> listOf(28, 10752, 53, 80) // Action + War + Thriller + Crime
        "want_to_escape" -> listOf(14, 878) // Fantasy + Science Fiction
        "feeling_romantic" -> listOf(10749, 18, 35) // Romance + Drama + Comedy
        else -> listOf(18, 35, 28) // Drama + Comedy + Action (fallback)
    }

    /**
     * Check if a movie matches any ID in the given set.
     * Checks movie.id, tmdb_id, imdb_id, and trakt_id.
     */
    private fun matchesAnyId(movie: Movie, ids: Set<String>): Boolean {
        val externalIds = movie.externalIds
        // IDs are compared in several forms: the raw id, "tmdb_"-prefixed id, unprefixed tmdbId,
        // and "imdb_"/"trakt_"-prefixed external IDs. The watched set must use one of these forms
        // to match.
        val candidates = listOfNotNull(
            movie.id,
            "tmdb_${movie.id}",
            externalIds?.tmdbId,
            externalIds?.imdbId?.let { "imdb_$it" },
            externalIds?.traktId?.let { "trakt_$it" }
        )
        return candidates.any { it in ids }
    }

    /**
     * Load movies for a specific genre combination, page by page
     */
    private suspend fun loadMoviesForGenreCombination(
        genreIds: List<Int>,
        targetCount: Int
    ): List<Movie> {
        val allMovies = mutableListOf<Movie>()
        var page = 1
        // Caps the requests for one combination at 50 pages however few movies come back.
        val maxPages = 50

        try {
            while (allMovies.size < targetCount && page <= maxPages) {
                val movies = movieRepository.discoverContent("movie", mapOf("with_genres" to genreIds.joinToString(",")), page).results
                if (movies.isEmpty()) break
                allMovies.addAll(movies)
                if (allMovies.size >= targetCount) break
                // No delay after the last allowed page or once the target is met.
                if (page < maxPages) delay(getThrottleDelayMs())
                page++
            }
        } catch (e: Exception) {
            // Keep the movies loaded before the failure
        }

        // Trims the overflow from the last page. With 20 movies per page, 5 pages reach 100, and
        // take drops nothing.
        return allMovies.take(targetCount)
    }

    /**
     * Load movies for a mood with genre cascade strategy.
     * 1. Load for the full genre list
     * 2. If not enough, load for each pair of genres
     * 3. If still not enough, load for each genre solo
     */
    private suspend fun loadMoviesWithGenreCascade(
        genreIds: List<Int>,
        targetCount: Int,
        moodId: String
    ): List<Movie> {
        val collectedMovies = mutableListOf<Movie>()
        fun addNew(movies: List<Movie>) {
            // Keeps only movies whose id is not already collected, so later stages never add a
            // repeat.
            val newMovies = movies.filter { m -> collectedMovies.none { it.id == m.id } }
            collectedMovies.addAll(newMovies)
        }

        // 1. Full genre combination
        collectedMovies.addAll(loadMoviesForGenreCombination(genreIds, targetCount))
        // Stage 1 is added without de-duplication, so the size may count repeats. distinctBy
        // removes them before every return, which can leave fewer than targetCount.
        if (collectedMovies.size >= targetCount) return collectedMovies.distinctBy { it.id }.take(targetCount)

        // 2. Genre pairs
        if (genreIds.size > 1) {
            for (i in genreIds.indices) {
                for (j in i + 1 until genreIds.size) {
                    // This break only leaves the inner loop. Later outer iterations then break at
                    // once.
                    if (collectedMovies.size >= targetCount) break
                    // Each request asks only for the shortfall. With 60 collected and a target of
                    // 100, the next request asks for 40.
                    val needed = targetCount - collectedMovies.size
                    addNew(loadMoviesForGenreCombination(listOf(genreIds[i], genreIds[j]), needed))
                }
            }
        } else {
            // Single genre — try it directly
            for (genre in genreIds) {
                if (collectedMovies.size >= targetCount) break
                val needed = targetCount - collectedMovies.size
                addNew(loadMoviesForGenreCombination(listOf(genre), needed))
            }
        }
        if (collectedMovies.size >= targetCount) return collectedMovies.distinctBy { it.id }.take(targetCount)

        // 3. Each genre solo
        if (genreIds.size > 1) {
            for (genre in genreIds) {
                if (collectedMovies.size >= targetCount) break
                val needed = targetCount - collectedMovies.size
                addNew(loadMoviesForGenreCombination(listOf(genre), needed))
            }
        }

        return collectedMovies.distinctBy { it.id }.take(targetCount)
    }

}
