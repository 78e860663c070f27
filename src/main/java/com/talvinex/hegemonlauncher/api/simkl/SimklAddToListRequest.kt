package com.talvinex.hegemonlauncher.api.simkl

/**
 * Both lists default to null, so a request may carry just one.
 */
data class SimklAddToListRequest(
    val movies: List<Item>? = null,
    val shows: List<Item>? = null
) {
    data class Item(
        val to: String,
        val ids: SimklIds
    ) {
        // Items are always added to the plan-to-watch list.
        constructor(ids: SimklIds) : this("plantowatch", ids)
    }
}
