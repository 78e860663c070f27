package com.talvinex.hegemonlauncher.mediaserver

/** One page of a catalog. */
data class CatalogPage(
    val items: List<CatalogItem>,
    /** Number of items fetched for this page. */
    val fetched: Int,
    /** Known total for the catalog. */
    val total: Int,
) {
    /** True when more items may follow [startIndex]: `total` not yet reached
     *  and this page wasn't empty. */
    fun hasMoreAfter(startIndex: Int): Boolean = startIndex + fetched < total && fetched > 0
}
