package com.talvinex.hegemonlauncher.service.traktservice

import Q7.b_2

/**
 * Type, score and show are private, so outside code can compare instances but cannot read them.
 */
data class SearchResultShow(
    @b_2("type") private val type: String? = null,
    @b_2("score") private val score: Float? = null,
    @b_2("show") private val show: TraktShow? = null,
)
