package com.talvinex.hegemonlauncher.mediaserver

/**
 * One list a provider's library exposes.
 */
data class RemoteListRef(
    val id: String,
    val name: String,
    val kind: RemoteListKind
)
