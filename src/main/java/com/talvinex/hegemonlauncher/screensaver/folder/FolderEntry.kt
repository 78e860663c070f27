package com.talvinex.hegemonlauncher.screensaver.folder

/** One document listed from the user-picked folder. */
data class FolderEntry(
    val docId: String,
    val name: String,
    val mime: String,
    val size: Long,
    val modified: Long,
)
