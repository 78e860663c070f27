package com.talvinex.hegemonlauncher.mediaserver

/**
 * The artwork URLs a server returned along with an item; any of them may be
 * missing.
 */
data class RemoteArt(
    val poster: String?,
    val backdrop: String?,
    val logo: String?,
)
