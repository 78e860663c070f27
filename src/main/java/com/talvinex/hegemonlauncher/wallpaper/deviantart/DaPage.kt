package com.talvinex.hegemonlauncher.wallpaper.deviantart

/**
 * One page of results.
 *
 * @property items static wallpapers on this page
 * @property hasMore whether another page is available
 * @property nextOffset the offset to request next, if any
 * @property live live video deviations on this page, kept separate from [items].
 */
data class DaPage(
    val items: List<DaWallpaper>,
    val hasMore: Boolean,
    val nextOffset: Int?,
    val live: List<DaLive>,
)
