// Stand-in for api.themoviedb.org (TMDB v3, the endpoints the app calls): lists, discover, search, details with
// appended parts, seasons and episodes, people, find by external id, genres, certifications, languages, countries,
// keywords and watch providers - each answer computed from the request and the catalogue (Catalogue). Unknown ids
// get TMDB's 404 shape.
package hosts

import com.google.gson.GsonBuilder
import fi.iki.elonen.NanoHTTPD
import java.time.LocalDate
import hosts.Catalogue.Title

class Tmdb : NanoHTTPD("127.0.0.1", 0) {
    private val gson = GsonBuilder().serializeNulls().create()
    private val notFound = mapOf("success" to false, "status_code" to 34, "status_message" to "The resource you requested could not be found.")

    override fun serve(session: IHTTPSession): Response {
        // The query's language and region settings are never read, so every name, overview and
        // list comes out the same whatever locale is asked for, unlike TMDB, which localises text
        // and lists by those parameters.
        val q = session.parms.orEmpty()
        val answer = try { answer(session.uri.removePrefix("/3/").trimEnd('/').split('/'), q) } catch (e: NumberFormatException) { null }
        // No api_key or bearer token is checked here, so any request is answered, whereas TMDB
        // refuses a request without a valid key with a 401 error.
        return if (answer == null) newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json", gson.toJson(notFound))
        else newFixedLengthResponse(Response.Status.OK, "application/json", gson.toJson(answer))
    }

    private val today get() = LocalDate.now()

    private fun answer(p: List<String>, q: Map<String, String>): Any? {
        val page = q["page"]?.toIntOrNull() ?: 1
        fun type(s: String) = s.takeIf { it == "movie" || it == "tv" }
        return when {
            p[0] == "trending" && p.size == 3 -> pagedOf(Catalogue.titles.filter { p[1] == "all" || it.type == p[1] }
                .sortedByDescending { it.popularity }.map { summary(it, true) }, page)
            p.size == 2 && type(p[0]) != null && p[1].toIntOrNull() == null -> list(p[0], p[1], page)
            p[0] == "discover" && p.size == 2 && type(p[1]) != null -> paged(discover(p[1], q), page)
            p[0] == "search" && p.size == 2 -> search(p[1], q["query"].orEmpty(), q, page)
            p[0] == "find" && p.size == 2 -> find(p[1], q["external_source"])
            p[0] == "person" && p.size >= 2 -> person(p[1].toInt(), p.drop(2).joinToString("/"), q["append_to_response"])
            p[0] == "genre" && p.size == 3 -> Catalogue.genres[p[1]]?.let { g -> mapOf("genres" to g.map { mapOf("id" to it.id, "name" to it.name) }) }
            p[0] == "certification" && p.size == 3 -> Catalogue.certifications[p[1]]?.let { byCountry ->
                mapOf("certifications" to byCountry.mapValues { (_, l) -> l.mapIndexed { i, c -> mapOf("certification" to c.code, "meaning" to c.name, "order" to i + 1) } })
            }
            p == listOf("configuration", "languages") -> Catalogue.languages.map { mapOf("iso_639_1" to it.code, "english_name" to it.name, "name" to it.name) }
            p == listOf("configuration", "countries") -> Catalogue.countries.map { mapOf("iso_3166_1" to it.code, "english_name" to it.name, "native_name" to it.name) }
            p[0] == "watch" && p.size == 3 && p[1] == "providers" && p[2] == "regions" ->
                mapOf("results" to Catalogue.countries.map { mapOf("iso_3166_1" to it.code, "english_name" to it.name, "native_name" to it.name) })
            p[0] == "watch" && p.size == 3 && p[1] == "providers" -> mapOf("results" to Catalogue.providers.map(::provider))
            p[0] == "keyword" && p.size == 2 -> Catalogue.keywords.firstOrNull { it.id == p[1].toInt() }?.let { mapOf("id" to it.id, "name" to it.name) }
            type(p[0]) != null && p.size >= 2 -> Catalogue.title(p[0], p[1].toInt())?.let { title(it, p.drop(2), q, page) }
            else -> null
        }
    }

