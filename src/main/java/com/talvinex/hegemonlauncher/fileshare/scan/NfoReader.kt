package com.talvinex.hegemonlauncher.fileshare.scan

object NfoReader {

    /** Recognized shapes: `<uniqueid type="tmdb" ...>603</uniqueid>` and the
     *  `<tmdbid>603</tmdbid>` / `<tmdb>603</tmdb>` tag; the IMDb id is the first "tt" id.
     *  Missing ids are null. */
    fun parseNfo(text: String): NfoIds {
        // The uniqueid form wins over the tmdbid or tmdb tag when both are present.
        val match = UNIQUE_TMDB.find(text) ?: TAG_TMDB.find(text)
        val tmdb = match?.groupValues?.get(1)?.toIntOrNull()
        val imdb = IMDB.find(text)?.value
        // A zero id, or one too large for Int, counts as missing.
        return NfoIds(tmdb?.takeIf { it > 0 }, imdb)
    }

    private val UNIQUE_TMDB = Regex(
        """(?is)<uniqueid[^>]*type\s*=\s*["']tmdb["'][^>]*>\s*(\d+)\s*<""",
    )

    private val TAG_TMDB = Regex("""(?is)<(?:tmdbid|tmdb)>\s*(\d+)\s*</(?:tmdbid|tmdb)>""")

    private val IMDB = Regex("""\btt\d{7,9}\b""")
}
