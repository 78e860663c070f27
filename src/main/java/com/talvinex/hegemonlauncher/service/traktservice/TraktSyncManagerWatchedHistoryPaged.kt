/*
 * Sends one /sync/history request with the caller's limit and page. It then maps each entry to a
 * TraktListItem and wraps the items with totals taken from the pagination headers. Unlike
 * getWatchedHistory, it logs failures as warnings instead of throwing them.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Pagina [page] (1-indexed) din istoricul Trakt (`/sync/history`), deja mapată la
 * [TraktListItem] cu `listRank` absolut (index + (page - 1) * limit), împreună cu
 * totalurile din headerele de paginare. Întoarce null la orice eroare.
 */
internal suspend fun TraktSyncManager.getWatchedHistoryPaged(
    type: String,
    limit: Int,
    page: Int
): PagedTraktItems? {
    try {
        val accessToken = getAccessToken()
            ?: return null
        val response = traktApi.getHistory(
            authorization = "Bearer $accessToken",
            type          = type,
            limit         = limit,
            page          = page,
            extended      = "full"
        )
        val body = response.body()
        // A successful status with a null body is also treated as a failure.
        if (!response.raw().isSuccessful || body == null) {
            AppLogger.w(tag, "paged history page=$page a eșuat: ${response.code()} ${response.errorBody()?.string()}")
            return null
        }
        // Without the headers, the totals fall back to this page's size and a single page.
        val itemCount = response.raw().headers["x-pagination-item-count"]?.toIntOrNull() ?: body.size
        val pageCount = response.raw().headers["x-pagination-page-count"]?.toIntOrNull() ?: 1
        AppLogger.d(tag, "paged history type=$type page=$page: ${body.size} elemente (total=$itemCount pagini=$pageCount)")
        // Example: page 3 with limit 20 gives ranks 40 to 59. A missing watchedAt becomes an empty
        // listedAt.
        val items = body.mapIndexed { index, h ->
            TraktListItem(
                id         = h.id,
                rank       = index + (page - 1) * limit,
                listedAt   = h.watchedAt ?: "",
                type       = h.type,
                movie      = h.movie,
                show       = h.show,
                season     = h.season,
                episode    = h.episode
            )
        }
        return PagedTraktItems(
            items,
            itemCount,
            pageCount
        )
    } catch (e: Exception) {
        AppLogger.w(tag, "paged history page=$page nu s-a putut fetch", e)
        return null
    }
}
