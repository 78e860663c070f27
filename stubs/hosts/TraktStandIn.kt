// Stand-in for Trakt (https://api.trakt.tv), the endpoints the app calls: device-code sign-in and token refresh, the
// signed-in user's scrobbles, playback progress, history, watched lists and show progress, watchlist, ratings, lists
// and last activities (kept in TrackerStore.trakt for the run), the calendars (from the catalogue's air dates around
// today) and the public feeds (trending, popular, anticipated, related, people, stats, episodes, search) computed
// from the TMDB stand-in's catalogue. A title's Trakt id is its TMDB id; an episode's is show*10000+season*100+number.
package hosts

import fi.iki.elonen.NanoHTTPD
import hosts.TrackerStore.Companion.arr
import hosts.TrackerStore.Companion.jsonOf
import hosts.TrackerStore.Companion.page
import org.json.JSONArray
import org.json.JSONObject

/**
 * Answers each request through the store's shared session handling, which hands the path and body
 * to answer. Device sign-in and token refresh are tried first, then the public catalogue routes,
 * and only then, with a signed-in authorization header, the account routes. Account writes go
 * through write, which resolves each named movie, show, season or episode against the catalogue,
 * applies it to one of the store's lists, and stamps the matching activity keys that
 * lastActivities reports. Counts, ids and scores that Trakt keeps on its servers are derived here
 * from catalogue fields such as popularity and votes.
 */
object TraktStandIn : NanoHTTPD("127.0.0.1", 0) {
    private val store = TrackerStore.trakt
    private const val TOKEN_LIFE = 7_776_000L // 90 days, as Trakt gives
    private val joined = TrackerStore.now()

    override fun serve(session: IHTTPSession): Response = store.serve(session, ::answer)

