/*
 * Finds where the main content of a movie or episode ends, and any post-credit scene, from the
 * timing of an English subtitle's final cues. detectEnding builds a ranked list of subtitle index
 * URLs and fetches each with the shared OkHttp client. It parses the JSON with Gson, fills release
 * info onto each subtitle from its label, then filters and ranks the candidates and downloads the
 * first file that comes back. analyzeEnding turns that file into time-sorted cues through
 * parseAllCues and searches backward from the last dialogue cue for a long gap. The result is
 * scaled by a frame-rate ratio; the blocking calls run on the IO dispatcher and exceptions end in
 * null.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.util.Base64
import com.talvinex.hegemonlauncher.data.addon.Subtitle
import com.talvinex.hegemonlauncher.data.addon.SubtitleResponse
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps one OkHttp client and one Gson instance for its lifetime; parseReleaseInfo writes year,
 * seasonEpisode and title onto the passed Subtitle objects, and all other working state lives in
 * detectEnding's local variables.
 */
class SubtitleTimingDetector {

    private val TAG = "SubtitleTimingDetector"

    /**
     * Used only to turn each index response into a SubtitleResponse.
     */
    private val gson = com.google.gson.Gson()
    /**
     * Built in init with 10-second connect and read timeouts; both the index requests in
     * detectEnding and the file downloads in downloadSubtitleText go through it, so each blocking
     * call is bounded by those limits.
     */
    private val client: okhttp3.OkHttpClient

    /**
     * Start and end are milliseconds from the start of the file; text is the cue's lines after the
     * timing line, joined by single spaces.
     */
    data class SubtitleCue(val startTime: Long, val endTime: Long, val text: String)

    init {
        val builder = okhttp3.OkHttpClient.Builder()
        // Connect and read timeouts
        builder.connectTimeout(10, TimeUnit.SECONDS)
        builder.readTimeout(10, TimeUnit.SECONDS)
        client = builder.build()
    }

    // Parse subtitle file (SRT or WebVTT)
    private fun parseAllCues(content: String): List<SubtitleCue> {
        // Both branches turn CRLF into LF and split on blank lines, so cues must be separated by
        // an empty line; a block that fails a check or throws while reading numbers is dropped on
        // its own without failing the file.
        val cues = mutableListOf<SubtitleCue>()

        // The format is chosen by whether the content, ignoring leading whitespace, begins with
        // WEBVTT; anything else goes through the SRT regex.
        if (content.trimStart().startsWith("WEBVTT")) {
            val blocks = content.replace("\r\n", "\n").split("\n\n")
            for (block in blocks) {
                if (block.isBlank()) continue
                if (block.startsWith("WEBVTT")) continue
                if (block.startsWith("NOTE")) continue

                val lines = block.trim().split("\n")
                if (lines.size < 2) continue

                // The timing line may follow an optional cue identifier, so it is found by
                // searching for the arrow rather than assumed to be first.
                val timeIndex = lines.indexOfFirst { it.contains("-->") }
                if (timeIndex == -1) continue

                val timeString = lines[timeIndex]
                val timeParts = timeString.split("-->").map { it.trim() }
                if (timeParts.size != 2) continue

                try {
                    // Cue settings after the timestamp are cut at the first space, and exactly
                    // three colon-separated parts are required, so a timestamp without hours is
                    // skipped. Example: 01:02:03.450 gives 3,600,000 + 120,000 + 3,000 + 450 =
                    // 3,723,450 ms.
                    val startParts = timeParts[0].substringBefore(" ").split(":")
                    if (startParts.size != 3) continue

                    val startHours = startParts[0].toInt()
                    val startMinutes = startParts[1].toInt()
                    val startSeconds = startParts[2].split(".")
                    val startSecs = startSeconds[0].toInt()
                    // A timestamp without a fractional part counts as 0 ms.
                    val startMillis = startSeconds.getOrNull(1)?.toInt() ?: 0
                    val startMs = startHours * 3600000L + startMinutes * 60000L + startSecs * 1000L + startMillis

                    val endParts = timeParts[1].substringBefore(" ").split(":")
                    if (endParts.size != 3) continue

                    val endHours = endParts[0].toInt()
                    val endMinutes = endParts[1].toInt()
                    val endSeconds = endParts[2].split(".")
                    val endSecs = endSeconds[0].toInt()
                    val endMillis = endSeconds.getOrNull(1)?.toInt() ?: 0
                    val endMs = endHours * 3600000L + endMinutes * 60000L + endSecs * 1000L + endMillis

                    val text = lines.drop(timeIndex + 1).joinToString(" ").trim()
                    cues.add(SubtitleCue(startMs, endMs, text))
                } catch (e: Exception) {
                    continue
                }
            }
        } else {
            val blocks = content.replace("\r\n", "\n").split("\n\n")
            // Requires two-digit hours, minutes and seconds, with a comma before three-digit
            // milliseconds; a timing line that does not match skips its block. Example:
            // 00:01:02,500 --> 00:01:04,000 gives 62,500 to 64,000 ms.
            val timePattern = Regex("""(\d{2}):(\d{2}):(\d{2}),(\d{3})\s*-->\s*(\d{2}):(\d{2}):(\d{2}),(\d{3})""")

            for (block in blocks) {
                if (block.isBlank()) continue
                val lines = block.trim().split("\n")
                val timeIndex = lines.indexOfFirst { it.contains("-->") }
                if (timeIndex == -1) continue

                val match = timePattern.find(lines[timeIndex]) ?: continue

                try {
                    val startMs = match.groupValues[1].toInt() * 3600000L +
                            match.groupValues[2].toInt() * 60000L +
                            match.groupValues[3].toInt() * 1000L +
                            match.groupValues[4].toInt()
                    val endMs = match.groupValues[5].toInt() * 3600000L +
                            match.groupValues[6].toInt() * 60000L +
                            match.groupValues[7].toInt() * 1000L +
                            match.groupValues[8].toInt()

                    val text = lines.drop(timeIndex + 1).joinToString(" ").trim()
                    cues.add(SubtitleCue(startMs, endMs, text))
                } catch (e: Exception) {
                    continue
                }
            }
        }

        // Sorting by start lets the backward walk in analyzeEnding see cues in playback order even
        // when the file lists them otherwise; sortedBy is stable, so cues with equal starts keep
        // file order.
        return cues.sortedBy { it.startTime }
    }

