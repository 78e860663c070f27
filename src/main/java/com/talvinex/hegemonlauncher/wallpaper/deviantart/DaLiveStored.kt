package com.talvinex.hegemonlauncher.wallpaper.deviantart

/** A stored live video entry. [source] is an optional attribution label. */
data class DaLiveStored(
    val id: String,
    val title: String,
    val author: String,
    val pageUrl: String,
    val source: String?,
)