    private fun answer(s: IHTTPSession, path: String, body: String): Response {
        val req = TrackerStore.obj(body)
        val parts = path.trim('/').split('/')
        store.deviceSignIn(path, req, "https://trakt.tv/activate", TOKEN_LIFE, ::tokens)?.let { return it }
        when (path) {
            "/oauth/token" -> return store.refresh(req.optString("refresh_token"), TOKEN_LIFE)?.let { tokens(it) }
                ?: TrackerStore.status(401, jsonOf("error" to "invalid_grant", "error_description" to "The provided authorization grant is invalid"))
        }
        // Public data: no sign-in needed.
        publicAnswer(s, parts)?.let { return it }
        if (!store.signedIn(s.headers["authorization"])) return TrackerStore.status(401)
        return when {
            // The profile always has the same display name and no VIP status, whatever account
            // signed in.
            path == "/users/me" -> TrackerStore.ok(jsonOf("username" to store.user, "private" to false, "name" to "Trakt User",
                "vip" to false, "vip_ep" to false, "ids" to jsonOf("slug" to store.user)))
            parts[0] == "scrobble" -> scrobble(parts[1], req)
            path == "/sync/playback/movies" || path == "/sync/playback/episodes" ->
                TrackerStore.ok(JSONArray(store.playback.filter { it.episode == (parts[2] == "episodes") }.sortedByDescending { it.at }
                    .mapNotNull { playbackJson(it) }.page(s, 100)))
            parts.size == 3 && parts[0] == "sync" && parts[1] == "playback" && s.method == Method.DELETE -> {
                val gone = store.playback.removeAll { it.id == parts[2].toLongOrNull() }
                if (gone) { store.touch("movies.paused_at", "episodes.paused_at"); TrackerStore.status(204, "") } else TrackerStore.status(404)
            }
            // In this stub the media type comes from a type query parameter. Trakt takes it as a
            // path segment, as in /sync/history/movies, which gets 404 here.
            path == "/sync/history" && s.method == Method.GET -> {
                val type = s.parms["type"]
                TrackerStore.ok(JSONArray(store.history.filter { type == null || (it.episode == type.startsWith("episode")) }
                    .sortedByDescending { it.at }.mapNotNull { historyJson(it) }.page(s, 10)))
            }
            path == "/sync/history" -> write(req, store.history, "added", "watched_at") { e, item ->
                item.optString("watched_at").takeIf { it.isNotEmpty() }?.let { e.at = it }
                store.history += e
                true
            }
            path == "/sync/history/remove" -> write(req, store.history, "deleted", "watched_at") { e, _ -> store.remove(store.history, e) > 0 }
            path == "/users/me/watched/movies" -> TrackerStore.ok(JSONArray(watchedMovies()))
            path == "/users/me/watched/shows" -> TrackerStore.ok(JSONArray(watchedShows()))
            path == "/users/me/watchlist" || path.startsWith("/users/me/watchlist/") -> {
                val kind = parts.getOrNull(3)
                TrackerStore.ok(JSONArray(store.watchlist.filter { kind == null || it.show == (kind == "shows") }
                    .mapIndexedNotNull { i, e -> listItemJson(e, i + 1) }.page(s, 1000)))
            }
            path == "/sync/watchlist" -> write(req, store.watchlist, "added", "watchlisted_at", "watchlist.updated_at") { e, _ -> store.add(store.watchlist, e) }
            path == "/sync/watchlist/remove" -> write(req, store.watchlist, "deleted", "watchlisted_at", "watchlist.updated_at") { e, _ -> store.remove(store.watchlist, e) > 0 }
            path == "/sync/ratings" && s.method == Method.GET -> TrackerStore.ok(JSONArray(store.ratings.mapNotNull { e ->
                itemJson(e)?.apply { put("rated_at", e.at); put("rating", e.rating); put("type", kindOf(e)) }
            }))
            path == "/sync/ratings" -> write(req, store.ratings, "added", "rated_at") { e, item ->
                store.remove(store.ratings, e)
                e.rating = item.optInt("rating").coerceIn(1, 10)
                item.optString("rated_at").takeIf { it.isNotEmpty() }?.let { e.at = it }
                store.ratings += e
                true
            }
            path == "/sync/ratings/remove" -> write(req, store.ratings, "deleted", "rated_at") { e, _ -> store.remove(store.ratings, e) > 0 }
            // The app adds nothing to the collection, so it holds what the user collected: nothing in this run.
            path == "/sync/collection/movies" || path == "/sync/collection/shows" -> TrackerStore.ok(JSONArray())
            path == "/sync/last_activities" -> TrackerStore.ok(lastActivities())
            path == "/users/me/lists" -> TrackerStore.ok(JSONArray(store.lists.map { listJson(it) }))
            parts.size >= 5 && parts[0] == "users" && parts[2] == "lists" && parts[4] == "items" -> {
                val list = store.lists.firstOrNull { it.id.toString() == parts[3] || it.slug == parts[3] }
                    ?: return TrackerStore.status(404)
                when {
                    s.method == Method.GET -> TrackerStore.ok(JSONArray(list.items.mapIndexedNotNull { i, e -> listItemJson(e, i + 1) }.page(s, 1000)))
                    parts.getOrNull(5) == "remove" -> write(req, list.items, "deleted", "updated_at", "lists.updated_at") { e, _ -> store.remove(list.items, e) > 0 }
                    else -> write(req, list.items, "added", "updated_at", "lists.updated_at") { e, _ -> store.add(list.items, e) }
                }.also { list.updated = TrackerStore.now() }
            }
            parts.size == 4 && parts[0] == "shows" && parts[2] == "progress" -> {
                val show = find(parts[1], true) ?: return TrackerStore.status(404)
                TrackerStore.ok(progress(show))
            }
            parts[0] == "calendars" && parts[1] == "my" -> calendar(parts, my = true)
            else -> TrackerStore.status(404)
        }
    }

