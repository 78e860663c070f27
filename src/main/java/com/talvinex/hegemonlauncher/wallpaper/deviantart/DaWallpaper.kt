package com.talvinex.hegemonlauncher.wallpaper.deviantart

/**
 * One browse result.
 *
 * @property thumbnailUrl thumbnail asset, the small preview.
 * @property contentUrl the full content asset.
 */
data class DaWallpaper(
    val id: String,
    val title: String,
    val author: String,
    val pageUrl: String,
    val width: Int,
    val height: Int,
    val fileSize: Long,
    val thumbnailUrl: String,
    val contentUrl: String,
)
