package com.talvinex.hegemonlauncher.service.traktservice

import Q7.b

/**
 * Keeps both a single character and a list; either may be null.
 */
data class TraktCastMember(
    @b("character") val character: String? = null,
    @b("characters") val characters: List<String>? = null,
    @b("person") val person: TraktPerson? = null,
)
