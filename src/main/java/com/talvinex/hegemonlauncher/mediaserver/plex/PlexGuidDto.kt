package com.talvinex.hegemonlauncher.mediaserver.plex

/**
 * id defaults to null, so an entry without one still constructs.
 */
internal data class PlexGuidDto(val id: String? = null)
