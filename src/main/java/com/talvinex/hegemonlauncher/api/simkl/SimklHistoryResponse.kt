/*
 * Models a history result: counts of added movies, shows and episodes with per-item statuses, plus
 * the entries that were not found.
 */
package com.talvinex.hegemonlauncher.api.simkl

data class SimklHistoryResponse(
    val added: HistoryStats?,
    val not_found: HistoryNotFound?
) {
    data class HistoryStats(
        val movies: Int?,
        val shows: Int?,
        val episodes: Int?,
        val statuses: List<HistoryStatus>?
    )

    /**
     * The request is typed Any?, so its shape is unchecked; it sits beside an optional typed
     * response.
     */
    data class HistoryStatus(
        val request: Any? = null,
        val response: HistoryStatusResponse? = null
    )

    data class HistoryStatusResponse(
        val status: String? = null,
        val simkl_type: String? = null,
        val anime_type: String? = null
    )

    /**
     * These lists hold Any, so callers must inspect entries at runtime.
     */
    data class HistoryNotFound(
        val movies: List<Any>? = null,
        val shows: List<Any>? = null,
        val episodes: List<Any>? = null
    )
}
