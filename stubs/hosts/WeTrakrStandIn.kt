// Stand-in for WeTrakr (https://api.wetrakr.com), the endpoints the app calls: device-code sign-in, token refresh and
// logout, account settings, the user's tracking (watched, planning, watching, playing) with its last activities,
// lists and their items, ratings and scrobbles (kept in TrackerStore.wetrakr for the run), public lists (the users'
// public lists: recent, trending, search) and the calendar of the catalogue's episodes around today.
package hosts

import fi.iki.elonen.NanoHTTPD
import hosts.TrackerStore.Companion.arr
import hosts.TrackerStore.Companion.jsonOf
import org.json.JSONArray
import org.json.JSONObject

object WeTrakrStandIn : NanoHTTPD("127.0.0.1", 0) {
    private val store = TrackerStore.wetrakr
    private const val TOKEN_LIFE = 2_592_000L // 30 days
    private val joined = TrackerStore.now()

    override fun serve(session: IHTTPSession): Response = store.serve(session, ::answer)

    private fun answer(s: IHTTPSession, path: String, body: String): Response {
        val req = TrackerStore.obj(body)
        val parts = path.trim('/').split('/')
        store.deviceSignIn(path, req, "https://wetrakr.com/activate", TOKEN_LIFE, ::tokens)?.let { return it }
        when (path) {
            "/oauth/token/refresh" -> return store.refresh(req.optString("refresh_token"), TOKEN_LIFE)?.let { tokens(it) }
                ?: TrackerStore.status(401, jsonOf("error" to "invalid_grant"))
            "/oauth/logout" -> {
                s.headers["authorization"]?.removePrefix("Bearer ")?.let { store.revoke(it.trim()) }
                store.revoke(req.optString("refresh_token"))
                return TrackerStore.ok(jsonOf("success" to true))
            }
            "/lists/last", "/lists/trending", "/search" -> {
                val q = s.parms["q"]?.lowercase()
                val public = store.lists.filter { it.privacy == "public" && (q == null || q in it.name.lowercase()) }
                val sorted = if (path == "/lists/trending") public.sortedByDescending { it.items.size } else public.sortedByDescending { it.updated }
                return TrackerStore.ok(JSONArray(sorted.take(s.parms["limit"]?.toIntOrNull() ?: 20).map { listJson(it) }))
            }
        }
        val signedIn = store.signedIn(s.headers["authorization"])
        // A list's items are public when the list is; the user's own lists need the token.
        if (parts.size == 4 && parts[0] == "lists" && parts[2] == "items") {
            val list = store.lists.firstOrNull { it.id.toString() == parts[1] } ?: return TrackerStore.status(404)
            if (list.privacy != "public" && !signedIn) return TrackerStore.status(if (s.headers["authorization"] == null) 401 else 403)
            val items = list.items.filter { parts[3] == "all" || (parts[3] == "shows") == it.show }
            return paged(s, items.mapIndexedNotNull { i, e ->
                val t = TrackerStore.title(e.tmdb, e.show) ?: return@mapIndexedNotNull null
                if (s.parms["compact"] == "true") jsonOf("type" to type(t), "id" to e.tmdb, "ids" to ids(t), "list_item_rank" to i + 1, "list_item_pinned" to false)
                else media(t)
            })
        }
        if (!signedIn) return TrackerStore.status(401, jsonOf("error" to "invalid_token"))
        return when {
            path == "/account/settings" -> TrackerStore.ok(jsonOf("user" to jsonOf("name" to "WeTrakr User", "username" to store.user), "account_id" to 1))
            path == "/sync/last_activities" -> TrackerStore.ok(jsonOf("movies" to changes("movies"), "episodes" to changes("episodes"), "lists" to changes("lists")))
            parts.size == 4 && parts[0] == "sync" && parts[1] == "tracking" -> paged(s, tracking(parts[2], parts[3], s.parms["from_date"]))
            path == "/sync/tracking" || path == "/sync/tracking/remove" -> track(req, add = path == "/sync/tracking")
            path == "/sync/ratings" || path == "/sync/ratings/remove" -> {
                var total = 0
                for ((kind, show) in listOf("movies" to false, "shows" to true)) for (item in req.arr(kind)) {
                    val t = resolve(item, show) ?: continue
                    store.remove(store.ratings, Entry(0, show, t.tmdb))
                    if (path == "/sync/ratings") store.ratings += Entry(store.nextId(), show, t.tmdb, rating = item.optInt("rating"))
                    total++
                }
                store.touch("movies.last_updated_at")
                TrackerStore.ok(jsonOf(if (path == "/sync/ratings") "added" to jsonOf("total" to total) else "removed" to jsonOf("total" to total)))
            }
            path == "/sync/lists" && s.method == Method.GET -> TrackerStore.ok(JSONArray(store.lists.map { listJson(it) }))
            path == "/sync/lists" -> {
                val list = UserList(store.nextId(), req.optString("name", "List"), "", req.optString("privacy", "private"), TrackerStore.now())
                store.lists += list
                store.touch("lists.last_updated_at")
                TrackerStore.status(201, listJson(list))
            }
            parts.size >= 4 && parts[0] == "sync" && parts[1] == "lists" && parts[3] == "items" -> {
                val list = store.lists.firstOrNull { it.id.toString() == parts[2] } ?: return TrackerStore.status(404)
                val remove = parts.getOrNull(4) == "remove"
                val counts = jsonOf("movies" to 0, "shows" to 0)
                for ((kind, show) in listOf("movies" to false, "shows" to true)) for (item in req.arr(kind)) {
                    val t = resolve(item, show) ?: continue
                    val e = Entry(store.nextId(), show, t.tmdb)
                    if (if (remove) store.remove(list.items, e) > 0 else store.add(list.items, e)) counts.put(kind, counts.optInt(kind) + 1)
                }
                list.updated = TrackerStore.now()
                store.touch(if (remove) "lists.last_removed_at" else "lists.last_updated_at")
                TrackerStore.ok(jsonOf(if (remove) "removed" to counts else "added" to counts))
            }
            parts[0] == "scrobble" -> {
                val progress = req.optDouble("progress", 0.0)
                val media = req.optJSONObject("media") ?: return TrackerStore.status(400)
                val show = media.optString("type") == "show"
                val t = resolve(media, show) ?: return TrackerStore.status(404)
                val ep = req.optJSONObject("episode")
                if (show && (ep == null || t.episodes.none { it.season == ep.optInt("season") && it.number == ep.optInt("number") })) return TrackerStore.status(404)
                val (done, _) = store.scrobble(parts[1], Entry(0, show, t.tmdb, ep?.optInt("season"), ep?.optInt("number"), progress = progress))
                store.touch("${if (show) "episodes" else "movies"}.last_playback_at")
                if (done == "scrobble") store.touch("${if (show) "episodes" else "movies"}.last_tracking_watched_at")
                TrackerStore.status(201, jsonOf("action" to done, "progress" to progress))
            }
            path == "/calendar/shows" -> TrackerStore.ok(calendar(s.parms["start"] ?: TrackerStore.day(), s.parms["end"] ?: TrackerStore.day(7), s.parms["mode"] == "following"))
            else -> TrackerStore.status(404)
        }
    }

