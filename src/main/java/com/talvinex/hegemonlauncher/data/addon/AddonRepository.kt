/*
 * Turns the stored addons into data the app can use. It exposes addon lists as flows, parses each
 * raw addon Stream into a StreamItem, filters and ranks those items for autoplay, and asks addons
 * for subtitles and movie streams. toStreamItem fills the fields the rest of the file reads back:
 * isCached, size, resolution, hdrInfo and codec feed applySmartAutoplayFiltering and
 * defaultComparator, which use parseSizeGb, parseResolutionRank and parseHdrRank. The
 * smart-autoplay switch and the last diagnostic result are read from SettingsDataStore with
 * first() on each filtering call. The top-level extension functions take one snapshot of the
 * enabled addons and call AddonClient for one addon at a time.
 */
package com.talvinex.hegemonlauncher.data.addon

import com.google.gson.Gson
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import java.util.Locale
import kotlinx.coroutines.withTimeout

/**
 * addonDao and addonClient are internal rather than private, which lets the top-level extension
 * functions below call addonClient directly; an extension function cannot see private members.
 */
class AddonRepository(
    internal val addonDao: StremioAddonDao,
    internal val addonClient: AddonClient,
    private val settingsDataStore: SettingsDataStore
) {

    internal val gson = Gson()

    // Lower-case language names and abbreviations mapped to the two-letter badges shown for a stream
    private val languageCodes = mapOf(
        "english" to "EN",
        "eng" to "EN",
        "ukrainian" to "UK",
        "ukr" to "UK",
        "russian" to "RU",
        "rus" to "RU",
        "german" to "DE",
        "ger" to "DE",
        "french" to "FR",
        "fre" to "FR",
        "italian" to "IT",
        "ita" to "IT",
        "spanish" to "ES",
        "spa" to "ES",
        "latino" to "ES",
        "romanian" to "RO",
        "rom" to "RO",
        "hindi" to "HI",
        "hin" to "HI",
        "japanese" to "JA",
        "jpn" to "JA",
        "korean" to "KO",
        "kor" to "KO",
        "portuguese" to "PT",
        "por" to "PT",
        "polish" to "PL",
        "pol" to "PL",
        "dutch" to "NL",
        "nl" to "NL",
        "swedish" to "SV",
        "swe" to "SV",
        "norwegian" to "NO",
        "nor" to "NO",
        "danish" to "DA",
        "dan" to "DA",
        "finnish" to "FI",
        "fin" to "FI",
        "turkish" to "TR",
        "tur" to "TR",
        "arabic" to "AR",
        "ara" to "AR",
        "hebrew" to "HE",
        "heb" to "HE",
        "chinese" to "ZH",
        "czech" to "CS",
        "hungarian" to "HU",
        "greek" to "EL",
        "bulgarian" to "BG"
    )

    fun observeAllAddons(): Flow<List<StremioAddon>> = addonDao.observeAllAddons()

    fun observeEnabledAddons(): Flow<List<StremioAddon>> = addonDao.observeEnabledAddons()

    /**
     * The list is filtered again on every emission of the enabled-addon flow, keeping addons whose
     * resources contain "subtitles"; fetchSubtitlesForContent takes a single snapshot of it.
     */
    fun getSubtitleAddons(): Flow<List<StremioAddon>> = addonDao.observeEnabledAddons().map { list ->
        list.filter { it.resources.contains("subtitles") }
    }

    // ────────────────────────────────────────────────────────────────
    // Autoplay Smart Filtering
    // ────────────────────────────────────────────────────────────────

    /**
     * Narrow a list of streams down to autoplay candidates.
     *
     * Always:
     *  - Only cached streams are kept
     *  - For series: complete series/collections, season packs, season ranges,
     *    season-only names and files over 15 GB are dropped
     *
     * When smart autoplay is enabled and a diagnostic result exists, streams whose
     * estimated bitrate exceeds the usable connection speed or whose codec is not
     * supported are dropped as well. Results are ordered by [defaultComparator].
     */
    internal suspend fun applySmartAutoplayFiltering(
        streams: List<StreamItem>,
        streamType: String,
        isSeries: Boolean,
        season: Int,
        episode: Int
    ): List<StreamItem> {
        // Step 1: Only cached streams are eligible for autoplay
        val cachedCandidates = streams.filter { stream ->
            if (!stream.isCached) {
                AppLogger.d(TAG, "applySmartAutoplayFiltering: skipping uncached stream ${stream.title}")
                false
            } else {
                true
            }
        }
        AppLogger.d(TAG, "applySmartAutoplayFiltering: ${cachedCandidates.size}/${streams.size} cached streams considered")

        // Step 1b: For series, keep single episode files only
        val validated = if (isSeries) {
            // Each cached stream is judged by its lower-cased title alone, and it is dropped if it
            // looks like a pack of several episodes or exceeds 15 GB.
            cachedCandidates.filter { stream ->
                val name = stream.title.lowercase(Locale.ROOT)
                // parseSizeGb yields 0.0 for a blank or unparseable size, so an unknown size never
                // counts as too large; "22.22 GB" is dropped, while "1551MB" (about 1.51 GB)
                // stays.
                val tooLarge = parseSizeGb(stream.size) > 15.0
                // The name needs both "complete" and either "series" or "collection", so a title
                // containing only "complete" passes this check.
                val isCompletePack = name.contains("complete") &&
                    (name.contains("series") || name.contains("collection"))

                // A spelled-out season such as "season 2" marks a pack unless an SxxEyy tag is
                // also present, so "show season 2 s02e05" passes.
                val isSeasonalPack =
                    Regex("season\\s+\\d+", RegexOption.IGNORE_CASE).containsMatchIn(name) &&
                        !Regex("s\\d{2}e\\d{2}", RegexOption.IGNORE_CASE).containsMatchIn(name)

                // Catches ranges like "s01-s03", with either a hyphen or an en dash between the
                // two season tags.
                val isMultiSeasonRange =
                    Regex("s\\d{2}[-–]s\\d{2}", RegexOption.IGNORE_CASE).containsMatchIn(name)

                // hasSeason also matches the "s02" inside "s02e05", so it only means something
                // when combined with hasEpisode.
                val hasSeason = Regex("s\\d{2}|season\\s+\\d+", RegexOption.IGNORE_CASE).containsMatchIn(name)
                // The middle alternative accepts an "e" or "ep" followed by digits, with an
                // optional dot and spaces, so "ep 7" or "e07" count as episode markers.
                val hasEpisode = Regex("s\\d{2}e\\d{2}|ep?\\.?\\s*\\d+|episode\\s+\\d+", RegexOption.IGNORE_CASE)
                    .containsMatchIn(name)

                // Season-only names are dropped through hasSeason && !hasEpisode: "show.s02.1080p"
                // is rejected, while "show.s02e05.1080p" is kept if it is 15 GB or less.
                val keep = !isCompletePack && !isSeasonalPack && !isMultiSeasonRange &&
                    !(hasSeason && !hasEpisode) && !tooLarge
                if (!keep) {
                    AppLogger.d(TAG, "applySmartAutoplayFiltering: rejecting pack or oversized file ${stream.title}")
                }
                keep
            }.also {
                AppLogger.d(TAG, "applySmartAutoplayFiltering: ${it.size} single-file streams remain")
            }
        } else {
            cachedCandidates
        }

        // Returns before any setting is read, so callers get an empty list, not a fallback,
        // whenever no cached single-file stream exists.
        if (validated.isEmpty()) {
            AppLogger.d(TAG, "applySmartAutoplayFiltering: no eligible streams remain")
            return emptyList()
        }

        // Step 2: Smart filtering narrows by the cached diagnostic (opt-in)
        val enabled = settingsDataStore.smartAutoplayEnabled.first()
        // The switch is read once per call through first(); when it is off, the validated list is
        // only sorted.
        if (!enabled) {
            AppLogger.d(TAG, "applySmartAutoplayFiltering: smart filtering OFF — sorting ${validated.size} streams")
            return validated.sortedWith(defaultComparator())
        }

        val diagResult = settingsDataStore.lastDiagnosticResult.first()
        // Without a stored diagnostic there is no speed or codec data, so the same plain sort is
        // used.
        if (diagResult == null) {
            AppLogger.d(TAG, "applySmartAutoplayFiltering: smart filtering ON but no cached diagnostic result — using validated passthrough")
            return validated.sortedWith(defaultComparator())
        }

        // Assumed runtime in minutes for estimating the average bitrate
        val durationMinutes = if (isSeries) 45 else 120

        AppLogger.d(TAG, "applySmartAutoplayFiltering: using cached diagnostic " +
            "(perConnection=${diagResult.bandwidthPerConnectionMbps}, bandwidth=${diagResult.bandwidthMbps})")

        // Per-connection bandwidth is preferred over total bandwidth when the diagnostic has it.
        val speedMbps = diagResult.bandwidthPerConnectionMbps ?: diagResult.bandwidthMbps
        // Higher connection scores allow using more of the measured speed
        val score = diagResult.qualityScore ?: 75
        // A missing score counts as 75 and gives 0.8; scores below 50 or outside 0..100 fall to
        // 0.6.
        val safetyMargin = when (score) {
            in 90..100 -> 0.9f
            in 70..89 -> 0.8f
            in 50..69 -> 0.7f
            else -> 0.6f
        }
        AppLogger.d(TAG, "applySmartAutoplayFiltering: score=${diagResult.qualityScore ?: "N/A"}, margin=$safetyMargin")
        // Example: 50 Mbps with score 92 gives 50 * 0.9 = 45 Mbps as the highest allowed average
        // bitrate.
        val maxBitrateMbps = speedMbps * safetyMargin

        // Step 3: Drop streams whose average bitrate exceeds the usable speed; unknown sizes pass
        val bandwidthFiltered = validated.filter { stream ->
            val sizeString = stream.size
            // The size is parsed again here as a Float, with the same unit rules as parseSizeGb;
            // blank, unparseable or failing sizes become 0.
            val sizeGb = if (sizeString.isBlank()) {
                0f
            } else {
                try {
                    // Only digits and dots are kept, so "1.37 GB" becomes 1.37; a string that
                    // leaves no number, such as "N/A", gives null and then 0.
                    val numeric = sizeString.replace(Regex("[^0-9.]"), "").toFloatOrNull()
                    if (numeric == null) {
                        0f
                    } else {
                        when {
                            // GB is tested before MB and TB, and a number with no recognised unit
                            // is taken as GB.
                            sizeString.contains("GB", ignoreCase = true) -> numeric
                            sizeString.contains("MB", ignoreCase = true) -> numeric / 1024f
                            sizeString.contains("TB", ignoreCase = true) -> numeric * 1024f
                            else -> numeric
                        }
                    }
                } catch (e: Exception) {
                    0f
                }
            }
            // A result of 0 covers blank, unparseable and zero sizes alike, so all of them pass.
            if (sizeGb <= 0f) {
                true
            } else {
                // GB -> Mbit (8 * 1024) spread over the assumed runtime
                val estimatedMbps = if (durationMinutes > 0 && sizeGb > 0f) {
                    // Example: a 20 GB movie gives 20 * 8192 / (120 * 60) ≈ 22.8 Mbps, and a 4 GB
                    // episode gives 4 * 8192 / 2700 ≈ 12.1 Mbps.
                    sizeGb * 8192f / (durationMinutes * 60f)
                } else {
                    0f
                }
                // With the 45 Mbps limit above, both examples pass; a 50 GB movie (≈ 56.9 Mbps)
                // would be dropped.
                estimatedMbps <= maxBitrateMbps
            }
        }
        AppLogger.d(TAG, "applySmartAutoplayFiltering: after bandwidth filter: ${bandwidthFiltered.size}/${validated.size} streams")

        // Step 3b: Drop streams whose codec the device does not support; unknown codecs pass
        val supportedCodecs = diagResult.supportedCodecs
        // An empty codec list in the diagnostic turns the codec check off.
        val filtered = if (supportedCodecs.isEmpty()) {
            bandwidthFiltered
        } else {
            bandwidthFiltered.filter { stream ->
                if (stream.codec.isBlank()) {
                    AppLogger.d(TAG, "applySmartAutoplayFiltering: unknown codec, keeping ${stream.title}")
                    true
                } else {
                    // Each supported name is matched as a case-insensitive substring of the
                    // stream's codec, which toStreamItem sets to x265, x264, VP9, AV1 or XviD.
                    // There are two aliases: "HEVC" also accepts x265, and "H264" also accepts
                    // x264 and AVC. Example: with ["H264"], a stream tagged "x265" is dropped and
                    // one tagged "x264" is kept.
                    val supported = supportedCodecs.any { codec ->
                        stream.codec.contains(codec, ignoreCase = true) ||
                            (codec == "HEVC" && stream.codec.contains("x265", ignoreCase = true)) ||
                            (codec == "H264" && stream.codec.contains("x264", ignoreCase = true)) ||
                            (codec == "H264" && stream.codec.contains("AVC", ignoreCase = true))
                    }
                    if (!supported) {
                        AppLogger.d(TAG, "applySmartAutoplayFiltering: unsupported codec ${stream.codec}")
                    }
                    supported
                }
            }
        }
        AppLogger.d(TAG, "applySmartAutoplayFiltering: after codec filter (${diagResult.supportedCodecs}): ${filtered.size} streams")

        // If the bandwidth and codec checks together remove every stream, the diagnostic is
        // ignored and the validated list is returned sorted, so autoplay still has candidates.
        if (filtered.isEmpty()) {
            return validated.sortedWith(defaultComparator())
        }

        // Step 4: Rank the remaining streams
        // Read but not applied to the ranking
        val preferResolution = settingsDataStore.preferResolutionOverQuality.first()
        // Every stream here is cached, so defaultComparator in effect orders by resolution rank,
        // then HDR rank, then size, all descending.
        val sorted = filtered.sortedWith(defaultComparator())
        AppLogger.d(TAG, "applySmartAutoplayFiltering: ${sorted.size} streams ranked")

        // Diagnostics: log top scored streams
        sorted.take(5).forEach { s ->
            AppLogger.d(TAG, "applySmartAutoplayFiltering: [T] ${s.codec} ${s.hdrInfo} ${s.size} | ${s.title}")
        }

        return sorted
    }

    /**
     * Sort order for streams: cached first, then resolution rank, HDR rank
     * and file size, all descending.
     */
    fun defaultComparator(): Comparator<StreamItem> =
        compareByDescending<StreamItem> { it.isCached }
            .thenByDescending { parseResolutionRank(it.resolution) }
            .thenByDescending { parseHdrRank(it.hdrInfo) }
            .thenByDescending { parseSizeGb(it.size) }

    /**
     * Parse a size string like "22.22 GB", "1.37 GB", "1551MB" into GB as a double.
     */
    internal fun parseSizeGb(size: String): Double {
        // Only the empty string returns early; a blank string falls through and yields 0.0 because
        // no digits remain.
        if (size.isEmpty()) return 0.0
        // Stripping everything but digits and dots turns "1551MB" into 1551, which is then divided
        // by 1024 to about 1.51; text with no number gives 0.0.
        val numeric = size.replace(Regex("[^0-9.]"), "").toDoubleOrNull() ?: 0.0
        // Sizes built by toStreamItem are normalised to GB, MB or TB, so "GiB" input arrives here
        // as "GB"; anything without those units is treated as GB.
        return when {
            size.contains("GB", ignoreCase = true) -> numeric
            size.contains("MB", ignoreCase = true) -> numeric / 1024.0
            size.contains("TB", ignoreCase = true) -> numeric * 1024.0
            else -> numeric
        }
    }

    /**
     * Rank an HDR label for sorting: Dolby Vision highest, SDR or unknown lowest.
     */
    internal fun parseHdrRank(hdr: String): Int = when {
        // Checks run in order and the first hit wins; toStreamItem joins HDR parts with " + ", so
        // "DV + HDR10" ranks 6 through this first branch.
        hdr.contains("DV", ignoreCase = true) -> 6
        hdr.contains("Dolby Vision", ignoreCase = true) -> 6
        hdr.contains("HDR10+", ignoreCase = true) -> 5
        // Reached only when no "HDR10+" is present, since that string also contains "HDR10".
        hdr.contains("HDR10", ignoreCase = true) -> 3
        // Plain "HDR" ranks 2; "SDR" and an empty label both fall to 1.
        hdr.contains("HDR", ignoreCase = true) && !hdr.contains("SDR", ignoreCase = true) -> 2
        else -> 1
    }

    /**
     * Matches the exact labels toStreamItem produces. 1440p shares rank 3 with 1080p, so those two
     * tie and are ordered by HDR rank; an empty or unknown label ranks 0.
     */
    internal fun parseResolutionRank(res: String): Int = when (res) {
        "4K" -> 4
        "1080p" -> 3
        "1440p" -> 3
        "720p" -> 2
        "480p" -> 1
        else -> 0
    }

    /**
     * Builds a StreamItem by scanning one combined text made from the stream's name, title,
     * description and filename hint. It returns null only during autoplay, for a file nested
     * inside a torrent folder. When nothing matches, the text fields fall back to an empty string,
     * the seeders to 0 and the title to "Unknown".
     */
    internal fun toStreamItem(
        addon: StremioAddon,
        stream: Stream,
        isAutoplay: Boolean
    ): StreamItem? {
        val raw = stream.name ?: ""
        val aName = stream.title ?: ""
        val aDesc = stream.description ?: ""
        val addonTitle = stream.behaviorHints?.filename ?: ""
        AppLogger.d(TAG, "toStreamItem(${addon.name})")

        // Title and description lines feed the display file name; the stream name is left out here
        // and only joins combinedText below.
        val nameText = listOf(aName, aDesc).filter { it.isNotBlank() }.joinToString("\n")
        // Every detector below searches this joined text, so a tag found in any of the four fields
        // counts, and where a regex takes the first find, the earliest field wins.
        val combinedText = listOf(raw, nameText, addonTitle).filter { it.isNotBlank() }.joinToString("\n")

        // Helper: strip emoji prefixes like 📄📁🎬📂 from filename lines
        fun cleanDisplayName(line: String): String =
            line.trim().replace(Regex("^(?:📄|📁|🎬|📂)\\s*"), "")

        // Prefer the filename hint; otherwise the first non-blank line of title and description
        val fileName = if (addonTitle.isBlank()) {
            // Example: a title "📄 Movie.2020.1080p.mkv" gives "Movie.2020.1080p.mkv"; if no line
            // is non-blank, the name stays empty.
            nameText.lines().map { cleanDisplayName(it) }.firstOrNull { it.isNotBlank() } ?: ""
        } else {
            addonTitle
        }

        // Reject files nested in a torrent folder if isAutoplay
        if (isAutoplay) {
            // Only one field is checked: the filename hint, else the title, else the description.
            val checkTarget = if (addonTitle.isBlank()) {
                if (aName.isNotBlank()) aName else aDesc
            } else {
                addonTitle
            }
            // A slash before a name ending in mkv, mp4, avi or mov marks a nested file:
            // "Pack/Show.S01E01.mkv" is rejected, while "Show.S01E01.mkv" passes.
            if (Regex(""".+/[^/]+\.(mkv|mp4|avi|mov)""", RegexOption.IGNORE_CASE).containsMatchIn(checkTarget)) {
                AppLogger.i(TAG, "toStreamItem(${addon.name}) reject: file inside torrent folder")
                return null
            }
        }

        val bh = stream.behaviorHints
        val videoSize = bh?.videoSize

        // Size from the behavior hints, else parsed from the text
        val size = if (videoSize != null && videoSize > 0L) {
            val bytes = videoSize.toDouble()
            // Dividing the bytes by 1024^3 gives GB; Locale.US keeps a dot as the decimal
            // separator, which the digit-and-dot stripping in parseSizeGb relies on.
            val gb = bytes / 1073741824.0
            // Example: 1,500,000,000 bytes gives "1.40 GB"; 500,000,000 bytes is under 1 GB and
            // gives "477 MB".
            if (gb >= 1.0) "%.2f GB".format(Locale.US, gb)
            else {
                val mb = bytes / (1024.0 * 1024.0)
                "%.0f MB".format(Locale.US, mb)
            }
        } else {
            // Without a byte count, the first number followed by a TB, GB, MB or binary-prefixed
            // unit in the text is used, with either dot or comma decimals.
            val sizeRegex = Regex(
                """(\d+(?:[.,]\d+)?)\s?(TB|GB|MB|TiB|GiB|MiB)\b""",
                RegexOption.IGNORE_CASE
            )
            val sizeMatch = sizeRegex.find(combinedText)
            if (sizeMatch != null) {
                val numStr = sizeMatch.groupValues[1].replace(',', '.')
                // Upper-casing and then dropping the "I" turns "GiB" into "GB"; for example, "4,7
                // GiB" becomes "4.7 GB".
                val unitStr = sizeMatch.groupValues[2].uppercase(Locale.ROOT).replace("IB", "B")
                "$numStr $unitStr"
            } else {
                ""
            }
        }

        val url = stream.url ?: ""

        // The title wins over the derived file name; "Unknown" is used only when both are blank.
        val finalTitle = if (aName.isBlank()) (if (fileName.isBlank()) "Unknown" else fileName) else aName

        // The first matching branch wins, so text that mentions both 2160p and 1080p is labelled
        // 4K; "4K" needs word boundaries, while "UHD" matches anywhere.
        val resolution = when {
            combinedText.contains("2160p", ignoreCase = true) || combinedText.contains("\\b4K\\b".toRegex(RegexOption.IGNORE_CASE)) || combinedText.contains("UHD", ignoreCase = true) -> "4K"
            combinedText.contains("1440p", ignoreCase = true) -> "1440p"
            combinedText.contains("1080p", ignoreCase = true) -> "1080p"
            combinedText.contains("720p", ignoreCase = true) -> "720p"
            combinedText.contains("480p", ignoreCase = true) -> "480p"
            else -> ""
        }

        // Takes the first number after one of the emoji in the class or after a "seed", "seeds",
        // "seeder" or "seeders" label with an optional colon; no match gives 0 seeders.
        val eLRegex = Regex("(?:[\uD83D\uDC64\uD83D\uDC65]|seeders?:?|seeds?:?)\\s*(\\d+)", RegexOption.IGNORE_CASE)
        val parsedSeeders = eLRegex.find(combinedText)?.groupValues?.get(1)?.toIntOrNull() ?: 0

        val hdr = run {
            val hdrParts = mutableListOf<String>()
            // DV and DoVi must stand between delimiters or the ends of the text, so the letters
            // "dv" inside a word do not count; "Dolby Vision" may have any spacing.
            if (combinedText.contains(Regex("""(^|[\s.\-_\[\(])DV(?=$|[\s.\-_\]\)])""", RegexOption.IGNORE_CASE))
                || combinedText.contains(Regex("""(^|[\s.\-_\[\(])DoVi(?=$|[\s.\-_\]\)])""", RegexOption.IGNORE_CASE))
                || combinedText.contains(Regex("Dolby\\s*Vision", RegexOption.IGNORE_CASE))) {
                hdrParts.add("DV")
            }
            // HDR10+, HDR10 and plain HDR exclude each other, with the most specific tested first,
            // and SDR is added only when no other part was found. Example: "DoVi HDR10" gives "DV
            // + HDR10".
            if (combinedText.contains("HDR10+", ignoreCase = true) || combinedText.contains("HDR10Plus", ignoreCase = true) || combinedText.contains("HDR10PLUS", ignoreCase = true) || combinedText.contains("HDR10 +", ignoreCase = true)) {
                hdrParts.add("HDR10+")
            } else if (combinedText.contains("HDR10", ignoreCase = true)) {
                hdrParts.add("HDR10")
            } else if (combinedText.contains(Regex("\\bHDR\\b", RegexOption.IGNORE_CASE))) {
                hdrParts.add("HDR")
            }
            if (hdrParts.isEmpty() && combinedText.contains("SDR", ignoreCase = true)) {
                hdrParts.add("SDR")
            }
            hdrParts.joinToString(" + ")
        }

        // The first match wins, so Atmos outranks a DTS or TrueHD mention in the same text, and
        // "DTS-HD MA" is tested before plain "DTS".
        val aCodec = when {
            combinedText.contains("Atmos", ignoreCase = true) || combinedText.contains("DD+Atmos", ignoreCase = true) -> "Atmos"
            combinedText.contains("DTS-X", ignoreCase = true) || combinedText.contains("DTS:X", ignoreCase = true) -> "DTS-X"
            combinedText.contains("TrueHD", ignoreCase = true) || combinedText.contains("True-HD", ignoreCase = true) -> "TrueHD"
            combinedText.contains("DTS-HD MA", ignoreCase = true) || combinedText.contains("DTS-HD.MA", ignoreCase = true) -> "DTS-HD MA"
            combinedText.contains("DTS-HD", ignoreCase = true) -> "DTS-HD"
            combinedText.contains("DTS", ignoreCase = true) -> "DTS"
            combinedText.contains("DD+", ignoreCase = true) || combinedText.contains("EAC3", ignoreCase = true) -> "DD+"
            combinedText.contains("DD5.1", ignoreCase = true) || combinedText.contains("AC3", ignoreCase = true) -> "DD5.1"
            combinedText.contains("AAC", ignoreCase = true) -> "AAC"
            else -> ""
        }

        // The lookarounds block matches inside longer numbers, so "15.1" and "5.10" are not read
        // as channel layouts, while "DD+ 5.1" gives "5.1".
        val audioChRegex = Regex("""(?<![\d.])(7\.1|5\.1|2\.1|2\.0|1\.0)(?![\d])""")
        val detectedCh = audioChRegex.find(combinedText)?.value ?: ""

        // A mutable set keeps insertion order and drops duplicates, so the order of the steps
        // below decides which six codes survive take(6).
        val langCodes = mutableSetOf<String>()

        // Emoji flags (U+1F1E6-U+1F1FF)
        val flagRegex = Regex("[\\x{1F1E6}-\\x{1F1FF}]{2}")
        // Each pair of regional indicator symbols becomes two letters. For example, U+1F1FA minus
        // 127397 is 85, which is "U", so the US flag yields "US" and then "EN"; unmapped countries
        // keep their country code.
        flagRegex.findAll(combinedText).forEach { match ->
            val cp = match.value.codePoints().toArray()
            // Regional indicator symbols map onto 'A'..'Z'
            val iso = cp.map { Char(it - 127397) }.joinToString("")

            // Map country codes to language codes
            val finalCode = when (iso) {
                "US", "GB" -> "EN"
                "UA" -> "UK"
                "JP" -> "JA"
                "GR" -> "EL"
                "SE" -> "SV"
                "DK" -> "DA"
                "CZ" -> "CS"
                "CN" -> "ZH"
                else -> iso
            }
            langCodes.add(finalCode)
        }

        // Language lists after an emoji or label such as "Languages:" or "Audio:"
        val langLabelRegex = Regex(
            "(?:🌐|\uD83D\uDDE3\uFE0F?|🔊\\s*Languages?|Languages?:?|Audio:?)\\s*([^\\n|•]+)",
            RegexOption.IGNORE_CASE
        )
        // The capture runs until a newline, "|" or "•", and is then split on +, comma, slash, & or
        // "and". Example: "Audio: English, Ukrainian" adds EN and UK; names missing from
        // languageCodes are ignored.
        langLabelRegex.findAll(combinedText).forEach { match ->
            val langs = match.groupValues[1].split(Regex("\\s*[+,/&]\\s*|\\s+and\\s+", RegexOption.IGNORE_CASE))
            langs.forEach { rawLang ->
                val iso = languageCodes[rawLang.trim().lowercase(Locale.ROOT).trim()]
                if (iso != null) {
                    langCodes.add(iso)
                }
            }
        }

        // Language tokens in release names, ignoring subtitle tags such as "subs eng"
        val subDelimRegex = Regex("\\bsubs?[\\s._-]+\\w+(?:[-_.]\\w+)?", RegexOption.IGNORE_CASE)
        // Subtitle tags are blanked first, so "Movie.RUS.subs.eng" yields RU but not EN.
        val textWithoutSubs = subDelimRegex.replace(combinedText, " ")

        // A token needs a delimiter before it, and after it a delimiter, the end of the text, or a
        // directly following "ukr" or "eng"; examples are ".ger." and "[ita]".
        val mTlRegiOnalListRegex = Regex("[\\s.\\[(_-](ukr|eng|rus|ger|german|french|fre|ita|italian|spa|spanish|romanian|hindi|jpn|dutch|swedish|turkish|arabic|hebrew)(?=[\\s.\\])_-]|ukr|eng|$)", RegexOption.IGNORE_CASE)
        mTlRegiOnalListRegex.findAll(textWithoutSubs).forEach { match ->
            val token = match.groupValues[1].lowercase(Locale.ROOT).trim()
            val mapped = languageCodes[token]
            if (mapped != null) {
                langCodes.add(mapped)
            }
        }

        // MULTI and DUAL are added after all real language codes, so they are the first to be cut
        // when take(6) trims the list.
        if (combinedText.contains("\\bMULTI\\b".toRegex(RegexOption.IGNORE_CASE))) {
            langCodes.add("MULTI")
        }
        if (combinedText.contains("\\bDUAL[ ._-]?AUDIO\\b".toRegex(RegexOption.IGNORE_CASE))) {
            langCodes.add("DUAL")
        }

        val languages = langCodes.take(6).toList()

        val streamUrl = stream.url ?: ""
        val debridHosts = listOf(
            "real-debrid.com", "rg.to", "rdeb.io", "alldebrid.com", "uptobox.com", "premiumize.me",
            "energycdn.com", "debrid-link.fr", "debrid-link.com", "torbox.app", "offcloud.com"
        )
        // Torrent links and streams that are not web-ready count as uncached
        val isCached = when {
            // Branches are tried in order: a magnet or btih URL, or a notWebReady hint, marks the
            // stream uncached; any other stream ends up cached, through a marker, a host match or
            // the final branch.
            streamUrl.startsWith("magnet:", ignoreCase = true) || streamUrl.startsWith("btih:", ignoreCase = true) -> false
            stream.behaviorHints?.notWebReady == true -> false
            combinedText.contains("⚡") || combinedText.contains("✅") || combinedText.contains("📄") ||
                combinedText.contains("cached", ignoreCase = true) || combinedText.contains("[cached]", ignoreCase = true) -> true
            debridHosts.any { streamUrl.contains(it, ignoreCase = true) } -> true
            else -> true
        }

        val afasAddonId = addon.id
        val afasAddonName = addon.name

        // Debrid service tag such as "[RD+]" on the first line of the stream name
        val cachedRegex = Regex("""\[?\b(RD|AD|PM|TB|DL|OC|ED|PP|PK|DR|SB)([+⚡]?)\]?""")
        val firstNameLine = raw.lines().firstOrNull() ?: ""
        // The tag must start at a word boundary; a trailing "+" is kept and a lightning mark is
        // dropped, so "[RD+]" gives "RD+" and "[RD⚡]" gives "RD"; no tag gives an empty badge.
        val debridBadge = cachedRegex.find(firstNameLine)?.let {
            it.groupValues[1] + it.groupValues[2].replace("⚡", "")
        } ?: ""

        // The first match wins, so HEVC/x265 beats x264 when both appear; these labels are what
        // the codec check in applySmartAutoplayFiltering compares against the supported list.
        val encodingVal = when {
            combinedText.contains("x265", ignoreCase = true) || combinedText.contains("HEVC", ignoreCase = true) || combinedText.contains("H.265", ignoreCase = true) -> "x265"
            combinedText.contains("x264", ignoreCase = true) || combinedText.contains("AVC", ignoreCase = true) || combinedText.contains("H.264", ignoreCase = true) -> "x264"
            combinedText.contains("VP9", ignoreCase = true) -> "VP9"
            combinedText.contains("AV1", ignoreCase = true) -> "AV1"
            combinedText.contains("XVID", ignoreCase = true) -> "XviD"
            else -> ""
        }

        // Order matters here: BluRay outranks the WEB sources, and HDCAM is tested before CAM, so
        // "HD.CAM" is reported as HDCAM rather than CAM.
        val sourceVal = when {
            combinedText.contains("BluRay", ignoreCase = true) || combinedText.contains("BDRip", ignoreCase = true) || combinedText.contains("BRRip", ignoreCase = true) -> "BluRay"
            combinedText.contains("WEB-DL", ignoreCase = true) || combinedText.contains("WEBDL", ignoreCase = true) -> "WEB-DL"
            combinedText.contains("WEBRip", ignoreCase = true) || combinedText.contains("WEB-Rip", ignoreCase = true) -> "WEBRip"
            combinedText.contains("HDTV", ignoreCase = true) -> "HDTV"
            combinedText.contains("DVDRip", ignoreCase = true) -> "DVDRip"
            combinedText.contains(Regex("\\bHD[ .-]?CAM\\b", RegexOption.IGNORE_CASE)) -> "HDCAM"
            combinedText.contains(Regex("\\bCAM(Rip)?\\b", RegexOption.IGNORE_CASE)) -> "CAM"
            combinedText.contains(Regex("\\b(TS|HDTS)\\b", RegexOption.IGNORE_CASE)) || combinedText.contains("TELESYNC", ignoreCase = true) -> "TS"
            else -> ""
        }

        // Release group from the file name without its extension, else from the whole text
        val fallbackGroup = fileName.substringBeforeLast('.', fileName).ifBlank { combinedText }

        // Tries a trailing "-GROUP" first, then a trailing "[GROUP]", then a fixed list of names
        // found anywhere. Example: "Movie.2020.1080p.WEB-DL.x264-ABC.mkv" loses ".mkv" and yields
        // "ABC"; a file name with no dot is used whole.
        val releaseGroup = Regex("""-(\w+)\s*$""", RegexOption.IGNORE_CASE).find(fallbackGroup)?.groupValues?.get(1)
            ?: Regex("""\[(\w+)]\s*$""", RegexOption.IGNORE_CASE).find(fallbackGroup)?.groupValues?.get(1)
            ?: when {
                fallbackGroup.contains("YIFY", ignoreCase = true) || fallbackGroup.contains("YTS", ignoreCase = true) -> "YIFY"
                fallbackGroup.contains("RARBG", ignoreCase = true) -> "RARBG"
                fallbackGroup.contains("SPARKS", ignoreCase = true) -> "SPARKS"
                fallbackGroup.contains("GALAXY", ignoreCase = true) -> "GALAXY"
                fallbackGroup.contains("CMRG", ignoreCase = true) -> "CMRG"
                fallbackGroup.contains("FGT", ignoreCase = true) -> "FGT"
                fallbackGroup.contains("PSA", ignoreCase = true) -> "PSA"
                fallbackGroup.contains("ION10", ignoreCase = true) -> "ION10"
                else -> ""
            }

        // The first extension found in the text wins, checked in the order MKV, MP4, AVI, MOV,
        // WMV.
        val container = when {
            combinedText.contains(".mkv", ignoreCase = true) -> "MKV"
            combinedText.contains(".mp4", ignoreCase = true) -> "MP4"
            combinedText.contains(".avi", ignoreCase = true) -> "AVI"
            combinedText.contains(".mov", ignoreCase = true) -> "MOV"
            combinedText.contains(".wmv", ignoreCase = true) -> "WMV"
            else -> ""
        }

        val sLogo = StreamSourceMatcher.resolveInfoHash(stream.url, stream.infoHash)

        val bingeGroup = stream.behaviorHints?.bingeGroup ?: ""

        return StreamItem(
            url,
            finalTitle,
            resolution,
            size,
            parsedSeeders,
            addonName = afasAddonName,
            addonId = afasAddonId,
            hdrInfo = hdr,
            audioFormat = aCodec,
            isCached = isCached,
            codec = encodingVal,
            sourceType = sourceVal,
            releaseGroup = releaseGroup,
            container = container,
            resolution = resolution,
            audioDetail = detectedCh,
            fileName = fileName,
            serviceTag = debridBadge,
            audioLanguages = languages,
            infoHash = sLogo,
            bingeGroup = bingeGroup
        )
    }

    companion object {
        private const val TAG = "AddonRepository"
    }
}


