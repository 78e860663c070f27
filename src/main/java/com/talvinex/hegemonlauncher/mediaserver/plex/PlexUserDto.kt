package com.talvinex.hegemonlauncher.mediaserver.plex

/**
 * Represents a Plex user account
 */
data class PlexUserDto(
    val id: Long? = null,
    val uuid: String? = null,
    val username: String? = null,
    val title: String? = null,
    val email: String? = null
)
