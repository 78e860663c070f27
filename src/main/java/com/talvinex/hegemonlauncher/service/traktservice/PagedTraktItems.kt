/*
 * Holds a page of list items with its total and page counts.
 */
package com.talvinex.hegemonlauncher.service.traktservice

data class PagedTraktItems(
    val items: List<TraktListItem>,
    val totalCount: Int,
    val pageCount: Int
) {
    /**
     * Counts-first constructor that only reorders its arguments into the primary one.
     */
    constructor(totalCount: Int, pageCount: Int, items: List<TraktListItem>) : this(items, totalCount, pageCount)
}
