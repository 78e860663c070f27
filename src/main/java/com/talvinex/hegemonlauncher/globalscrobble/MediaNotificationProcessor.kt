/*
 * Turns media notifications into MediaMetadata records and decides which notifications count as
 * playback to scrobble. extractMetadata reads title, text and subtext from the notification extras
 * and routes them by posting package to a per-service builder. Each builder gets season and
 * episode from parseSeasonEpisode and a runtime from parseDurationMinutes, both first-match-wins
 * regex lists. parseTitle is a second entry point that works from one title string and gives null
 * unless season and episode are found. The companion's shouldScrobble is a static gate on package
 * allow and deny sets plus playback signals, and shares no state with the instance methods.
 */
package com.talvinex.hegemonlauncher.globalscrobble

import android.app.Notification
import android.content.Context
import android.service.notification.StatusBarNotification
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * The Context is only used to read localized minute labels while parsing durations; the instance
 * keeps no mutable state between calls.
 */
class MediaNotificationProcessor(private val context: Context) {

    /**
     * Returns null only when something throws inside; otherwise every package, known or not,
     * yields a record, with unknown ones going through the generic builder labelled "Generic".
     */
    fun extractMetadata(notification: StatusBarNotification): MediaMetadata? {
        try {
            val packageName = notification.packageName
            val extras = notification.notification.extras

            // An absent extra becomes an empty string; a styled (non-String) one is read as its text.
            val title = extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() ?: ""
            val text = extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() ?: ""
            val subText = extras.getCharSequence(Notification.EXTRA_SUB_TEXT)?.toString() ?: ""
            val bigText = extras.getCharSequence(Notification.EXTRA_BIG_TEXT)?.toString()

            AppLogger.d(TAG, "Processing notification from: $packageName")
            // Logging only; the dispatch below is what picks the builder, and packages missing
            // here (Stremio, Kodi, Plex, VLC) are still handled there.
            when (packageName) {
                PACKAGE_NETFLIX -> AppLogger.d(TAG, "➜ Netflix")
                PACKAGE_DISNEY_PLUS -> AppLogger.d(TAG, "➜ Disney+ (HOTSTAR)")
                PACKAGE_AMAZON_PRIME -> AppLogger.d(TAG, "➜ Amazon Prime Video")
                PACKAGE_ANDROID_TV -> AppLogger.d(TAG, "➜ Android TV Recommendations")
            }

            return when (packageName) {
                PACKAGE_NETFLIX -> netflixMetadata(title, text, subText)
                PACKAGE_DISNEY_PLUS -> disneyMetadata(title, text, subText)
                PACKAGE_AMAZON_PRIME -> primeVideoMetadata(title, text, subText)
                PACKAGE_ANDROID_TV -> androidTvMetadata(title, text, subText)
                // Stremio, Kodi and Plex reuse the generic parsing and only replace sourceApp
                // through copy, so their season, episode and duration rules are the generic ones.
                PACKAGE_STREMIO -> genericMetadata(title, text, subText).copy(sourceApp = "Stremio")
                PACKAGE_KODI -> genericMetadata(title, text, subText).copy(sourceApp = "Kodi")
                PACKAGE_PLEX -> genericMetadata(title, text, subText).copy(sourceApp = "Plex")
                PACKAGE_VLC -> {
                    // Strips one trailing container extension, case-insensitively, before generic
                    // parsing: "Pilot.MKV" becomes "Pilot", while "a.mp4.mkv" loses only ".mkv".
                    val cleanTitle = title.replace(Regex("\\.(mp4|mkv|avi|mov)$", RegexOption.IGNORE_CASE), "")
                    genericMetadata(cleanTitle, text, subText).copy(sourceApp = "VLC")
                }
                else -> genericMetadata(title, text, subText)
            }.also { metadata ->
                AppLogger.d(TAG, "Metadata: $metadata")
            }
        } catch (e: Exception) {
            // Any failure, such as a missing string resource during duration parsing, collapses to
            // null, so callers must read null as "could not parse".
            AppLogger.e(TAG, "Error extracting metadata: ${e.message}")
            return null
        }
    }

