// Stand-in for SIMKL (https://api.simkl.com and its calendar files on https://data.simkl.in), the endpoints the app
// calls: PIN sign-in (oauth/pin), users/settings, the user's activities, all-items by status, playback, history,
// ratings, add-to-list and scrobbles (kept in TrackerStore.simkl for the run), search by id and by text, and the
// calendar files computed from the catalogue's air and release dates around today. A title's SIMKL id is its TMDB id;
// an episode's is show*10000+season*100+number. The catalogue has no anime: anime lists and details are empty.
package hosts

import fi.iki.elonen.NanoHTTPD
import hosts.TrackerStore.Companion.arr
import hosts.TrackerStore.Companion.jsonOf
import org.json.JSONArray
import org.json.JSONObject

object SimklStandIn : NanoHTTPD("127.0.0.1", 0) {
    private val store = TrackerStore.simkl
    private val joined = TrackerStore.now()
    private val statuses = listOf("plantowatch", "watching", "completed", "hold", "dropped")

    /**
     * Nothing here checks the client id that SIMKL requires on each call, so a call without one is
     * still answered.
     */
    override fun serve(session: IHTTPSession): Response = store.serve(session, ::answer)

    private fun answer(s: IHTTPSession, path: String, body: String): Response {
        val parts = path.trim('/').split('/')
        when {
            path == "/oauth/pin" -> {
                val (device, typed) = store.newCode(900, 5)
                return TrackerStore.ok(jsonOf("result" to "OK", "device_code" to device, "user_code" to typed,
                    "verification_url" to "https://simkl.com/pin", "expires_in" to 900, "interval" to 5))
            }
            parts.size == 3 && parts[0] == "oauth" && parts[1] == "pin" -> return when (store.poll(parts[2])) {
                TrackerStore.Poll.APPROVED -> TrackerStore.ok(jsonOf("result" to "OK", "access_token" to store.issue(Long.MAX_VALUE / 2000).first))
                TrackerStore.Poll.PENDING -> TrackerStore.ok(jsonOf("result" to "KO", "message" to "Authorization pending"))
                TrackerStore.Poll.EXPIRED -> TrackerStore.ok(jsonOf("result" to "KO", "message" to "Code expired"))
                TrackerStore.Poll.INVALID -> TrackerStore.ok(jsonOf("result" to "KO", "message" to "Wrong code"))
            }
            parts[0] == "calendar" -> return TrackerStore.ok(calendar(parts.getOrNull(1).orEmpty().removeSuffix(".json")))
            // This stub matches only the tmdb and imdb parameters, and a tmdb value, when given,
            // decides alone even if it matches nothing; SIMKL's search by id also takes other ids,
            // such as tvdb or mal, which find nothing here.
            parts[0] == "search" && parts.getOrNull(1) == "id" -> return TrackerStore.ok(JSONArray(TrackerStore.titles().filter { t ->
                (s.parms["tmdb"]?.let { it == t.tmdb.toString() } ?: s.parms["imdb"]?.let { it == t.imdb } ?: false) &&
                    s.parms["type"].let { it == null || (it == "show" || it == "tv") == t.show }
            }.map { searchJson(it) }))
            parts[0] == "search" -> {
                val q = s.parms["q"].orEmpty().lowercase()
                val show = parts.getOrNull(1) != "movie"
                // Anime searches and blank queries give an empty array in this stub rather than
                // SIMKL's results.
                val found = if (parts.getOrNull(1) == "anime" || q.isBlank()) emptyList()
                else TrackerStore.titles().filter { it.show == show && q in it.title.lowercase() }.sortedByDescending { it.popularity }
                val limit = s.parms["limit"]?.toIntOrNull() ?: 10
                val page = s.parms["page"]?.toIntOrNull() ?: 1
                return TrackerStore.ok(JSONArray(found.drop((page - 1) * limit).take(limit).map { searchJson(it) }))
            }
            parts[0] == "anime" -> return TrackerStore.status(404, jsonOf("error" to "id_not_found"))
        }
        if (!store.signedIn(s.headers["authorization"])) return TrackerStore.status(401, jsonOf("error" to "user_token_failed"))
        val req = TrackerStore.obj(body)
        return when {
            // The user here is always SIMKL id 1 with an empty avatar and bio, and the timezone is
            // the JVM's default rather than an account setting.
            path == "/users/settings" -> TrackerStore.ok(jsonOf("user" to jsonOf("name" to store.user, "avatar" to "", "bio" to "",
                "ids" to jsonOf("simkl" to 1)), "account" to jsonOf("id" to 1, "timezone" to java.util.TimeZone.getDefault().id)))
            path == "/sync/activities" -> TrackerStore.ok(activities())
            parts.size >= 3 && parts[0] == "sync" && parts[1] == "all-items" -> TrackerStore.ok(allItems(parts[2], parts.getOrNull(3), s.parms["date_from"]))
            path == "/sync/playback" -> TrackerStore.ok(JSONArray(store.playback.sortedByDescending { it.at }.mapNotNull { e ->
                media(e)?.apply { put("id", e.id); put("progress", e.progress); put("paused_at", e.at); put("type", if (e.episode) "episode" else "movie") }
            }))
            parts.size == 3 && parts[0] == "sync" && parts[1] == "playback" && s.method == Method.DELETE ->
                if (store.playback.removeAll { it.id == parts[2].toLongOrNull() }) TrackerStore.status(204, "") else TrackerStore.status(404)
            parts[0] == "scrobble" -> {
                val progress = req.optDouble("progress", 0.0)
                val e = entry(req, progress) ?: return TrackerStore.status(404, jsonOf("error" to "id_not_found"))
                val (done, kept) = store.scrobble(parts[1], e)
                if (done == "scrobble") touchStatus(e.show, if (e.show) statusOf(e.tmdb) else "completed")
                store.touch(if (e.show) "tv_shows.playback" else "movies.playback")
                TrackerStore.status(201, (media(e) ?: JSONObject()).apply { put("id", kept.id); put("action", done); put("progress", progress) })
            }
            path == "/sync/history" -> history(req, add = true)
            path == "/sync/history/remove" -> history(req, add = false)
            path == "/sync/add-to-list" -> {
                val added = JSONObject()
                val missing = jsonOf("movies" to JSONArray(), "shows" to JSONArray())
                for ((kind, show) in listOf("movies" to false, "shows" to true)) for (item in req.arr(kind)) {
                    val t = resolve(item.optJSONObject("ids"), show) ?: run { missing.getJSONArray(kind).put(item); null } ?: continue
                    val to = item.optString("to", "plantowatch").takeIf { it in statuses } ?: "plantowatch"
                    store.remove(store.watchlist, Entry(0, show, t.tmdb))
                    store.watchlist += Entry(store.nextId(), show, t.tmdb, status = to)
                    added.put(kind, added.optInt(kind) + 1)
                    touchStatus(show, to)
                }
                TrackerStore.status(201, jsonOf("added" to added, "not_found" to missing))
            }
            path == "/sync/ratings" || path == "/sync/ratings/remove" -> {
                val add = path == "/sync/ratings"
                val counts = jsonOf("movies" to 0, "shows" to 0, "episodes" to 0)
                val missing = JSONArray()
                for ((kind, show) in listOf("movies" to false, "shows" to true, "anime" to true, "episodes" to true)) for (item in req.arr(kind)) {
                    val ids = item.optJSONObject("ids") ?: item
                    val e = if (kind == "episodes") episodeOf(ids) else resolve(ids, show)?.let { Entry(store.nextId(), show, it.tmdb) }
                    if (e == null) { missing.put(item); continue }
                    store.remove(store.ratings, e)
                    if (add) store.ratings += e.apply { rating = item.optInt("rating").coerceIn(1, 10); item.optString("rated_at").takeIf { it.isNotEmpty() }?.let { at = it } }
                    val key = if (kind == "anime") "shows" else kind
                    counts.put(key, counts.optInt(key) + 1)
                }
                store.touch(if (counts.optInt("movies") > 0) "movies.rated_at" else "tv_shows.rated_at")
                TrackerStore.status(201, jsonOf(if (add) "added" to counts else "deleted" to counts, "not_found" to jsonOf("movies" to missing)))
            }
            parts.size == 3 && parts[0] == "sync" && parts[1] == "ratings" -> {
                val from = s.parms["date_from"]
                TrackerStore.ok(JSONArray(store.ratings.filter { (parts[2] == "movies") == !it.show && (from == null || it.at > from) }.mapNotNull { e ->
                    media(e)?.apply { put("rating", e.rating); put("rated_at", e.at) }
                }))
            }
            else -> TrackerStore.status(404, jsonOf("error" to "not_found"))
        }
    }

