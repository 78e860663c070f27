package com.talvinex.hegemonlauncher.fileshare.dlna

import java.net.URI

/** A tiny namespace-agnostic XML/DIDL-Lite extractor built on regular expressions. */
object DlnaXml {

    /** Value of an attribute (`name="v"` / `name='v'`), matched case-insensitively on the
     *  exact name (no prefix). Guards the left edge against matching within a longer name
     *  (`id` must not hit `parentID`, `size` must not hit `availableSize`). */
    fun getAttribute(xml: String, name: String): String? =
        Regex("(?<![A-Za-z:])$name\\s*=\\s*([\"'])(.*?)\\1", OPT)
            .find(xml)?.groupValues?.get(2)?.let { unescapeXml(it) }

    /** Inner text of the FIRST element named [tag], local-name matched (ignores namespace
     *  prefixes, so `CDS:UDN` and `u:BrowseResponse` resolve by local part). */
    fun getElement(xml: String, tag: String): String? =
        Regex("<(?:[A-Za-z0-9]+:)?$tag\\b[^>]*>(.*?)</(?:[A-Za-z0-9]+:)?$tag>", OPT)
            .find(xml)?.groupValues?.get(1)

    /** Decode the five named XML entities plus numeric forms in a single pass, so `&amp;lt;`
     *  stays a literal `&lt;` instead of double-unescaping to `<`. */
    fun unescapeXml(s: String): String {
        if ('&' !in s) return s
        return Regex("&(#x[0-9A-Fa-f]+|#[0-9]+|amp|lt|gt|quot|apos);").replace(s) { m ->
            when (val entity = m.groupValues[1]) {
                "amp" -> "&"
                "lt" -> "<"
                "gt" -> ">"
                "quot" -> "\""
                "apos" -> "'"
                else -> {
                    val cp = if (entity.startsWith("#x")) entity.substring(2).toIntOrNull(16)
                    else entity.substring(1).toIntOrNull()
                    // An out-of-range or unparseable number stays as the literal entity text, e.g.
                    // `&#x110000;`.
                    if (cp != null && Character.isValidCodePoint(cp)) String(Character.toChars(cp)) else m.value
                }
            }
        }
    }

    /** Exact MIME → player extension. */
    private val MIME_EXT = mapOf(
        "video/mp4" to "mp4", "video/x-matroska" to "mkv",
        "video/x-msvideo" to "avi", "video/avi" to "avi", "video/mpeg" to "mpg",
        "video/quicktime" to "mov", "video/x-ms-wmv" to "wmv", "video/webm" to "webm",
        "video/mp2t" to "ts", "video/vnd.dlna.mpeg-tts" to "ts", "video/x-m4v" to "m4v",
        "video/3gpp" to "3gp")

    /** Extension for a DIDL resource: MIME table first, then the URL path, else `mkv`. */
    fun extensionFor(mime: String, url: String): String {
        MIME_EXT[mime]?.let { return it }
        val path = url.substringBefore('?')
        val ext = path.substringAfterLast('/').substringAfterLast('.', "").lowercase()
        // Only 2 to 4 alphanumeric characters count as an extension, so `.m2ts` passes and `.x`
        // falls back to "mkv".
        return if (ext.length in 2..4 && ext.all { it.isLetterOrDigit() }) ext else "mkv"
    }

    /** Content format (third field) of a `protocolInfo` string, lowercased; "" if absent. */
    fun protocolOf(protocolInfo: String): String =
        protocolInfo.split(':', limit = 6).getOrNull(2)?.trim()?.lowercase() ?: ""

