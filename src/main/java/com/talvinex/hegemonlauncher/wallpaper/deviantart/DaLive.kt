package com.talvinex.hegemonlauncher.wallpaper.deviantart

/**
 * A DeviantArt live video deviation.
 *
 * @property thumbnailUrl preview image of the video.
 * @property videoUrl the video file.
 * @property height thumb pixel height.
 * @property source attribution label.
 */
data class DaLive(
    val id: String,
    val title: String,
    val author: String,
    val pageUrl: String,
    val thumbnailUrl: String,
    val videoUrl: String,
    val height: Int,
    val fileSize: Long,
    val durationSeconds: Int,
    val source: String,
)
