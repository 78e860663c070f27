package com.talvinex.hegemonlauncher.mediaserver

/**
 * Watched + favorite flags. Each is nullable: `null` = the state is unknown.
 */
data class ServerItemState(val watched: Boolean?, val favorite: Boolean?)
