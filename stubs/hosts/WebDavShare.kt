// Stand-in: a WebDAV share on the LAN (a NAS), as the app's share provider reads it: PROPFIND listings (Depth 0 and 1)
// and ranged GETs, behind Basic auth (a wrong password refused with 401). Its folder /share holds Movies/ (a folder
// per film with the film and a movie.nfo naming its TMDB id) and Shows/ (a show with its tvshow.nfo and season
// folders of episode files), laid out from the catalogue's released titles; every video is the film (Film.kt).
// It listens on 127.0.0.1:8097 (another free port when that one is taken).
package hosts

import fi.iki.elonen.NanoHTTPD
import java.net.URLEncoder
import java.util.Base64

class WebDavShare(port: Int) : NanoHTTPD("127.0.0.1", port) {
    /** Path -> an .nfo's text, or null for a video (the film). */
    private val files: Map<String, String?> by lazy {
        val out = linkedMapOf<String, String?>()
        for (t in Library.titles.filter { it.movie }.take(4)) {
            val name = "${clean(t.name)} (${t.year})"
            out["/share/Movies/$name/$name.mp4"] = null
            out["/share/Movies/$name/movie.nfo"] = "<movie><title>${t.name}</title><uniqueid type=\"tmdb\">${t.tmdb}</uniqueid>" +
                "<uniqueid type=\"imdb\">${t.imdb}</uniqueid></movie>"
        }
        for (t in Library.titles.filter { !it.movie && it.episodes.isNotEmpty() }.take(1)) {
            val show = "/share/Shows/${clean(t.name)}"
            out["$show/tvshow.nfo"] = "<tvshow><title>${t.name}</title><uniqueid type=\"tmdb\">${t.tmdb}</uniqueid></tvshow>"
            for (e in t.episodes) out["$show/Season %02d/%s S%02dE%02d.mp4".format(e.season, clean(t.name), e.season, e.number)] = null
        }
        out
    }
    private val dirs: Set<String> by lazy {
        files.keys.flatMap { p -> generateSequence(p.substringBeforeLast('/')) { it.substringBeforeLast('/', "").ifEmpty { null } }.toList() }.toSet()
    }

    override fun serve(session: IHTTPSession): Response {
        if (session.headers["authorization"] != "Basic " + Base64.getEncoder().encodeToString("$USER:$PASSWORD".toByteArray()))
            return newFixedLengthResponse(Response.Status.UNAUTHORIZED, "text/plain", "").apply { addHeader("WWW-Authenticate", "Basic realm=\"share\"") }
        val path = session.uri.trimEnd('/')
        if (session.method == Method.GET || session.method == Method.HEAD) {
            if (path !in files) return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "")
            val nfo = files[path] ?: return Film.serve(session)
            return newFixedLengthResponse(Response.Status.OK, "text/xml", nfo)
        }
        if (session.method != Method.PROPFIND) return newFixedLengthResponse(Response.Status.METHOD_NOT_ALLOWED, "text/plain", "")
        session.parseBody(HashMap())
        if (path !in dirs && path !in files) return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "")
        val listed = listOf(path) + if (session.headers["depth"] != "0" && path in dirs)
            (dirs + files.keys).filter { it.substringBeforeLast('/') == path }.sorted() else emptyList()
        val body = listed.joinToString("") { p ->
            val dir = p in dirs
            val href = p.split('/').joinToString("/") { URLEncoder.encode(it, "UTF-8").replace("+", "%20") } + if (dir) "/" else ""
            val size = if (dir) 0 else files[p]?.toByteArray()?.size?.toLong() ?: Film.FILE.length()
            "<D:response><D:href>$href</D:href><D:propstat><D:prop>" +
                "<D:resourcetype>${if (dir) "<D:collection/>" else ""}</D:resourcetype>" +
                "<D:getcontentlength>$size</D:getcontentlength><D:getlastmodified>Tue, 15 Dec 2026 10:00:00 GMT</D:getlastmodified>" +
                "</D:prop><D:status>HTTP/1.1 200 OK</D:status></D:propstat></D:response>"
        }
        return newFixedLengthResponse(Response.Status.MULTI_STATUS, "application/xml; charset=utf-8",
            "<?xml version=\"1.0\" encoding=\"utf-8\"?><D:multistatus xmlns:D=\"DAV:\">$body</D:multistatus>")
    }

    private fun clean(name: String) = name.replace(Regex("""[\\/:*?"<>|]"""), "")

    /** The share's address a user types in Settings. */
    fun address() = "http://127.0.0.1:$listeningPort/share/"

    companion object {
        const val USER = "demo"
        const val PASSWORD = "popcorn"
    }
}
