// Stand-in for webservice.fanart.tv (v3: /v3/movies/<tmdb id>, /v3/tv/<tvdb id>, key in api_key): a well-formed key
// (32 hexadecimal characters) is answered, any other gets fanart.tv's 401 "Invalid API key". For a catalogue title
// (Catalogue), or a film listed in fanart.json, each art kind of fanart.json in each of its languages, ranked by likes
// from the title's popularity; the pictures are on assets.fanart.tv (Pictures). Unknown ids get its 404 "Not found".
package hosts

import com.google.gson.Gson
import com.google.gson.JsonParser
import fi.iki.elonen.NanoHTTPD
import java.io.File

class Fanart : NanoHTTPD("127.0.0.1", 0) {
    private val data by lazy { JsonParser.parseString(File("stubs/hosts/fanart.json").readText()).asJsonObject }

    override fun serve(session: IHTTPSession): Response {
        val key = session.parms["api_key"].orEmpty()
        if (!key.matches(Regex("[0-9a-fA-F]{32}"))) return reply(Response.Status.UNAUTHORIZED, mapOf("status" to "error", "error message" to "Invalid API key"))
        val p = session.uri.removePrefix("/v3/").trimEnd('/').split('/')
        val id = p.getOrNull(1)?.toIntOrNull()
        val answer = when (p[0]) {
            "movies" -> (Catalogue.title("movie", id ?: -1)?.let { Triple(it.name, it.imdbId, it.popularity) }
                ?: data["extra_movies"].asJsonArray.map { it.asJsonObject }.firstOrNull { it["tmdb_id"].asInt == id }
                    ?.let { Triple(it["name"].asString, it["imdb_id"].asString, 10.0) })
                ?.let { (name, imdb, popularity) -> art("movies", id!!, name, popularity, "movie_kinds") + mapOf("tmdb_id" to "$id", "imdb_id" to imdb) }
            "tv" -> Catalogue.byTvdb(id ?: -1)?.let { art("tv", id!!, it.name, it.popularity, "tv_kinds") + mapOf("thetvdb_id" to "$id") }
            else -> null
        } ?: return reply(Response.Status.NOT_FOUND, mapOf("status" to "error", "error message" to "Not found"))
        return reply(Response.Status.OK, answer)
    }

    private fun reply(status: Response.Status, body: Any) = newFixedLengthResponse(status, "application/json", Gson().toJson(body))

    private fun art(section: String, id: Int, name: String, popularity: Double, kinds: String): Map<String, Any> =
        mapOf("name" to name) + data[kinds].asJsonArray.map { it.asString }.associateWith { kind ->
            data["languages"].asJsonArray.map { it.asString }.mapIndexed { i, lang ->
                val artId = "${id}${kind.length}$i"
                mapOf("id" to artId, "url" to "https://assets.fanart.tv/fanart/$section/$id/$kind/${name.lowercase().replace(Regex("[^a-z0-9]+"), "-")}-$artId.png",
                    "lang" to lang, "likes" to "${(popularity / (i + 1)).toInt()}")
            }
        }
}
