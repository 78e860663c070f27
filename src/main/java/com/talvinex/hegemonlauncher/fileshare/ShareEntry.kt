package com.talvinex.hegemonlauncher.fileshare

/** Entry (file or folder) listed on a sharing server. */
data class ShareEntry(
    val path: String,
    val name: String,
    val isDir: Boolean,
    val size: Long,
    val modified: Long,
)
