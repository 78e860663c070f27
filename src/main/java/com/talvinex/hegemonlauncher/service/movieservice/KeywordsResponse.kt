/*
 * Holds keywords under either of two list fields; callers read them only through allKeywords.
 */
package com.talvinex.hegemonlauncher.service.movieservice

data class KeywordsResponse(
    private val id: Int = 0,
    private val keywords: List<KeywordItem>? = null,
    private val results: List<KeywordItem>? = null,
) {
    /**
     * Uses keywords first, then results, then an empty list, so the result is never null.
     */
    val allKeywords: List<KeywordItem> get() = keywords ?: results ?: emptyList()
}
