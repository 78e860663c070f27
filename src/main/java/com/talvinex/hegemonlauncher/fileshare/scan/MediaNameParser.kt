package com.talvinex.hegemonlauncher.fileshare.scan

object MediaNameParser {

    /** Video file extensions. */
    private val VIDEO_EXT = setOf(
        "mkv", "mp4", "avi", "mov", "m4v", "ts", "m2ts", "wmv", "webm", "mpg", "mpeg", "mts",
    )

    private val EXTRA_NAME = Regex(
        "(?i)\\b(sample|trailer|featurette|behind the scenes|deleted scenes)\\b",
    )
    private val EXTRA_FOLDERS = setOf(
        "extras", "extra", "featurettes", "trailers", "behind the scenes",
        "deleted scenes", "sample", "samples",
    )

    private class Ep(val start: Int, val season: Int, val episode: Int, val end: Int?)
    private class Core(
        val title: String,
        val year: Int?,
        val season: Int?,
        val episode: Int?,
        val end: Int?,
        val height: Int?,
    )

    /** True when the file name ends in a known video extension. */
    fun isVideoFile(fileName: String): Boolean =
        VIDEO_EXT.contains(fileName.substringAfterLast('.', "").lowercase())

    /** Strip a leading bracketed release group ("[Group] Title...") and normalize separators. */
    fun normalizeTitle(s: String): String {
        var t = s
        // The leading group is removed before brackets become spaces, otherwise its text would
        // stay at the front of the title.
        t = Regex("""^\[[^\]]*]\s*""").replace(t, "")
        // Release separators become spaces; other punctuation is kept as title content.
        t = t.replace(Regex("""[._(){}\[\]]"""), " ")
        t = Regex("""\s+""").replace(t, " ")
        return t.trim()
    }

    fun parseName(fileName: String, parentFolders: List<String>): ParsedName {
        // Video files are matched without their extension; other names are taken whole.
        val base = if (isVideoFile(fileName)) fileName.substringBeforeLast('.', fileName) else fileName
        val normalized = normalizeTitle(base)
        val core = parseCore(normalized)

        var title = core.title
        var year = core.year
        var season = core.season
        var episode = core.episode
        val end = core.end
        var inherited: Core? = null
        // The first parent folder that parses into a title supplies missing attributes;
        // season folders are picked up separately and skipped.
        var folderSeason: Int? = null
        for (folder in parentFolders) {
            val f = folder.trim()
            // "Season N" / "SN" / "Staffel N" / ... folder, or the literal "Specials".
            val seasonNum = when {
                f.equals("specials", ignoreCase = true) -> 0
                else -> SEASON_FOLDER.matchEntire(f)?.let { m ->
                    (m.groupValues[1].ifEmpty { m.groupValues[2] }).toInt()
                }
            }
            if (seasonNum != null) {
                // Only the first season folder in list order counts.
                if (folderSeason == null) folderSeason = seasonNum
                continue
            }
            // A folder that yields an empty title, such as a bare year or quality tag, is skipped
            // and the search goes on.
            val fc = parseCore(normalizeTitle(folder))
            if (fc.title.isNotBlank()) {
                inherited = fc
                break
            }
        }

        // A name without an episode marker inside a season folder may still start with a bare
        // episode number ("E02 ...", "02 - ..."): it then takes the folder's season and drops
        // its own title so the parent folder's title is used.
        if (episode == null && folderSeason != null) {
            val m = BARE_EPISODE.find(normalized) ?: BARE_NUMBER.find(normalized)
            val parsed = m?.groupValues?.get(1)?.toIntOrNull()
            if (parsed != null) {
                // Clearing the title makes the fallback below use the folder's title.
                title = ""
                season = folderSeason
                episode = parsed
            }
        }

        if (title.isBlank()) {
            val inh = inherited
            title = inh?.title ?: ""
            if (year == null) year = inh?.year
        } else if (episode != null && year == null) {
            // A titled episode without a year of its own takes the parent folder's year.
            year = inherited?.year
        }

        // Height comes only from the file's own name, never from a folder.
        return ParsedName(title, year, season, episode, end, core.height)
    }

