/*
 * Holds an image's type and url, and both are nullable and default to null.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

data class PlexImageDto(val type: String? = null, val url: String? = null)
