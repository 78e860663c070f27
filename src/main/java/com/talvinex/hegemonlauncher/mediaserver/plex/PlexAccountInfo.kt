package com.talvinex.hegemonlauncher.mediaserver.plex

/** Identity of a Plex account. */
data class PlexAccountInfo(val id: String, val name: String)