    private fun ids(t: TrackerTitle) = jsonOf("simkl" to t.tmdb, "slug" to t.slug, "tmdb" to t.tmdb, "imdb" to t.imdb)

    private fun basics(t: TrackerTitle) = jsonOf("title" to t.title, "year" to t.year, "ids" to ids(t),
        "poster" to "${t.tmdb}/${t.slug}", "fanart" to "${t.tmdb}/${t.slug}-fanart")

    private fun searchJson(t: TrackerTitle) = basics(t).apply { put("type", if (t.show) "tv" else "movie") }

    private fun episodeJson(t: TrackerTitle, season: Int, number: Int, watchedAt: String? = null): JSONObject {
        val e = t.episodes.firstOrNull { it.season == season && it.number == number }
        return jsonOf("season" to season, "number" to number, "title" to e?.title, "ids" to jsonOf("simkl" to t.tmdb * 10000 + season * 100 + number),
            "watched_at" to watchedAt, "tvdb_season" to season, "tvdb_number" to number)
    }

    /** [e] as {movie} or {show, episode}. */
    private fun media(e: Entry): JSONObject? {
        val t = TrackerStore.title(e.tmdb, e.show) ?: return null
        if (!e.show) return jsonOf("movie" to basics(t))
        return jsonOf("show" to basics(t)).apply { if (e.episode) put("episode", episodeJson(t, e.season!!, e.number!!)) }
    }

