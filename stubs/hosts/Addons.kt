// Stand-in: the addon hosts that the app names - torrentio.strem.fun (streams), opensubtitles-v3.strem.io (subtitles)
// and watchhub.strem.io (where-to-watch links) - on the addon protocol: /manifest.json, /stream/{type}/{id}.json and
// /subtitles/{type}/{id}.json, computed from the catalogue's released titles and episodes by their IMDb ids. Streams
// point at the film (Film.kt) on the addon's own host; subtitles at SRT files made from the title's text.
package hosts

import com.google.gson.Gson
import fi.iki.elonen.NanoHTTPD

class Addons : NanoHTTPD("127.0.0.1", 0) {
    private val gson = Gson()

    override fun serve(session: IHTTPSession): Response {
        val host = session.headers["host"].orEmpty().substringBefore(':')
        val path = session.uri
        val body: Any = when {
            path == "/manifest.json" -> manifest(host) ?: return missing()
            path.startsWith("/film/") && host == TORRENTIO -> return Film.serve(session)
            path.startsWith("/subs/") && host == SUBTITLES -> return srt(path) ?: missing()
            else -> {
                val (resource, type, id) = Regex("""^/(stream|subtitles)/(movie|series)/(.+)\.json$""").find(path)?.destructured ?: return missing()
                val (title, episode) = Library.find(id, type == "movie") ?: return json(mapOf(if (resource == "stream") "streams" to emptyList<Any>() else "subtitles" to emptyList<Any>()))
                when {
                    resource == "stream" && host == TORRENTIO -> mapOf("streams" to streams(title, episode))
                    resource == "stream" && host == WATCHHUB -> mapOf("streams" to title.providers.map { mapOf("name" to it) + watchLinks(it, title.tmdb) })
                    resource == "subtitles" && host == SUBTITLES -> mapOf("subtitles" to listOf("eng", "fre").mapIndexed { i, lang ->
                        mapOf("id" to "${id}-$lang", "url" to "https://$SUBTITLES/subs/$id/$lang.srt", "lang" to lang, "rating" to (9.0 - i)) })
                    else -> return missing()
                }
            }
        }
        return json(body)
    }

    /** Each host's manifest: what it serves (resources, types) and the ids it takes. */
    private fun manifest(host: String): Map<String, Any?>? = when (host) {
        TORRENTIO -> mapOf("id" to "com.stremio.torrentio.addon", "name" to "Torrentio", "version" to "0.0.15",
            "description" to "Provides torrent streams", "resources" to listOf("stream"), "types" to listOf("movie", "series"),
            "idPrefixes" to listOf("tt"), "catalogs" to emptyList<Any>())
        SUBTITLES -> mapOf("id" to "org.stremio.opensubtitlesv3", "name" to "OpenSubtitles v3", "version" to "1.0.0",
            "description" to "OpenSubtitles v3 Addon", "resources" to listOf("subtitles"), "types" to listOf("movie", "series"),
            "idPrefixes" to listOf("tt"), "catalogs" to emptyList<Any>())
        WATCHHUB -> mapOf("id" to "org.stremio.watchhub", "name" to "WatchHub", "version" to "1.3.0",
            "description" to "Find where to stream", "resources" to listOf("stream"), "types" to listOf("movie", "series"),
            "idPrefixes" to listOf("tt"), "catalogs" to emptyList<Any>())
        else -> null
    }

    /**
     * A service's links to the title, each in the form the app reads for that service (its services number their titles
     * by the catalogue's id): Netflix's title page, Disney Plus's play link, Prime Video's detail page (for Amazon Video),
     * and for Hulu its Android TV app's intent (the app opens intent links as given); any other service its own page.
     */
    private fun watchLinks(service: String, tmdb: Int): Map<String, String> = when (service) {
        "Netflix" -> mapOf("externalUrl" to "https://www.netflix.com/title/$tmdb")
        "Disney Plus" -> mapOf("externalUrl" to "https://www.disneyplus.com/play/$tmdb")
        "Amazon Video" -> mapOf("externalUrl" to "https://www.primevideo.com/detail/$tmdb")
        "Hulu" -> mapOf("externalUrl" to "https://www.hulu.com/watch/$tmdb",
            "androidTvUrl" to "intent://www.hulu.com/watch/$tmdb#Intent;scheme=https;package=com.hulu.livingroomplus;end")
        else -> mapOf("externalUrl" to "https://www.${service.lowercase().filter(Char::isLetterOrDigit)}.com/title/$tmdb")
    }

    /** Two releases of the title (or episode) at two qualities, and one torrent-only one that the app leaves out. */
    private fun streams(title: Library.Title, episode: Library.Episode?): List<Map<String, Any?>> {
        val base = title.name.replace(Regex("[^A-Za-z0-9]+"), ".").trim('.') +
            (episode?.let { ".S%02dE%02d".format(it.season, it.number) } ?: ".${title.year ?: ""}")
        val size = Film.FILE.length()
        return listOf("1080p" to "WEB-DL.x264.AAC", "720p" to "HDTV.x264.AAC").map { (res, tags) ->
            val file = "$base.$res.$tags-STANDIN.mp4"
            mapOf("name" to "Torrentio\n$res", "title" to "$file\n\uD83D\uDC64 ${title.tmdb % 90 + 10} \uD83D\uDCBE ${size / 1024} KB",
                "url" to "https://$TORRENTIO/film/${title.imdb}/$file",
                "behaviorHints" to mapOf("bingeGroup" to "torrentio|$res", "filename" to file, "videoSize" to size))
        } + mapOf("name" to "Torrentio\n2160p", "title" to "$base.2160p.HEVC-STANDIN.mkv", "infoHash" to
            "%040x".format(title.tmdb.toLong() * 1_000_003 + (episode?.number ?: 0)))
    }

    /** /subs/{id}/{lang}.srt: cues spread over the film, from the title's (or episode's) name and overview. */
    private fun srt(path: String): Response? {
        val (id, lang) = Regex("""^/subs/(.+)/(\w+)\.srt$""").find(path)?.destructured ?: return null
        val (title, episode) = Library.find(id, !id.contains(':')) ?: return null
        val lines = listOfNotNull(title.name, episode?.name) + title.overview.split(Regex("(?<=[.!?])\\s+")).filter { it.isNotBlank() }
        val step = Film.SECONDS * 1000 / (lines.size + 1)
        fun t(ms: Int) = "%02d:%02d:%02d,%03d".format(ms / 3_600_000, ms / 60_000 % 60, ms / 1000 % 60, ms % 1000)
        val text = lines.mapIndexed { i, line ->
            "${i + 1}\n${t(step * (i + 1) - step / 2)} --> ${t(step * (i + 1) + step / 3)}\n${if (lang == "eng") line else "[$lang] $line"}\n"
        }.joinToString("\n")
        return newFixedLengthResponse(Response.Status.OK, "application/x-subrip", text)
    }

    private fun json(body: Any) = newFixedLengthResponse(Response.Status.OK, "application/json", gson.toJson(body))
    private fun missing() = newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Not found")

    companion object {
        const val TORRENTIO = "torrentio.strem.fun"
        const val SUBTITLES = "opensubtitles-v3.strem.io"
        const val WATCHHUB = "watchhub.strem.io"
        val HOSTS = arrayOf(TORRENTIO, SUBTITLES, WATCHHUB)
    }
}