    // Download subtitle file content, checking Content-Disposition to skip forced-subtitle-only files
    private fun downloadSubtitleText(url: String): String? {
        // Gives the body only for a successful response; an exception, a failed status, a missing
        // body or a Content-Disposition filename containing forced (any case) all give null, which
        // makes detectEnding try its next candidate.
        return try {
            // Build a GET request for the URL
            val requestBuilder = okhttp3.Request.Builder()
            requestBuilder.url(url)
            val request = requestBuilder.build()
            val response = client.newCall(request).execute()

            // Check if this is a forced-subtitles-only file by Content-Disposition header
            val contentDisposition = response.header("Content-Disposition")
            if (contentDisposition != null) {
                val filename = contentDispositionFilename(contentDisposition)
                if (filename != null && (filename.contains("forced", true) || filename.contains("-forced.", true))) {
                    // Closed by hand because this early return skips the use block below.
                    response.close()
                    return null
                }
            }

            response.use { if (it.isSuccessful) it.body?.string() else null }
        } catch (e: Exception) {
            e.message
            null
        }
    }

    /**
     * Analyze all cues in a subtitle file and return end-of-content analysis.
     * Returns null if the file has fewer than 50 cues or no dialogue found.
     */
    private fun analyzeEnding(content: String): EndAnalysis? {
        // Converted to SubCue, whose startMs and endMs fields the rest of this method reads.
        val rawCues = parseAllCues(content)
        val cues = rawCues.map { SubCue(it.startTime, it.endTime, it.text) }
        // Files with under 50 cues are not searched and give null.
        if (cues.size < 50) return null

        // Last cue that carries dialogue
        val lastDialogueIndex = cues.indexOfLast { SubtitleEndAnalysis.isDialogueText(it.text) }
        if (lastDialogueIndex < 0) return null
        val lastDialogueEnd = cues[lastDialogueIndex].endMs

        // Walk back from the last dialogue looking for a gap of more than 90 s before it
        var gapIndex = lastDialogueIndex
        // Each step checks the stop rules before testing for a gap: the search gives up (gapIndex
        // -1) on reaching the first cue, on a cue that starts more than 720,000 ms before the last
        // dialogue end, or when more than 30 cues back.
        while (true) {
            if (gapIndex < 1 || lastDialogueEnd - cues[gapIndex].startMs > 720000L ||
                lastDialogueIndex - gapIndex > 30
            ) {
                gapIndex = -1
                break
            }
            // Example: the last dialogue ends at 5,400,000; cue 55 starts at 5,300,000 and cue 54
            // ends at 5,180,000, a gap of 120,000, so gapIndex stops at 55.
            if (cues[gapIndex].startMs - cues[gapIndex - 1].endMs > 90000L) break
            gapIndex--
        }
        // With no qualifying gap, the end of the last dialogue cue is the main content end and
        // there is no post-credit scene.
        if (gapIndex < 0) return EndAnalysis(lastDialogueEnd, null)

        // Main content ends at the last dialogue cue before the gap
        val beforeGapIndex = gapIndex - 1
        var mainEndIndex = beforeGapIndex
        // Walks back to the nearest dialogue cue at or before the gap; it stops at index 0 even if
        // that cue is not dialogue, so mainContentEnd always has a value.
        while (mainEndIndex > 0 && !SubtitleEndAnalysis.isDialogueText(cues[mainEndIndex].text)) mainEndIndex--
        val mainContentEnd = cues[mainEndIndex].endMs

        val tail = cues.subList(gapIndex, lastDialogueIndex + 1)
        val firstTailDialogue = tail.firstOrNull { SubtitleEndAnalysis.isDialogueText(it.text) }
        val gap = cues[gapIndex].startMs - cues[beforeGapIndex].endMs
        // A post-credit scene needs dialogue in the tail, a gap of at least 100,000 ms, at most 20
        // tail cues, and no more than 300,000 ms from the first tail dialogue to the last dialogue
        // end. In the example, if cue 55 is dialogue, the tail is cues 55 to 59 spanning 100,000
        // ms and qualifies; a gap between 90,000 and 100,000 ms moves the main end but gives no
        // post-credit.
        val postCredit = if (firstTailDialogue != null && gap >= 100000L && tail.size <= 20 &&
            lastDialogueEnd - firstTailDialogue.startMs <= 300000L
        ) {
            PostCreditInfo(true, mainContentEnd, firstTailDialogue.startMs, lastDialogueEnd, lastDialogueEnd)
        } else {
            null
        }
        return EndAnalysis(mainContentEnd, postCredit)
    }

