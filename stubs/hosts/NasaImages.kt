// Stand-in for NASA's image library, which the screensaver's space source calls: images-api.nasa.gov (/search: the
// images of artworks.json whose title or tags hold q, in the page and page size asked, each with its preview link) and
// images-assets.nasa.gov (/image/<id>/<id>~<size>.jpg: a plain solid JPEG of the image's shape, at the size named).
package hosts

import com.google.gson.Gson
import fi.iki.elonen.NanoHTTPD

class NasaImages : NanoHTTPD("127.0.0.1", 0) {
    companion object {
        val HOSTS = arrayOf("images-api.nasa.gov", "images-assets.nasa.gov")
        /**
         * "orig" is 1920 pixels wide in this stub, the same as "large"; NASA's own ~orig file is
         * the upload at its full size.
         */
        private val widths = mapOf("thumb" to 320, "small" to 640, "medium" to 1280, "large" to 1920, "orig" to 1920)
    }

    private val gson = Gson()
    private val images by lazy { artworks("nasa") }
    private val painter = Images()

    override fun serve(session: IHTTPSession): Response {
        val uri = session.uri
        val q = session.parms.orEmpty()
        if (uri == "/search") {
            // Any media_type list without "image" gets no items here, while NASA's search would
            // return its video or audio items.
            if (q["media_type"].let { it != null && "image" !in it.split(',') }) return json(mapOf("collection" to mapOf("items" to emptyList<Any>())))
            val term = q["q"]?.trim()?.lowercase().orEmpty()
            val hits = images.filter { titleOrTagsHold(it, term) }
            val size = q["page_size"]?.toIntOrNull() ?: 100
            val page = hits.drop(((q["page"]?.toIntOrNull() ?: 1) - 1).coerceAtLeast(0) * size).take(size)
            return json(mapOf("collection" to mapOf("version" to "1.0", "href" to "https://images-api.nasa.gov/search?q=$term",
                "metadata" to mapOf("total_hits" to hits.size),
                "items" to page.map { o ->
                    val id = o["id"].asString
                    mapOf("href" to "https://images-assets.nasa.gov/image/$id/collection.json",
                        "data" to listOf(mapOf("nasa_id" to id, "media_type" to "image", "title" to o["title"].asString,
                            "photographer" to o["photographer"].asString, "center" to o["center"].asString)),
                        "links" to listOf(mapOf("href" to "https://images-assets.nasa.gov/image/$id/$id~thumb.jpg", "rel" to "preview", "render" to "image")))
                })))
        }
        val parts = uri.trim('/').split('/')
        val o = images.firstOrNull { parts.size == 3 && parts[0] == "image" && it["id"].asString == parts[1] }
        val width = widths[parts.last().substringAfter('~').substringBefore('.')]
        if (o == null || width == null || !parts.last().endsWith(".jpg")) return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found")
        val bytes = painter.jpeg(width, width * o["height"].asInt / o["width"].asInt, uri.substringBefore('~').hashCode())
        return newFixedLengthResponse(Response.Status.OK, "image/jpeg", bytes.inputStream(), bytes.size.toLong())
    }

    private fun json(body: Any) = newFixedLengthResponse(Response.Status.OK, "application/json", gson.toJson(body))
}