    /** Answers that need no account; null when [parts] is none of them. */
    private fun publicAnswer(s: IHTTPSession, parts: List<String>): Response? {
        val path = parts.joinToString("/")
        val kind = parts[0]
        if (kind == "calendars" && parts.getOrNull(1) == "all") return calendar(parts, my = false)
        if (kind == "search") {
            if (parts.size == 3) {
                // Every id type other than imdb, tvdb and trakt included, is compared with the
                // TMDB id here, whereas Trakt looks each id type up separately.
                val (idType, id) = parts[1] to parts[2]
                val wanted = s.parms["type"]
                val found = TrackerStore.titles().filter {
                    when (idType) { "imdb" -> it.imdb == id; else -> it.tmdb.toString() == id } &&
                        (wanted == null || wanted.split(',').any { w -> (w == "show") == it.show })
                }
                return TrackerStore.ok(JSONArray(found.map { searchJson(it, 1000.0) }))
            }
            // The type comes from a type query parameter, defaulting to movie,show, and the path's
            // type segment is ignored, unlike Trakt's /search/{type}.
            return TrackerStore.ok(JSONArray(search(s.parms["query"].orEmpty(), s.parms["type"] ?: "movie,show").page(s, 10)))
        }
        if (path == "lists/trending" || path == "lists/popular") {
            val public = store.lists.filter { it.privacy == "public" }.sortedByDescending { if (kind == "lists" && parts[1] == "trending") TrackerStore.parse(it.updated) else it.items.size.toLong() }
            // Like and comment counts are fixed at 0 here.
            return TrackerStore.ok(JSONArray(public.map { jsonOf("like_count" to 0, "comment_count" to 0, "list" to listJson(it)) }.page(s, 10)))
        }
        if (kind != "movies" && kind != "shows" || parts.size < 2) return null
        val show = kind == "shows"
        val all = TrackerStore.titles().filter { it.show == show }
        if (parts.size == 2 && parts[1] in setOf("trending", "popular", "anticipated")) {
            var found = when (parts[1]) {
                "anticipated" -> all.filter { (it.released ?: "") > TrackerStore.day() }
                else -> all
            }.sortedByDescending { if (parts[1] == "popular") it.rating * it.votes else it.popularity }
            s.parms["query"]?.lowercase()?.let { q -> found = found.filter { t -> q in t.title.lowercase() || t.people.any { q in it.first.lowercase() } } }
            s.parms["genres"]?.split(',')?.let { g -> found = found.filter { t -> t.genres.any { it.lowercase().replace(' ', '-') in g } } }
            s.parms["languages"]?.split(',')?.let { l -> found = found.filter { it.language in l } }
            s.parms["years"]?.split('-')?.mapNotNull { it.toIntOrNull() }?.takeIf { it.isNotEmpty() }?.let { y ->
                found = found.filter { (it.year ?: 0) in y.first()..y.last() }
            }
            s.parms["ratings"]?.split('-')?.mapNotNull { it.toIntOrNull() }?.takeIf { it.size == 2 }?.let { r ->
                found = found.filter { (it.rating * 10).toInt() in r[0]..r[1] }
            }
            val items = found.map { t ->
                val media = titleJson(t, full = s.parms["extended"] == "full")
                when (parts[1]) {
                    "trending" -> jsonOf("watchers" to watchers(t), if (show) "show" to media else "movie" to media)
                    "anticipated" -> jsonOf("list_count" to t.votes / 10, if (show) "show" to media else "movie" to media)
                    else -> media
                }
            }
            return TrackerStore.ok(JSONArray(items.page(s, 10)))
        }
        val t = find(parts[1], show) ?: return TrackerStore.status(404)
        // Related titles are any that share a genre, ranked by the number of shared genres and
        // then by popularity. Most stats are fixed fractions of the vote count. Trakt uses its own
        // recommendations and tallies for both.
        return when (parts.getOrNull(2)) {
            null -> TrackerStore.ok(titleJson(t, full = true))
            "related" -> TrackerStore.ok(JSONArray(all.filter { it.tmdb != t.tmdb && it.genres.any { g -> g in t.genres } }
                .sortedWith(compareByDescending<TrackerTitle> { it.genres.count { g -> g in t.genres } }.thenByDescending { it.popularity })
                .map { titleJson(it, s.parms["extended"] == "full") }.page(s, 10)))
            "people" -> TrackerStore.ok(people(t))
            "stats" -> TrackerStore.ok(jsonOf("watchers" to watchers(t), "plays" to watchers(t) * 2 + store.history.count { it.tmdb == t.tmdb && it.show == t.show },
                "collectors" to t.votes / 3, "comments" to t.votes / 50, "lists" to t.votes / 10, "votes" to t.votes,
                "favorited" to t.votes / 20, "recommended" to t.votes / 20))
            "seasons" -> {
                val season = parts.getOrNull(3)?.toIntOrNull() ?: return TrackerStore.status(404)
                val eps = t.episodes.filter { it.season == season }.takeIf { it.isNotEmpty() } ?: return TrackerStore.status(404)
                TrackerStore.ok(JSONArray(eps.map { episodeJson(t, it) }.page(s, 1000)))
            }
            else -> null
        }
    }

