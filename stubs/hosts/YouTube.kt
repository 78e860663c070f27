// Stand-in for the YouTube Data API search (www.googleapis.com/youtube/v3/search, the trailer lookup): videos of the
// catalogue's titles (Catalogue) whose title the query names, trailers first, as embeddable search results with a
// snippet (title, channel, language, thumbnails on i.ytimg.com). The key is not checked: the app holds only a
// placeholder, which the stand-in takes as given. Other paths get Google's 404 error shape.
package hosts

import com.google.gson.Gson
import fi.iki.elonen.NanoHTTPD

class YouTube : NanoHTTPD("127.0.0.1", 0) {
    override fun serve(session: IHTTPSession): Response {
        if (session.uri != "/youtube/v3/search") return reply(Response.Status.NOT_FOUND,
            mapOf("error" to mapOf("code" to 404, "message" to "Not Found", "errors" to listOf(mapOf("reason" to "notFound")))))
        val q = session.parms["q"].orEmpty().lowercase()
        val max = (session.parms["maxResults"]?.toIntOrNull() ?: 5).coerceIn(0, 50)
        // Longest names first, so "Paper Dragons 2" wins over "Paper Dragons" when both are named.
        val titles = Catalogue.titles.sortedByDescending { it.name.length }.filter { q.contains(it.name.lowercase()) }
            .let { found -> found.filter { t -> found.none { o -> o !== t && o.name.length > t.name.length && o.name.lowercase().contains(t.name.lowercase()) } } }
        val items = titles.flatMap { t -> t.videos.sortedBy { if (it.type == "Trailer") 0 else 1 }.map { t to it } }.take(max).map { (t, v) ->
            mapOf("kind" to "youtube#searchResult", "id" to mapOf("kind" to "youtube#video", "videoId" to v.key),
                "snippet" to mapOf("publishedAt" to "${t.date}T12:00:00Z", "title" to "${t.name} (${t.date.year}) ${v.name}",
                    "channelTitle" to "${t.name} Official", "defaultLanguage" to t.language, "liveBroadcastContent" to "none",
                    "thumbnails" to mapOf("default" to mapOf("url" to "https://i.ytimg.com/vi/${v.key}/default.jpg", "width" to 120, "height" to 90),
                        "high" to mapOf("url" to "https://i.ytimg.com/vi/${v.key}/hqdefault.jpg", "width" to 480, "height" to 360))))
        }
        return reply(Response.Status.OK, mapOf("kind" to "youtube#searchListResponse", "regionCode" to "US",
            "pageInfo" to mapOf("totalResults" to items.size, "resultsPerPage" to max), "items" to items))
    }

    private fun reply(status: Response.Status, body: Any) = newFixedLengthResponse(status, "application/json", Gson().toJson(body))
}