    /** Full structured extraction of a (dot-normalized) name. */
    private fun parseCore(s: String): Core {
        // Marker forms are tried in this order and only the first match of the first matching form
        // counts. A second episode is kept only when higher, so "S01E05-E03" has no end.
        val ep = SXXEXX.find(s)?.let { m ->
            Ep(
                m.range.first,
                m.groupValues[1].toInt(),
                m.groupValues[2].toInt(),
                m.groups[3]?.value?.toIntOrNull()?.takeIf { it > m.groupValues[2].toInt() },
            )
        } ?: NXNN.find(s)?.let { m ->
            Ep(m.range.first, m.groupValues[1].toInt(), m.groupValues[2].toInt(), null)
        } ?: SEASON_WORDS.find(s)?.let { m ->
            Ep(m.range.first, m.groupValues[1].toInt(), m.groupValues[2].toInt(), null)
        }

        val firstQuality = QUALITY.find(s)?.range?.first

        // A year is taken only from before the episode marker or the first quality token, and the
        // last such year wins: in "2001 A Space Odyssey 1968 1080p" 1968 is the year and the title
        // is "2001 A Space Odyssey".
        val cutBase = listOfNotNull(ep?.start, firstQuality).minOrNull() ?: Int.MAX_VALUE
        val year = YEAR.findAll(s).filter { it.range.first < cutBase }.lastOrNull()

        // The title stops at the earliest episode marker, quality token or year; with none it is
        // the whole name, and a name starting with one of them gives an empty title.
        val end = listOfNotNull(ep?.start, firstQuality, year?.range?.first)
            .minOrNull() ?: s.length
        val title = s.substring(0, end).trim(' ', '-')

        val res = RESOLUTION.find(s)
        // Resolution is searched over the whole name, not only before the title cut; "4k" counts
        // as 2160.
        val height = res?.let { if (it.groupValues[2].isNotEmpty()) 2160 else it.groupValues[1].toInt() }

        return Core(title, year?.groupValues?.get(1)?.toInt(), ep?.season, ep?.episode, ep?.end, height)
    }

    fun isExtraFile(fileName: String, parentFolders: List<String>): Boolean {
        // The last extension is dropped from any name, video or not; folder names must equal an
        // entry after trimming and lowercasing.
        if (EXTRA_NAME.containsMatchIn(fileName.substringBeforeLast('.', fileName).replace(Regex("[._]"), " "))) return true
        return parentFolders.any { it.trim().lowercase() in EXTRA_FOLDERS }
    }

    // Episode markers: "S01E02" (optionally a second episode "S01E02-E03"), "1x02" and
    // "Season 1 Episode 2".
    private val SXXEXX = Regex("""(?i)\bS(\d{1,2}) ?E(\d{1,3})(?:(?:-E?|E)(\d{1,3})\b)?\b""")
    private val NXNN = Regex("""(?i)\b(\d{1,2})x(\d{2,3})\b""")
    private val SEASON_WORDS = Regex("""(?i)\bSeason (\d{1,2}) Episode (\d{1,3})\b""")
    /** Episode marker at the start of a name: "E02", "Ep 2", "Episode 2". */
    private val BARE_EPISODE = Regex("""(?i)^(?:E|Ep|Episode) ?(\d{1,3})\b""")
    /** Leading number followed by a dash ("02 - Title"), read as an episode only under a
     *  season folder. */
    private val BARE_NUMBER = Regex("""^(\d{1,3}) ?-""")
    private val YEAR = Regex("""\b(19\d{2}|20[0-3]\d)\b""")
    private val RESOLUTION = Regex("""(?i)\b(?:(480|576|720|1080|2160)[pi]|(4k))\b""")
    /** Tokens after which everything is edition metadata, never title. */
    private val QUALITY = Regex(
        """(?i)\b(?:480[pi]|576[pi]|720[pi]|1080[pi]|2160p|4k|uhd|hdr10?|hdr10plus|""" +
            """dolby vision|blu[ -]?ray|bdrip|brrip|web[ -]?dl|web[ -]?rip|hdtv|dvdrip|remux|""" +
            """x264|x265|h264|h265|hevc|xvid|ddp?5 1|atmos)\b""",
    )

    private val SEASON_FOLDER =
        Regex("""(?i)^(?:season|series|saison|staffel|temporada|sezon)\s?(\d{1,2})$|^S(\d{1,2})$""")
}
