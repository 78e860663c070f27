/*
 * Stored deviation record pairing its file with title, author, page link, bytes and downloadedAt.
 */
package com.talvinex.hegemonlauncher.wallpaper.deviantart

data class DaStored(
    val id: String,
    val file: String,
    val title: String,
    val author: String,
    val pageUrl: String,
    val bytes: Long,
    val downloadedAt: Long,
)
