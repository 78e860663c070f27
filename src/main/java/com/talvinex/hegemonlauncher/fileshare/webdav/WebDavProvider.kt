/*
 * Lists and reads files on a WebDAV share, reporting results as Net values. Each request is built
 * by buildUrl, which combines the connection's host, port and share folder. The Authorization
 * header is computed once at construction and attached to every request. PROPFIND with this fixed
 * property body serves both the connection probe and folder listing, and a Range GET reads the
 * start of a file. HTTP statuses are mapped to FailReason values, IOExceptions go through
 * MediaServerHttp.toFailure, and cancellation is rethrown.
 */
package com.talvinex.hegemonlauncher.fileshare.webdav

import com.talvinex.hegemonlauncher.fileshare.ShareEntry
import com.talvinex.hegemonlauncher.fileshare.ShareProvider
import com.talvinex.hegemonlauncher.fileshare.db.ShareConnectionEntity
import com.talvinex.hegemonlauncher.mediaserver.FailReason
import com.talvinex.hegemonlauncher.mediaserver.common.MediaServerHttp
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.mediaserver.common.await
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okio.ByteString.Companion.encode
import java.io.IOException
import java.util.concurrent.CancellationException

/** WebDAV provider: PROPFIND listing and ranged reads. */
class WebDavProvider(
    private val conn: ShareConnectionEntity,
    private val password: String?,
) : ShareProvider {

    /**
     * Basic credentials are sent only when a username is set; a null password becomes empty, so
     * user "a" with no password encodes "a:".
     */
    val auth: String? =
        if (conn.username.isBlank()) {
            null
        } else {
            val pw = password.orEmpty()
            "Basic " + "${conn.username}:$pw".encode(Charsets.UTF_8).base64()
        }

    /** URL of [path] below the share folder. */
    fun buildUrl(path: String): HttpUrl {
        // The scheme comes from the connection's domain field, falling back to https when it is
        // empty.
        val scheme = conn.domain.takeIf { it.isNotEmpty() } ?: "https"
        return HttpUrl.Builder()
            .scheme(scheme)
            .host(conn.host)
            .port(conn.port)
            .apply {
                (conn.shareName.split('/') + path.split('/'))
                    .filter { it.isNotEmpty() }
                    .forEach { addPathSegment(it) }
            }
            .build()
    }

    /**
     * Depth 0 asks about the resource itself; depth 1 also returns its direct children.
     */
    private suspend fun propfind(depth: Int, path: String): Net<List<DavEntry>> = try {
        val req = Request.Builder()
            .url(buildUrl(path))
            .apply { auth?.let { header("Authorization", it) } }
            .method("PROPFIND", PROPFIND_XML.toRequestBody("application/xml; charset=utf-8".toMediaType()))
            .header("Depth", depth.toString())
            .build()
        withContext(Dispatchers.IO) {
            MediaServerHttp.client.newCall(req).await().use { resp ->
                when (resp.code) {
                    // 401 and 403 mean bad credentials, while 404 is reported as a bad response
                    // tagged "share".
                    401, 403 -> Net.Err(FailReason.BAD_CREDENTIALS, null)
                    404      -> Net.Err(FailReason.BAD_RESPONSE, "share")
                    else     -> if (resp.code != 207 && !resp.isSuccessful) {
                        Net.Err(FailReason.BAD_RESPONSE, "http ${resp.code}")
                    } else {
                        val xml = resp.body?.string().orEmpty()
                        Net.Ok(WebDavXml.parseResponses(xml))
                    }
                }
            }
        }
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation propagates instead of becoming a Net.Err.
        throw e
    } catch (e: IOException) {
        MediaServerHttp.toFailure(e)
    }

    /**
     * A depth-0 PROPFIND on the share root checks reachability and credentials; the listing itself
     * is discarded.
     */
    override suspend fun openConnection(): Net<Unit> =
        when (val r = propfind(0, "")) {
            is Net.Ok  -> Net.Ok(Unit)
            is Net.Err -> r
        }

    /**
     * Reads up to [maxBytes] of [path] via a Range GET.
     */
    override suspend fun readFile(maxBytes: Int, path: String): Net<String> = try {
        // For maxBytes 4096 this asks for bytes=0-4095; a 200 with the full file also counts as
        // success.
        val req = Request.Builder()
            .url(buildUrl(path))
            .apply { auth?.let { header("Authorization", it) } }
            .header("Range", "bytes=0-${maxBytes - 1}")
            .build()
        withContext(Dispatchers.IO) {
            MediaServerHttp.client.newCall(req).await().use { resp ->
                if (!resp.isSuccessful) {
                    Net.Err(FailReason.UNREACHABLE, "http ${resp.code}")
                } else {
                    val body = resp.body?.source()?.let { source ->
                        source.request(maxBytes.toLong())
                        val buffer = source.buffer
                        // request buffers up to maxBytes or until end of stream, and count caps
                        // the read so an ignored Range still yields at most maxBytes bytes.
                        val count = minOf(source.buffer.size, maxBytes.toLong())
                        buffer.readString(count, Charsets.UTF_8)
                    }.orEmpty()
                    Net.Ok(body)
                }
            }
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: IOException) {
        MediaServerHttp.toFailure(e)
    }

    override suspend fun list(path: String): Net<List<ShareEntry>> {
        val listing = when (val r = propfind(1, path.trim('/'))) {
            is Net.Ok  -> r.value
            is Net.Err -> return r
        }
        // Normalises the share folder, e.g. "media/movies/" gives "/media/movies"; an empty share
        // gives "".
        val base = "/${conn.shareName.split('/').filter { it.isNotEmpty() }.joinToString("/")}"
            .trimEnd('/')
        // With base "/media" and path "tv/" this is "/media/tv"; an empty base and path give "/".
        val fullPath = "$base/${path.trim('/')}".trimEnd('/').ifEmpty { "/" }
        // Results are ordered directories first, then by case-insensitive name.
        val entries = listing
            .mapNotNull { e ->
                // Skip the listed folder itself and the server root
                val href = e.href
                if (href == fullPath || href == "/") return@mapNotNull null

                // Compute name from the href relative to the share root
                val relPath = href.removePrefix(base).trim('/')
                val name = relPath.substringAfterLast('/')
                // For href "/media/tv/Show" and base "/media", relPath is "tv/Show" and name is
                // "Show"; dot-names and hrefs outside base are dropped.
                if (name.isEmpty() || name.startsWith(".") || !href.startsWith(base)) return@mapNotNull null

                ShareEntry(
                    path = relPath,
                    name = name,
                    isDir = e.isDir,
                    size = e.size,
                    modified = e.modified,
                )
            }
            .sortedWith(compareByDescending<ShareEntry> { it.isDir }
                .thenBy { it.name.lowercase() })
        return Net.Ok(entries)
    }

    /**
     * Nothing is held open here; requests use the shared MediaServerHttp client.
     */
    override fun close() {}

    companion object {
        private const val PROPFIND_XML =
            "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
            "<d:propfind xmlns:d=\"DAV:\"><d:prop>" +
            "<d:resourcetype/><d:getcontentlength/><d:getlastmodified/>" +
            "</d:prop></d:propfind>"
    }
}