/**
 * Asks every enabled subtitle addon in turn, trying a chain of video IDs for each addon and
 * stopping at the first ID that returns subtitles; it then merges all results sorted by rating.
 */
suspend fun AddonRepository.fetchSubtitlesForContent(
    tmdbId: String,
    imdbId: String?,
    episodeImdbId: String?,
    type: String,
    year: String?,
    title: String,
    season: Int?,
    episode: Int?
): List<Subtitle> {
    // One snapshot of the enabled subtitle addons is taken; later changes do not affect this call.
    val subtitleAddons = getSubtitleAddons().first()
    val allSubtitles = mutableListOf<Subtitle>()

    // Fallback chain of video IDs to try
    val videoIdFallbacks = mutableListOf<String>()
    
    // 1. Episode IMDB for series
    if (!episodeImdbId.isNullOrEmpty() && type == "series") {
        // The "tt" prefix is added whether or not it was present, so "1234567" and "tt1234567"
        // both become "tt1234567".
        videoIdFallbacks.add("tt${episodeImdbId.removePrefix("tt")}")
    }
    // 2. Parent IMDB
    if (!imdbId.isNullOrEmpty()) {
        val base = imdbId.removePrefix("tt")
        // A series with both season and episode uses "tt<id>:<season>:<episode>", for example
        // "tt1234567:2:5"; otherwise the bare IMDb ID is used. The TMDB ID follows with the same
        // suffix rule, and then the title with the year in parentheses.
        videoIdFallbacks.add(if (type == "series" && season != null && episode != null) "tt$base:$season:$episode" else "tt$base")
    }
    // 3. TMDB
    videoIdFallbacks.add(if (type == "series" && season != null && episode != null) "$tmdbId:$season:$episode" else tmdbId)
    // 4. Title
    videoIdFallbacks.add(if (year != null) "$title ($year)" else title)

    // Requests run one after another, with each addon trying IDs in list order, so a single addon
    // can take up to four 5-second timeouts.
    for (addon in subtitleAddons) {
        for (videoId in videoIdFallbacks) {
            try {
                val response = withTimeout(5000) {
                    addonClient.fetchSubtitles(addon.transportUrl, type, videoId)
                }
                // A null response abandons this addon's remaining IDs, while a null or empty
                // subtitle list moves on to the next ID.
                if (response == null) {
                    // No response from this addon, skip its remaining fallbacks
                    break
                }
                val subs = response.subtitles ?: continue
                if (subs.isNotEmpty()) {
                    // Each subtitle is tagged with the addon that supplied it before it is merged.
                    subs.forEach { it.addonId = addon.id; it.addonName = addon.name }
                    allSubtitles.addAll(subs)
                    break // Success for this addon, move to next addon
                }
            } catch (e: TimeoutCancellationException) {
                // TimeoutCancellationException is a CancellationException, so this clause must
                // stay before the next one; a timeout moves on to the next ID instead of
                // cancelling the caller.
                AppLogger.i("AddonRepository", "fetchSubtitlesForContent(${addon.name}) timed out for $videoId")
                // Continue to fallback
            } catch (e: CancellationException) {
                // Any other cancellation is rethrown, so the calling coroutine can still be
                // cancelled.
                throw e
            } catch (e: Exception) {
                // Other failures are logged and the next ID is tried.
                AppLogger.i("AddonRepository", "fetchSubtitlesForContent(${addon.name}) failed for $videoId: ${e.message}")
                // Continue to fallback
            }
        }
    }

    // Missing ratings sort as 0.0; sortedByDescending is stable, so equal ratings keep their addon
    // order.
    return allSubtitles.sortedByDescending { it.rating ?: 0.0 }
}

/**
 * Asks each enabled addon that lists "movie" among its types, one after another, and pairs every
 * returned stream with its addon; a null response or a null stream list adds nothing.
 */
suspend fun AddonRepository.getMovieStreams(imdbId: String): List<Pair<StremioAddon, Stream>> {
    val results = mutableListOf<Pair<StremioAddon, Stream>>()
    val enabledAddons = observeEnabledAddons().first()
    for (addon in enabledAddons) {
        if (!addon.types.contains("movie")) continue
        val response = addonClient.getMovieStreams(imdbId, addon.transportUrl)
        response?.streams?.forEach { stream -> results.add(addon to stream) }
    }
    return results
}
