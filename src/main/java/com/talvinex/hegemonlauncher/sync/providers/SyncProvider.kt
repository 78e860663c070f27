package com.talvinex.hegemonlauncher.sync.providers

import com.talvinex.hegemonlauncher.sync.models.MediaType
import com.talvinex.hegemonlauncher.sync.models.ProgressItem
import com.talvinex.hegemonlauncher.sync.models.SyncResult
import com.talvinex.hegemonlauncher.sync.models.WatchedItem
import com.talvinex.hegemonlauncher.sync.models.WatchedShow

/**
 * Interface for sync providers handling view history functionality
 */
interface SyncProvider {

    /**
     * Provider adı
     */
    val name: String

    /** Whether the user is logged in to this provider. */
    suspend fun isAuthenticated(): Boolean

    /**
     * Watched items'ı getir
     */
    suspend fun getWatchedMovies(): SyncResult<List<WatchedItem>>
    suspend fun getWatchedShows(): SyncResult<List<WatchedShow>>

    /** Playback progress (paused movies and episodes). */
    suspend fun getInProgress(): SyncResult<List<ProgressItem>>

    /** The provider's last-activities timestamps. */
    suspend fun getLastActivities(): SyncResult<*>

    /**
     * İzleme durumunu güncelle
     */
    suspend fun markAsWatched(
        tmdbId: Int,
        mediaType: MediaType,
        watchedAt: Long = System.currentTimeMillis() / 1000
    ): SyncResult<Unit>

    /**
     * The watchedAt default is epoch seconds (milliseconds divided by 1000), evaluated at each
     * call, not once.
     */
    suspend fun markEpisodeWatched(
        showId: Int,
        season: Int,
        episode: Int,
        watchedAt: Long = System.currentTimeMillis() / 1000
    ): SyncResult<Unit>

    suspend fun markShowWatched(
        showId: Int,
        season: Int,
        watchedAt: Long = System.currentTimeMillis() / 1000
    ): SyncResult<Unit>

    /**
     * Tüm izleme geçmişini toplu senkronize et.
     * Varsayılan işlem item'ları sıralı işler.
     * Hız optimizasyonu gerekiyorsa override edilebilir.
     */
    suspend fun bulkMarkAsWatched(
        movies: List<WatchedItem>,
        shows: List<WatchedShow>
    ): SyncResult<Int> {
        // Counts only calls that return SyncResult.Success; failed items are skipped silently and
        // do not stop the loop, so one bad item never aborts the batch.
        var success = 0
        movies.forEach { item ->
            if (markAsWatched(item.tmdbId, MediaType.MOVIE, item.watchedAt) is SyncResult.Success) {
                success++
            }
        }
        shows.forEach { show ->
            if (markAsWatched(show.tmdbId, MediaType.TV_SHOW, show.lastWatchedAt) is SyncResult.Success) {
                success++
            }
        }
        // Empty input lists, or lists where every call failed, both give NoChanges(0), so callers
        // cannot tell those cases apart.
        return if (success > 0) SyncResult.Success(success) else SyncResult.NoChanges(0)
    }

    suspend fun updateProgress(
        tmdbId: Int,
        mediaType: MediaType,
        progress: Double,
        seasonNumber: Int?,
        episodeNumber: Int?
    ): SyncResult<Unit>

    /**
     * Rating işlemleri
     */
    suspend fun setRating(
        tmdbId: Int,
        mediaType: MediaType,
        rating: Double,
        season: Int? = null,
        episode: Int? = null
    ): SyncResult<Unit>

    /**
     * İzlenenlerden sil
     */
    suspend fun removeFromHistory(
        tmdbId: Int,
        mediaType: MediaType
    ): SyncResult<Unit>
}
