/*
 * Holds a directory's key, title and type, and each defaults to null.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

data class PlexDirectoryDto(val key: String? = null, val title: String? = null, val type: String? = null)
