package com.talvinex.hegemonlauncher.mediaserver

/** A remote item matched to a catalog item, with its available versions. */
data class RemoteMatch(
    val ref: RemoteItemRef,
    val versions: List<MediaVersion>
)