    private fun tokens(t: Pair<String, String>) = TrackerStore.ok(jsonOf("access_token" to t.first, "token_type" to "bearer",
        "expires_in" to TOKEN_LIFE, "refresh_token" to t.second, "scope" to "public", "created_at" to System.currentTimeMillis() / 1000))

    /**
     * Watchers are ten times the title's popularity plus this user's paused items for it, not a
     * count of Trakt users watching.
     */
    private fun watchers(t: TrackerTitle) = (t.popularity * 10).toInt() + store.playback.count { it.tmdb == t.tmdb && it.show == t.show }

    /** A catalogue title by Trakt id (= TMDB id), slug or IMDb id. */
    private fun find(id: String, show: Boolean): TrackerTitle? = TrackerStore.titles().firstOrNull {
        it.show == show && (it.tmdb.toString() == id || it.slug == id || it.imdb == id)
    }

    private fun ids(t: TrackerTitle) = jsonOf("trakt" to t.tmdb, "slug" to t.slug, "imdb" to t.imdb, "tmdb" to t.tmdb)

    fun titleJson(t: TrackerTitle, full: Boolean = false): JSONObject = jsonOf("title" to t.title, "year" to t.year, "ids" to ids(t)).apply {
        if (!full) return@apply
        put("overview", t.overview); put("runtime", t.runtime); put("rating", t.rating); put("votes", t.votes)
        put("genres", JSONArray(t.genres.map { it.lowercase().replace(' ', '-') })); put("language", t.language)
        // Country, network and the film tagline are fixed values in this stub, not the title's
        // own.
        put("comment_count", t.votes / 50); put("country", "us")
        if (t.show) {
            put("first_aired", t.released?.let { TrackerStore.aired(it) }); put("network", "Catalogue TV")
            put("status", if (t.episodes.any { (it.airDate ?: "") > TrackerStore.day() }) "returning series" else "ended")
            put("aired_episodes", t.episodes.count { (it.airDate ?: "9") <= TrackerStore.day() })
        } else {
            put("released", t.released); put("tagline", "")
        }
    }

    private fun episodeJson(t: TrackerTitle, e: TrackerEpisode) = jsonOf("season" to e.season, "number" to e.number, "title" to e.title,
        "ids" to jsonOf("trakt" to t.tmdb * 10000 + e.season * 100 + e.number), "first_aired" to e.airDate?.let { TrackerStore.aired(it) },
        "runtime" to t.runtime)

    private fun kindOf(e: Entry) = when { e.episode -> "episode"; e.season != null -> "season"; e.show -> "show"; else -> "movie" }

    /** [e] as Trakt shows a list/history item's media: movie, or show (+ episode). */
    private fun itemJson(e: Entry): JSONObject? {
        val t = TrackerStore.title(e.tmdb, e.show) ?: return null
        if (!e.show) return jsonOf("movie" to titleJson(t, true))
        val out = jsonOf("show" to titleJson(t, true))
        if (e.episode) out.put("episode", episodeJson(t, t.episodes.firstOrNull { it.season == e.season && it.number == e.number } ?: return null))
        else if (e.season != null) out.put("season", jsonOf("number" to e.season, "ids" to jsonOf("trakt" to t.tmdb * 100 + e.season)))
        return out
    }