    private fun tokens(t: Pair<String, String>) = TrackerStore.ok(jsonOf("access_token" to t.first, "token_type" to "bearer",
        "expires_in" to TOKEN_LIFE, "refresh_token" to t.second))

    private fun type(t: TrackerTitle) = if (t.show) "show" else "movie"
    private fun ids(t: TrackerTitle) = jsonOf("tmdb" to t.tmdb, "imdb" to t.imdb)
    private fun showJson(t: TrackerTitle) = jsonOf("ids" to ids(t), "title" to t.title, "status_code" to if (t.episodes.any { (it.airDate ?: "") > TrackerStore.day() }) 1 else 2)
    private fun media(t: TrackerTitle) = jsonOf("id" to t.tmdb, "type" to type(t), "title" to t.title, "release_date" to t.released,
        "runtime" to t.runtime, "ids" to ids(t), "poster_path" to "/${t.tmdb}-poster.jpg", "backdrop_path" to "/${t.tmdb}-backdrop.jpg")

    private fun listJson(l: UserList) = jsonOf("id" to l.id, "name" to l.name, "items_count" to l.items.size,
        "owner" to jsonOf("info" to jsonOf("username" to store.user, "display_name" to "WeTrakr User")))

    private fun resolve(item: JSONObject, show: Boolean): TrackerTitle? {
        val ids = item.optJSONObject("ids") ?: return null
        return TrackerStore.titles().firstOrNull { it.show == show && (ids.optInt("tmdb", -1) == it.tmdb || ids.optString("imdb").let { i -> i.isNotEmpty() && i == it.imdb }) }
    }

