/*
 * Returns a function that turns a handle into a string key built from its uid and the query
 * fields.
 */
package com.talvinex.hegemonlauncher.mediaserver

/** Cache-key formula for a handle's query. */
internal fun cacheKeyFactory(
    title: String?,
    year: Int?,
    page: Int,
    limit: Int,
): (MediaServerStreamBridge.Handle) -> String = { h ->
    buildString {
        append(h.uid).append("")
        append(title ?: "").append('|')
        // A null year is written as 0.
        append(year ?: 0).append('|')
        append(page).append('|')
        append(limit)
    }
}