    private fun resolve(ids: JSONObject?, show: Boolean): TrackerTitle? {
        ids ?: return null
        val id = listOf("simkl", "simkl_id", "tmdb").firstNotNullOfOrNull { k -> ids.optInt(k, 0).takeIf { it > 0 } }
        val imdb = ids.optString("imdb")
        return TrackerStore.titles().firstOrNull { it.show == show && (id != null && it.tmdb == id || imdb.isNotEmpty() && it.imdb == imdb) }
    }

    private fun episodeOf(ids: JSONObject): Entry? {
        val id = ids.optInt("simkl", ids.optInt("simkl_id", 0)).takeIf { it > 0 } ?: return null
        val t = TrackerStore.title(id / 10000, true) ?: return null
        return t.episodes.firstOrNull { it.season == id / 100 % 100 && it.number == id % 100 }?.let { Entry(store.nextId(), true, t.tmdb, it.season, it.number) }
    }

    /** The title a scrobble names: {movie:{ids}} or {show:{ids}, episode:{season, number}}. */
    private fun entry(req: JSONObject, progress: Double): Entry? {
        req.optJSONObject("movie")?.let { m -> return resolve(m.optJSONObject("ids"), false)?.let { Entry(0, false, it.tmdb, progress = progress) } }
        val t = resolve(req.optJSONObject("show")?.optJSONObject("ids"), true) ?: return null
        val ep = req.optJSONObject("episode") ?: return null
        if (t.episodes.none { it.season == ep.optInt("season") && it.number == ep.optInt("number") }) return null
        return Entry(0, true, t.tmdb, ep.optInt("season"), ep.optInt("number"), progress = progress)
    }

    private fun aired(t: TrackerTitle) = t.episodes.filter { (it.airDate ?: "9") <= TrackerStore.day() }

    /** A show's status from its watched episodes: completed when every aired one is watched, else watching. */
    private fun statusOf(tmdb: Int): String {
        val t = TrackerStore.title(tmdb, true) ?: return "watching"
        val seen = store.history.filter { it.tmdb == tmdb && it.episode }
        return if (aired(t).all { e -> seen.any { it.season == e.season && it.number == e.number } }) "completed" else "watching"
    }

    private fun touchStatus(show: Boolean, status: String) = store.touch("${if (show) "tv_shows" else "movies"}.$status")

    private fun history(req: JSONObject, add: Boolean): Response {
        val counts = jsonOf("movies" to 0, "shows" to 0, "episodes" to 0)
        val missing = jsonOf("movies" to JSONArray(), "shows" to JSONArray(), "episodes" to JSONArray())
        fun count(k: String, n: Int = 1) = counts.put(k, counts.optInt(k) + n)
        for (item in req.arr("movies")) {
            val t = resolve(item.optJSONObject("ids"), false) ?: run { missing.getJSONArray("movies").put(item); null } ?: continue
            if (add) store.history += Entry(store.nextId(), false, t.tmdb, at = item.optString("watched_at").ifEmpty { TrackerStore.now() })
            else store.remove(store.history, Entry(0, false, t.tmdb))
            if (add) store.watchlist.removeAll { !it.show && it.tmdb == t.tmdb }
            count("movies")
            touchStatus(false, if (add) "completed" else "removed_from_list")
        }
        for (item in req.arr("shows") + req.arr("anime")) {
            val t = resolve(item.optJSONObject("ids"), true) ?: run { missing.getJSONArray("shows").put(item); null } ?: continue
            val seasons = item.arr("seasons")
            val eps = if (seasons.isEmpty()) (if (add) aired(t) else t.episodes) else seasons.flatMap { s ->
                val numbers = s.arr("episodes").map { it.optInt("number") }
                t.episodes.filter { it.season == s.optInt("number") && (numbers.isEmpty() || it.number in numbers) }
            }
            for (e in eps) {
                val entry = Entry(store.nextId(), true, t.tmdb, e.season, e.number, at = item.optString("watched_at").ifEmpty { TrackerStore.now() })
                if (add) store.add(store.history, entry) else store.remove(store.history, entry)
            }
            count("shows"); count("episodes", eps.size)
            touchStatus(true, if (add) statusOf(t.tmdb) else "removed_from_list")
        }
        for (item in req.arr("episodes")) {
            val e = episodeOf(item.optJSONObject("ids") ?: item) ?: run { missing.getJSONArray("episodes").put(item); null } ?: continue
            if (add) store.add(store.history, e.apply { item.optString("watched_at").takeIf { it.isNotEmpty() }?.let { at = it } }) else store.remove(store.history, e)
            count("episodes")
            touchStatus(true, statusOf(e.tmdb))
        }
        return TrackerStore.status(201, jsonOf(if (add) "added" to counts else "deleted" to counts, "not_found" to missing))
    }