    private fun listItemJson(e: Entry, rank: Int) = itemJson(e)?.apply {
        put("rank", rank); put("id", e.id); put("listed_at", e.at); put("type", kindOf(e)); put("notes", JSONObject.NULL)
    }

    private fun historyJson(e: Entry) = itemJson(e)?.apply { put("id", e.id); put("watched_at", e.at); put("action", "watch"); put("type", kindOf(e)) }

    private fun playbackJson(e: Entry) = itemJson(e)?.apply { put("id", e.id); put("progress", e.progress); put("paused_at", e.at); put("type", kindOf(e)) }

    private fun listJson(l: UserList) = jsonOf("name" to l.name, "description" to l.description, "privacy" to l.privacy,
        "type" to "personal", "display_numbers" to false, "allow_comments" to true, "sort_by" to "rank", "sort_how" to "asc",
        "created_at" to l.created, "updated_at" to l.updated, "item_count" to l.items.size, "comment_count" to 0, "likes" to 0,
        "ids" to jsonOf("trakt" to l.id, "slug" to l.slug), "user" to jsonOf("username" to store.user, "ids" to jsonOf("slug" to store.user)))

    /** The catalogue title that [media] ({"ids":{...}}) names, as [show] or a movie. */
    private fun resolve(media: JSONObject?, show: Boolean): TrackerTitle? {
        val ids = media?.optJSONObject("ids") ?: return null
        val tmdb = if (ids.has("tmdb")) ids.optInt("tmdb") else if (ids.has("trakt")) ids.optInt("trakt") else null
        return TrackerStore.titles().firstOrNull { it.show == show && (tmdb != null && it.tmdb == tmdb || ids.optString("imdb").let { i -> i.isNotEmpty() && it.imdb == i } || ids.optString("slug") == it.slug) }
    }

    /** The episode a scrobble or sync item names: episode ids (our Trakt id), or season/number with the show. */
    private fun episodeEntry(show: JSONObject?, episode: JSONObject, progress: Double = 0.0): Entry? {
        val traktId = episode.optJSONObject("ids")?.optInt("trakt", 0) ?: 0
        val t = if (traktId > 0) TrackerStore.title(traktId / 10000, true) else resolve(show, true)
        t ?: return null
        val season = if (traktId > 0) traktId / 100 % 100 else episode.optInt("season")
        val number = if (traktId > 0) traktId % 100 else episode.optInt("number")
        if (t.episodes.none { it.season == season && it.number == number }) return null
        return Entry(store.nextId(), true, t.tmdb, season, number, progress = progress)
    }

    private fun scrobble(action: String, req: JSONObject): Response {
        val progress = req.optDouble("progress", 0.0)
        val e = req.optJSONObject("episode")?.let { episodeEntry(req.optJSONObject("show"), it, progress) }
            ?: resolve(req.optJSONObject("movie"), false)?.let { Entry(0, false, it.tmdb, progress = progress) }
            ?: return TrackerStore.status(404)
        val (done, kept) = store.scrobble(action, e)
        val media = itemJson(e) ?: JSONObject()
        return TrackerStore.status(201, media.apply {
            put("id", kept.id); put("action", done); put("progress", progress)
            // The sharing flags are always false here.
            put("sharing", jsonOf("twitter" to false, "mastodon" to false, "tumblr" to false))
        })
    }

