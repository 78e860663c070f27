package com.talvinex.hegemonlauncher.wallpaper.deviantart

/** Original-file download for a deviation. */
data class DaDownload(val src: String, val width: Int, val height: Int, val fileSize: Long)