    /** The fixed lists: popular, top rated, now playing, upcoming, airing today, on the air. */
    private fun list(type: String, name: String, page: Int): Any? {
        val all = Catalogue.titles.filter { it.type == type }
        val week = today.plusDays(7)
        val picked = when (name) {
            "popular" -> all.filter { it.released }.sortedByDescending { it.popularity }
            "top_rated" -> all.filter { it.released }.sortedByDescending { it.voteAverage }
            "now_playing" -> all.filter { it.released && it.date.isAfter(today.minusDays(90)) }.sortedByDescending { it.popularity }
            "upcoming" -> all.filter { !it.released }.sortedBy { it.date }
            "airing_today" -> all.filter { t -> t.episodes.any { it.airDate == today } }
            "on_the_air" -> all.filter { t -> t.episodes.any { !it.airDate.isBefore(today) && !it.airDate.isAfter(week) } }
            "latest" -> return all.maxByOrNull { it.id }?.let { details(it) }
            else -> return null
        }
        return paged(picked, page) + (if (type == "movie" && name in setOf("now_playing", "upcoming"))
            mapOf("dates" to mapOf("minimum" to today.minusDays(90).toString(), "maximum" to today.plusDays(365).toString())) else emptyMap())
    }

    private fun discover(type: String, q: Map<String, String>): List<Title> {
        fun ints(key: String) = q[key]?.split(',', '|')?.mapNotNull { it.trim().toIntOrNull() }
        fun matches(key: String, ids: (Title) -> List<Int>): (Title) -> Boolean {
            val v = q[key] ?: return { true }
            val wanted = v.split(',', '|').mapNotNull { it.trim().toIntOrNull() }
            // TMDB: a comma means all of them, a pipe any of them.
            return if ('|' in v) { t -> ids(t).any { it in wanted } } else { t -> ids(t).containsAll(wanted) }
        }
        val dateKey = if (type == "movie") "primary_release_date" else "first_air_date"
        val year = (q["primary_release_year"] ?: q["first_air_date_year"] ?: q["year"])?.toIntOrNull()
        val region = q["watch_region"] ?: "US"
        val filters = listOf<(Title) -> Boolean>(
            matches("with_genres") { it.genreIds },
            matches("with_keywords") { it.keywordIds },
            matches("with_cast") { t -> t.cast.map { it.person.id } },
            matches("with_crew") { t -> t.crew.map { it.person.id } },
            matches("with_people") { t -> (t.cast + t.crew).map { it.person.id } },
            matches("with_watch_providers") { t -> t.providers[region]?.values?.flatten().orEmpty() },
            { t -> ints("without_genres")?.none { it in t.genreIds } ?: true },
            { t -> ints("without_keywords")?.none { it in t.keywordIds } ?: true },
            { t -> q["vote_count.gte"]?.toDoubleOrNull()?.let { t.voteCount >= it } ?: true },
            { t -> q["vote_count.lte"]?.toDoubleOrNull()?.let { t.voteCount <= it } ?: true },
            { t -> q["vote_average.gte"]?.toDoubleOrNull()?.let { t.voteAverage >= it } ?: true },
            { t -> q["vote_average.lte"]?.toDoubleOrNull()?.let { t.voteAverage <= it } ?: true },
            { t -> q["with_runtime.gte"]?.toIntOrNull()?.let { t.runtime >= it } ?: true },
            { t -> q["with_runtime.lte"]?.toIntOrNull()?.let { t.runtime <= it } ?: true },
            { t -> year?.let { t.date.year == it } ?: true },
            { t -> (q["$dateKey.gte"] ?: q["release_date.gte"] ?: q["air_date.gte"])?.let { !t.date.isBefore(LocalDate.parse(it.take(10))) } ?: true },
            { t -> (q["$dateKey.lte"] ?: q["release_date.lte"] ?: q["air_date.lte"])?.let { !t.date.isAfter(LocalDate.parse(it.take(10))) } ?: true },
            { t -> q["with_original_language"]?.let { l -> l.split('|', ',').contains(t.language) } ?: true },
            { t -> q["with_origin_country"]?.let { c -> c.split('|', ',').any { it in t.countries } } ?: true },
            { t -> q["certification"]?.let { c -> c.split('|', ',').contains(t.certification) } ?: true },
            { t -> q["certification.lte"]?.let { c -> certOrder(type, t.certification) <= certOrder(type, c) } ?: true },
            { t -> q["certification.gte"]?.let { c -> certOrder(type, t.certification) >= certOrder(type, c) } ?: true },
        )
        val found = Catalogue.titles.filter { t -> t.type == type && filters.all { it(t) } }
        val (field, dir) = (q["sort_by"] ?: "popularity.desc").split('.').let { it[0] to it.getOrElse(1) { "desc" } }
        val sorted = when (field) {
            "vote_average" -> found.sortedBy { it.voteAverage }
            "vote_count" -> found.sortedBy { it.voteCount }
            "primary_release_date", "release_date", "first_air_date" -> found.sortedBy { it.date }
            "title", "original_title", "name", "original_name" -> found.sortedBy { it.name }
            else -> found.sortedBy { it.popularity }
        }
        return if (dir == "asc") sorted else sorted.reversed()
    }