    /**
     * A sync write ({movies, shows (with seasons/episodes), seasons, episodes}): [apply] each named entry to [list];
     * answers {[verb]: counts, existing, not_found} and marks [stamp] of each kind changed (and [also]).
     */
    private fun write(req: JSONObject, list: MutableList<Entry>, verb: String, stamp: String, vararg also: String,
                      apply: (Entry, JSONObject) -> Boolean): Response {
        val counts = linkedMapOf("movies" to 0, "shows" to 0, "seasons" to 0, "episodes" to 0)
        val missing = linkedMapOf("movies" to JSONArray(), "shows" to JSONArray(), "seasons" to JSONArray(), "episodes" to JSONArray())
        var existing = 0
        fun take(kind: String, e: Entry, item: JSONObject) { if (apply(e, item)) counts[kind] = counts[kind]!! + 1 else existing++ }
        for (item in req.arr("movies")) resolve(item, false)?.let { take("movies", Entry(store.nextId(), false, it.tmdb), item) } ?: missing["movies"]!!.put(item)
        for (item in req.arr("shows")) {
            val t = resolve(item, true) ?: run { missing["shows"]!!.put(item); null } ?: continue
            val seasons = item.arr("seasons")
            // Watched history is kept per episode: a whole show or season means its aired episodes.
            if (list === store.history && verb == "added" && seasons.isEmpty()) {
                t.episodes.filter { (it.airDate ?: "9") <= TrackerStore.day() }.forEach { take("episodes", Entry(store.nextId(), true, t.tmdb, it.season, it.number), item) }
                continue
            }
            if (seasons.isEmpty()) { take("shows", Entry(store.nextId(), true, t.tmdb), item); continue }
            for (season in seasons) {
                val eps = season.arr("episodes")
                if (eps.isEmpty() && list === store.history && verb == "added") {
                    t.episodes.filter { it.season == season.optInt("number") }.forEach { take("episodes", Entry(store.nextId(), true, t.tmdb, it.season, it.number), season) }
                } else if (eps.isEmpty()) {
                    take("seasons", Entry(store.nextId(), true, t.tmdb, season.optInt("number")), season)
                } else for (ep in eps) {
                    if (t.episodes.any { it.season == season.optInt("number") && it.number == ep.optInt("number") })
                        take("episodes", Entry(store.nextId(), true, t.tmdb, season.optInt("number"), ep.optInt("number")), ep.apply { if (!has("rating")) put("rating", season.optInt("rating", item.optInt("rating"))) })
                    else missing["episodes"]!!.put(ep)
                }
            }
        }
        for (item in req.arr("episodes")) episodeEntry(item.optJSONObject("show"), item)?.let { take("episodes", it, item) } ?: missing["episodes"]!!.put(item)
        val kinds = buildList {
            if (counts["movies"]!! > 0) add("movies.$stamp")
            if (counts["episodes"]!! > 0) add("episodes.$stamp")
            if (counts["shows"]!! > 0) add("shows.$stamp")
            if (counts["seasons"]!! > 0) add("seasons.$stamp")
        }
        if (kinds.isNotEmpty() || also.isNotEmpty() && counts.values.sum() > 0) store.touch(*(kinds + also.toList()).toTypedArray())
        val out = jsonOf(verb to JSONObject(counts as Map<*, *>), "not_found" to JSONObject(missing as Map<*, *>))
        // Every entry that the apply step refuses is counted under episodes here, while Trakt
        // reports existing items per kind.
        if (verb == "added") out.put("existing", jsonOf("movies" to 0, "shows" to 0, "seasons" to 0, "episodes" to existing))
        if (list !== store.history && list !== store.ratings) out.put("list", jsonOf("updated_at" to TrackerStore.now(), "item_count" to list.size))
        return TrackerStore.status(201, out)
    }

    private fun watchedMovies(): List<JSONObject> = store.history.filter { !it.show }.groupBy { it.tmdb }.mapNotNull { (tmdb, plays) ->
        val t = TrackerStore.title(tmdb, false) ?: return@mapNotNull null
        val last = plays.maxOf { it.at }
        jsonOf("plays" to plays.size, "last_watched_at" to last, "last_updated_at" to last, "movie" to titleJson(t, true))
    }.sortedByDescending { it.optString("last_watched_at") }

