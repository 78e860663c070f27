/*
 * Browses a UPnP ContentDirectory over HTTP SOAP and presents its objects as a share tree. list
 * pages through Browse results for a decoded object id, turns the children into entries whose
 * paths are slash-joined percent-encoded ids, and records item media URLs in a map. resolveUrl
 * reads that map, or re-browses one object's metadata when the URL is missing. openConnection is a
 * one-item probe of the root, readFile always fails, and close empties the URL map.
 */
package com.talvinex.hegemonlauncher.fileshare.dlna

import com.talvinex.hegemonlauncher.fileshare.ShareEntry
import com.talvinex.hegemonlauncher.fileshare.ShareProvider
import com.talvinex.hegemonlauncher.fileshare.db.ShareConnectionEntity
import com.talvinex.hegemonlauncher.mediaserver.FailReason
import com.talvinex.hegemonlauncher.mediaserver.common.MediaServerHttp
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.mediaserver.common.await
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

/** DLNA / UPnP MediaServer over plain HTTP SOAP — a [ShareProvider] rooted at the
 *  ContentDirectory service's control URL. Entry ids are percent-encoded UPnP object ids. */
class DlnaProvider(private val connection: ShareConnectionEntity) : ShareProvider {

    /**
     * shareName is appended straight after the port, so any leading slash in the URL path must
     * come from shareName itself.
     */
    private val endpoint = "http://${connection.host}:${connection.port}${connection.shareName}"

    /**
     * Transient: maps an *encoded* entry id to the direct media URL, harvested from the
     * browse response that listed the item.
     */
    private val urls = ConcurrentHashMap<String, String>()

    /**
     * Browses root object 0 for a single child; only success or the error matters, and the page is
     * discarded.
     */
    override suspend fun openConnection(): Net<Unit> =
        when (val page = browse("0", DIRECT, start = 0, count = 1)) {
            is Net.Ok -> Net.Ok(Unit)
            is Net.Err -> page
        }

    /**
     * File reading is unsupported here: every call fails with UNREACHABLE and makes no request.
     */
    override suspend fun readFile(maxBytes: Int, path: String): Net<String> =
        Net.Err(FailReason.UNREACHABLE, null)

    override suspend fun list(path: String): Net<List<ShareEntry>> {
        val objectId = decodePath(path)
        val children = buildList {
            var start = 0
            // The cap is checked before each page, so the result can exceed MAX_CHILDREN by at
            // most one page. Any page error aborts the whole listing.
            while (size < MAX_CHILDREN) {
                val page = when (val r = browse(objectId, DIRECT, start, PAGE)) {
                    is Net.Ok -> r.value
                    is Net.Err -> return r
                }
                addAll(page.entries)
                start += page.numberReturned
                val total = page.totalMatches
                // A negative total means unknown, so paging then stops only on an empty page.
                // Example: total 450 gives pages at 0, 200 and 400; start then reaches 450, which
                // is not below 450, so the loop ends.
                val more = page.numberReturned > 0 && (total < 0 || total > start)
                if (!more) break
            }
        }
        // Each path is the parent path plus the encoded child id. decodePath reads only the last
        // segment, and encoding keeps any slash inside an id from splitting that segment.
        return Net.Ok(
            children.map { child ->
                val entryPath = if (path.isEmpty()) URLEncoder.encode(child.id, "UTF-8")
                else "$path/" + URLEncoder.encode(child.id, "UTF-8")
                if (child.isDir) {
                    ShareEntry(entryPath, child.title, isDir = true, size = 0, modified = 0)
                } else {
                    // Caching the URL under the entry path lets resolveUrl skip a second browse.
                    val url = child.url.orEmpty().also { if (it.isNotEmpty()) urls[entryPath] = it }
                    val ext = DlnaXml.extensionFor(child.mime, url)
                    // The extension from DlnaXml.extensionFor is added unless the title already
                    // ends with it, ignoring case. A negative size, meaning unknown, becomes 0.
                    val title = if (child.title.endsWith(".$ext", ignoreCase = true)) child.title
                    else "${child.title}.$ext"
                    ShareEntry(entryPath, title, isDir = false, size = child.size.coerceAtLeast(0L), modified = 0)
                }
            }.sortedWith(compareByDescending<ShareEntry> { it.isDir }.thenBy { it.name.lowercase() })
        )
    }

    override fun close() {
        urls.clear()
    }

    private suspend fun browse(
        objectId: String,
        flag: String,
        start: Int,
        count: Int,
    ): Net<BrowsePage> = try {
        // Escapes the id for the XML body. The ampersand is replaced first so the entities added
        // afterwards are not escaped again.
        val escapedId = objectId
            .replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
        val body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
            "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
            "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>" +
            "<u:Browse xmlns:u=\"urn:schemas-upnp-org:service:ContentDirectory:1\">" +
            "<ObjectID>$escapedId</ObjectID><BrowseFlag>$flag</BrowseFlag><Filter>*</Filter>" +
            "<StartingIndex>$start</StartingIndex><RequestedCount>$count</RequestedCount>" +
            "<SortCriteria></SortCriteria></u:Browse></s:Body></s:Envelope>"
        val request = Request.Builder()
            .url(endpoint)
            .method("POST", body.toRequestBody("text/xml; charset=\"utf-8\"".toMediaType()))
            .addHeader("SOAPACTION", "\"urn:schemas-upnp-org:service:ContentDirectory:1#Browse\"")
            .build()
        withContext(Dispatchers.IO) {
            MediaServerHttp.client.newCall(request).await().use { response ->
                val raw = response.body?.string().orEmpty()
                when (response.code) {
                    // 401 and 403 are checked before the generic success test so they report
                    // credentials rather than a bad response.
                    401, 403 -> Net.Err(FailReason.BAD_CREDENTIALS, null)
                    else -> if (!response.isSuccessful) Net.Err(FailReason.BAD_RESPONSE, "http ${response.code}")
                    else {
                        // A body that parseBrowse cannot read becomes BAD_RESPONSE.
                        DlnaXml.parseBrowse(raw)?.let { Net.Ok(it) } ?: Net.Err(FailReason.BAD_RESPONSE, null)
                    }
                }
            }
        }
    } catch (e: CancellationException) {
        // Rethrown so that cancelling the coroutine is not reported as a network failure.
        throw e
    } catch (e: IOException) {
        MediaServerHttp.toFailure(e)
    }

    /** The media URL a [path] points at, from the cache or a re-browse. */
    suspend fun resolveUrl(path: String): String? {
        urls[path]?.let { return it }
        // Browses the object itself with BrowseMetadata. Any error yields null, and the first
        // non-directory entry's URL is cached.
        val page = (browse(decodePath(path), METADATA, start = 0, count = 1) as? Net.Ok)?.value
            ?: return null
        return page.entries.firstOrNull { !it.isDir }?.url?.also { urls[path] = it }
    }

    /**
     * decodePath maps the empty root path to "0". Otherwise it decodes only the last segment, e.g.
     * "a%2Fb/12%243" gives "12$3".
     */
    companion object {
        private const val DIRECT = "BrowseDirectChildren"
        private const val METADATA = "BrowseMetadata"
        private const val MAX_CHILDREN = 10_000
        private const val PAGE = 200

        /** The object id behind an encoded entry path (the root path maps to `0`). */
        fun decodePath(path: String): String =
            if (path.isEmpty()) "0" else URLDecoder.decode(path.substringAfterLast('/', path), "UTF-8")
    }
}