    // For subtitles whose label is an http(s) URL, decode a base64url path segment of the
    // subtitle URL and check it for release markers. The result is not used.
    private fun probeSubtitleUrl(subtitle: Subtitle) {
        // Returns early unless the label is itself an http or https URL.
        val label = subtitle.label ?: return
        val wasHttp = label.startsWith("http://", ignoreCase = true) ||
                label.startsWith("https://", ignoreCase = true)
        if (!wasHttp) return

        try {
            val segments = subtitle.url.split('/')
            // Takes the last non-empty segment before the final one; if there is none it falls
            // back to the final segment, then to the whole URL.
            val b64Segment = segments.dropLast(1).lastOrNull { it.isNotEmpty() } ?: segments.lastOrNull() ?: subtitle.url
            // Add padding if needed
            val padded = when (b64Segment.length % 4) {
                2 -> "$b64Segment=="
                3 -> "$b64Segment="
                else -> b64Segment
            }
            val decoded = String(Base64.decode(padded, Base64.URL_SAFE or Base64.NO_WRAP), Charsets.UTF_8)
            Regex("""[0-9]{3,4}[pP]|WEB|BLURAY|HDTV|\.srt|\.vtt""", RegexOption.IGNORE_CASE).containsMatchIn(decoded)
        } catch (_: Exception) {
        }
    }

    private fun logTimestamp(ms: Long) {
        // Splits milliseconds into hours, minutes, seconds and milliseconds; 3,723,450 formats as
        // 01:02:03.450.
        val h = ms / 3600000
        val m = (ms % 3600000) / 60000
        val s = (ms % 60000) / 1000
        val milli = ms % 1000
        "%02d:%02d:%02d.%03d".format(h, m, s, milli)
    }

    private fun logTag() { val ignored = TAG }