    private fun certOrder(type: String, cert: String) =
        Catalogue.certifications[type]?.get("US")?.indexOfFirst { it.code == cert }?.takeIf { it >= 0 } ?: Int.MAX_VALUE

    private fun matchesQuery(name: String, query: String) =
        query.isNotBlank() && query.trim().lowercase().split(Regex("\\s+")).all { word -> name.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).any { it.startsWith(word) } }

    private fun search(what: String, query: String, q: Map<String, String>, page: Int): Any? {
        val year = (q["year"] ?: q["primary_release_year"] ?: q["first_air_date_year"])?.toIntOrNull()
        fun titles(type: String?) = Catalogue.titles.filter { (type == null || it.type == type) && matchesQuery(it.name, query) && (year == null || it.date.year == year) }
            .sortedByDescending { it.popularity }
        val people = Catalogue.people.filter { matchesQuery(it.name, query) }.sortedByDescending { it.popularity }
        // A search for collections or companies always gives an empty first page here, whereas
        // TMDB searches its collections and companies by the query.
        return when (what) {
            "movie", "tv" -> paged(titles(what), page)
            "person" -> pagedOf(people.map { personItem(it, true) }, page)
            "multi" -> pagedOf((titles(null).map { summary(it, true) } + people.map { personItem(it, true) }), page)
            "keyword" -> pagedOf(Catalogue.keywords.filter { matchesQuery(it.name, query) }.map { mapOf("id" to it.id, "name" to it.name) }, page)
            "collection", "company" -> pagedOf(emptyList(), page)
            else -> null
        }
    }

    private fun find(id: String, source: String?): Any {
        val t = when (source) {
            "tvdb_id" -> id.toIntOrNull()?.let { Catalogue.byTvdb(it) }
            else -> Catalogue.byImdb(id)
        }
        val person = Catalogue.people.firstOrNull { source != "tvdb_id" && it.imdbId == id }
        val episode = Catalogue.titles.flatMap { s -> s.episodes.map { s to it } }.firstOrNull { (s, e) -> source == "tvdb_id" && id == "${s.tvdbId}${e.season}${e.number}" }
        return mapOf("movie_results" to listOfNotNull(t?.takeIf { it.type == "movie" }?.let { summary(it, true) }),
            "tv_results" to listOfNotNull(t?.takeIf { it.type == "tv" }?.let { summary(it, true) }),
            "person_results" to listOfNotNull(person?.let { personItem(it, true) }),
            "tv_episode_results" to listOfNotNull(episode?.let { (s, e) -> episode(s, e) }), "tv_season_results" to emptyList<Any>())
    }

    private fun paged(titles: List<Title>, page: Int) = pagedOf(titles.map { summary(it) }, page)

    private fun pagedOf(items: List<Any>, page: Int): Map<String, Any> = mapOf("page" to page,
        "results" to items.drop((page - 1) * 20).take(20), "total_pages" to maxOf(1, (items.size + 19) / 20), "total_results" to items.size)

    /** A title as list results carry it. */
    private fun summary(t: Title, withType: Boolean = false): Map<String, Any?> = linkedMapOf<String, Any?>(
        "id" to t.id, "overview" to t.overview, "poster_path" to t.posterPath, "backdrop_path" to t.backdropPath,
        "genre_ids" to t.genreIds, "original_language" to t.language, "popularity" to t.popularity,
        "vote_average" to t.voteAverage, "vote_count" to t.voteCount, "adult" to false,
    ).apply {
        if (t.type == "movie") putAll(mapOf("title" to t.name, "original_title" to t.name, "release_date" to t.date.toString(), "video" to false))
        else putAll(mapOf("name" to t.name, "original_name" to t.name, "first_air_date" to t.date.toString(), "origin_country" to t.countries))
        if (withType) put("media_type", t.type)
    }

    private fun details(t: Title): Map<String, Any?> = LinkedHashMap(summary(t)).apply {
        remove("genre_ids")
        // The homepage is always an empty string here, while TMDB gives a title's own homepage URL
        // where it has one.
        putAll(mapOf("genres" to t.genreIds.map { mapOf("id" to it, "name" to Catalogue.genreName(it)) }, "tagline" to t.tagline,
            "homepage" to "", "status" to if (t.type == "tv") (if (t.episodes.last().airDate.isAfter(today)) "Returning Series" else "Ended")
                else if (t.released) "Released" else "Post Production",
            "spoken_languages" to listOf(t.language).map { l -> mapOf("iso_639_1" to l, "english_name" to Catalogue.languages.firstOrNull { it.code == l }?.name) },
            "production_countries" to t.countries.map { c -> mapOf("iso_3166_1" to c, "name" to Catalogue.countries.firstOrNull { it.code == c }?.name) },
            "origin_country" to t.countries))
        // Every movie gets a budget and revenue of 0 and no collection in this stub, while TMDB
        // reports each film's own figures and the collection it belongs to.
        if (t.type == "movie") putAll(mapOf("runtime" to t.runtime, "imdb_id" to t.imdbId, "budget" to 0, "revenue" to 0, "belongs_to_collection" to null))
        else {
            val aired = t.episodes.filter { !it.airDate.isAfter(today) }
            val next = t.episodes.firstOrNull { it.airDate.isAfter(today) }
            // Every show here has no networks and the type "Scripted", whereas TMDB lists the
            // networks a show aired on and gives its actual type.
            putAll(mapOf("episode_run_time" to listOf(t.runtime), "number_of_seasons" to t.seasons.size, "number_of_episodes" to t.episodes.size,
                "in_production" to (next != null), "last_air_date" to aired.lastOrNull()?.airDate?.toString(), "type" to "Scripted",
                "last_episode_to_air" to aired.lastOrNull()?.let { episode(t, it) }, "next_episode_to_air" to next?.let { episode(t, it) },
                "created_by" to t.crew.filter { it.role == "Creator" }.map { mapOf("id" to it.person.id, "name" to it.person.name, "profile_path" to it.person.profilePath) },
                "networks" to emptyList<Any>(),
                "seasons" to t.seasons.map { s -> mapOf("id" to s.id, "season_number" to s.number, "name" to "Season ${s.number}",
                    "episode_count" to s.episodes.size, "air_date" to s.airDate.toString(), "poster_path" to s.posterPath, "overview" to "") }))
        }
    }

    /** A title's details with [append] parts, or one part ([rest]: credits, images, season/1...). */
    private fun title(t: Title, rest: List<String>, q: Map<String, String>, page: Int): Any? {
        if (rest.isEmpty()) return details(t).toMutableMap().apply {
            for (part in q["append_to_response"].orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() })
                part(t, part.split('/'), page)?.let { put(part, it) }
        }
        if (rest[0] == "season" && t.type == "tv") {
            val s = t.seasons.firstOrNull { it.number == rest.getOrNull(1)?.toInt() } ?: return null
            if (rest.size == 2) return mapOf("id" to s.id, "_id" to "${s.id}", "season_number" to s.number, "name" to "Season ${s.number}",
                "air_date" to s.airDate.toString(), "overview" to "", "poster_path" to s.posterPath, "episodes" to s.episodes.map { episode(t, it) })
            if (rest.getOrNull(2) != "episode") return null
            val e = s.episodes.firstOrNull { it.number == rest.getOrNull(3)?.toInt() } ?: return null
            return when (rest.getOrNull(4)) {
                null -> episode(t, e)
                "external_ids" -> mapOf("id" to e.id, "imdb_id" to "tt${e.id}", "tvdb_id" to "${t.tvdbId}${e.season}${e.number}".toInt())
                "credits" -> credits(t)
                else -> null
            }
        }
        return part(t, rest, page)
    }

    private fun part(t: Title, part: List<String>, page: Int): Any? = when (part.joinToString("/")) {
        "credits", "aggregate_credits" -> credits(t)
        "videos" -> mapOf("id" to t.id, "results" to t.videos.mapIndexed { i, v -> mapOf("id" to "${t.id}v$i", "iso_639_1" to "en", "iso_3166_1" to "US",
            "key" to v.key, "name" to v.name, "site" to "YouTube", "type" to v.type, "official" to true, "size" to 1080,
            "published_at" to "${t.date.minusDays(30)}T12:00:00.000Z") })
        "images" -> mapOf("id" to t.id,
            "posters" to listOf(image(t.posterPath, 500, 750, "en")), "backdrops" to listOf(image(t.backdropPath, 1280, 720, null)),
            "logos" to listOf(image(t.logoPath, 500, 125, "en")))
        "external_ids" -> mapOf("id" to t.id, "imdb_id" to t.imdbId, "tvdb_id" to t.tvdbId, "facebook_id" to null, "instagram_id" to null,
            "twitter_id" to null, "wikidata_id" to null)
        "keywords" -> mapOf("id" to t.id, (if (t.type == "movie") "keywords" else "results") to
            Catalogue.keywords.filter { it.id in t.keywordIds }.map { mapOf("id" to it.id, "name" to it.name) })
        "similar", "recommendations" -> paged(similar(t), page)
        "release_dates" -> mapOf("id" to t.id, "results" to t.countries.map { c -> mapOf("iso_3166_1" to c,
            "release_dates" to listOf(mapOf("certification" to t.certification, "release_date" to "${t.date}T00:00:00.000Z", "type" to 3, "note" to "", "iso_639_1" to ""))) } +
            (if ("US" in t.countries) emptyList() else listOf(mapOf("iso_3166_1" to "US",
                "release_dates" to listOf(mapOf("certification" to t.certification, "release_date" to "${t.date}T00:00:00.000Z", "type" to 3, "note" to "", "iso_639_1" to ""))))))
        "content_ratings" -> mapOf("id" to t.id, "results" to (t.countries + "US").distinct().map { mapOf("iso_3166_1" to it, "rating" to t.certification) })
        "watch/providers" -> mapOf("id" to t.id, "results" to t.providers.mapValues { (c, kinds) ->
            mapOf("link" to "https://www.themoviedb.org/${t.type}/${t.id}/watch?locale=$c") +
                kinds.mapValues { (_, ids) -> ids.mapNotNull { id -> Catalogue.providers.firstOrNull { it.id == id }?.let(::provider) } } })
        else -> null
    }

    /** Titles of the same type sharing a genre with [t], most shared first. */
    private fun similar(t: Title) = Catalogue.titles.filter { it.type == t.type && it.id != t.id && it.genreIds.any { g -> g in t.genreIds } }
        .sortedWith(compareByDescending<Title> { it.genreIds.count { g -> g in t.genreIds } }.thenByDescending { it.popularity })

    private fun credits(t: Title) = mapOf("id" to t.id,
        "cast" to t.cast.map { c -> personItem(c.person) + mapOf("character" to c.role, "order" to c.order, "credit_id" to "${t.id}c${c.order}",
            "roles" to listOf(mapOf("character" to c.role, "credit_id" to "${t.id}c${c.order}", "episode_count" to t.episodes.size))) },
        "crew" to t.crew.map { c -> personItem(c.person) + mapOf("job" to c.role, "department" to c.department, "credit_id" to "${t.id}j${c.order}") })

    /**
     * Every episode here has empty crew and guest-star lists, while TMDB lists the people credited
     * on the episode.
     */
    private fun episode(t: Title, e: Catalogue.Episode) = mapOf("id" to e.id, "show_id" to t.id, "season_number" to e.season,
        "episode_number" to e.number, "name" to e.name, "air_date" to e.airDate.toString(), "runtime" to e.runtime,
        "overview" to "Episode ${e.number} of season ${e.season} of ${t.name}.", "still_path" to e.stillPath,
        "vote_average" to if (e.airDate.isAfter(today)) 0.0 else t.voteAverage, "vote_count" to if (e.airDate.isAfter(today)) 0 else t.voteCount / 10,
        "episode_type" to if (e == t.seasons.firstOrNull { it.number == e.season }?.episodes?.last()) "finale" else "standard",
        "crew" to emptyList<Any>(), "guest_stars" to emptyList<Any>())

    /**
     * Each image in this stub carries the same fixed vote average and count, unlike TMDB, where
     * these come from users' votes on that image.
     */
    private fun image(path: String, w: Int, h: Int, lang: String?) = mapOf("file_path" to path, "width" to w, "height" to h,
        "aspect_ratio" to w.toDouble() / h, "iso_639_1" to lang, "vote_average" to 5.3, "vote_count" to 3)

    /**
     * A provider's display priority is copied to every country in the catalogue here, whereas TMDB
     * gives separate priorities for each region.
     */
    private fun provider(p: Catalogue.Provider) = mapOf("provider_id" to p.id, "provider_name" to p.name, "logo_path" to p.logoPath,
        "display_priority" to p.priority, "display_priorities" to Catalogue.countries.associate { it.code to p.priority })

    private fun personItem(p: Catalogue.Person, withKnownFor: Boolean = false): Map<String, Any?> = linkedMapOf<String, Any?>(
        "id" to p.id, "name" to p.name, "original_name" to p.name, "gender" to p.gender, "known_for_department" to p.department,
        "popularity" to p.popularity, "profile_path" to p.profilePath, "adult" to false,
    ).apply {
        if (withKnownFor) {
            put("known_for", Catalogue.creditsOf(p).map { it.first }.distinct().sortedByDescending { it.popularity }.take(3).map { summary(it, true) })
            put("media_type", "person")
        }
    }

    private fun person(id: Int, rest: String, append: String?): Any? {
        val p = Catalogue.person(id) ?: return null
        fun credits(type: String?) = Catalogue.creditsOf(p).filter { type == null || it.first.type == type }.let { all ->
            mapOf("id" to p.id,
                "cast" to all.filter { it.second.cast }.map { (t, c) -> summary(t, true) + mapOf("character" to c.role, "credit_id" to "${t.id}c${c.order}", "order" to c.order) },
                "crew" to all.filter { !it.second.cast }.map { (t, c) -> summary(t, true) + mapOf("job" to c.role, "department" to c.department, "credit_id" to "${t.id}j${c.order}") })
        }
        fun part(name: String): Any? = when (name) {
            "movie_credits" -> credits("movie")
            "tv_credits" -> credits("tv")
            "combined_credits" -> credits(null)
            "images" -> mapOf("id" to p.id, "profiles" to listOf(image(p.profilePath, 500, 750, null)))
            "external_ids" -> mapOf("id" to p.id, "imdb_id" to p.imdbId, "instagram_id" to null, "twitter_id" to null, "wikidata_id" to null)
            else -> null
        }
        if (rest.isNotEmpty()) return part(rest)
        // A person here never has a deathday or alternative names, while TMDB fills these in where
        // it knows them.
        return (personItem(p) + mapOf("biography" to p.biography, "birthday" to p.birthday, "deathday" to null,
            "place_of_birth" to p.placeOfBirth, "imdb_id" to p.imdbId, "also_known_as" to emptyList<String>(), "homepage" to null)).toMutableMap().apply {
            for (a in append.orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }) part(a)?.let { put(a, it) }
        }
    }
}