    /**
     * The title is only trimmed; season, episode and minutes come from text and subtext, never
     * from the title.
     */
    private fun netflixMetadata(title: String, text: String, subText: String): MediaMetadata {
        val netflixTitle = title.trim()
        val (season, episode) = parseSeasonEpisode(text, subText)
        val duration = parseDurationMinutes(text, subText)

        AppLogger.d(TAG, "NETFLIX → title='$netflixTitle', season=$season, episode=$episode, duration=$duration min")
        // The last argument keeps the untrimmed raw inputs; the fifth argument is null in each
        // builder of this file.
        return MediaMetadata(netflixTitle, season, episode, duration, null, "Netflix", "title: $title, text: $text, subText: $subText")
    }

    /**
     * Unlike the other builders, this one uses its own pattern list and also searches the title,
     * not just text and subtext.
     */
    private fun disneyMetadata(title: String, text: String, subText: String): MediaMetadata {
        val disneyTitle = title.trim()
        AppLogger.d(TAG, "DISNEY+ → title='$disneyTitle'")

        var season: Int? = null
        var episode: Int? = null
        var episodeTitle: String? = null

        // Joined with spaces, so a match can span fields: title "Show", text "S1", subText "E4"
        // gives "Show S1 E4", which the S(\d+)\s*E(\d+) pattern reads as season 1, episode 4.
        val combinedText = "$title $text $subText"
        // Patterns are tried in list order, not by position in the text, and the first that finds
        // anything wins; "Season 2 • Episode 7" gives 2 and 7, and the last pattern is
        // case-sensitive, so "1x05" matches but "1X05" does not.
        val patterns = listOf(
            Regex("Season\\s+(\\d+)\\s*•\\s*Episode\\s+(\\d+)", RegexOption.IGNORE_CASE),
            Regex("Chapter\\s+(\\d+)", RegexOption.IGNORE_CASE),
            Regex("S(\\d+)\\s*E(\\d+)", RegexOption.IGNORE_CASE),
            Regex("(\\d+)x(\\d+)")
        )

        for (pattern in patterns) {
            val match = pattern.find(combinedText)
            if (match != null) {
                // The Chapter pattern is recognised by its source text, so editing that regex
                // means editing this literal too; otherwise it falls into the two-group branch,
                // groupValues[2] throws, and extractMetadata returns null.
                if (pattern.pattern == "Chapter\\s+(\\d+)") {
                    episode = match.groupValues[1].toIntOrNull()
                    // The one-group Chapter form carries no season, so it is fixed at 1: "Chapter
                    // 3" gives season 1, episode 3.
                    season = 1
                    AppLogger.d(TAG, "DISNEY+ FORMAT 2: episode=$episode")
                } else {
                    // toIntOrNull gives null for digit runs too large for Int, so a match can
                    // still leave these null, and the loop stops anyway.
                    season = match.groupValues[1].toIntOrNull()
                    episode = match.groupValues[2].toIntOrNull()
                    AppLogger.d(TAG, "DISNEY+ DETAILED: season=$season, episode=$episode")
                }
                break
            }
        }

        // Only a warning; the record is still returned with null season and episode.
        if (season == null && episode == null) {
            AppLogger.w(TAG, "⚠️ WARNING: No season/episode found in Disney+ notification")
        }

        val duration = parseDurationMinutes(text, subText)
        AppLogger.d(TAG, "DISNEY+ → episodeTitle='$episodeTitle', duration=$duration min")
        return MediaMetadata(disneyTitle, season, episode, duration, null, "Disney+", "title: $title, text: $text, subText: $subText")
    }

    /**
     * Same shape as the Netflix builder; only the source label differs.
     */
    private fun primeVideoMetadata(title: String, text: String, subText: String): MediaMetadata {
        val primeTitle = title.trim()
        val (season, episode) = parseSeasonEpisode(text, subText)
        val duration = parseDurationMinutes(text, subText)

        AppLogger.d(TAG, "PRIME → title='$primeTitle', season=$season, episode=$episode, duration=$duration min")
        return MediaMetadata(primeTitle, season, episode, duration, null, "Prime Video", "title: $title, text: $text, subText: $subText")
    }

