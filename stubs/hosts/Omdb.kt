// Stand-in for www.omdbapi.com (the query forms the app sends to "/": i= by IMDb id, t= by title, s= search, Season=
// and Episode=): a well-formed key (8 hexadecimal characters) is answered, any other gets OMDb's 401 "Invalid API key!".
// Titles, years, people, seasons and episodes come from the catalogue (Catalogue), IMDb's rating and votes from its vote,
// the critics' ratings from omdb.json, which also holds the titles OMDb has beyond the catalogue.
package hosts

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import fi.iki.elonen.NanoHTTPD
import hosts.Catalogue.Title
import java.io.File
import java.time.format.DateTimeFormatter
import java.util.Locale

class Omdb : NanoHTTPD("127.0.0.1", 0) {
    private val gson = GsonBuilder().create()
    private val data by lazy { JsonParser.parseString(File("stubs/hosts/omdb.json").readText()).asJsonObject }
    private val released = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US)

    override fun serve(session: IHTTPSession): Response {
        val q = session.parms.orEmpty()
        val key = q["apikey"]
        if (key.isNullOrEmpty()) return reply(Response.Status.UNAUTHORIZED, error("No API key provided."))
        // This stub accepts any eight hexadecimal characters as a key, while OMDb also answers a
        // well-formed key it never issued with the same 401.
        if (!key.matches(Regex("[0-9a-fA-F]{8}"))) return reply(Response.Status.UNAUTHORIZED, error("Invalid API key!"))
        val type = q["type"]?.takeIf { it.isNotEmpty() }
        val answer = when {
            q["s"] != null -> search(q["s"]!!, type, q["y"], q["page"]?.toIntOrNull() ?: 1)
            q["Season"] != null -> find(q["i"], q["t"], type)?.let { season(it, q["Season"]!!.toIntOrNull() ?: 0, q["Episode"]?.toIntOrNull()) }
                ?: error("Series or season not found!")
            else -> find(q["i"], q["t"], type)?.let { full(it) } ?: error(if (q["i"] != null) "Incorrect IMDb ID." else "Movie not found!")
        }
        return reply(Response.Status.OK, answer)
    }

    private fun reply(status: Response.Status, body: Any) = newFixedLengthResponse(status, "application/json", gson.toJson(body))
    private fun error(message: String) = mapOf("Response" to "False", "Error" to message)

    /** A catalogue title, or an OMDb-only one of omdb.json: by IMDb id, else by its exact title. */
    private fun find(imdbId: String?, title: String?, type: String?): Any? {
        val omdbType = { t: Title -> if (t.type == "tv") "series" else "movie" }
        if (!imdbId.isNullOrEmpty()) return Catalogue.byImdb(imdbId) ?: data["titles"].asJsonObject[imdbId]?.asJsonObject?.let { imdbId to it }
        if (title.isNullOrEmpty()) return null
        return Catalogue.titles.firstOrNull { it.name.equals(title, true) && (type == null || omdbType(it) == type) }
            ?: data["titles"].asJsonObject.entrySet().firstOrNull { it.value.asJsonObject["Title"].asString.equals(title, true) }?.let { it.key to it.value.asJsonObject }
    }

    private fun critics(imdbId: String): JsonObject? = data["ratings"].asJsonObject[imdbId]?.asJsonObject

    private fun full(found: Any): Map<String, Any?> {
        if (found is Pair<*, *>) {
            val o = found.second as JsonObject
            return linkedMapOf<String, Any?>("imdbID" to found.first) + o.entrySet().filter { it.key[0].isUpperCase() || it.key.startsWith("imdb") }
                .associate { it.key to it.value.asString } + ratings(o["imdbRating"].asString, o["imdbVotes"].asString, o) + ("Response" to "True")
        }
        val t = found as Title
        val critics = critics(t.imdbId)
        fun people(job: String) = t.crew.filter { it.role == job }.joinToString(", ") { it.person.name }.ifEmpty { "N/A" }
        return linkedMapOf(
            "Title" to t.name, "Year" to t.date.year.toString(), "Rated" to t.certification.ifEmpty { "N/A" },
            "Released" to t.date.format(released), "Runtime" to "${t.runtime} min",
            "Genre" to t.genreIds.mapNotNull { Catalogue.genreName(it) }.joinToString(", "),
            "Director" to people("Director"), "Writer" to people("Writer"),
            "Actors" to t.cast.take(3).joinToString(", ") { it.person.name }, "Plot" to t.overview,
            "Language" to (Catalogue.languages.firstOrNull { it.code == t.language }?.name ?: t.language),
            "Country" to t.countries.mapNotNull { c -> Catalogue.countries.firstOrNull { it.code == c }?.name }.joinToString(", "),
            "Awards" to (critics?.get("awards")?.asString ?: "N/A"), "Poster" to "https://image.tmdb.org/t/p/w300${t.posterPath}",
            "imdbID" to t.imdbId, "Type" to if (t.type == "tv") "series" else "movie",
        ) + (if (t.type == "tv") mapOf("totalSeasons" to t.seasons.size.toString()) else emptyMap()) +
            ratings("%.1f".format(Locale.US, t.voteAverage), "%,d".format(Locale.US, t.voteCount), critics) + ("Response" to "True")
    }

    /** IMDb's rating, with the critics' where known, in OMDb's list and fields. */
    private fun ratings(imdb: String, votes: String, critics: JsonObject?): Map<String, Any?> {
        val rt = critics?.get("rt")?.asString
        val meta = critics?.get("metascore")?.asString
        return mapOf(
            "Ratings" to listOfNotNull(mapOf("Source" to "Internet Movie Database", "Value" to "$imdb/10"),
                rt?.let { mapOf("Source" to "Rotten Tomatoes", "Value" to it) }, meta?.let { mapOf("Source" to "Metacritic", "Value" to "$it/100") }),
            "Metascore" to (meta ?: "N/A"), "imdbRating" to imdb, "imdbVotes" to votes, "tomatoMeter" to (rt?.removeSuffix("%") ?: "N/A"))
    }

    private fun season(found: Any, number: Int, episode: Int?): Map<String, Any?>? {
        val t = found as? Title ?: return null
        val s = t.seasons.firstOrNull { it.number == number } ?: return null
        if (episode != null) {
            val e = s.episodes.firstOrNull { it.number == episode } ?: return error("Episode not found!")
            return mapOf("Title" to e.name, "Year" to e.airDate.year.toString(), "Released" to e.airDate.format(released),
                "Season" to "$number", "Episode" to "$episode", "Runtime" to "${e.runtime} min", "Plot" to t.overview,
                "imdbRating" to "%.1f".format(Locale.US, t.voteAverage), "imdbID" to "${t.imdbId}s${number}e$episode",
                "seriesID" to t.imdbId, "Type" to "episode", "Response" to "True")
        }
        return mapOf("Title" to t.name, "Season" to "$number", "totalSeasons" to t.seasons.size.toString(),
            "Episodes" to s.episodes.map { e -> mapOf("Title" to e.name, "Released" to e.airDate.toString(), "Episode" to "${e.number}",
                "imdbRating" to "%.1f".format(Locale.US, t.voteAverage), "imdbID" to "${t.imdbId}s${number}e${e.number}") },
            "Response" to "True")
    }

    private fun search(text: String, type: String?, year: String?, page: Int): Map<String, Any?> {
        // Unlike find, this search looks only at catalogue titles, so the titles that only
        // omdb.json holds can be fetched by id or title but never appear in a search, unlike OMDb,
        // where such titles can be searched.
        val hits = Catalogue.titles.filter { it.name.contains(text, true) && (type == null || (if (it.type == "tv") "series" else "movie") == type) &&
            (year == null || it.date.year.toString() == year) }
        if (hits.isEmpty()) return error("Movie not found!")
        return mapOf("Search" to hits.drop((page - 1) * 10).take(10).map { t -> mapOf("Title" to t.name, "Year" to t.date.year.toString(),
            "imdbID" to t.imdbId, "Type" to if (t.type == "tv") "series" else "movie", "Poster" to "https://image.tmdb.org/t/p/w300${t.posterPath}") },
            "totalResults" to hits.size.toString(), "Response" to "True")
    }
}
