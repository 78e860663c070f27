package com.talvinex.hegemonlauncher.mediaserver

/**
 * Points at one remote item.
 */
data class RemoteItemRef(
    val serverUid: String,
    val type: ServerType,
    val remoteId: String,
    val kind: ItemKind,
    val title: String,
)