    private fun androidTvMetadata(title: String, text: String, subText: String): MediaMetadata {
        // Removes any parenthesized four-digit group and trims again: "Dune (2021)" becomes
        // "Dune".
        val cleanTitle = title.trim().replace(Regex("\\s*\\(\\d{4}\\)"), "").trim()
        val (season, episode) = parseSeasonEpisode(text, subText)
        val duration = parseDurationMinutes(text, subText)

        AppLogger.d(TAG, "ANDROID TV → title='$cleanTitle', season=$season, episode=$episode, duration=$duration min")
        return MediaMetadata(cleanTitle, season, episode, duration, null, "AndroidTV", "title: $title, text: $text, subText: $subText")
    }

    /**
     * Fallback builder for unlisted packages and the base for the Stremio, Kodi, Plex and VLC
     * branches.
     */
    private fun genericMetadata(title: String, text: String, subText: String): MediaMetadata {
        val cleanTitle = title.trim()
        val (season, episode) = parseSeasonEpisode(text, subText)
        val duration = parseDurationMinutes(text, subText)

        AppLogger.d(TAG, "GENERIC → title='$cleanTitle', season=$season, episode=$episode, duration=$duration min")
        return MediaMetadata(cleanTitle, season, episode, duration, null, "Generic", "title: $title, text: $text, subText: $subText")
    }

    /**
     * Returns total minutes from the first pattern that matches, or null; the input is lowercased,
     * so every pattern is written in lowercase.
     */
    private fun parseDurationMinutes(text: String, subText: String): Int? {
        val content = "$text $subText".lowercase()

        // The singular label is the localized "1 …" string with "1 " removed; both labels go into
        // the regexes unescaped, so regex characters in a translation change the pattern.
        val minuteLabel = context.getString(R.string.minute_1).lowercase().replace("1 ", "")
        val minutesDuur = context.getString(R.string.minutes_short).lowercase()

        // Hour-plus-minute forms come first because the bare "(\d{1,2})h" pattern would otherwise
        // match "1h 45m" and return 60 instead of 105; spelled-out hour-and-minute forms in
        // several languages follow, then bare hours, then minute-only and clock forms.
        val patterns = listOf(
            Regex("""(\d{1,2})h\s*(\d{1,2})m"""),
            Regex("""(\d{1,2})h\s*(\d{1,2})\s*$minutesDuur"""),
            Regex("""(\d{1,2})\s*or[ăa]\s*(\d{1,2})\s*minut[eă]?"""),
            Regex("""(\d{1,2})\s*hora?s?\s*(\d{1,2})\s*minutos?"""),
            Regex("""(\d{1,2})\s*heures?\s*(\d{1,2})\s*minutes?"""),
            Regex("""(\d{1,2})\s*stunden?\s*(\d{1,2})\s*minuten?"""),
            Regex("""(\d{1,2})\s*or[ae]\s*(\d{1,2})\s*minut[io]"""),
            Regex("""(\d{1,2})h"""),
            Regex("""(\d{1,3})\s*min(?:utes?)?"""),
            Regex("""(\d{1,3})\s*$minutesDuur"""),
            Regex("""(\d{1,3})\s*$minuteLabel"""),
            Regex("""(\d{1,2}):(\d{2})(?::\d{2})?"""),
            Regex("""(\d{1,3})\s*minut[eă]?"""),
            Regex("""(\d{1,3})\s*minutos?"""),
            Regex("""(\d{1,3})\s*minutes?"""),
            Regex("""(\d{1,3})\s*minuten?"""),
            Regex("""(\d{1,3})\s*minut[io]""")
        )

        // The when picks its arithmetic from the group count and from substrings of the pattern
        // source, not of the matched text.
        for (pattern in patterns) {
            val match = pattern.find(content)
            if (match != null) {
                when {
                    // Two groups with an hour marker give hours*60+mins: "1h 45m" gives 105 and "2
                    // heures 10 minutes" gives 130; the "h" test already covers hora, heure and
                    // stunde, so the or[ăa] and or[ae] forms need their own tests.
                    match.groups.size - 1 >= 2 && (pattern.pattern.contains("h") || pattern.pattern.contains("hour") ||
                            pattern.pattern.contains("or[ăa]") || pattern.pattern.contains("hora") ||
                            pattern.pattern.contains("heure") || pattern.pattern.contains("stunde") ||
                            pattern.pattern.contains("or[ae]")) -> {
                        val hours = match.groupValues[1].toIntOrNull() ?: 0
                        val mins = match.groupValues[2].toIntOrNull() ?: 0
                        val totalMinutes = hours * 60 + mins
                        AppLogger.d(TAG, "DURATION: $totalMinutes min (${hours}h ${mins}m)")
                        return totalMinutes
                    }
                    // Only the bare-hours pattern reaches here: "2h" gives 120.
                    match.groups.size - 1 == 1 && pattern.pattern.contains("h") -> {
                        val hours = match.groupValues[1].toIntOrNull() ?: 0
                        val totalMinutes = hours * 60
                        AppLogger.d(TAG, "DURATION: $totalMinutes min (${hours}h)")
                        return totalMinutes
                    }
                    // Clock form with no "h" in its source: "1:05" or "1:05:30" gives 65, because
                    // seconds sit in a non-capturing group and are dropped.
                    match.groups.size - 1 >= 2 && pattern.pattern.contains(":") -> {
                        val hours = match.groupValues[1].toIntOrNull() ?: 0
                        val mins = match.groupValues[2].toIntOrNull() ?: 0
                        val totalMinutes = hours * 60 + mins
                        AppLogger.d(TAG, "DURATION: $totalMinutes min (${hours}h ${mins}m)")
                        return totalMinutes
                    }
                    // Any remaining one-group pattern is read as plain minutes: "45 min" gives 45.
                    match.groups.size - 1 == 1 -> {
                        val minutes = match.groupValues[1].toIntOrNull() ?: 0
                        AppLogger.d(TAG, "DURATION: $minutes min")
                        return minutes
                    }
                }
            }
        }

        // Reached when nothing matched, including empty text and subtext.
        AppLogger.d(TAG, "DURATION: null")
        return null
    }

