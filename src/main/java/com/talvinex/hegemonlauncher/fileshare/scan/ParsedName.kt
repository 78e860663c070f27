package com.talvinex.hegemonlauncher.fileshare.scan

/** Parsed fields from a media file/folder name. Fields other than title are null when not detected. */
data class ParsedName(
    val title: String,
    val year: Int?,
    val season: Int?,
    val episode: Int?,
    val episodeEnd: Int?,
    val height: Int?,
) {
    /**
     * Both season and episode must be set; episodeEnd is not required.
     */
    fun hasSeasonAndEpisode(): Boolean = season != null && episode != null

    fun hasTitle(): Boolean = title.isNotBlank()
}
