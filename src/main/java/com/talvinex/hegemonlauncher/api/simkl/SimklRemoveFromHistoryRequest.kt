/*
 * Body listing the movies and shows to drop from history; both lists default to null.
 */
package com.talvinex.hegemonlauncher.api.simkl

data class SimklRemoveFromHistoryRequest(
    val movies: List<SimklHistoryMovie>? = null,
    val shows: List<SimklHistoryShow>? = null,
) {
    data class SimklHistoryMovie(val ids: SimklIds)

    /**
     * Reuses the season type from the add-to-history request, so seasons are given in the same
     * shape for adding and removing.
     */
    data class SimklHistoryShow(
        val ids: SimklIds,
        val seasons: List<SimklAddToHistoryRequest.SimklHistoryShow.SeasonData>? = null,
    )
}