    /** Parse a UPnP device description into the browse target. The control URL (usually
     *  a path) is resolved to an absolute path against the [location] URL. Returns null if
     *  the description has no ContentDirectory service. */
    fun parseDevice(xml: String, location: String): DlnaDevice? {
        val base = try {
            URI(location)
        } catch (e: Exception) {
            return null
        }
        val host = base.host ?: return null
        // URI reports -1 when the location has no explicit port.
        val port = if (base.port > 0) base.port else 80
        val service = Regex("<service\\b[^>]*>(.*?)</service>", OPT)
            .findAll(xml).map { it.groupValues[1] }
            .firstOrNull { getElement(it, "serviceType")?.contains("ContentDirectory", true) == true }
            ?: return null
        val rawControl = getElement(service, "controlURL")?.trim()?.ifEmpty { null }
            ?.let { unescapeXml(it) } ?: return null
        // Resolve relative control paths against [location]; keep only the path and query,
        // the host and port of the device always come from [location].
        val controlPath = try {
            val u = URI(rawControl)
            (if (u.isAbsolute) u else base.resolve(rawControl))
                .let { (it.rawPath ?: "") + (it.rawQuery?.let { q -> "?$q" } ?: "") }
        } catch (e: Exception) {
            return null
        }
        // Without a UDN, host:port serves as the device id.
        val udn = getElement(xml, "UDN")?.trim()?.ifEmpty { null } ?: "$host:$port"
        val name = getElement(xml, "friendlyName")?.let { unescapeXml(it) }?.trim()?.ifEmpty { null } ?: host
        return DlnaDevice(
            udn = udn, name = name, host = host, port = port,
            controlPath = if (controlPath.startsWith("/")) controlPath else "/$controlPath")
    }

    private val OPT = setOf(RegexOption.DOT_MATCHES_ALL, RegexOption.IGNORE_CASE)

    /** Parse one BrowseResponse page — pairs containers with their <dc:title> and items with
     *  the resource to stream. Null if the response carries no browsable Result (a SOAP Fault
     *  or a non-ContentDirectory answer reaching the browse path). Returns the page's entries
     *  in document order, plus the returned and total match counts. */
    fun parseBrowse(xml: String): BrowsePage? {
        // Result holds the DIDL document as escaped text, so it is unescaped once here. Titles and
        // URLs are unescaped again below, so `&amp;amp;` becomes `&amp;` and then `&`.
        val didl = unescapeXml(getElement(xml, "Result") ?: return null)

        val entries = mutableListOf<DidlEntry>()
        // The lookbehind rejects self-closing `<item .../>` and `<container .../>` tags, which
        // have no body to read, and the backreference makes each match close with the same element
        // name it opened with.
        for (object_ in Regex("<(container|item)\\b([^>]*?)(?<!/)>(.*?)</\\1>", OPT).findAll(didl)) {
            val kind = object_.groupValues[1].lowercase()  // element name
            val attrs = object_.groupValues[2]             // element attributes
            val body = object_.groupValues[3]              // element body
            // Entries lacking an id or a non-blank title are skipped entirely.
            val id = getAttribute(attrs, "id") ?: continue
            val title = getElement(body, "title")?.let { unescapeXml(it) }?.trim()?.ifEmpty { null } ?: continue
            if (kind == "container") {
                entries += DidlEntry(id, title, isDir = true, url = null, mime = "", size = -1, height = 0)
                continue
            }
            val upnpClass = getElement(body, "class")?.trim().orEmpty()
            // An item with no upnp:class is kept; any other class prefix, such as audio or image
            // items, is skipped.
            if (upnpClass.isNotEmpty() && !upnpClass.startsWith("object.item.videoItem", true)) continue
            // Each resource as (attributes, protocolInfo, url).
            val resources = Regex("<res\\b([^>]*)>(.*?)</res>", OPT).findAll(body)
                .map { it.groupValues[1] to unescapeXml(it.groupValues[2].trim()) }
                .mapNotNull { (resAttrs, url) ->
                    if (url.isEmpty()) null
                    else Triple(resAttrs, getAttribute(resAttrs, "protocolInfo") ?: "", url)
                }
                .toList()
            val res = resources.firstOrNull { protocolOf(it.second).startsWith("video/") }
                ?: resources.firstOrNull { upnpClass.isNotEmpty() }
                ?: continue
            val resAttrs = res.first
            entries += DidlEntry(
                id = id, title = title, isDir = false,
                url = res.third,
                mime = protocolOf(res.second),
                size = getAttribute(resAttrs, "size")?.toLongOrNull() ?: -1L,
                height = getAttribute(resAttrs, "resolution")?.substringAfter('x', "")?.trim()?.toIntOrNull() ?: 0)
        }
        return BrowsePage(
            entries = entries,
            numberReturned = getElement(xml, "NumberReturned")?.trim()?.toIntOrNull() ?: entries.size,
            totalMatches = getElement(xml, "TotalMatches")?.trim()?.toIntOrNull() ?: -1)
    }
}