    private fun watchedShows(): List<JSONObject> = store.history.filter { it.episode }.groupBy { it.tmdb }.mapNotNull { (tmdb, plays) ->
        val t = TrackerStore.title(tmdb, true) ?: return@mapNotNull null
        val last = plays.maxOf { it.at }
        val seasons = plays.groupBy { it.season!! }.toSortedMap().map { (n, eps) ->
            jsonOf("number" to n, "episodes" to JSONArray(eps.groupBy { it.number!! }.toSortedMap().map { (num, p) ->
                jsonOf("number" to num, "plays" to p.size, "last_watched_at" to p.maxOf { it.at })
            }))
        }
        jsonOf("plays" to plays.size, "last_watched_at" to last, "last_updated_at" to last, "reset_at" to JSONObject.NULL,
            "show" to titleJson(t, true), "seasons" to JSONArray(seasons))
    }.sortedByDescending { it.optString("last_watched_at") }

    private fun progress(t: TrackerTitle): JSONObject {
        val aired = t.episodes.filter { it.season > 0 && (it.airDate ?: "9") <= TrackerStore.day() }
        val seen = store.history.filter { it.tmdb == t.tmdb && it.episode }
        fun watched(e: TrackerEpisode) = seen.filter { it.season == e.season && it.number == e.number }.maxOfOrNull { it.at }
        val seasons = aired.groupBy { it.season }.toSortedMap().map { (n, eps) ->
            jsonOf("number" to n, "title" to "Season $n", "aired" to eps.size, "completed" to eps.count { watched(it) != null },
                "episodes" to JSONArray(eps.map { jsonOf("number" to it.number, "completed" to (watched(it) != null), "last_watched_at" to (watched(it) ?: JSONObject.NULL)) }))
        }
        val next = aired.firstOrNull { watched(it) == null }
        val last = aired.filter { watched(it) != null }.maxByOrNull { watched(it)!! }
        return jsonOf("aired" to aired.size, "completed" to aired.count { watched(it) != null },
            "last_watched_at" to (seen.maxOfOrNull { it.at } ?: JSONObject.NULL), "reset_at" to JSONObject.NULL,
            "seasons" to JSONArray(seasons), "hidden_seasons" to JSONArray(),
            "next_episode" to (next?.let { episodeJson(t, it) } ?: JSONObject.NULL), "last_episode" to (last?.let { episodeJson(t, it) } ?: JSONObject.NULL))
    }

    private fun lastActivities(): JSONObject {
        fun at(key: String) = store.activity[key] ?: joined
        fun group(name: String, vararg keys: String) = JSONObject().apply { keys.forEach { put(it, at("$name.$it")) } }
        return jsonOf("all" to at("all"),
            "movies" to group("movies", "watched_at", "collected_at", "rated_at", "watchlisted_at", "favorited_at", "recommendations_at", "commented_at", "paused_at", "hidden_at"),
            "episodes" to group("episodes", "watched_at", "collected_at", "rated_at", "watchlisted_at", "commented_at", "paused_at"),
            "shows" to group("shows", "rated_at", "watchlisted_at", "favorited_at", "recommendations_at", "commented_at", "hidden_at"),
            "seasons" to group("seasons", "rated_at", "watchlisted_at", "commented_at", "hidden_at"),
            "comments" to group("comments", "liked_at", "blocked_at"),
            "lists" to group("lists", "liked_at", "updated_at", "commented_at"),
            "watchlist" to group("watchlist", "updated_at"),
            "favorites" to group("favorites", "updated_at"),
            "recommendations" to group("recommendations", "updated_at"),
            "collaborations" to group("collaborations", "updated_at"),
            "account" to group("account", "settings_at", "followed_at", "following_at", "pending_at", "requested_at"),
            "saved_filters" to group("saved_filters", "updated_at"),
            "notes" to group("notes", "updated_at"))
    }

