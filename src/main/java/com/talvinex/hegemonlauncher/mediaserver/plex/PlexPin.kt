/*
 * Holds a pin whose fields are all non-null, unlike the nullable fields of PlexPinDto.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

data class PlexPin(
    val id: Long,
    val code: String,
    val expiresInSec: Long,
)
