package com.talvinex.hegemonlauncher.service.traktservice

import Q7.b_2

/**
 * All three properties are private and nullable, and each one defaults to null.
 */
data class SearchResultPerson(
    @b_2("type") private val type: String? = null,
    @b_2("score") private val score: Float? = null,
    @b_2("person") private val person: TraktPerson? = null,
)