    /**
     * Parse scene release info from a subtitle's label (filename).
     * Extracts: year (e.g., 2022), season/episode (e.g., S05E10), and clean title.
     */
    private fun parseReleaseInfo(subtitle: Subtitle) {
        // Writes the fields in place, and matchesExpected reads them afterward, so this must run
        // before filtering; a null label leaves all three untouched.
        val label = subtitle.label ?: return

        // Extract year (19xx or 20xx)
        val yearMatch = Regex("""(19|20)\d{2}""").find(label)
        // Takes the first four-digit run starting 19 or 20 anywhere in the label, not only a
        // standalone year.
        subtitle.year = yearMatch?.value?.toIntOrNull()

        // Extract season/episode (S05E10, s05e10)
        val seMatch = Regex("""[Ss](\d{1,2})[Ee](\d{1,2})""").find(label)
        // One or two digits each are accepted and the match is only uppercased, so s5e10 becomes
        // S5E10 without zero padding.
        subtitle.seasonEpisode = seMatch?.value?.uppercase()

        // Extract clean title by removing everything after common release tags
        var cleanLabel = label
        // Markers are tried in list order, not by position in the label, and the label is cut at
        // the first one found after index 0; a marker at the very start never cuts. Example:
        // The.Matrix.1999.1080p.BluRay is cut at 1999, giving The.Matrix., which becomes The
        // Matrix after cleanup.
        val cutMarkers = listOf(
            subtitle.year?.toString() ?: "",
            subtitle.seasonEpisode ?: "",
            "1080p", "720p", "480p", "2160p", "4K",
            "WEB-DL", "WEBRip", "BluRay", "BRRip", "DVDRip",
            "x264", "x265", "HEVC", "H264", "H265"
        ).filter { it.isNotEmpty() }

        for (marker in cutMarkers) {
            val idx = cleanLabel.indexOf(marker, ignoreCase = true)
            if (idx > 0) {
                cleanLabel = cleanLabel.substring(0, idx)
                break
            }
        }
        // Clean up: dots, underscores and spaces become a single space, brackets are removed
        cleanLabel = cleanLabel.replace(Regex("""[\.\_ ]+"""), " ")
        cleanLabel = cleanLabel.replace(Regex("""[\[\]\(\)\{\}]"""), "")
        subtitle.title = cleanLabel.trim()
    }

    /**
     * Check if a subtitle candidate matches the media metadata.
     * Uses Levenshtein distance for fuzzy title matching.
     * Never select forced-subtitle-only files.
     */
    private fun matchesExpected(
        candidate: Subtitle,
        expectedTitle: String?,
        expectedYear: Int?,
        expectedSeason: Int?,
        expectedEpisode: Int?,
        mediaType: String?
    ): Boolean {
        // Falls back to fileName, then to an empty string, so a candidate with neither passes the
        // forced check.
        val label = candidate.label ?: candidate.fileName ?: ""

        // Never use forced subtitle only files
        if (label.contains("forced", true) || label.contains("-forced.", true)) return false

        // Check title match using Levenshtein distance
        if (!expectedTitle.isNullOrEmpty() && !candidate.title.isNullOrEmpty()) {
            // Both titles are lowercased and reduced to a-z and 0-9, so punctuation, spaces and
            // accented letters are ignored; if exactly one side ends up empty it scores 0.0 and is
            // rejected.
            val expected = expectedTitle.lowercase().replace(Regex("[^a-z0-9]"), "")
            val actual = candidate.title!!.lowercase().replace(Regex("[^a-z0-9]"), "")
            val similarity = if (expected.isEmpty() && actual.isEmpty()) {
                1.0
            } else if (expected.isEmpty() || actual.isEmpty()) {
                0.0
            } else {
                val maxLen = maxOf(expected.length, actual.length)
                // Edit-distance table: cell i, j holds the fewest single-character inserts,
                // deletes or substitutions between the first i expected and first j actual
                // characters.
                val dist = Array(expected.length + 1) { IntArray(actual.length + 1) }
                for (i in 0..expected.length) dist[i][0] = i
                for (j in 0..actual.length) dist[0][j] = j
                for (i in 1..expected.length) {
                    for (j in 1..actual.length) {
                        val cost = if (expected[i - 1] == actual[j - 1]) 0 else 1
                        dist[i][j] = minOf(
                            dist[i - 1][j] + 1,
                            dist[i][j - 1] + 1,
                            dist[i - 1][j - 1] + cost
                        )
                    }
                }
                // Similarity is one minus the distance over the longer length. Example: dune
                // against dunes has distance 1 and length 5, giving 0.8, which clears the 0.5
                // threshold.
                1.0 - dist[expected.length][actual.length].toDouble() / maxLen
            }
            if (similarity < 0.5) return false
        }

        // Check year match if available (allows ±1 year)
        if (mediaType == "movie" && expectedYear != null && candidate.year != null) {
            // Applies only to movies; an expected year of 2021 accepts 2020 through 2022.
            if (abs(expectedYear - candidate.year!!) > 1) return false
        }

        // Check season/episode match if available
        if (mediaType == "series" && expectedSeason != null && expectedEpisode != null) {
            if (!candidate.seasonEpisode.isNullOrEmpty()) {
                // Season 5, episode 10 gives S05E10; a candidate whose label carries no season or
                // episode is not rejected here.
                val expectedSE = "S%02dE%02d".format(expectedSeason, expectedEpisode)
                if (!candidate.seasonEpisode!!.equals(expectedSE, ignoreCase = true)) return false
            }
        }

        return true
    }

