package com.talvinex.hegemonlauncher.fileshare.db

/** Root folder (path on the share) of a connection, by kind. */
data class ShareRootEntity(
    val connectionId: String,
    val path: String,
    val kind: String,
)