    private fun activities(): JSONObject {
        fun group(name: String, keys: List<String>) = JSONObject().apply {
            keys.forEach { put(it, store.activity["$name.$it"] ?: joined) }
            put("all", keys.mapNotNull { store.activity["$name.$it"] }.maxOrNull() ?: joined)
        }
        val common = listOf("rated_at", "playback", "removed_from_list")
        return jsonOf("all" to (store.activity["all"] ?: joined),
            "settings" to jsonOf("all" to joined),
            "movies" to group("movies", common + listOf("plantowatch", "completed", "dropped")),
            "tv_shows" to group("tv_shows", common + statuses),
            "anime" to group("anime", common + statuses))
    }

    /**
     * sync/all-items/{type}[/{status}]: the titles on the user's list with their status; watched titles not on the list
     * count as completed (films) or watching/completed (shows). date_from keeps those changed since.
     */
    private fun allItems(type: String, status: String?, from: String?): JSONObject {
        val show = type != "movies"
        val out = JSONObject()
        if (type == "anime") return out.put("anime", JSONArray())
        val listed = store.watchlist.filter { it.show == show }.map { it.tmdb to (it.status.ifEmpty { "plantowatch" } to it.at) }
        val watched = store.history.filter { it.show == show }.groupBy { it.tmdb }.filterKeys { id -> listed.none { it.first == id } }
            .map { (id, plays) -> id to ((if (show) statusOf(id) else "completed") to plays.maxOf { it.at }) }
        val items = (listed + watched).filter { (_, st) -> (status == null || st.first == status) && (from == null || st.second > from) }.mapNotNull { (id, st) ->
            val t = TrackerStore.title(id, show) ?: return@mapNotNull null
            val plays = store.history.filter { it.show == show && it.tmdb == id }
            jsonOf((if (show) "show" else "movie") to basics(t), "status" to st.first, "last_watched_at" to plays.maxOfOrNull { it.at },
                "watched_at" to plays.minOfOrNull { it.at }, "added_to_watchlist_at" to st.second).apply {
                if (show) {
                    put("total_episodes", t.episodes.size)
                    put("episodes", JSONArray(plays.filter { it.episode }.map { episodeJson(t, it.season!!, it.number!!, it.at) }))
                }
            }
        }
        return out.put(if (show) "shows" else "movies", JSONArray(items))
    }

    /** data.simkl.in/calendar/{tv|anime|movie_release}.json: catalogue episodes or releases from a week ago to a month ahead. */
    private fun calendar(name: String): JSONArray {
        val (from, to) = TrackerStore.day(-7) to TrackerStore.day(31)
        fun entry(t: TrackerTitle) = jsonOf("title" to t.title, "year" to t.year, "poster" to "${t.tmdb}/${t.slug}", "fanart" to "${t.tmdb}/${t.slug}-fanart",
            "ids" to jsonOf("simkl_id" to t.tmdb, "slug" to t.slug, "tmdb" to t.tmdb, "imdb" to t.imdb),
            "ratings" to jsonOf("simkl" to jsonOf("rating" to t.rating, "votes" to t.votes)))
        return JSONArray(when (name) {
            "tv" -> TrackerStore.titles().filter { it.show }.flatMap { t ->
                t.episodes.filter { (it.airDate ?: "") in from..to }.map { e ->
                    entry(t).put("date", TrackerStore.aired(e.airDate!!)).put("ep_date", e.airDate).put("season", e.season).put("episode", e.number).put("ep_title", e.title)
                }
            }.sortedBy { it.optString("date") }
            "movie_release" -> TrackerStore.titles().filter { !it.show && (it.released ?: "") in from..to }.sortedBy { it.released }
                .map { entry(it).put("date", TrackerStore.aired(it.released!!)) }
            else -> emptyList()
        })
    }
}
