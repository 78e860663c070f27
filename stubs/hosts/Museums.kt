// Stand-in for the museums' open-access hosts the screensaver's art sources call: the Met (collectionapi.metmuseum.org:
// /public/collection/v1.1/search and /public/collection/v1/objects/<id>; its pictures on images.metmuseum.org) and the
// Cleveland Museum of Art (openaccess-api.clevelandart.org: /api/artworks/; its pictures on
// openaccess-cdn.clevelandart.org). The paintings come from artworks.json: a search finds those whose title or tags hold
// the query, in the page the offset (skip) and limit ask; each picture is a plain solid JPEG of the painting's shape.
package hosts

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import fi.iki.elonen.NanoHTTPD
import java.io.File

class Museums : NanoHTTPD("127.0.0.1", 0) {
    companion object {
        val HOSTS = arrayOf("collectionapi.metmuseum.org", "images.metmuseum.org", "openaccess-api.clevelandart.org", "openaccess-cdn.clevelandart.org")
    }

    private val gson = Gson()
    private val met by lazy { artworks("met") }
    private val cleveland by lazy { artworks("cleveland") }
    private val painter = Images()

    override fun serve(session: IHTTPSession): Response {
        val uri = session.uri
        val q = session.parms.orEmpty()
        return when {
            uri == "/public/collection/v1.1/search" -> {
                val hits = met.filter { titleOrTagsHold(it, q["q"]) }.map { it["id"].asLong }
                val page = hits.drop(q["offset"]?.toIntOrNull() ?: 0).take(q["limit"]?.toIntOrNull() ?: hits.size)
                json(mapOf("total" to hits.size, "objectIDs" to page.ifEmpty { null }))
            }
            uri.startsWith("/public/collection/v1/objects/") -> {
                val id = uri.substringAfterLast('/').toLongOrNull()
                val o = met.firstOrNull { it["id"].asLong == id } ?: return json(mapOf("message" to "ObjectID not found"), Response.Status.NOT_FOUND)
                json(mapOf("objectID" to id, "isPublicDomain" to true, "primaryImage" to "https://images.metmuseum.org/CRDImages/ep/original/DT$id.jpg",
                    "title" to o["title"].asString, "artistDisplayName" to o["artist"].asString, "culture" to o["culture"].asString,
                    "objectURL" to "https://www.metmuseum.org/art/collection/search/$id",
                    "measurements" to listOf(mapOf("elementName" to "Overall", "elementMeasurements" to mapOf("Height" to o["height"].asDouble, "Width" to o["width"].asDouble)))))
            }
            uri.startsWith("/CRDImages/") -> picture(met, uri.substringAfterLast("/DT").substringBefore('.'), uri)
            uri == "/api/artworks/" || uri == "/api/artworks" -> {
                val hits = cleveland.filter { titleOrTagsHold(it, q["q"]) }
                val page = hits.drop(q["skip"]?.toIntOrNull() ?: 0).take(q["limit"]?.toIntOrNull() ?: 1000)
                json(mapOf("info" to mapOf("total" to hits.size), "data" to page.map { o ->
                    val id = o["id"].asLong
                    mapOf("id" to id, "title" to o["title"].asString, "url" to "https://clevelandart.org/art/$id",
                        "creators" to listOfNotNull(o["creator"].asString.takeIf { it.isNotEmpty() }?.let { mapOf("description" to it) }),
                        "images" to mapOf("print" to mapOf("url" to "https://openaccess-cdn.clevelandart.org/$id/${id}_print.jpg",
                            "width" to o["width"].asInt.toString(), "height" to o["height"].asInt.toString())))
                }))
            }
            uri.endsWith("_print.jpg") -> picture(cleveland, uri.trim('/').substringBefore('/'), uri)
            else -> json(mapOf("message" to "Not found"), Response.Status.NOT_FOUND)
        }
    }

    /** The painting [id] of [list] as a solid JPEG 1600 pixels wide, of its shape. */
    private fun picture(list: List<JsonObject>, id: String, uri: String): Response {
        val o = list.firstOrNull { it["id"].asString == id } ?: return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found")
        val bytes = painter.jpeg(1600, (1600 * o["height"].asDouble / o["width"].asDouble).toInt(), uri.hashCode())
        return newFixedLengthResponse(Response.Status.OK, "image/jpeg", bytes.inputStream(), bytes.size.toLong())
    }

    private fun json(body: Any, status: Response.Status = Response.Status.OK) =
        newFixedLengthResponse(status, "application/json", gson.toJson(body))
}

/** The pictures of [section] ("met", "cleveland", "nasa", "commons") in artworks.json, which the picture stand-ins serve. */
internal fun artworks(section: String): List<JsonObject> =
    JsonParser.parseString(File("stubs/hosts/artworks.json").readText()).asJsonObject[section].asJsonArray.map { it.asJsonObject }

/** Whether [query] (any case) is in the picture's title or one of its tags; no query finds all. */
internal fun titleOrTagsHold(o: JsonObject, query: String?): Boolean {
    val term = query?.trim()?.lowercase().orEmpty()
    return term.isEmpty() || term in o["title"].asString.lowercase() || o["tags"].asJsonArray.any { term in it.asString.lowercase() }
}
