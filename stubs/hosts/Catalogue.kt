// Stand-in data: the made-up catalogue (stubs/hosts/catalogue.json) that the local stand-ins of the web hosts answer
// from - films and shows with their ids (TMDB, IMDb, TVDB), people and credits, genres, keywords, languages,
// countries, certifications, videos, images and watch providers. Dates are kept as days from today, so released and
// upcoming stay so on any day. Read from the working directory (the project root).
package hosts

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.time.LocalDate

object Catalogue {
    data class Named(val id: Int, val name: String)
    data class Code(val code: String, val name: String)
    data class Provider(val id: Int, val name: String, val priority: Int) { val logoPath get() = "/provider$id.png" }
    data class Person(val id: Int, val name: String, val imdbId: String, val department: String, val gender: Int,
                      val birthday: String, val placeOfBirth: String, val popularity: Double, val biography: String) {
        val profilePath get() = "/person$id.jpg"
    }
    /** [role]: the character for cast, the job for crew. */
    data class Credit(val person: Person, val role: String, val order: Int, val cast: Boolean) {
        /**
         * Every crew job other than Director and Original Music Composer is put under Writing
         * here, whereas TMDB files jobs such as Producer under Production.
         */
        val department get() = if (cast) "Acting" else when (role) {
            "Director" -> "Directing"; "Original Music Composer" -> "Sound"; else -> "Writing"
        }
    }
    data class Video(val key: String, val name: String, val type: String)
    data class Episode(val id: Int, val season: Int, val number: Int, val name: String, val airDate: LocalDate, val runtime: Int) {
        val stillPath get() = "/still$id.jpg"
    }
    data class Season(val id: Int, val number: Int, val episodes: List<Episode>) {
        /**
         * A season with no episodes throws here, whereas TMDB gives such a season a null air date.
         */
        val airDate get() = episodes.first().airDate
        val posterPath get() = "/season$id.jpg"
    }
    /** A film ([type] "movie") or a show ("tv"); a show's [date] is its first episode's, its [runtime] an episode's. */
    data class Title(val type: String, val id: Int, val imdbId: String, val tvdbId: Int?, val name: String, val date: LocalDate,
                     val runtime: Int, val genreIds: List<Int>, val keywordIds: List<Int>, val language: String,
                     val countries: List<String>, val certification: String, val popularity: Double, val voteAverage: Double,
                     val voteCount: Int, val tagline: String, val overview: String, val cast: List<Credit>, val crew: List<Credit>,
                     val videos: List<Video>, val providers: Map<String, Map<String, List<Int>>>, val seasons: List<Season>) {
        val released get() = !date.isAfter(LocalDate.now())
        val posterPath get() = "/$type${id}p.jpg"
        val backdropPath get() = "/$type${id}b.jpg"
        val logoPath get() = "/$type${id}l.png"
        val episodes get() = seasons.flatMap { it.episodes }
    }

    private val json: JsonObject by lazy { JsonParser.parseString(File("stubs/hosts/catalogue.json").readText()).asJsonObject }
    private fun JsonArray.rows() = map { it.asJsonArray }

    /** Genres by type ("movie", "tv"). */
    val genres: Map<String, List<Named>> by lazy {
        json["genres"].asJsonObject.entrySet().associate { (k, v) -> k to v.asJsonArray.rows().map { Named(it[0].asInt, it[1].asString) } }
    }
    val languages: List<Code> by lazy { json["languages"].asJsonArray.rows().map { Code(it[0].asString, it[1].asString) } }
    val countries: List<Code> by lazy { json["countries"].asJsonArray.rows().map { Code(it[0].asString, it[1].asString) } }
    /** Type -> country -> ratings (code = the rating, name = its meaning), in order. */
    val certifications: Map<String, Map<String, List<Code>>> by lazy {
        json["certifications"].asJsonObject.entrySet().associate { (type, byCountry) ->
            type to byCountry.asJsonObject.entrySet().associate { (c, list) -> c to list.asJsonArray.rows().map { Code(it[0].asString, it[1].asString) } }
        }
    }
    val keywords: List<Named> by lazy { json["keywords"].asJsonArray.rows().map { Named(it[0].asInt, it[1].asString) } }
    val providers: List<Provider> by lazy { json["providers"].asJsonArray.rows().map { Provider(it[0].asInt, it[1].asString, it[2].asInt) } }
    val people: List<Person> by lazy {
        json["people"].asJsonArray.map { it.asJsonObject }.map {
            Person(it["id"].asInt, it["name"].asString, it["imdb_id"].asString, it["dept"].asString, it["gender"].asInt,
                it["birthday"].asString, it["place"].asString, it["popularity"].asDouble, it["bio"].asString)
        }
    }
    val titles: List<Title> by lazy {
        val today = LocalDate.now()
        json["titles"].asJsonArray.map { it.asJsonObject }.map { t ->
            val id = t["id"].asInt
            fun credits(key: String) = t[key].asJsonArray.rows().mapIndexed { i, r -> Credit(person(r[0].asInt)!!, r[1].asString, i, key == "cast") }
            val seasons = t["seasons"]?.asJsonArray?.map { it.asJsonObject }.orEmpty().map { s ->
                val n = s["n"].asInt
                Season(id * 10 + n, n, s["episodes"].asJsonArray.rows().mapIndexed { i, e ->
                    Episode(id * 1000 + n * 100 + i + 1, n, i + 1, e[0].asString, today.plusDays(e[1].asLong), t["runtime"].asInt)
                })
            }
            Title(t["type"].asString, id, t["imdb_id"].asString, t["tvdb_id"]?.asInt, t["title"].asString,
                seasons.firstOrNull()?.airDate ?: today.plusDays(t["release"].asLong), t["runtime"].asInt,
                t["genres"].asJsonArray.map { it.asInt }, t["keywords"].asJsonArray.map { it.asInt }, t["lang"].asString,
                t["countries"].asJsonArray.map { it.asString }, t["cert"].asString, t["popularity"].asDouble, t["vote"].asDouble,
                t["votes"].asInt, t["tagline"].asString, t["overview"].asString, credits("cast"), credits("crew"),
                t["videos"].asJsonArray.rows().map { Video(it[0].asString, it[1].asString, it[2].asString) },
                t["providers"].asJsonObject.entrySet().associate { (country, kinds) ->
                    country to kinds.asJsonObject.entrySet().associate { (kind, ids) -> kind to ids.asJsonArray.map { it.asInt } }
                }, seasons)
        }
    }

    fun title(type: String, id: Int): Title? = titles.firstOrNull { it.type == type && it.id == id }
    fun byImdb(imdbId: String): Title? = titles.firstOrNull { it.imdbId == imdbId }
    fun byTvdb(tvdbId: Int): Title? = titles.firstOrNull { it.tvdbId == tvdbId }
    fun person(id: Int): Person? = people.firstOrNull { it.id == id }
    fun genreName(id: Int): String? = genres.values.flatten().firstOrNull { it.id == id }?.name
    /** The titles [person] is credited in, with the credit (cast or crew). */
    fun creditsOf(person: Person): List<Pair<Title, Credit>> =
        titles.flatMap { t -> (t.cast + t.crew).filter { it.person.id == person.id }.map { t to it } }
}
