/*
 * Fetches WeTrakr lists (recent, trending, the user's own and search results) and the media inside
 * a single list, running each network call on the IO dispatcher. The two companion functions page
 * through list contents, one by page number and one by a cursor header, and return a WeTrakrResult
 * instead of throwing. getListMovies builds on the page-number variant: it turns the raw media
 * into deduplicated Movie objects and stores fallback artwork for them as a side effect. The
 * list-discovery methods return an empty list when there is no token, the request fails or an
 * exception occurs.
 */
package com.talvinex.hegemonlauncher.service.wetrakrservice

import com.talvinex.hegemonlauncher.cache.FallbackArtwork
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

/**
 * Manages WeTrakr list discovery and browsing.
 */
class WeTrakrListManager(
    private val weTrakrApi: WeTrakrApi,
    private val authManager: WeTrakrAuthManager,
    private val clientId: String
) {

    /**
     * Stateless paging helpers that take the API, token and client id as arguments, so they can
     * run without a manager instance.
     */
    companion object {
        private const val TAG = "WeTrakrListManager"
        private const val FULL_PAGE_SIZE = 100
        /**
         * Together with FULL_PAGE_SIZE this caps a media fetch at 100 pages of 100, so at most
         * 10,000 items.
         */
        private const val MAX_FULL_PAGES = 100
        // Page size used by fetchListRows.
        private const val COMPACT_PAGE_SIZE = 5000
        /**
         * Caps fetchListRows at 40 cursor pages; with 5000 rows per page that is at most 200,000
         * rows.
         */
        private const val MAX_PAGES = 40

        /**
         * Requests numbered pages of a list's media and appends each page's body to one
         * accumulator, returning Ok with all items or Failed on the first bad response or
         * exception.
         */
        suspend fun fetchListMediaPages(
            wetrakrApi: WeTrakrApi,
            bearerToken: String?,
            clientId: String,
            listId: Long
        ): WeTrakrResult<List<WeTrakrMedia>> {
            val allMedia = mutableListOf<WeTrakrMedia>()

            try {
                var page = 1
                // useBearer is kept outside the loop, so once the token is dropped every later
                // page is also requested anonymously.
                var useBearer = bearerToken != null
                while (page <= MAX_FULL_PAGES) {
                    var response = wetrakrApi.getListItems(
                        authorization = if (useBearer) bearerToken else null,
                        apiKey = clientId,
                        id = listId,
                        target = "all",
                        limit = FULL_PAGE_SIZE,
                        page = page
                    )
                    // The anonymous retry happens only on page 1 and only for 401 or 403; a
                    // rejection on a later page goes straight to the failure branch.
                    if (!response.isSuccessful
                        && useBearer
                        && page == 1
                        && (response.code() == 401 || response.code() == 403)
                    ) {
                        AppLogger.w(TAG, "List $listId media rejected with token, retrying without it")
                        useBearer = false
                        response = wetrakrApi.getListItems(
                            authorization = null,
                            apiKey = clientId,
                            id = listId,
                            target = "all",
                            limit = FULL_PAGE_SIZE,
                            page = page
                        )
                    }
                    if (!response.isSuccessful) {
                        val reason = WeTrakrResult.fromHttpCode(response.code())
                        AppLogger.w(TAG, "Failed to fetch list $listId media: $reason")
                        return WeTrakrResult.Failed(reason, response.code())
                    }

                    // A successful response with a null body counts as an empty page, which then
                    // ends the loop.
                    val items = response.body() ?: emptyList()
                    allMedia.addAll(items)

                    val pageCount = response.headers()["X-Pagination-Page-Count"]
                        ?.toIntOrNull()
                    // Paging stops on a short page or at the server's page count; for example 250
                    // items give pages of 100, 100 and 50 and stop after page 3, and a header
                    // value of 2 stops after page 2 even if that page is full.
                    if (items.size < FULL_PAGE_SIZE || (pageCount != null && page >= pageCount)) {
                        break
                    }
                    page++
                }

                return WeTrakrResult.Ok(allMedia)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine stops instead of the generic handler
                // below reporting it as a NETWORK failure.
                throw e
            } catch (e: Exception) {
                AppLogger.e(TAG, "Failed to fetch list ${listId} full media", e)
                return WeTrakrResult.Failed(WeTrakrResult.Reason.NETWORK, null)
            }
        }

        /**
         * Same contract as fetchListMediaPages, but it requests compact rows and follows the
         * X-Pagination-Next cursor header instead of page numbers.
         */
        suspend fun fetchListRows(
            wetrakrApi: WeTrakrApi,
            bearerToken: String?,
            clientId: String,
            listId: Long
        ): WeTrakrResult<List<WeTrakrListRow>> {
            val allRows = mutableListOf<WeTrakrListRow>()
            var pageToken: String? = null
            var pagesFetched = 0
            var useBearer = bearerToken != null

            try {
                do {
                    var response = wetrakrApi.getListRows(
                        authorization = if (useBearer) bearerToken else null,
                        apiKey = clientId,
                        id = listId,
                        target = "all",
                        compact = true,
                        limit = COMPACT_PAGE_SIZE,
                        after = pageToken
                    )
                    // pageToken is null only for the first request, so the anonymous retry is
                    // limited to it, just as page == 1 is above.
                    if (!response.isSuccessful
                        && useBearer
                        && pageToken == null
                        && (response.code() == 401 || response.code() == 403)
                    ) {
                        AppLogger.w(TAG, "List $listId rows rejected with token, retrying without it")
                        useBearer = false
                        response = wetrakrApi.getListRows(
                            authorization = null,
                            apiKey = clientId,
                            id = listId,
                            target = "all",
                            compact = true,
                            limit = COMPACT_PAGE_SIZE,
                            after = null
                        )
                    }
                    if (!response.isSuccessful) {
                        val reason = WeTrakrResult.fromHttpCode(response.code())
                        AppLogger.w(TAG, "Failed to fetch list $listId rows: $reason")
                        return WeTrakrResult.Failed(reason, response.code())
                    }

                    allRows.addAll(response.body() ?: emptyList())
                    // A missing or empty header ends the do-while, so a list that fits in one page
                    // needs only a single request.
                    pageToken = response.headers()["X-Pagination-Next"]
                    pagesFetched++
                } while (!pageToken.isNullOrEmpty() && pagesFetched < MAX_PAGES)

                // A null type sorts as "", so those rows come first, then rows by type and id.
                return WeTrakrResult.Ok(allRows.sortedWith(
                    compareBy({ it.type ?: "" }, { it.id ?: 0L })
                ))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                AppLogger.e(TAG, "Failed to fetch list ${listId} rows", e)
                return WeTrakrResult.Failed(WeTrakrResult.Reason.NETWORK, null)
            }
        }
    }

    /**
     * Errors are logged and turned into an empty list, so callers cannot tell a failure apart from
     * a list-less result.
     */
    suspend fun getLastLists(): List<WeTrakrList> = withContext(AppDispatchers.IO) {
        try {
            val response = weTrakrApi.getRecentLists(
                apiKey = clientId,
                limit = 20.coerceIn(1, 20)
            )
            if (response.isSuccessful) {
                response.body() ?: emptyList()
            } else {
                AppLogger.e(TAG, "Failed to fetch last lists: ${response.code()}")
                emptyList()
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error fetching last lists", e)
            emptyList()
        }
    }

    suspend fun getTrendingLists(): List<WeTrakrList> = withContext(AppDispatchers.IO) {
        try {
            val response = weTrakrApi.getTrendingLists(
                apiKey = clientId,
                limit = 20.coerceIn(1, 20)
            )
            if (response.isSuccessful) {
                response.body() ?: emptyList()
            } else {
                AppLogger.e(TAG, "Failed to fetch trending lists: ${response.code()}")
                emptyList()
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error fetching trending lists", e)
            emptyList()
        }
    }

    /**
     * The user's token is optional here: with none, fetchListMediaPages runs anonymously from the
     * start.
     */
    suspend fun getListMovies(listId: Long): WeTrakrResult<List<Movie>> = withContext(AppDispatchers.IO) {
        val token = authManager.getAccessToken()
        val bearerToken = token?.let { "Bearer $it" }

        when (val result = fetchListMediaPages(weTrakrApi, bearerToken, clientId, listId)) {
            is WeTrakrResult.Ok -> {
                // mutableMapOf keeps insertion order, so the returned movies follow the order of
                // their first appearance in the list.
                val seen = mutableMapOf<String, Movie>()
                for (media in result.value) {
                    // Items without a type are skipped, as are any types other than the four
                    // handled below.
                    val type = media.type ?: continue
                    // Episodes and seasons are mapped to their parent show
                    val (mappedType, ids, title) = when (type) {
                        "movie", "show" -> Triple(media.type, media.ids, media.title)
                        "episode", "season" -> Triple("show", media.show?.ids, media.show?.title)
                        else -> continue
                    }
                    // The mapper is given a copy that carries only id, mapped type and ids, with
                    // title and releaseDate set to null; a null result skips the item.
                    val movie = WeTrakrMovieMapper.mapToMovie(
                        WeTrakrMedia(id = media.id, type = mappedType, title = null, releaseDate = null, ids = ids)
                    ) ?: continue

                    // Deduplicates by movie id and keeps the first occurrence; for example three
                    // episodes of one show collapse into a single show entry.
                    if (seen.containsKey(movie.id)) continue
                    seen[movie.id] = movie

                    // Artwork is stored only for items that were directly a movie or show; if an
                    // episode of a show comes first, the show's later entry is dropped by the
                    // check above and gets no artwork.
                    if (media.type != "movie" && media.type != "show") continue
                    FallbackArtwork.put(
                        movie.id,
                        FallbackArtwork.Entry(
                            title = title ?: "",
                            posterUrl = MovieService.resolveImageUrl(media.posterPath, "w500"),
                            backdropUrl = MovieService.resolveImageUrl(media.backdropPath, "w1280"),
                            releaseDate = media.releaseDate?.take(10)
                        )
                    )
                }
                WeTrakrResult.Ok(seen.values.toList())
            }
            is WeTrakrResult.Failed -> result
        }
    }

    /**
     * Without an access token this returns an empty list at once and makes no request, because the
     * endpoint needs the bearer header.
     */
    suspend fun getUserLists(): List<WeTrakrList> = withContext(AppDispatchers.IO) {
        try {
            val accessToken = authManager.getAccessToken()
                ?: return@withContext emptyList()

            val response = weTrakrApi.getLists(
                authorization = "Bearer $accessToken",
                apiKey = clientId
            )

            if (response.isSuccessful) {
                response.body() ?: emptyList()
            } else {
                AppLogger.w(TAG, "Failed to fetch user lists")
                emptyList()
            }
        } catch (e: Exception) {
            AppLogger.w(TAG, "Error fetching user lists", e)
            emptyList()
        }
    }

    suspend fun searchLists(query: String): List<WeTrakrList> =
        withContext(AppDispatchers.IO) {
            // A blank query returns an empty list before any network call.
            if (query.isBlank()) return@withContext emptyList()
            try {
                val response = weTrakrApi.searchLists(
                    apiKey = clientId,
                    query = query,
                    filterType = "list",
                    limit = 50.coerceIn(1, 100)
                )
                if (response.isSuccessful) {
                    response.body() ?: emptyList()
                } else {
                    AppLogger.w(TAG, "Failed to search lists: ${response.code()}")
                    emptyList()
                }
            } catch (e: Exception) {
                AppLogger.w(TAG, "Error searching lists for '$query'", e)
                emptyList()
            }
        }

}