    /**
     * Public, and also called with a title and "" by the title parsers; it returns both numbers or
     * neither.
     */
    fun parseSeasonEpisode(text: String, subText: String): Pair<Int?, Int?> {
        val combinedText = "$text $subText".lowercase()

        // "s2 e5" misses the first pattern, which needs the letters adjacent, but matches the
        // second and gives (2, 5); "3x07" gives (3, 7) through the late x forms.
        val patterns = listOf(
            Regex("""s(\d{1,2})e(\d{1,3})"""),
            Regex("""s(\d{1,2})\s*e(\d{1,3})"""),
            Regex("""s(\d{1,2})\s*ep(\d{1,3})"""),
            Regex("""season\s+(\d{1,2})\s+episode\s+(\d{1,3})"""),
            Regex("""season\s+(\d{1,2})\s+ep\s+(\d{1,3})"""),
            Regex("""season\s+(\d{1,2}),\s+episode\s+(\d{1,3})"""),
            Regex("""sezonul\s+(\d{1,2})\s+episodul\s+(\d{1,3})"""),
            Regex("""sezonul\s+(\d{1,2}),\s+episodul\s+(\d{1,3})"""),
            Regex("""t(\d{1,2})e(\d{1,3})"""),
            Regex("""temporada\s+(\d{1,2})\s+episodio\s+(\d{1,3})"""),
            Regex("""ep\s*()(\d{1,2})\s*of\s*\d{1,2}"""),
            Regex("""(\d{1,2})x(\d{1,3})"""),
            Regex("""(\d{1,2})\s*x\s*(\d{1,3})""")
        )

        // find gives only the first occurrence per pattern, so a rejected first hit drops that
        // pattern and the search moves to the next one.
        for (pattern in patterns) {
            val match = pattern.find(combinedText)
            if (match != null) {
                val season = match.groups[1]?.value?.toIntOrNull()
                val episode = match.groups[2]?.value?.toIntOrNull()
                // Zero values are rejected, so "s00e00" counts as no match.
                if (season != null && episode != null && season > 0 && episode > 0) {
                    AppLogger.d(TAG, "PARSED: season=$season, episode=$episode (pattern: ${pattern.pattern})")
                    return Pair(season, episode)
                }
            }
        }

        AppLogger.d(TAG, "NO PATTERN MATCHED")
        return Pair(null, null)
    }

