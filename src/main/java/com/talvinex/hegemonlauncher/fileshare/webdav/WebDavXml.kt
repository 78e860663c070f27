package com.talvinex.hegemonlauncher.fileshare.webdav

import com.talvinex.hegemonlauncher.fileshare.dlna.DlnaXml
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

internal object WebDavXml {

    /** PROPFIND request body asking for resourcetype, size and mtime. */
    const val PROPFIND_BODY =
        "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
            "<d:propfind xmlns:d=\"DAV:\"><d:prop>" +
            "<d:resourcetype/><d:getcontentlength/><d:getlastmodified/>" +
            "</d:prop></d:propfind>"

    /**
     * Regex options shared by all tag patterns: case-insensitive, and `.` also matches newlines.
     * The patterns themselves tolerate any namespace prefix (e.g. `D:response`, `ns0:response`, none).
     */
    private val OPT = setOf(RegexOption.DOT_MATCHES_ALL, RegexOption.IGNORE_CASE)

    fun parseResponses(xml: String): List<DavEntry> {
        val responseRegex = Regex(
            "<(?:[A-Za-z0-9]+:)?response\\b[^>]*>(.*?)</(?:[A-Za-z0-9]+:)?response>",
            OPT,
        )
        return responseRegex.findAll(xml).mapNotNull { parseEntry(it) }.toList()
    }

    private fun parseEntry(m: MatchResult): DavEntry? {
        val block = m.groupValues[1]
        // A response without an href is dropped.
        val hrefRaw = findTagContent(block, "href")?.let { DlnaXml.unescapeXml(it).trim() } ?: return null
        if (hrefRaw.isEmpty()) return null
        // hrefs may be absolute URLs; keep only the path portion.
        val path = if (hrefRaw.contains("://")) "/" + hrefRaw.substringAfter("://").substringAfter('/', "") else hrefRaw
        // URLDecoder uses form decoding, which turns '+' into a space, so it is escaped first:
        // "a+b.txt" stays "a+b.txt".
        val decoded = try { URLDecoder.decode(path.replace("+", "%2B"), "UTF-8") } catch (_: IllegalArgumentException) { return null }

        // Prefer the <propstat> block whose status is 200 as the property source.
        val okProp = Regex(
            "<(?:[A-Za-z0-9]+:)?propstat\\b[^>]*>(.*?)</(?:[A-Za-z0-9]+:)?propstat>",
            OPT,
        ).findAll(block).map { it.groupValues[1] }
            .firstOrNull { it.contains(" 200") } ?: block

        // An entry is a directory when its resourcetype holds a collection element or its decoded
        // path ends with '/'.
        val isDir = Regex("<(?:[A-Za-z0-9]+:)?resourcetype\\b[^>]*>.*?<(?:[A-Za-z0-9]+:)?collection", OPT)
            .containsMatchIn(okProp) || decoded.endsWith("/")

        // The href is the decoded path without a trailing '/'; the server root "/" stays "/".
        val name = decoded.trimEnd('/').ifEmpty { "/" }
        // A missing or non-numeric length becomes 0.
        val size = findTagContent(okProp, "getcontentlength")?.trim()?.toLongOrNull() ?: 0L
        val mtime = findTagContent(okProp, "getlastmodified")?.trim()?.let { parseHttpDate(it) } ?: 0L
        return DavEntry(name, isDir, size, mtime)
    }

    private fun findTagContent(xml: String, local: String): String? {
        val re = Regex("<(?:[A-Za-z0-9]+:)?$local\\b[^>]*>(.*?)</(?:[A-Za-z0-9]+:)?$local>", OPT)
        return re.find(xml)?.groupValues?.get(1)
    }

    private fun parseHttpDate(s: String): Long {
        return try {
            // Locale.US keeps English day and month names parseable under any default locale; a
            // new formatter per call because SimpleDateFormat is not thread-safe.
            val f = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US)
            f.timeZone = TimeZone.getTimeZone("GMT")
            f.parse(s)?.time ?: 0L
        } catch (_: Exception) {
            0L
        }
    }
}
