/*
 * Wraps the Trakt endpoints for user lists, public lists, popular and trending lists, and the
 * watchlist, running each call on AppDispatchers.IO. Methods that need OAuth get an access token
 * from authManager and send it as a Bearer header; without a token they return early without
 * calling traktApi. Each method catches exceptions and logs through AppLogger, turning any failure
 * into an empty list, null or false, so for list-returning methods an empty result can mean either
 * no items or an error. The paged variants read Trakt's pagination headers into PagedTraktItems.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import android.content.Context
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.withContext

class TraktListManager(
    private val context: Context,
    private val traktApi: TraktApi,
    private val authManager: TraktAuthManager,
) {
    private val TAG = "TraktListManager"

    /**
     * Fetches one user list with extended "full" data, passing null for both the limit and page
     * arguments instead of choosing a page.
     */
    suspend fun getListItems(listId: String): List<TraktListItem> = withContext(AppDispatchers.IO) {
        try {
            // A missing token yields the same empty list as a list with no items.
            val token = authManager.getAccessToken() ?: return@withContext emptyList()
            val response = traktApi.getUserListItems("Bearer $token", listId, "full",
                                                     null, null
            )
            val items = response.body()
            // Both a success status and a non-null body are required; a successful response
            // without a body falls through to the empty result.
            if (response.isSuccessful && items != null) {
                AppLogger.d(TAG, "getListItems($listId): ${items.size} items")
                return@withContext items
            } else {
                AppLogger.e(TAG, "getListItems($listId) failed: ${response.errorBody()?.string()}")
            }
            // Reached only after the failure branch has logged the error body.
            emptyList()
        } catch (e: Exception) {
            AppLogger.e(TAG, "getListItems($listId) error: ${e.message}")
            emptyList()
        }
    }

    /** Same as getListItems but with pagination params applied to the API call. */
    suspend fun getListItemsPaged(listId: String, limit: Int): List<TraktListItem> =
        withContext(AppDispatchers.IO) {
            try {
                val token = authManager.getAccessToken() ?: return@withContext emptyList()
                // The page is always 1, so limit only caps how many items come from the start of
                // the list; use getListItemsPagedWithHeaders for later pages.
                val response = traktApi.getUserListItems(
                    "Bearer $token", listId, "full", limit, 1
                )
                val items = response.body()
                if (response.isSuccessful && items != null) {
                    AppLogger.d(TAG, "getListItemsPaged($listId, limit=$limit): ${items.size} items")
                    return@withContext items
                }
                AppLogger.e(TAG, "getListItemsPaged($listId) failed: ${response.errorBody()?.string()}")
                emptyList()
            } catch (e: Exception) {
                AppLogger.e(TAG, "getListItemsPaged($listId) error: ${e.message}")
                emptyList()
            }
        }

    /**
     * Fetch a page of a user list with pagination headers.
     * Reads X-Pagination-Item-Count and X-Pagination-Page-Count from response headers.
     * Returns null on failure.
     */
    suspend fun getListItemsPagedWithHeaders(
        page: Int,
        limit: Int,
        listId: String
    ): PagedTraktItems? = withContext(AppDispatchers.IO) {
        try {
            // Unlike the list-returning variants, a missing token gives null here, the same value
            // as a failed request.
            val token = authManager.getAccessToken() ?: return@withContext null
            val response = traktApi.getUserListItems(
                "Bearer $token", listId, "full", limit, page
            )
            val body = response.body()
            if (response.isSuccessful && body != null) {
                // When a header is missing or not a number, the page is treated as the whole list:
                // a 20-item body with no headers gives totalItems 20 and totalPages 1.
                val totalItems = response.headers()["X-Pagination-Item-Count"]
                    ?.toIntOrNull() ?: body.size
                val totalPages = response.headers()["X-Pagination-Page-Count"]
                    ?.toIntOrNull() ?: 1
                AppLogger.d(TAG, "getListItemsPagedWithHeaders($listId, page=$page): ${body.size} items, total=$totalItems, pages=$totalPages")
                return@withContext PagedTraktItems(totalItems, totalPages, body)
            }
            AppLogger.e(TAG, "getListItemsPagedWithHeaders($listId) failed: ${response.errorBody()?.string()}")
            null
        } catch (e: Exception) {
            AppLogger.e(TAG, "getListItemsPagedWithHeaders($listId) error: ${e.message}")
            null
        }
    }

    /**
     * Fetch popular Trakt lists, mapping each response container to its TraktList.
     * Returns an empty list on failure.
     */
    suspend fun getPopularLists() = withContext(AppDispatchers.IO) {
        try {
            // Sends no token, and asks for a single fixed page of 200 lists.
            val response = traktApi.getPopularLists(limit = 200, page = 1)
            val body = response.body()
            if (response.isSuccessful && body != null) {
                // Each element of the body is a container; only its list is kept and the
                // container's other fields are dropped.
                val lists = body.map { it.list }
                AppLogger.d(TAG, "getPopularLists: ${lists.size} lists")
                return@withContext lists
            }
            AppLogger.e(TAG, "getPopularLists failed: ${response.errorBody()?.string()}")
            emptyList()
        } catch (e: Exception) {
            AppLogger.e(TAG, "getPopularLists error: ${e.message}")
            emptyList()
        }
    }

    /** Fetch page from a public list (username/listSlug), not requiring OAuth. */
    suspend fun getPublicListItemsPaged(
        username: String,
        page: Int,
        limit: Int,
        listSlug: String,
    ): PagedTraktItems? = withContext(AppDispatchers.IO) {
        try {
            // Addressed by owner username and list slug rather than a list id, and sends no
            // Authorization header, so it only reaches lists the API serves without login.
            val response = traktApi.getListItems(username, listSlug, "full",
                                                 limit, page
            )
            val body = response.body()
            if (response.isSuccessful && body != null) {
                // Same header fallback as getListItemsPagedWithHeaders: missing counts become the
                // body size and one page.
                val totalItems = response.headers()["X-Pagination-Item-Count"]
                    ?.toIntOrNull() ?: body.size
                val totalPages = response.headers()["X-Pagination-Page-Count"]
                    ?.toIntOrNull() ?: 1
                AppLogger.d(TAG, "getPublicListItemsPaged($username/$listSlug, page=$page): ${body.size} items, total=$totalItems, pages=$totalPages")
                return@withContext PagedTraktItems(totalItems, totalPages, body)
            }
            AppLogger.e(TAG, "getPublicListItemsPaged($username/$listSlug) failed: ${response.errorBody()?.string()}")
            null
        } catch (e: Exception) {
            AppLogger.e(TAG, "getPublicListItemsPaged($username/$listSlug) error: ${e.message}")
            null
        }
    }

    /**
     * Fetch a page of items from a public list by username/listSlug.
     * No OAuth required — works for any public list.
     */
    suspend fun getPublicListItems(
        username: String, listSlug: String, limit: Int, page: Int
    ): List<TraktListItem> = withContext(AppDispatchers.IO) {
        try {
            // Note the parameter order (limit before page) differs from getPublicListItemsPaged
            // (page before limit); both are Ints, so named arguments avoid swapping them silently.
            val response = traktApi.getListItems(username, listSlug, "full",
                                                 limit, page
            )
            val items = response.body()
            if (response.isSuccessful && items != null) {
                AppLogger.d(TAG, "getPublicListItems($username/$listSlug, page=$page): ${items.size} items")
                return@withContext items
            } else {
                AppLogger.e(TAG, "getPublicListItems($username/$listSlug) failed: ${response.errorBody()?.string()}")
            }
            // Reached only after the failure branch; the pagination headers are not read here, so
            // callers cannot tell whether more pages exist.
            emptyList()
        } catch (e: Exception) {
            AppLogger.e(TAG, "getPublicListItems($username/$listSlug) error: ${e.message}")
            emptyList()
        }
    }

    /** Fetch trending Trakt lists, mapping response container to TraktList. */
    private suspend fun getTrendingLists(
        limit: Int, page: Int
    ): List<TraktList> = withContext(AppDispatchers.IO) {
        try {
            // Requires no token; the caller picks the page and page size.
            val response = traktApi.getTrendingLists(limit, page)
            val body = response.body()
            if (response.isSuccessful && body != null) {
                // As in getPopularLists, only the wrapped list of each container is returned.
                val lists = body.map { it.list }
                AppLogger.d(TAG, "getTrendingLists(page=$page): ${lists.size} lists")
                return@withContext lists
            }
            AppLogger.e(TAG, "getTrendingLists failed: ${response.errorBody()?.string()}")
            emptyList()
        } catch (e: Exception) {
            AppLogger.e(TAG, "getTrendingLists error: ${e.message}")
            emptyList()
        }
    }

    /**
     * Returns the authenticated user's own lists, with the element type taken from what
     * traktApi.getUserLists returns.
     */
    suspend fun getUserLists() = withContext(AppDispatchers.IO) {
        try {
            // Without a token the result is an empty list, not null.
            val token = authManager.getAccessToken() ?: return@withContext emptyList()
            val response = traktApi.getUserLists("Bearer $token")
            val lists = response.body()
            if (response.isSuccessful && lists != null) {
                AppLogger.d(TAG, "getUserLists: ${lists.size} lists")
                return@withContext lists
            }
            AppLogger.e(TAG, "getUserLists failed: ${response.errorBody()?.string()}")
            emptyList()
        } catch (e: Exception) {
            AppLogger.e(TAG, "getUserLists error: ${e.message}")
            emptyList()
        }
    }

    /** The items of one watchlist page; empty on failure. */
    suspend fun getWatchlist(page: Int, limit: Int = 50): List<TraktListItem> =
        getWatchlistItemsPaged(page, limit)?.items.orEmpty()

    /** Fetch a page from the watchlist with pagination headers. */
    suspend fun getWatchlistItemsPaged(
        page: Int,
        limit: Int
    ): PagedTraktItems? = withContext(AppDispatchers.IO) {
        // Returns null when there is no token, the response fails, its body is missing or an
        // exception is thrown; getWatchlist maps all of these to an empty list.
        try {
            val token = authManager.getAccessToken() ?: return@withContext null
            // Requests full data sorted by date added, newest first, so page 1 holds the most
            // recently added entries.
            val response = traktApi.getWatchlist(
                "Bearer $token", "full", "added", "desc", limit, page
            )
            val body = response.body()
            if (response.isSuccessful && body != null) {
                val totalItems = response.headers()["X-Pagination-Item-Count"]?.toIntOrNull() ?: body.size
                val totalPages = response.headers()["X-Pagination-Page-Count"]?.toIntOrNull() ?: 1
                // The sort headers returned by the server are only logged, so the log can show
                // whether the requested sort was applied; none of them reach the result.
                val sortBy = response.headers()["X-Applied-Sort-By"]
                val sortHow = response.headers()["X-Applied-Sort-How"]
                val sentSortBy = response.headers()["X-Sort-By"]
                val sentSortHow = response.headers()["X-Sort-How"]
                AppLogger.d(TAG, "getWatchlistItemsPaged(page=$page): items=${body.size}, total=$totalItems, pages=$totalPages, sort=$sortBy/$sortHow, sent=$sentSortBy/$sentSortHow")
                return@withContext PagedTraktItems(totalItems, totalPages, body)
            }
            AppLogger.e(TAG, "getWatchlistItemsPaged failed: ${response.errorBody()?.string()}")
            null
        } catch (e: Exception) {
            AppLogger.e(TAG, "getWatchlistItemsPaged error: ${e.message}")
            null
        }
    }

    /**
     * Answers in three states: true if the list holds the title, false if it does not, and null
     * when the check could not be made.
     */
    suspend fun listContains(tmdbId: Int, listId: String,
                             isMovie: Boolean
    ): Boolean? = withContext(AppDispatchers.IO) {
        try {
            val token = authManager.getAccessToken() ?: return@withContext null
            // Uses "min" data and no pagination arguments, because only ids are needed for the
            // match.
            val response = traktApi.getUserListItems("Bearer $token", listId, "min", null, null)
            if (!response.isSuccessful) return@withContext null
            // A successful response with no body is treated as an empty list, giving false rather
            // than null.
            val items = response.body() ?: emptyList()
            items.any { item ->
                val itemIds = if (isMovie) item.movie?.ids else item.show?.ids
                itemIds?.tmdb == tmdbId
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "listContains($listId) failed: ${e.message}")
            null
        }
    }

    /**
     * Returns true if Trakt accepted the item, false if the item was not found or the request failed.
     * A non-empty not_found entry in Trakt's response counts as not found.
     */
    suspend fun setListItem(listId: String, tmdbId: Int,
                            isMovie: Boolean, add: Boolean
    ): Boolean = withContext(AppDispatchers.IO) {
        try {
            // A missing token makes the call report false without contacting Trakt.
            val token = authManager.getAccessToken() ?: return@withContext false
            // The item is identified by its TMDB id alone; no other Trakt id is sent.
            val ids = TraktIds(tmdb = tmdbId)
            val item = SyncWatchlistItem(ids = ids)
            // The single item goes into the movies field or the shows field depending on isMovie,
            // never both.
            val request = if (isMovie) SyncWatchlistRequest(movies = listOf(item)) else SyncWatchlistRequest(shows = listOf(item))
            // The same request body serves both directions; add chooses between the add and remove
            // endpoints for the list.
            val response = if (add) traktApi.addListItems(
                "Bearer $token", listId, request) else traktApi.removeListItems(
                "Bearer $token", listId, request)
            if (!response.isSuccessful) {
                AppLogger.e(TAG, "setListItem($listId, ${add}) failed: ${response.errorBody()?.string()}")
                return@withContext false
            }
            val body = response.body()
            // A null body gives null not-found entries, which the check below treats as success.
            val notFoundMovies = body?.notFound?.movies
            val notFoundShows = body?.notFound?.shows
            // Any not-found entry fails the call even though the HTTP status was a success;
            // removing a movie whose TMDB id Trakt does not know returns a movies entry of size 1
            // and so false.
            if (!notFoundMovies.isNullOrEmpty() || !notFoundShows.isNullOrEmpty()) {
                AppLogger.w(TAG,
                      "setListItem($listId, ${add}) Trakt not_found: movies=${notFoundMovies?.size ?: 0} shows=${notFoundShows?.size ?: 0}")
                return@withContext false
            }
            // True only after a success status with no not-found entries for either type.
            true
        } catch (e: Exception) {
            AppLogger.e(TAG, "setListItem($listId, ${add}) failed: ${e.message}")
            false
        }
    }
}
