/*
 * Offers three suspend checks against FanartService whose results go only to the log through
 * AppLogger. checkApiConfiguration checks that a key is configured and then asks the service to
 * validate it. The two thumbnail tests go through fixed lists of known titles, movies by TMDB id
 * and shows by TVDB id. For each title they fetch the thumbnail directly and also read the
 * thumbnail entry from the full art map. Each method switches to Dispatchers.IO, so callers can
 * run it from any coroutine context.
 */
package com.talvinex.hegemonlauncher.debug

import android.content.Context

import com.talvinex.hegemonlauncher.service.FanartService
import com.talvinex.hegemonlauncher.util.AppLogger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Debug utility to test Fanart.tv thumbnail availability and API connectivity
 */
class FanartThumbTester(
    private val context: Context,
    private val fanartService: FanartService,
) {

    /**
     * This tag is attached to every log line, so all output from this class can be filtered
     * together.
     */
    private val TAG = "FanartThumbTester"

    /**
     * Check if API key is properly configured
     */
    suspend fun checkApiConfiguration(): Unit = withContext(Dispatchers.IO) {
        AppLogger.i(TAG, "=== FANART API CONFIGURATION TEST ===")

        val hasApiKey = fanartService.hasApiKey()
        AppLogger.i(TAG, "API key configured: $hasApiKey")
        if (!hasApiKey) {
            AppLogger.e(TAG, "✗ Fanart.tv API key not configured")
            AppLogger.e(TAG, "To enable movie thumbnails, set FANART_API_KEY in local.properties")
            // Returning early skips validation and the closing banner, so when no key is
            // configured the log ends on the two error lines.
            return@withContext
        }
        
        val isValid = fanartService.validateApiKey()
        if (isValid) {
            AppLogger.i(TAG, "✓ Fanart.tv API key is valid and working")
        } else {
            AppLogger.e(TAG, "✗ Fanart.tv API key is invalid or not working")
        }
        AppLogger.i(TAG, "======================================")
    }

    /**
     * Test thumbnail retrieval for popular movies by TMDB ID
     */
    suspend fun testPopularMovieThumbs(): Unit = withContext(Dispatchers.IO) {
        AppLogger.i(TAG, "=== FANART THUMB AVAILABILITY TEST ===")
        
        // Each pair is an id string for the service and a title that is used only in log text.
        val testCases = listOf(
            "550" to "Fight Club",
            "680" to "Pulp Fiction", 
            "155" to "The Dark Knight",
            "13" to "Forrest Gump",
            "122" to "The Lord of the Rings: The Return of the King"
        )
        
        for ((tmdbId, title) in testCases) {
            AppLogger.d(TAG, "-- $title (TMDB: $tmdbId) --")
            
            // The try sits inside the loop, so an exception on one title is logged and the loop
            // goes on to the next title.
            try {
                // Test direct movie thumb endpoint
                val thumbUrl = fanartService.getMovieThumb(tmdbId, "en")
                // getMovieThumb returns a String, and an empty result counts as "not found".
                AppLogger.d(TAG, "Thumb found: ${thumbUrl.isNotEmpty()} ($thumbUrl)")
                
                // Test full movie art endpoint
                val allArt = fanartService.getAllMovieArt(tmdbId)
                AppLogger.d(TAG, "Art items: ${allArt.keys.joinToString()}")
                val thumb = allArt[FanartService.MovieArtType.THUMB]
                // isNullOrEmpty treats a missing THUMB key and an empty URL the same way, and logs
                // both as "none".
                AppLogger.d(TAG, "  └─ Thumb from full API: ${if (thumb.isNullOrEmpty()) "none" else thumb}")
                
            } catch (e: Exception) {
                // Only the exception message is logged, not its type or stack trace, and a
                // message-less exception shows up as "null".
                AppLogger.e(TAG, "✗ Error testing $title: ${e.message}")
            }
        }
        
        AppLogger.i(TAG, "=====================================")
    }

    /**
     * Test TV show thumbnails by TVDB ID
     */
    suspend fun testPopularTvThumbs(): Unit = withContext(Dispatchers.IO) {
        AppLogger.i(TAG, "=== TV THUMB AVAILABILITY TEST ===")
        
        // These are TVDB ids, not TMDB ids, because the TV methods of the service take TVDB ids.
        val testCases = listOf(
            "121361" to "Game of Thrones",
            "81189" to "Breaking Bad",
            "290434" to "Stranger Things",
            "275274" to "The Walking Dead",
            "295760" to "The Big Bang Theory"
        )
        
        for ((tvdbId, title) in testCases) {
            AppLogger.d(TAG, "-- $title (TVDB: $tvdbId) --")
            
            try {
                val thumbUrl = fanartService.getTvThumb(tvdbId, "en")
                AppLogger.d(TAG, "Thumb found: ${thumbUrl.isNotEmpty()} ($thumbUrl)")
                
                val allArt = fanartService.getAllTvArt(tvdbId)
                AppLogger.d(TAG, "Art items: ${allArt.keys.joinToString()}")
                // The TV art map is keyed by TvArtType, so its THUMB entry is a different key from
                // the one used for movies.
                val thumb = allArt[FanartService.TvArtType.THUMB]
                AppLogger.d(TAG, "  └─ Thumb from full API: ${if (thumb.isNullOrEmpty()) "none" else thumb}")
                
            } catch (e: Exception) {
                AppLogger.e(TAG, "✗ Error testing $title: ${e.message}")
            }
        }
        
        AppLogger.i(TAG, "===================================")
    }
}
