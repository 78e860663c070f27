/*
 * Holds a decoded pin payload in which every field, including the auth token, is nullable.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

data class PlexPinDto(
    val id: Long? = null,
    val code: String? = null,
    val authToken: String? = null,
    val expiresIn: Long? = null,
)
