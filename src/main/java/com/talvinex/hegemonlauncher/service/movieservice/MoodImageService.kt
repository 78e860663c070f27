package com.talvinex.hegemonlauncher.service.movieservice

import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.service.withRateLimit
import java.util.Calendar

/**
 * Service for providing time-rotating movie images as mood background options
 * Uses a week-based rotation to ensure variety without randomness.
 */
class MoodImageService(
    private val tmdbApi: TMDBApi
) {
    companion object {
        private const val TAG = "MoodImageService"
        private const val API_KEY = "YOUR_TMDB_API_KEY"
    }

    /**
     * Curated list of movies for time-based rotation
     * Each mood has four movies that rotate weekly
     */
    private val moodFilmRotations = mapOf(
        "feeling_lonely" to listOf(
            MoodFilmConfig(152601, 2), // 3rd backdrop
            MoodFilmConfig(153, 1),   // 2nd backdrop
            MoodFilmConfig(38, 3),    // 4th backdrop
            MoodFilmConfig(77338, 0)  // 1st backdrop
        ),
        "need_energy" to listOf(
            MoodFilmConfig(76341, 4), // 5th backdrop
            MoodFilmConfig(245891, 2), // 3rd backdrop
            MoodFilmConfig(137113, 1), // 2nd backdrop
            MoodFilmConfig(333339, 3)  // 4th backdrop
        ),
        "want_to_escape" to listOf(
            MoodFilmConfig(27205, 2),  // 3rd backdrop
            MoodFilmConfig(13, 1),    // 2nd backdrop
            MoodFilmConfig(550, 0),    // 1st backdrop
            MoodFilmConfig(157336, 3)  // 4th backdrop
        ),
        "feeling_nostalgic" to listOf(
            MoodFilmConfig(11216, 1),  // 2nd backdrop
            MoodFilmConfig(274, 2),    // 3rd backdrop
            MoodFilmConfig(389, 0),    // 1st backdrop
            MoodFilmConfig(424, 3)     // 4th backdrop
        ),
        "need_comfort" to listOf(
            MoodFilmConfig(862, 1),    // 2nd backdrop
            MoodFilmConfig(12444, 2),  // 3rd backdrop
            MoodFilmConfig(120, 0),    // 1st backdrop
            MoodFilmConfig(10681, 3)   // 4th backdrop
        ),
        "want_adventure" to listOf(
            MoodFilmConfig(1891, 2),   // 3rd backdrop
            MoodFilmConfig(1924, 1),   // 2nd backdrop
            MoodFilmConfig(299536, 3), // 4th backdrop
            MoodFilmConfig(122, 0)     // 1st backdrop
        ),
        "feeling_romantic" to listOf(
            MoodFilmConfig(19404, 1),  // 2nd backdrop
            MoodFilmConfig(194, 2),    // 3rd backdrop
            MoodFilmConfig(11104, 0),  // 1st backdrop
            MoodFilmConfig(597, 3)     // 4th backdrop
        ),
        "need_a_laugh" to listOf(
            MoodFilmConfig(105, 2),    // 3rd backdrop
            MoodFilmConfig(914, 1),    // 2nd backdrop
            MoodFilmConfig(637, 0),    // 1st backdrop
            MoodFilmConfig(77, 3)      // 4th backdrop
        ),
        "want_to_think" to listOf(
            MoodFilmConfig(539, 1),    // 2nd backdrop
            MoodFilmConfig(680, 2),    // 3rd backdrop
            MoodFilmConfig(155, 0),    // 1st backdrop
            MoodFilmConfig(278, 3)     // 4th backdrop
        ),
        "feeling_brave" to listOf(
            MoodFilmConfig(238, 2),    // 3rd backdrop
            MoodFilmConfig(240, 1),    // 2nd backdrop
            MoodFilmConfig(129, 0),    // 1st backdrop
            MoodFilmConfig(372058, 3)  // 4th backdrop
        )
    )

    /**
     * Get images for all moods that rotate weekly
     * Images come from curated movie backdrops with time-based rotation
     * @return Map of mood IDs to their image configurations; moods without one are left out
     */
    suspend fun getAllMoodImageConfigs(): Map<String, MoodImageConfig> {
        // Moods are fetched one after another; a mood whose lookup returns null is dropped rather
        // than failing the whole map.
        return moodFilmRotations.keys.mapNotNull { moodId ->
            getMoodImageConfig(moodId)?.let { moodId to it }
        }.toMap()
    }

    /**
     * Get a single mood's curated image for the current week
     *
     * @param moodId The ID of the mood
     * @return MoodImageConfig or null if no image is available for this mood
     */
    suspend fun getMoodImageConfig(moodId: String): MoodImageConfig? {
        return try {
            // The emptiness check keeps the modulo below from dividing by zero; an unknown mood
            // returns null without any request.
            val config = moodFilmRotations[moodId]?.takeIf { it.isNotEmpty() }
                ?: return null

            // Get week number to rotate selection consistently throughout the week
            val calendar = Calendar.getInstance()
            // Depends on the default locale and time zone, ranging 1 to 53. With four entries,
            // week 23 picks index 23 % 4 = 3. Across a year boundary, weeks 53 and 1 both pick
            // index 1.
            val weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR)

            // Select a movie based on the week number, ensuring we don't go out of bounds
            val selectedConfig = config[weekOfYear % config.size]

            // Fetch movie images
            val response = withRateLimit {
                // "en,null" also admits images with no language tag, not only English ones.
                tmdbApi.getMovieImages(
                    movieId = selectedConfig.movieId.toString(),
                    apiKey = API_KEY,
                    includeImageLanguage = "en,null"
                )
            }

            // Get the backdrop specified by the index
            if (response.backdrops.isEmpty()) {
                // No backdrops means no image, so this mood is left out of the combined map.
                null
            } else {
                // Clamps to the last backdrop when fewer are returned than curated. An index of 4
                // with three backdrops uses index 2.
                val backdrop = response.backdrops[
                    minOf(selectedConfig.backdropIndex, response.backdrops.size - 1)
                ]
                // Uses the wider w1280 size because the image fills the whole background.
                val imageUrl = MovieService.resolveImageUrl(backdrop.file_path, "w1280") // Higher resolution for backgrounds

                // Stores the clamped index, so it matches the backdrop actually shown.
                MoodImageConfig(
                    movieId = selectedConfig.movieId,
                    backdropIndex = minOf(selectedConfig.backdropIndex, response.backdrops.size - 1),
                    weekNumber = weekOfYear,
                    mood = moodId,
                    backdropUrl = imageUrl
                )
            }
        } catch (e: Exception) {
            // Return null on error
            e.message
            // Any exception from the request or parsing becomes null, so other moods still load.
            null
        }
    }
}
