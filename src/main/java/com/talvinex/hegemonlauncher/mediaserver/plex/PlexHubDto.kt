/*
 * Pairs a hub's type string with its metadata items, and both are nullable.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

data class PlexHubDto(val type: String? = null, val Metadata: List<PlexMetadataDto>? = null)
