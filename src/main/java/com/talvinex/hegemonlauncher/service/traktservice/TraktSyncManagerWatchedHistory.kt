/*
 * Reads watch history from Trakt's /sync/history for one type, as either a single page or every
 * page from a starting page onward. Both paths get the access token first and call
 * traktApi.getHistory with extended set to full. Both turn an unsuccessful HTTP response into a
 * TraktApiException that carries the status code and the error body. The all-pages loop appends
 * pages in the order they arrive.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import retrofit2.Response

/**
 * Istoricul de vizionare din `/sync/history` pentru [type] (de ex. 'movies', 'shows').
 * Fără [fetchAllPages] întoarce doar pagina [page] cu [limit] elemente; cu [fetchAllPages]
 * citește, începând cu [page], toate paginile, câte 100 de elemente pe pagină.
 */
internal suspend fun TraktSyncManager.getWatchedHistory(
    type: String,
    limit: Int,
    page: Int,
    fetchAllPages: Boolean = true
): List<TraktHistoryItem> {
    // A missing token fails at once, before any request, so neither path ever sends an
    // unauthenticated call.
    val accessToken = getAccessToken()
        ?: throw TraktApiException("Nu există access token pentru /sync/history")
    if (fetchAllPages) {
        val all = mutableListOf<TraktHistoryItem>()
        var currentPage = page
        while (true) {
            // Checked before each request, so a cancelled coroutine stops between pages instead of
            // walking a long history to the end.
            currentCoroutineContext().ensureActive()
            // The caller's limit is not used in this loop; it applies only to the single-page path
            // below.
            val response: Response<List<TraktHistoryItem>> = traktApi.getHistory(
                authorization = "Bearer $accessToken",
                type          = type,
                limit         = 100,
                page          = currentPage,
                extended      = "full"
            )
            if (!response.raw().isSuccessful) {
                // Reading the error body can throw too; that is swallowed so the exception below
                // still reports the status code.
                val errBody = try { response.errorBody()?.string() } catch (e: Exception) { null }
                throw TraktApiException(
                    "/sync/history (type=$type) a picat la pagina $currentPage " +
                    "cu ${response.raw().code} (${all.size} elemente citite până acum): $errBody"
                )
            }
            // A null body becomes an empty list, so the next check also ends the loop on it.
            val pageItems = response.body() ?: emptyList()
            if (pageItems.isEmpty()) break
            all.addAll(pageItems)
            // Example: with a page-count header of 3, pages 1, 2 and 3 are read and the check
            // after page 3 breaks. A header that won't parse counts as absent.
            val totalPages = response.raw().headers["x-pagination-page-count"]?.toIntOrNull()
            // The item count is only logged; it never decides when the loop stops.
            val totalItems = response.raw().headers["x-pagination-item-count"]?.toIntOrNull()
            AppLogger.d(
                tag,
                "history type=$type page=$currentPage: ${pageItems.size} items " +
                "(total până acum=${all.size}/${totalItems ?: "?"}, pagini~=" +
                "${totalPages ?: "?"})"
            )
            // Fără header de paginare se continuă până la prima pagină goală
            if (totalPages != null && currentPage >= totalPages) break
            currentPage++
        }
        AppLogger.i(tag, "history type=$type fetch complet: ${all.size} elemente totale")
        return all
    }
    // The caller's limit and page pass through unchanged, and only one request is made.
    val response = traktApi.getHistory(
        authorization = "Bearer $accessToken",
        type          = type,
        limit         = limit,
        page          = page,
        extended      = "full"
    )
    if (!response.raw().isSuccessful) {
        val errBody = try { response.errorBody()?.string() } catch (e: Exception) { null }
        throw TraktApiException(
            "/sync/history (type=$type, page=$page) a răspuns cu ${response.raw().code}: $errBody"
        )
    }
    val items = response.body() ?: emptyList()
    AppLogger.d(tag, "history type=$type page=$page: ${items.size} items")
    return items
}