    private fun changes(kind: String) = JSONObject().apply {
        for (k in listOf("last_tracking_watched_at", "last_tracking_removed_at", "last_playback_at", "last_updated_at", "last_removed_at")) put(k, store.activity["$kind.$k"] ?: joined)
    }

    /** [rows] a page at a time: by page number, or by the cursor "after" (an offset), with X-Pagination-Next. */
    private fun paged(s: IHTTPSession, rows: List<JSONObject>): Response {
        val limit = s.parms["limit"]?.toIntOrNull() ?: 100
        val start = s.parms["after"]?.toIntOrNull() ?: ((s.parms["page"]?.toIntOrNull() ?: 1) - 1) * limit
        val page = rows.drop(start).take(limit)
        return TrackerStore.ok(JSONArray(page)).apply {
            if (start + limit < rows.size) addHeader("X-Pagination-Next", (start + limit).toString())
        }
    }

    private fun aired(t: TrackerTitle) = t.episodes.filter { (it.airDate ?: "9") <= TrackerStore.day() }

    /** A show being watched: some but not all aired episodes watched, or marked watching. */
    private fun watching(t: TrackerTitle): Boolean {
        val seen = store.history.filter { it.tmdb == t.tmdb && it.episode }
        return store.watchlist.any { it.tmdb == t.tmdb && it.show && it.status == "watching" } ||
            seen.isNotEmpty() && aired(t).any { e -> seen.none { it.season == e.season && it.number == e.number } }
    }

    private fun tracking(status: String, target: String, from: String?): List<JSONObject> {
        val since = from ?: ""
        return when (status) {
            "watched" -> when (target) {
                "movies" -> store.history.filter { !it.show && it.at > since }.groupBy { it.tmdb }.mapNotNull { (id, plays) ->
                    val t = TrackerStore.title(id, false) ?: return@mapNotNull null
                    jsonOf("type" to "movie", "id" to id, "ids" to ids(t), "watched_at" to plays.maxOf { it.at }, "watched_count" to plays.size, "last_watched_at" to plays.maxOf { it.at })
                }
                "shows" -> store.history.filter { it.episode && it.at > since }.groupBy { it.tmdb }.mapNotNull { (id, plays) ->
                    val t = TrackerStore.title(id, true) ?: return@mapNotNull null
                    jsonOf("type" to "show", "id" to id, "ids" to ids(t), "watched_count" to plays.size, "last_watched_at" to plays.maxOf { it.at })
                }
                else -> store.history.filter { it.episode && it.at > since }.mapNotNull { e ->
                    val t = TrackerStore.title(e.tmdb, true) ?: return@mapNotNull null
                    jsonOf("type" to "episode", "id" to e.tmdb * 10000 + e.season!! * 100 + e.number!!, "ids" to ids(t), "season_number" to e.season,
                        "number" to e.number, "watched_at" to e.at, "show" to showJson(t))
                }
            }.sortedByDescending { it.optString("last_watched_at", it.optString("watched_at")) }
            "planning" -> store.watchlist.filter { it.show == (target == "shows") && it.status.ifEmpty { "planning" } == "planning" }.mapNotNull { e ->
                TrackerStore.title(e.tmdb, e.show)?.let { jsonOf("type" to type(it), "id" to it.tmdb, "ids" to ids(it), "tracked_at" to e.at) }
            }
            "watching" -> TrackerStore.titles().filter { it.show && watching(it) }.map { t ->
                val seen = store.history.filter { it.tmdb == t.tmdb && it.episode }
                val next = aired(t).firstOrNull { e -> seen.none { it.season == e.season && it.number == e.number } }
                jsonOf("type" to "show", "id" to t.tmdb, "ids" to ids(t), "last_watched_at" to seen.maxOfOrNull { it.at },
                    "tracked_at" to (seen.maxOfOrNull { it.at } ?: joined), "show" to showJson(t),
                    "next_watching_episode" to next?.let { jsonOf("season_number" to it.season, "number" to it.number) })
            }
            "playing" -> store.playback.filter { it.episode == (target == "episodes") }.mapNotNull { e ->
                val t = TrackerStore.title(e.tmdb, e.show) ?: return@mapNotNull null
                jsonOf("type" to if (e.episode) "episode" else "movie", "id" to e.id, "ids" to ids(t), "season_number" to e.season, "number" to e.number,
                    "show" to if (e.show) showJson(t) else null, "tracked_at" to e.at,
                    "playback" to jsonOf("status" to "paused", "progress_percent" to e.progress, "runtime_seconds" to (t.runtime ?: 0) * 60, "tracked_at" to e.at))
            }
            else -> emptyList()
        }
    }

