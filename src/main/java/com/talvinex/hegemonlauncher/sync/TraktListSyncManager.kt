/*
 * Decides, for one Trakt list, whether to reuse cached movies, fetch only newly added items, or
 * rebuild the whole list. It does this by comparing the list's current updated_at and item count
 * with the values stored in a JSON metadata file. syncList drives the flow: it finds the list,
 * reads the stored metadata, picks a SyncResult case, and writes fresh metadata only after an
 * incremental or full fetch. saveMetadata and cleanupMetadata read and rewrite that file whole,
 * and resetAllMetadata deletes it. File and network work runs on AppDispatchers.IO, and caught
 * exceptions are logged and turned into empty maps or Error results.
 */
package com.talvinex.hegemonlauncher.sync

import android.content.Context
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.StorageKind
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.service.traktservice.TraktMovie
import com.talvinex.hegemonlauncher.service.traktservice.TraktShow
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import com.talvinex.hegemonlauncher.viewmodel.traktviewmodel.fetchListItemsAsMovies
import java.io.File
import kotlinx.coroutines.withContext
import org.json.JSONObject

class TraktListSyncManager(
    private val context: Context,
    private val traktService: TraktService,
    private val movieRepository: MovieRepository
) {
    private val TAG = "TraktListSync"

    /**
     * Snapshot of a list's change markers; only updatedAt and itemCount are compared, while
     * lastSyncTimestamp is just stored.
     */
    data class ListMetadata(
        val listId: String,
        val updatedAt: String,
        val itemCount: Int,
        val lastSyncTimestamp: Long
    )

    /**
     * NewItemsOnly holds only the new entries, so the caller must merge them with its cache;
     * totalCount is the list's current item count on Trakt.
     */
    sealed class SyncResult {
        data class FullRefresh(val allMovies: List<Movie>) : SyncResult()
        data class NewItemsOnly(val newMovies: List<Movie>, val totalCount: Int) : SyncResult()
        data class NoChanges(val cachedMovies: List<Movie>) : SyncResult()
        data class Error(val message: String) : SyncResult()
    }

    /**
     * Returns null when Trakt gives no TMDB id, so mapNotNull callers drop the item; a movie with
     * TMDB id 603 gets id "603".
     */
    private fun traktMovieToMovie(traktMovie: TraktMovie, listTitle: String): Movie? {
        val tmdbId = traktMovie.ids.tmdb ?: return null
        return Movie(
            id = tmdbId.toString(),
            title = traktMovie.title ?: "Unknown",
            backdropPath = "",
            posterPath = "",
            overview = traktMovie.overview ?: "",
            releaseDate = traktMovie.year?.toString() ?: "",
            rating = traktMovie.rating?.toDouble() ?: 0.0,
            source = MovieSource.TRAKT,
            isMovie = true,
            sourceList = listTitle
        )
    }

    /**
     * Shows get a "tv_" prefix, so a show with TMDB id 1399 becomes "tv_1399" and cannot clash
     * with a movie whose id is "1399".
     */
    private fun traktShowToMovie(traktShow: TraktShow, listTitle: String): Movie? {
        val tmdbId = traktShow.ids.tmdb ?: return null
        return Movie(
            id = "tv_$tmdbId",
            title = traktShow.title ?: "Unknown",
            backdropPath = "",
            posterPath = "",
            overview = traktShow.overview ?: "",
            releaseDate = traktShow.year?.toString() ?: "",
            rating = traktShow.rating?.toDouble() ?: 0.0,
            source = MovieSource.TRAKT,
            isMovie = false,
            sourceList = listTitle
        )
    }

    /**
     * The file lives under filesDir at a path resolved by ProfileScope, so each resolved profile
     * path keeps its own metadata.
     */
    private fun metadataFile(): File {
        return File(context.filesDir, ProfileScope.resolvePath(StorageKind.FILES, "trakt_list_metadata.json"))
    }

    /**
     * Any read or parse failure, such as malformed JSON or a missing updated_at or item_count,
     * yields an empty map, so no list has stored metadata and syncList skips both shortcuts; a
     * missing last_sync becomes 0.
     */
    private suspend fun loadMetadata(): Map<String, ListMetadata> = withContext(AppDispatchers.IO) {
        try {
            val file = metadataFile()
            if (!file.exists()) return@withContext emptyMap()

            val json = JSONObject(file.readText())
            val result = mutableMapOf<String, ListMetadata>()

            json.keys().forEach { key ->
                val obj = json.getJSONObject(key)
                result[key] = ListMetadata(
                    listId = key,
                    updatedAt = obj.getString("updated_at"),
                    itemCount = obj.getInt("item_count"),
                    lastSyncTimestamp = obj.optLong("last_sync", 0L)
                )
            }
            AppLogger.d(TAG, "Loaded metadata for ${result.size} lists")
            result
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to load metadata: ${e.message}")
            emptyMap()
        }
    }

    /**
     * Read-modify-write: the stored map is reloaded, this list's entry is replaced, and the whole
     * file is rewritten; if the file could not be parsed, only this entry survives.
     */
    private suspend fun saveMetadata(metadata: ListMetadata) = withContext(AppDispatchers.IO) {
        try {
            val current = loadMetadata().toMutableMap()
            current[metadata.listId] = metadata
            val json = JSONObject()
            current.values.forEach { m ->
                val obj = JSONObject()
                obj.put("updated_at", m.updatedAt)
                obj.put("item_count", m.itemCount)
                obj.put("last_sync", m.lastSyncTimestamp)
                json.put(m.listId, obj)
            }
            metadataFile().writeText(json.toString())
            AppLogger.d(TAG, "Saved metadata for list ${metadata.listId}")
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to save metadata: ${e.message}")
        }
    }

    /**
     * Drops every stored entry whose id is not in existingListIds and rewrites the file only when
     * at least one entry was removed.
     */
    suspend fun cleanupMetadata(existingListIds: List<String>) = withContext(AppDispatchers.IO) {
        try {
            val current = loadMetadata().toMutableMap()
            val idsToRemove = current.keys.filter { it !in existingListIds }
            if (idsToRemove.isNotEmpty()) {
                idsToRemove.forEach { current.remove(it) }
                val json = JSONObject()
                current.values.forEach { m ->
                    val obj = JSONObject()
                    obj.put("updated_at", m.updatedAt)
                    obj.put("item_count", m.itemCount)
                    obj.put("last_sync", m.lastSyncTimestamp)
                    json.put(m.listId, obj)
                }
                metadataFile().writeText(json.toString())
                AppLogger.d(TAG, "Cleaned up ${idsToRemove.size} stale metadata entries")
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to cleanup metadata: ${e.message}")
        }
    }

    /**
     * Deleting the file makes the next loadMetadata return an empty map, so every list takes the
     * full-refresh path.
     */
    suspend fun resetAllMetadata() = withContext(AppDispatchers.IO) {
        try {
            val file = metadataFile()
            if (file.exists()) {
                file.delete()
                AppLogger.d(TAG, "Reset all metadata")
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to reset metadata: ${e.message}")
        }
    }

    suspend fun syncList(
        listId: String,
        forceRefresh: Boolean,
        traktViewModel: TraktViewModel
    ): SyncResult = withContext(AppDispatchers.IO) {
        try {
            AppLogger.d(TAG, "Syncing list $listId")
            // The list is found by comparing its numeric Trakt id as a string with listId; a
            // missing list ends in Error without touching metadata.
            val traktLists = traktService.listManager.getUserLists()
            val list = traktLists.find { it.ids.trakt.toString() == listId }
            if (list == null) {
                AppLogger.e(TAG, "List $listId not found")
                return@withContext SyncResult.Error("List not found")
            }

            // A missing updatedAt becomes "" and a missing itemCount becomes 0; these fallbacks
            // are what get compared and saved.
            val currentUpdatedAt = list.updatedAt ?: ""
            val currentItemCount = list.itemCount ?: 0
            // The timestamp is taken before any fetch, and this snapshot is saved only after a
            // successful incremental or full fetch.
            val currentMetadata = ListMetadata(listId, currentUpdatedAt, currentItemCount, System.currentTimeMillis())

            // With forceRefresh the metadata is null, so both shortcut branches below are skipped.
            val metadata = if (forceRefresh) null else loadMetadata()[listId]

            // NoChanges needs a matching updatedAt, a matching count and a non-empty cache; an
            // empty cache falls through, and because updatedAt matched, the incremental branch is
            // skipped too, which leads to a full refresh.
            if (!forceRefresh && metadata?.updatedAt == currentUpdatedAt && metadata?.itemCount == currentItemCount) {
                AppLogger.d(TAG, "No changes detected for list $listId")
                val cachedMovies = try {
                    movieRepository.movieCacheManager.getMovieListFromSlm("trakt_$listId")
                } catch (e: Exception) {
                    null
                } ?: emptyList()
                if (cachedMovies.isNotEmpty()) {
                    return@withContext SyncResult.NoChanges(cachedMovies)
                }
                AppLogger.d(TAG, "Cache empty for list $listId")
            }

            // The incremental path needs a changed updatedAt and a larger count, e.g. stored 20
            // and now 23 gives newItemsCount 3; if the count stays the same or shrinks, the code
            // goes to a full refresh.
            if (!forceRefresh && metadata != null && metadata.updatedAt != currentUpdatedAt && currentItemCount > metadata.itemCount) {
                val newItemsCount = currentItemCount - metadata.itemCount
                AppLogger.d(TAG, "Fetching $newItemsCount new items for list $listId")
                // currentItemCount is passed as the limit, so the whole list is requested and
                // cached entries are filtered out below.
                val newItems = traktService.getListItems(listId, currentItemCount)

                // A failing cache read counts as an empty cache
                val cachedMovies = try {
                    movieRepository.movieCacheManager.getMovieListFromSlm("trakt_$listId")
                } catch (e: Exception) {
                    null
                } ?: emptyList()
                val cachedIds = cachedMovies.map { it.id }.toSet()

                // Candidate ids are built the same way as in the converters, so they can be
                // checked against cached Movie ids.
                val filteredNewItems = newItems.filter { item ->
                    val tmdbId = when {
                        item.movie != null -> item.movie?.ids?.tmdb?.toString()
                        item.show != null -> "tv_${item.show?.ids?.tmdb}"
                        else -> null
                    }
                    tmdbId != null && tmdbId !in cachedIds
                }.take(newItemsCount + 10)

                // If every fetched item is already cached, nothing is returned here and the code
                // falls through to a full refresh.
                if (filteredNewItems.isNotEmpty()) {
                    AppLogger.d(TAG, "Found ${filteredNewItems.size} new items")
                    val listTitle = list.name ?: "Unknown List"
                    val newMovies = filteredNewItems.mapNotNull { item ->
                        when {
                            item.movie != null -> traktMovieToMovie(item.movie!!, listTitle)
                            item.show != null -> traktShowToMovie(item.show!!, listTitle)
                            else -> null
                        }
                    }

                    // Metadata is saved before returning, so the next sync compares against the
                    // new updatedAt and count.
                    saveMetadata(currentMetadata)
                    AppLogger.d(TAG, "Prepend ${newMovies.size} new items to cached list")
                    return@withContext SyncResult.NewItemsOnly(newMovies, currentItemCount)
                }
            }

            AppLogger.d(TAG, "Full refresh for list $listId")
            // A full refresh loads the entire list through the view model's contentManager and
            // does not read the cache.
            val movies = fetchListItemsAsMovies(traktViewModel.contentManager, listId, currentItemCount)

            saveMetadata(currentMetadata)
            AppLogger.d(TAG, "Full refresh loaded ${movies.size} items")
            SyncResult.FullRefresh(movies)

        } catch (e: Exception) {
            AppLogger.e(TAG, "Sync failed: ${e.message}")
            SyncResult.Error(e.message ?: "Unknown error")
        }
    }

    companion object {
        @Volatile
        var INSTANCE: TraktListSyncManager? = null
    }
}
