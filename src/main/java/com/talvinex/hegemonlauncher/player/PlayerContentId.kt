package com.talvinex.hegemonlauncher.player

/**
 * Builds the player's `contentId`, the key under which the playback
 * position is stored ("movie:id" or "tv:id:sN:eM").
 */
object PlayerContentId {
    /**
     * Example: id "42" gives "movie:42", or "tv:42:s2:e5" for season 2 episode 5.
     */
    @JvmStatic
    fun buildContentId(
        season: Int,
        episode: Int,
        tmdbId: String,
        isMovie: Boolean,
    ): String = if (isMovie) "movie:$tmdbId" else "tv:$tmdbId:s$season:e$episode"
}