    /**
     * Runs on the IO dispatcher. It returns the detected ending (main content end in ms, after frame
     * rate scaling, and any post-credit scene), or null.
     */
    suspend fun detectEnding(
        imdbId: String,
        episodeImdbId: String?,
        type: String,
        seasonNumber: Int?,
        episodeNumber: Int?,
        expectedTitle: String?,
        expectedRuntime: Int?,
        videoFrameRate: Float?,
        expectedYear: Int? = null
    ): EndingDetection? = withContext(Dispatchers.IO) {
        // An exception anywhere below, including from the blocking network calls, makes the whole
        // detection return null.
        try {
            logTag()

            // Build URLs to try in priority order
            val subtitleUrls = mutableListOf<String>()

            // URLs are tried in this order: the episode's own id, then the series id with season
            // and episode, then the plain imdbId, the first two only for series. tt is stripped
            // and re-added, so ids given with or without it build the same URL.
            if (!episodeImdbId.isNullOrEmpty() && type == "series") {
                val cleanEpId = episodeImdbId.removePrefix("tt")
                subtitleUrls.add("https://opensubtitles-v3.strem.io/subtitles/$type/tt$cleanEpId.json")
                logTag()
            }

            if (type == "series" && seasonNumber != null && episodeNumber != null) {
                val cleanSeriesId = imdbId.removePrefix("tt")
                subtitleUrls.add("https://opensubtitles-v3.strem.io/subtitles/$type/tt$cleanSeriesId:$seasonNumber:$episodeNumber.json")
                logTag()
            }

            subtitleUrls.add("https://opensubtitles-v3.strem.io/subtitles/$type/$imdbId.json")

            var bestUrl: String? = null
            var bestContent: String? = null
            var bestSubtitle: Subtitle? = null

            // Stops at the first URL that yields a downloaded file; a failed request, an empty
            // body, unparsable JSON or an empty subtitle list moves on to the next URL.
            for (url in subtitleUrls) {
                logTag()

                val requestBuilder = okhttp3.Request.Builder()
                requestBuilder.url(url)
                val request = requestBuilder.build()
                val response = client.newCall(request).execute()
                logTag()

                if (!response.isSuccessful) {
                    response.close()
                    logTag()
                    continue
                }

                val json = response.body?.string()
                logTag()

                if (json.isNullOrEmpty()) {
                    logTag()
                    continue
                }

                val result: SubtitleResponse? = try {
                    gson.fromJson(json, SubtitleResponse::class.java)
                } catch (e: Exception) {
                    logTag(); e.message; null
                }
                if (result == null || result.subtitles.isEmpty()) {
                    logTag()
                    continue
                }

                logTag()

                // Parse all subtitle release info from labels
                result.subtitles.forEach { parseReleaseInfo(it) }

                // Filter to English subtitles
                val englishSubs = result.subtitles.filter { it.lang == "eng" || it.lang == "en" }

                // Find best matching candidate, ranked by frame rate match
                val matchedSubs = englishSubs.filter {
                    // Candidates that pass matchesExpected are ordered by how far frameRateRatio
                    // is from 1.0, so the subtitle whose frame rate best fits the video is
                    // downloaded first; ties keep index order.
                    matchesExpected(it, expectedTitle, expectedYear, seasonNumber, episodeNumber, type)
                }.sortedBy { subtitleOrEnding ->
                    val ratio = SubtitleEndAnalysis.frameRateRatio(subtitleOrEnding.fpsMilli, videoFrameRate)
                    abs(ratio - 1.0)
                }

                if (matchedSubs.isNotEmpty()) {
                    logTag()
                    // Downloads in rank order and keeps the first candidate that returns content;
                    // a null from downloadSubtitleText moves to the next one.
                    for (sub in matchedSubs) {
                        probeSubtitleUrl(sub)

                        logTag()
                        logTag()

                        val content = downloadSubtitleText(sub.url)
                        if (content == null) {
                            logTag()
                            continue
                        }

                        bestUrl = sub.url
                        bestContent = content
                        bestSubtitle = sub
                        break
                    }

                    // Leaves the URL loop once a file is in hand, so later, broader URLs are not
                    // fetched.
                    if (bestUrl != null) break
                }

                // Series: no generic fallback, go on with the next URL
                if (type == "series" && seasonNumber != null && episodeNumber != null) {
                    "%02d".format(seasonNumber)
                    "%02d".format(episodeNumber)
                    logTag()
                    // For a series with season and episode numbers, an empty or undownloadable
                    // match list goes straight to the next URL and never reaches the movie
                    // fallback.
                    continue
                }

                // Movie fallback: try all English subtitles if no matched candidate could be downloaded
                if (type == "movie" && bestUrl == null) {
                    // This fallback skips matchesExpected, so title, year and forced-label checks
                    // do not exclude a file; downloadSubtitleText still rejects a forced
                    // Content-Disposition filename. Candidates keep the same frame-rate ranking.
                    logTag()
                    val fallbacks = englishSubs.sortedBy { subtitleOrEnding ->
                        val ratio = SubtitleEndAnalysis.frameRateRatio(subtitleOrEnding.fpsMilli, videoFrameRate)
                        abs(ratio - 1.0)
                    }

                    for (sub in fallbacks) {
                        probeSubtitleUrl(sub)

                        logTag()
                        logTag()

                        val fallbackContent = downloadSubtitleText(sub.url)
                        if (fallbackContent == null) {
                            continue
                        }

                        bestUrl = sub.url
                        bestContent = fallbackContent
                        bestSubtitle = sub
                        break
                    }

                    if (bestUrl != null) break
                }

                logTag()
            }

            // If no URL produced a file, detection returns null.
            if (bestUrl == null || bestContent == null) {
                logTag()
                return@withContext null
            }

            logTag()
            bestContent.take(200)
            logTag()

            // A null from analyzeEnding, for under 50 cues or no dialogue, makes detection return
            // null.
            val analysis = analyzeEnding(bestContent) ?: run {
                logTag()
                return@withContext null
            }

            // Scale timestamps by the frame rate ratio
            val ratio = SubtitleEndAnalysis.frameRateRatio(bestSubtitle?.fpsMilli, videoFrameRate)
            if (ratio != 1.0) logTag()
            val scaledAnalysis = analysis.scale(ratio)

            // If expectedRuntime is provided, compare it with the detected end
            if (expectedRuntime != null && expectedRuntime > 0) {
                // expectedRuntime is in minutes: 120 gives 7,200,000 ms.
                val targetMs = expectedRuntime * 60_000L
                logTag()
                // Difference in seconds between expected and detected end
                val diffSeconds = (targetMs - scaledAnalysis.mainContentEndMs) / 1000
            }

            logTag()
            logTimestamp(scaledAnalysis.mainContentEndMs)
            scaledAnalysis.postCredit?.let { pc ->
                logTag()
                logTimestamp(pc.postCreditStart)
                logTimestamp(pc.postCreditEnd)
            }

            // Only the scaled values are returned.
            EndingDetection(scaledAnalysis.mainContentEndMs, scaledAnalysis.postCredit)
        } catch (e: Exception) {
            logTag()
            e.message
            null
        }
    }

    /** The main content end in ms from [detectEnding], after frame rate scaling, or null. */
    suspend fun detectUpNextTriggerTime(
        imdbId: String,
        episodeImdbId: String?,
        type: String,
        seasonNumber: Int?,
        episodeNumber: Int?,
        expectedTitle: String?,
        expectedRuntime: Int?,
        videoFrameRate: Float?
    ): Long? = detectEnding(
        imdbId, episodeImdbId, type, seasonNumber, episodeNumber, expectedTitle, expectedRuntime, videoFrameRate
    )?.mainContentEndMs
}
