/*
 * Groups snapshot entries and optional collections under one key.
 */
package com.talvinex.hegemonlauncher.mediaserver

data class SnapshotSpec(
    val key: String,
    val entries: List<SnapshotEntry>,
    val collections: List<RemoteCollection>?,
)