    /** sync/tracking[/remove]: movies and shows (whole, or seasons/episodes) set to or taken from a status. */
    private fun track(req: JSONObject, add: Boolean): Response {
        var total = 0
        for ((kind, show) in listOf("movies" to false, "shows" to true)) for (item in req.arr(kind)) {
            val t = resolve(item, show) ?: continue
            val status = item.optString("status", "watched")
            val seasons = item.arr("seasons")
            if (status == "watched") {
                val eps = if (!show) emptyList() else if (seasons.isEmpty()) aired(t) else seasons.flatMap { s ->
                    val numbers = s.arr("episodes").map { it.optInt("number") }
                    t.episodes.filter { it.season == s.optInt("number") && (numbers.isEmpty() || it.number in numbers) }
                }
                if (!show) { if (add) store.history += Entry(store.nextId(), false, t.tmdb) else store.remove(store.history, Entry(0, false, t.tmdb)); total++ }
                for (e in eps) {
                    val entry = Entry(store.nextId(), true, t.tmdb, e.season, e.number)
                    if (add) store.add(store.history, entry) else store.remove(store.history, entry)
                    total++
                }
                if (add) store.watchlist.removeAll { it.show == show && it.tmdb == t.tmdb && it.status == "planning" }
                store.touch("${if (show) "episodes" else "movies"}.${if (add) "last_tracking_watched_at" else "last_tracking_removed_at"}")
            } else {
                store.watchlist.removeAll { it.show == show && it.tmdb == t.tmdb && it.status.ifEmpty { "planning" } == status }
                if (add) store.watchlist += Entry(store.nextId(), show, t.tmdb, status = status)
                total++
                store.touch("${if (show) "episodes" else "movies"}.${if (add) "last_updated_at" else "last_removed_at"}")
            }
        }
        return TrackerStore.ok(jsonOf(if (add) "added" to jsonOf("total" to total) else "removed" to jsonOf("total" to total)))
    }

    /** calendar/shows: the catalogue's episodes airing from [start] to [end] (inclusive), by day; "following" only the user's shows. */
    private fun calendar(start: String, end: String, following: Boolean): JSONObject {
        val mine = (store.watchlist + store.history).filter { it.show }.map { it.tmdb }.toSet()
        val days = JSONObject()
        var total = 0
        TrackerStore.titles().filter { it.show && (!following || it.tmdb in mine) }.flatMap { t -> t.episodes.filter { (it.airDate ?: "") in start..end }.map { t to it } }
            .sortedBy { it.second.airDate }.forEach { (t, e) ->
                val at = TrackerStore.aired(e.airDate!!)
                val day = days.optJSONArray(e.airDate) ?: JSONArray().also { days.put(e.airDate, it) }
                day.put(jsonOf("id" to t.tmdb * 10000 + e.season * 100 + e.number, "media_id" to t.tmdb, "air_date" to e.airDate, "air_datetime" to at,
                    "air_time_utc_ms" to TrackerStore.parse(at), "season_number" to e.season, "number" to e.number,
                    "milestone" to when { e.season == 1 && e.number == 1 -> "series_premiere"; e.number == 1 -> "season_premiere"; t.episodes.none { it.season == e.season && it.number > e.number } -> "season_finale"; else -> null },
                    "show" to showJson(t)))
                total++
            }
        return jsonOf("days" to days, "total" to total)
    }
}
