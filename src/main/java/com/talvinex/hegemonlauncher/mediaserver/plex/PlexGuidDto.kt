/*
 * Carries a single nullable id string for one GUID entry.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

data class PlexGuidDto(val id: String? = null)