    /**
     * Title-only entry point: Netflix, Prime Video and Disney+ have their own parsers and every
     * other package uses the generic one. Each returns null unless season and episode are found,
     * and any exception also gives null.
     */
    fun parseTitle(title: String, packageName: String): MediaMetadata? {
        try {
            AppLogger.d(TAG, "Parsing title format for: $packageName")
            return when (packageName) {
                PACKAGE_NETFLIX -> netflixTitle(title)
                PACKAGE_AMAZON_PRIME -> primeVideoTitle(title)
                PACKAGE_DISNEY_PLUS -> parseDisneyTitle(title)
                else -> parseGenericTitle(title)
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error parsing title: ${e.message}")
            return null
        }
    }

    private fun netflixTitle(title: String): MediaMetadata? {
        val (season, episode) = parseSeasonEpisode(title, "")
        if (season != null && episode != null) {
            // Only an S..E.. marker is removed: "Show S01E02" becomes "Show" with season 1,
            // episode 2, while forms such as "1x02" are parsed but stay in the cleaned title.
            val cleanTitle = title.replace(Regex("S\\d+[:\\s]*E\\d+", RegexOption.IGNORE_CASE), "").trim()
            return MediaMetadata(cleanTitle, season, episode, null, null, "Netflix", "Parsed from title: $title")
        }
        return null
    }

    /**
     * Identical to the Netflix title parser apart from the source label.
     */
    private fun primeVideoTitle(title: String): MediaMetadata? {
        val (season, episode) = parseSeasonEpisode(title, "")
        if (season != null && episode != null) {
            val cleanTitle = title.replace(Regex("S\\d+[:\\s]*E\\d+", RegexOption.IGNORE_CASE), "").trim()
            return MediaMetadata(cleanTitle, season, episode, null, null, "Prime Video", "Parsed from title: $title")
        }
        return null
    }

    /**
     * Same steps again, labelled "Generic".
     */
    private fun parseGenericTitle(title: String): MediaMetadata? {
        val (season, episode) = parseSeasonEpisode(title, "")
        if (season != null && episode != null) {
            val cleanTitle = title.replace(Regex("S\\d+[:\\s]*E\\d+", RegexOption.IGNORE_CASE), "").trim()
            return MediaMetadata(cleanTitle, season, episode, null, null, "Generic", "Parsed from title: $title")
        }
        return null
    }

    /**
     * Constants, package sets, shouldScrobble and the Disney+ title parser live here so they can
     * be used without an instance or a Context.
     */
    companion object {
        private const val TAG = "MediaNotificationProcessor"

        /**
         * Compared exactly with StatusBarNotification.packageName; several of these only appear in
         * the sets below, so those apps get generic parsing in extractMetadata.
         */
        private const val PACKAGE_NETFLIX = "com.netflix.mediaclient"
        private const val PACKAGE_NETFLIX_ALT = "com.netflix.ninja"
        private const val PACKAGE_DISNEY_PLUS = "com.disney.disneyplus"
        private const val PACKAGE_HBO_MAX = "com.hbo.hbonow"
        private const val PACKAGE_AMAZON_PRIME = "com.amazon.avod.thirdpartyclient"
        private const val PACKAGE_AMAZON_LIVING_ROOM = "com.amazon.amazonvideo.livingroom"
        private const val PACKAGE_HULU = "com.hulu.plus"
        private const val PACKAGE_APPLE_TV = "com.apple.atve.android.appletv"
        private const val PACKAGE_PARAMOUNT = "com.wbd.stream"
        private const val PACKAGE_STREMIO = "com.stremio.one"
        private const val PACKAGE_NUVIO = "com.nuvio.tv"
        private const val PACKAGE_ARVIO = "com.arvio.tv"
        private const val PACKAGE_KODI = "org.xbmc.kodi"
        private const val PACKAGE_PLEX = "com.plexapp.android"
        private const val PACKAGE_MX_PLAYER = "com.mxtech.videoplayer.ad"
        private const val PACKAGE_MX_PLAYER_PRO = "com.mxtech.videoplayer.pro"
        private const val PACKAGE_VLC = "org.videolan.vlc"
        private const val PACKAGE_BS_PLAYER = "com.bsplayer.bspandroid.free"
        private const val PACKAGE_EMBY = "com.emby.android.tv"
        private const val PACKAGE_JELLYFIN = "jellyfin.androidtv"
        private const val PACKAGE_CXPLAYER = "air.com.lonelycatgames.Xplore"
        private const val PACKAGE_ANDROID_TV = "com.google.android.tvrecommendations"
        private const val PACKAGE_YOUTUBE = "com.google.android.youtube"
        private const val PACKAGE_YOUTUBE_TV = "com.google.android.youtube.tv"
        private const val PACKAGE_BROWSER_CHROME = "com.android.chrome"
        private const val PACKAGE_SPOTIFY = "com.spotify.music"
        private const val PACKAGE_GOOGLE_MUSIC = "com.google.android.music"

        /**
         * Allow list for shouldScrobble: a package must be in it to pass.
         */
        private val SCROBBLE_ENABLED_APPS = setOf(
            PACKAGE_NETFLIX, PACKAGE_NETFLIX_ALT, PACKAGE_AMAZON_PRIME, PACKAGE_AMAZON_LIVING_ROOM,
            PACKAGE_DISNEY_PLUS, PACKAGE_HBO_MAX, PACKAGE_PARAMOUNT, PACKAGE_HULU, PACKAGE_APPLE_TV,
            PACKAGE_STREMIO, PACKAGE_NUVIO, PACKAGE_ARVIO, PACKAGE_KODI, PACKAGE_PLEX,
            PACKAGE_MX_PLAYER, PACKAGE_MX_PLAYER_PRO, PACKAGE_VLC, PACKAGE_BS_PLAYER, PACKAGE_EMBY,
            PACKAGE_JELLYFIN, PACKAGE_CXPLAYER, PACKAGE_ANDROID_TV
        )

        /**
         * Deny list, checked after the allow list; as written, no package appears in both sets.
         */
        private val SCROBBLE_EXCLUDED_APPS = setOf(
            PACKAGE_YOUTUBE, PACKAGE_YOUTUBE_TV, PACKAGE_BROWSER_CHROME,
            PACKAGE_SPOTIFY, PACKAGE_GOOGLE_MUSIC
        )

        /**
         * Both accessors return the same set instances, exposed through the read-only Set
         * interface.
         */
        fun enabledApps(): Set<String> = SCROBBLE_ENABLED_APPS

        fun excludedApps(): Set<String> = SCROBBLE_EXCLUDED_APPS

        /**
         * Checks run in order: package lists first, then the first positive playback signal
         * returns true, and false if none is found. Recommendation notifications from Android TV
         * also have to name a scrobble-enabled app in their text.
         */
        fun shouldScrobble(notification: StatusBarNotification): Boolean {
            val packageName = notification.packageName

            if (packageName == PACKAGE_ANDROID_TV) {
                val text = notification.notification.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString()
                // The resolved name is checked against the same package sets, so only a value
                // equal to an allow-listed package string and absent from the deny list lets this
                // notification continue.
                val appName = AndroidTVMediaDetector.resolveTvAppName(text)
                if (appName == null) {
                    AppLogger.d(TAG, "afBlock(tvrecommendations): text='$text' matched no known app — skipping")
                    return false
                }
                if (appName !in SCROBBLE_ENABLED_APPS || appName in SCROBBLE_EXCLUDED_APPS) {
                    AppLogger.d(TAG, "afBlock(tvrecommendations): appName='$appName' is excluded or not in scrobble-enabled list")
                    return false
                }
            }

            // Applies to every package, including Android TV recommendations that passed the check
            // above.
            if (packageName !in SCROBBLE_ENABLED_APPS) {
                AppLogger.d(TAG, "afBlock: package not in SCROBBLE-ENABLED list: $packageName")
                return false
            }
            if (packageName in SCROBBLE_EXCLUDED_APPS) {
                AppLogger.d(TAG, "afBlock: package in SCROBBLE-EXCLUDED list: $packageName")
                return false
            }

            val notification_obj = notification.notification
            // Keyword matching is a substring test on lowercased text and the key match ignores
            // case, so a text that merely contains "playing" passes.
            if (packageName == PACKAGE_ANDROID_TV) {
                val key = notification.key
                val text = notification_obj.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() ?: ""
                val lowerText = text.lowercase()
                // Known player names or a "now playing" key pass directly; otherwise the generic checks below decide
                if (key.contains("Notification.NowPlaying", true) || lowerText.contains("stremio") ||
                    lowerText.contains("kodi") || lowerText.contains("vlc") || lowerText.contains("plex") ||
                    lowerText.contains("netflix") || lowerText.contains("playing")) {
                    AppLogger.d(TAG, "afPass: whitelisted. key=$key")
                    return true
                }
            }

            // EXTRA_TEMPLATE holds the style class name; the substring test lets any style whose
            // name contains "MediaStyle" pass.
            val template = notification_obj.extras.getString(Notification.EXTRA_TEMPLATE)
            if (template != null && template.contains("MediaStyle")) {
                AppLogger.d(TAG, "afPass: MediaStyle notification. package=$packageName")
                return true
            }

            // Action titles are lowercased and matched by substring, so "Replay" or "Stop casting"
            // also count; return inside the inline forEach leaves shouldScrobble itself.
            notification_obj.actions?.forEach { action ->
                val title = action.title?.toString()?.lowercase()
                if (title?.contains("play") == true || title?.contains("pause") == true || title?.contains("stop") == true) {
                    AppLogger.d(TAG, "afPass: PLAYBACK ACTION found. package=$packageName")
                    return true
                }
            }

            // The ongoing flag alone is not enough; the title or text must also contain one of the
            // media keywords.
            if ((notification_obj.flags and Notification.FLAG_ONGOING_EVENT) != 0) {
                val title = notification_obj.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString()?.lowercase()
                val text = notification_obj.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString()?.lowercase()
                if (title?.contains("playing") == true || text?.contains("playing") == true ||
                    text?.contains("episode") == true || text?.contains("season") == true) {
                    AppLogger.d(TAG, "afPass: ONGOING NOTIFICATION with MEDIA indicators. package=$packageName")
                    return true
                }
            }

            AppLogger.d(TAG, "afBlock: no playback indicators found for $packageName")
            return false
        }

        /**
         * Private to the companion but reachable from the outer class's parseTitle. The lazy
         * prefix keeps the series name before the first marker: "Loki S2 E3" gives ("Loki", 2, 3),
         * and "Loki Season 1 Episode 6" falls through to the second pattern for ("Loki", 1, 6).
         */
        private fun parseDisneyTitle(title: String): MediaMetadata? {
            AppLogger.d(TAG, "DISNEY+ TITLE FORMAT: $title")
            val patterns = listOf(
                Regex("^(.+?)\\s+S(\\d+)[:\\s]*E(\\d+)", RegexOption.IGNORE_CASE),
                Regex("^(.+?)\\s+Season\\s+(\\d+)\\s+Episode\\s+(\\d+)", RegexOption.IGNORE_CASE),
                Regex("^(.+?)\\s+(\\d+)x(\\d+)")
            )
            for (pattern in patterns) {
                val match = pattern.find(title)
                if (match != null) {
                    // Returns on the first pattern match even when toIntOrNull gives null, unlike
                    // the other title parsers, which require both numbers.
                    val seriesTitle = match.groupValues[1].trim()
                    val season = match.groupValues[2].toIntOrNull()
                    val episode = match.groupValues[3].toIntOrNull()
                    AppLogger.d(TAG, "DISNEY+ PARSED FROM TITLE: series='$seriesTitle', season=$season, episode=$episode")
                    return MediaMetadata(seriesTitle, season, episode, null, null, "Disney+", "Parsed from title: $title")
                }
            }
            // None of the three forms matched; parseTitle passes this null on.
            AppLogger.w(TAG, "DISNEY+ FAILED TO PARSE TITLE: $title")
            return null
        }
    }
}
