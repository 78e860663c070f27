package com.talvinex.hegemonlauncher.rating

import android.content.Context
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.sync.UnifiedSyncBridgeFactory
import com.talvinex.hegemonlauncher.sync.models.MediaType
import com.talvinex.hegemonlauncher.util.AppLogger

/** Sends a user rating (1..10) to every rating service the user enabled. */
object RatingSync {
    private const val TAG = "RatingSync"

    /** Services with manual rating switched on in `rating_prefs`. */
    fun getEnabledServices(context: Context, target: RatingTarget): List<RatingService> =
        RatingService.values().filter { RatingPreferences.isManualRatingEnabled(context, it) }

    /**
     * Pushes [rating] and returns, per enabled service, whether it took the rating. An empty map
     * means no service was enabled or connected.
     */
    suspend fun submit(context: Context, target: RatingTarget, rating: Int): Map<RatingService, Boolean> {
        val services = getEnabledServices(context, target)
        if (services.isEmpty()) return emptyMap()
        return try {
            val bridge = UnifiedSyncBridgeFactory.createBridge(context, TraktService(context))
            val mediaType = if (target.isTmdbId) MediaType.MOVIE else MediaType.TV_SHOW
            val result = bridge.pushRating(target.tmdbId, mediaType, rating, System.currentTimeMillis())
            val errors = result.errors ?: return emptyMap()
            val failed = errors.map { it.first.lowercase() }.toSet()
            services.associateWith { it.key !in failed }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Rating submit failed: ${e.message}", e)
            services.associateWith { false }
        }
    }
}