    /**
     * calendars/{my|all}/{shows[/new|/premieres]|movies}/{start}/{days}: the catalogue's episodes (or film releases) in
     * that window; "my" only for the shows the user follows (watchlist or watched) and the films on the watchlist.
     */
    private fun calendar(parts: List<String>, my: Boolean): Response {
        val rest = parts.drop(2)
        val what = rest.getOrNull(0) ?: return TrackerStore.status(404)
        val filter = rest.getOrNull(1)?.takeIf { it == "new" || it == "premieres" }
        val dates = rest.drop(if (filter != null) 2 else 1)
        val start = dates.getOrNull(0) ?: TrackerStore.day()
        // Any number of days is accepted here; Trakt caps a calendar request at 33 days.
        val days = dates.getOrNull(1)?.toIntOrNull() ?: 7
        val end = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).let { f ->
            f.format(java.util.Date((f.parse(start) ?: return TrackerStore.status(400)).time + days * 86_400_000L + 3_600_000L))
        }
        fun inWindow(d: String?) = d != null && d >= start && d < end
        val followed = (store.watchlist + store.history).filter { it.show }.map { it.tmdb }.toSet()
        if (what == "movies") {
            val films = TrackerStore.titles().filter { !it.show && inWindow(it.released) && (!my || store.watchlist.any { w -> !w.show && w.tmdb == it.tmdb }) }
            return TrackerStore.ok(JSONArray(films.sortedBy { it.released }.map { jsonOf("released" to it.released, "movie" to titleJson(it, true)) }))
        }
        if (what != "shows") return TrackerStore.status(404)
        val items = TrackerStore.titles().filter { it.show && (!my || it.tmdb in followed) }.flatMap { t ->
            t.episodes.filter { inWindow(it.airDate) && (filter == null || it.number == 1 && (filter == "new" && it.season == 1 || filter == "premieres")) }
                .map { e -> jsonOf("first_aired" to TrackerStore.aired(e.airDate!!), "episode" to episodeJson(t, e), "show" to titleJson(t, true)) }
        }
        return TrackerStore.ok(JSONArray(items.sortedBy { it.optString("first_aired") }))
    }

    private fun people(t: TrackerTitle): JSONObject {
        fun person(name: String) = jsonOf("name" to name, "ids" to jsonOf("trakt" to (name.hashCode() and 0xfffffff),
            "slug" to name.lowercase().replace(Regex("[^a-z0-9]+"), "-"), "tmdb" to TrackerCatalogue.personId(name)))
        val (crew, cast) = t.people.partition { it.second.startsWith("job:") }
        return jsonOf("cast" to JSONArray(cast.map { (name, role) -> jsonOf("characters" to JSONArray(listOf(role)), "character" to role, "person" to person(name)) }),
            "crew" to JSONObject().apply {
                // Crew is grouped into only directing and production here. Trakt also has
                // departments such as writing, sound and camera.
                crew.groupBy { if (it.second.removePrefix("job:") == "Director") "directing" else "production" }.forEach { (dept, ps) ->
                    put(dept, JSONArray(ps.map { (name, job) -> jsonOf("jobs" to JSONArray(listOf(job.removePrefix("job:"))), "job" to job.removePrefix("job:"), "person" to person(name)) }))
                }
            })
    }

    private fun searchJson(t: TrackerTitle, score: Double) = jsonOf("type" to if (t.show) "show" else "movie", "score" to score,
        if (t.show) "show" to titleJson(t, true) else "movie" to titleJson(t, true))

    /** Titles (and people) whose name holds the query's words, best matches first. */
    private fun search(query: String, types: String): List<JSONObject> {
        val words = query.lowercase().split(Regex("\\W+")).filter { it.isNotEmpty() }
        if (words.isEmpty()) return emptyList()
        val wanted = types.split(',')
        val titles = TrackerStore.titles().filter { (if (it.show) "show" else "movie") in wanted }.mapNotNull { t ->
            val hits = words.count { it in t.title.lowercase() }
            // The score is 1000 times the share of query words found in the title, plus the
            // title's popularity. Trakt computes its own relevance.
            if (hits == 0) null else searchJson(t, 1000.0 * hits / words.size + t.popularity)
        }
        val people = if ("person" !in wanted) emptyList() else TrackerStore.titles().flatMap { it.people.map { p -> p.first } }.distinct()
            .filter { name -> words.all { it in name.lowercase() } }
            .map { jsonOf("type" to "person", "score" to 1000.0, "person" to jsonOf("name" to it, "ids" to jsonOf("tmdb" to TrackerCatalogue.personId(it)))) }
        return (titles + people).sortedByDescending { it.optDouble("score") }
    }
}
