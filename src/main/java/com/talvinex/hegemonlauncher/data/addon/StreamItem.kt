/*
 * Flat model of one playable stream, holding parsed details such as quality, codec, languages and
 * server data. Only url, title, addonName and addonId lack defaults. Other text fields default to
 * empty strings, lists to empty, seeders to 0 and flags to false, so callers test for blank rather
 * than null.
 */
package com.talvinex.hegemonlauncher.data.addon

data class StreamItem(
    val url: String,
    val title: String,
    val quality: String = "",
    val size: String = "",
    val seeders: Int = 0,
    val addonName: String,
    val addonId: String,
    val hdrInfo: String = "",
    val audioFormat: String = "",
    val isCached: Boolean = false,
    val codec: String = "",
    val sourceType: String = "",
    val releaseGroup: String = "",
    val container: String = "",
    val isLocalServer: Boolean = false,
    val serverUid: String = "",
    val serverType: String = "",
    val serverName: String = "",
    val resolution: String = "",
    val bitrate: String = "",
    val audioDetail: String = "",
    val fileName: String = "",
    val serviceTag: String = "",
    val audioLanguages: List<String> = emptyList(),
    val subtitleLanguages: List<String> = emptyList(),
    val infoHash: String = "",
    val bingeGroup: String = ""
)
