// Stand-in for Wikimedia Commons as the screensaver's Commons source calls it: commons.wikimedia.org (/w/api.php,
// action=query with generator=categorymembers and prop=imageinfo: the files of artworks.json in the category asked,
// gcmlimit at a time with gcmcontinue to go on, each with its size, mime, a thumbnail URL of the width asked
// (iiurlwidth) and its licence metadata) and upload.wikimedia.org (the files and their thumbnails: plain solid JPEGs of
// the file's shape, at the width the thumbnail's name gives).
package hosts

import com.google.gson.Gson
import com.google.gson.JsonObject
import fi.iki.elonen.NanoHTTPD
import java.security.MessageDigest

class Commons : NanoHTTPD("127.0.0.1", 0) {
    companion object {
        val HOSTS = arrayOf("commons.wikimedia.org", "upload.wikimedia.org")
    }

    private val gson = Gson()
    private val files by lazy { artworks("commons") }
    private val painter = Images()

    override fun serve(session: IHTTPSession): Response {
        val q = session.parms.orEmpty()
        if (session.uri == "/w/api.php") {
            if (q["action"] != "query" || q["generator"] != "categorymembers" || q["format"] != "json")
                return json(mapOf("error" to mapOf("code" to "badvalue", "info" to "Only category member queries are served here.")))
            val category = q["gcmtitle"].orEmpty().removePrefix("Category:")
            val members = files.filter { o -> o["categories"].asJsonArray.any { it.asString == category } }
            val from = q["gcmcontinue"]?.substringAfter('|')?.toIntOrNull() ?: 0
            val limit = q["gcmlimit"]?.toIntOrNull() ?: 10
            val page = members.drop(from).take(limit)
            val answer = linkedMapOf<String, Any>("batchcomplete" to "")
            if (from + limit < members.size) answer["continue"] = mapOf("gcmcontinue" to "file|${from + limit}", "continue" to "gcmcontinue||")
            if (page.isNotEmpty()) answer["query"] = mapOf("pages" to page.associate { o -> o["pageid"].asString to pageOf(o, q["iiurlwidth"]?.toIntOrNull()) })
            return json(answer)
        }
        // /wikipedia/commons/<a>/<ab>/<name> or /wikipedia/commons/thumb/<a>/<ab>/<name>/<width>px-<name>
        val parts = session.uri.trim('/').split('/')
        val thumb = parts.getOrNull(2) == "thumb"
        val name = parts.getOrNull(if (thumb) 5 else 4)
        val o = files.firstOrNull { fileName(it) == name }
            ?: return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found")
        val width = if (thumb) parts.last().substringBefore("px-").toIntOrNull() ?: 0 else o["width"].asInt
        if (width <= 0) return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found")
        val bytes = painter.jpeg(width.coerceAtMost(1920), width.coerceAtMost(1920) * o["height"].asInt / o["width"].asInt, name.hashCode())
        return newFixedLengthResponse(Response.Status.OK, "image/jpeg", bytes.inputStream(), bytes.size.toLong())
    }

    /** One page of the query: the file's imageinfo with a thumbnail [thumbWidth] wide (never wider than the file). */
    private fun pageOf(o: JsonObject, thumbWidth: Int?): Map<String, Any> {
        val name = fileName(o)
        val hash = MessageDigest.getInstance("MD5").digest(name.toByteArray()).joinToString("") { "%02x".format(it) }
        val w = o["width"].asInt
        val h = o["height"].asInt
        val info = linkedMapOf<String, Any>("url" to "https://upload.wikimedia.org/wikipedia/commons/${hash.take(1)}/${hash.take(2)}/$name",
            "width" to w, "height" to h, "mime" to "image/jpeg",
            "extmetadata" to mapOf("LicenseShortName" to mapOf("value" to o["license"].asString), "LicenseUrl" to mapOf("value" to o["licenseUrl"].asString),
                "Artist" to mapOf("value" to o["artist"].asString), "AttributionRequired" to mapOf("value" to (o["license"].asString != "Public domain").toString())))
        if (thumbWidth != null) {
            val tw = thumbWidth.coerceAtMost(w)
            info["thumburl"] = "https://upload.wikimedia.org/wikipedia/commons/thumb/${hash.take(1)}/${hash.take(2)}/$name/${tw}px-$name"
            info["thumbwidth"] = tw
            info["thumbheight"] = tw * h / w
        }
        return mapOf("pageid" to o["pageid"].asLong, "ns" to 6, "title" to o["title"].asString, "imagerepository" to "local", "imageinfo" to listOf(info))
    }

    private fun fileName(o: JsonObject) = o["title"].asString.removePrefix("File:").replace(' ', '_')

    private fun json(body: Any) = newFixedLengthResponse(Response.Status.OK, "application/json", gson.toJson(body))
}
