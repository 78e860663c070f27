// Stand-in: the account side shared by the tracker stand-ins (Trakt, SIMKL, WeTrakr; TraktStandIn.kt,
// SimklStandIn.kt, WeTrakrStandIn.kt): device-code / PIN sign-in with tokens, and one user's data kept in memory for
// the run (watched history, playback progress, watchlist, ratings, lists, last activities), each tracker its own
// account. Titles come from the TMDB stand-in's catalogue; a title's Trakt and SIMKL id is its TMDB id.
package hosts

import fi.iki.elonen.NanoHTTPD
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import org.json.JSONArray
import org.json.JSONObject

/** A film or show of the catalogue as the trackers see it. */
class TrackerTitle(
    val tmdb: Int, val imdb: String?, val show: Boolean, val title: String, val released: String?, val overview: String,
    val popularity: Double, val rating: Double, val votes: Int, val genres: List<String>, val runtime: Int?, val language: String,
    val episodes: List<TrackerEpisode>, val people: List<Pair<String, String>>,
) {
    val year: Int? get() = released?.take(4)?.toIntOrNull()
    val slug: String get() = title.lowercase().replace(Regex("[^a-z0-9]+"), "-").trim('-')
}

/** An episode with its air date (yyyy-MM-dd). */
class TrackerEpisode(val season: Int, val number: Int, val title: String, val airDate: String?)

/** One entry of a user's data: a movie, a show, or an episode ([season]/[number] of show [tmdb]). */
class Entry(
    val id: Long, val show: Boolean, val tmdb: Int, val season: Int? = null, val number: Int? = null,
    var at: String = TrackerStore.now(), var progress: Double = 0.0, var rating: Int = 0, var status: String = "",
) {
    val episode: Boolean get() = number != null
    fun same(o: Entry) = show == o.show && tmdb == o.tmdb && season == o.season && number == o.number
}

class UserList(val id: Long, var name: String, val description: String, val privacy: String, val created: String) {
    val items = mutableListOf<Entry>()
    var updated = created
    val slug: String get() = name.lowercase().replace(Regex("[^a-z0-9]+"), "-").trim('-')
}

/** One tracker account's sign-in and data, for the run. */
class TrackerStore(val user: String) {
    private class Code(val device: String, val user: String, val made: Long, val lifeSeconds: Int) {
        var polls = 0
    }

    private val ids = AtomicLong(1000)
    private val codes = HashMap<String, Code>()
    private val access = HashMap<String, Long>()
    private val refresh = HashMap<String, String>()
    val history = mutableListOf<Entry>()
    val playback = mutableListOf<Entry>()
    val watchlist = mutableListOf<Entry>()
    val ratings = mutableListOf<Entry>()
    val lists = mutableListOf<UserList>()
    /** Last change of each kind of data ("movies.watched_at", "episodes.paused_at", "watchlist.updated_at"...). */
    val activity = HashMap<String, String>()

    fun nextId(): Long = ids.incrementAndGet()

    /** A new device code (and the short code of [length] the user would type in), valid for [life] seconds. */
    @Synchronized
    fun newCode(life: Int = 600, length: Int = 8): Pair<String, String> {
        val device = UUID.randomUUID().toString().replace("-", "")
        val letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
        val typed = (0 until length).map { letters[device.substring(it * 2, it * 2 + 2).toInt(16) % letters.length] }.joinToString("")
        codes[device] = Code(device, typed, System.currentTimeMillis(), life)
        return device to typed
    }

    enum class Poll { PENDING, APPROVED, EXPIRED, INVALID }

    /**
     * A poll of [code] (the device code, or the typed code): the user "enters" the code on the web page a moment after
     * it was shown, so the first poll within 2 s is pending and later ones are approved; an approved code is used up.
     */
    @Synchronized
    fun poll(code: String): Poll {
        val c = codes[code] ?: codes.values.firstOrNull { it.user == code } ?: return Poll.INVALID
        val age = System.currentTimeMillis() - c.made
        if (age > c.lifeSeconds * 1000L) return Poll.EXPIRED
        c.polls++
        if (c.polls < 2 && age < 2000) return Poll.PENDING
        codes.remove(c.device)
        return Poll.APPROVED
    }

    /** Tokens for a signed-in user: (access, refresh), valid for [life] seconds. */
    @Synchronized
    fun issue(life: Long): Pair<String, String> {
        val a = UUID.randomUUID().toString().replace("-", "")
        val r = UUID.randomUUID().toString().replace("-", "")
        access[a] = System.currentTimeMillis() + life * 1000
        refresh[r] = a
        return a to r
    }

    /** New tokens for refresh token [token], the old ones revoked; null for an unknown one. */
    @Synchronized
    fun refresh(token: String, life: Long): Pair<String, String>? {
        val old = refresh.remove(token) ?: return null
        access.remove(old)
        return issue(life)
    }

    @Synchronized
    fun revoke(token: String) {
        access.remove(token)
        refresh.values.remove(token)
        refresh.remove(token)?.let { access.remove(it) }
    }

    /** Whether the Authorization header [auth] carries a live access token. */
    @Synchronized
    fun signedIn(auth: String?): Boolean {
        val token = auth?.removePrefix("Bearer ")?.trim() ?: return false
        return (access[token] ?: return false) > System.currentTimeMillis()
    }

    /** A stand-in's answer to [session]: [answer] of its path and body, one request at a time on this account; a failure is a 500. */
    fun serve(session: NanoHTTPD.IHTTPSession, answer: (NanoHTTPD.IHTTPSession, String, String) -> NanoHTTPD.Response): NanoHTTPD.Response = try {
        synchronized(this) { answer(session, session.uri.trimEnd('/'), body(session)) }
    } catch (e: Exception) {
        status(500, jsonOf("error" to e.toString()))
    }

    /**
     * The device-code sign-in (Trakt, WeTrakr): oauth/device/code gives a code for the user to enter at [activate], and
     * oauth/device/token, polled with it, answers [tokens] living [life] seconds once it is entered; null for other paths.
     */
    fun deviceSignIn(path: String, req: JSONObject, activate: String, life: Long, tokens: (Pair<String, String>) -> NanoHTTPD.Response): NanoHTTPD.Response? =
        when (path) {
            "/oauth/device/code" -> newCode().let { (device, typed) ->
                ok(jsonOf("device_code" to device, "user_code" to typed, "verification_url" to activate, "expires_in" to 600, "interval" to 5))
            }
            "/oauth/device/token" -> when (poll(req.optString("code"))) {
                Poll.APPROVED -> tokens(issue(life))
                Poll.PENDING -> status(400, jsonOf("error" to "authorization_pending"))
                Poll.EXPIRED -> status(410, jsonOf("error" to "expired_token"))
                Poll.INVALID -> status(404, jsonOf("error" to "invalid_code"))
            }
            else -> null
        }

    fun touch(vararg keys: String) {
        val at = now()
        keys.forEach { activity[it] = at }
        activity["all"] = at
    }

    /** Adds [e] to [list] unless the same title is there; true when added. */
    fun add(list: MutableList<Entry>, e: Entry): Boolean = (list.none { it.same(e) }).also { if (it) list += e }

    /** Removes the entries matching [e] (a show's removal takes its episodes too); the count removed. */
    fun remove(list: MutableList<Entry>, e: Entry): Int {
        val gone = list.filter { it.show == e.show && it.tmdb == e.tmdb && (e.season == null || it.season == e.season) && (e.number == null || it.number == e.number) }
        list.removeAll(gone)
        return gone.size
    }

    /**
     * What a scrobble sends: playback progress kept; a stop at 80 % or more adds a play to the history and ends the
     * playback. Returns the action taken ("start", "pause", "scrobble") and the playback entry.
     */
    @Synchronized
    fun scrobble(action: String, e: Entry): Pair<String, Entry> {
        val kept = playback.firstOrNull { it.same(e) } ?: Entry(nextId(), e.show, e.tmdb, e.season, e.number).also { playback += it }
        kept.progress = e.progress
        kept.at = now()
        val kind = if (e.episode) "episodes" else "movies"
        if (action == "stop" && e.progress >= 80.0) {
            playback.remove(kept)
            history += Entry(nextId(), e.show, e.tmdb, e.season, e.number)
            touch("$kind.watched_at", "$kind.paused_at")
            return "scrobble" to kept
        }
        touch("$kind.paused_at")
        return (if (action == "start") "start" else "pause") to kept
    }

    companion object {
        val trakt = TrackerStore("trakt-user")
        val simkl = TrackerStore("simkl-user")
        val wetrakr = TrackerStore("wetrakr-user")

        /** Starts the three tracker stand-ins on 127.0.0.1 and routes their hosts to them (from StandInHosts.start). */
        fun startStandIns() {
            for ((server, hosts) in listOf(TraktStandIn to arrayOf("api.trakt.tv"), SimklStandIn to arrayOf("api.simkl.com", "data.simkl.in"),
                    WeTrakrStandIn to arrayOf("api.wetrakr.com"))) {
                server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
                StandInHosts.route(server, *hosts)
            }
        }

        private fun iso(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        fun now(): String = iso().format(Date())
        fun day(offsetDays: Int = 0): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(System.currentTimeMillis() + offsetDays * 86_400_000L))
        /** An air date (yyyy-MM-dd) as a UTC time stamp in the evening of that day. */
        fun aired(date: String): String = "${date}T20:00:00.000Z"
        fun parse(at: String?): Long = try { iso().parse(at!!)!!.time } catch (e: Exception) { 0L }

        fun titles(): List<TrackerTitle> = TrackerCatalogue.titles
        fun title(tmdb: Int, show: Boolean?): TrackerTitle? = titles().firstOrNull { it.tmdb == tmdb && (show == null || it.show == show) }
        fun byImdb(imdb: String): TrackerTitle? = titles().firstOrNull { it.imdb == imdb }

        /** The request's body as text (POST/PUT), read so the connection stays usable. */
        fun body(session: NanoHTTPD.IHTTPSession): String {
            if (session.method != NanoHTTPD.Method.POST && session.method != NanoHTTPD.Method.PUT) return ""
            val files = HashMap<String, String>()
            session.parseBody(files)
            return files["postData"] ?: files["content"]?.let { java.io.File(it).readText() } ?: ""
        }

        fun obj(text: String): JSONObject = try { JSONObject(text) } catch (e: Exception) { JSONObject() }
        fun json(status: NanoHTTPD.Response.IStatus, body: Any): NanoHTTPD.Response =
            NanoHTTPD.newFixedLengthResponse(status, "application/json", body.toString())
        fun ok(body: Any) = json(NanoHTTPD.Response.Status.OK, body)
        fun status(code: Int, body: Any = JSONObject()): NanoHTTPD.Response =
            json(object : NanoHTTPD.Response.IStatus {
                override fun getDescription() = "$code Status"
                override fun getRequestStatus() = code
            }, body)

        fun JSONArray.objects(): List<JSONObject> = (0 until length()).mapNotNull { optJSONObject(it) }
        fun JSONObject.arr(name: String): List<JSONObject> = optJSONArray(name)?.objects().orEmpty()
        fun jsonOf(vararg pairs: Pair<String, Any?>): JSONObject = JSONObject().apply { pairs.forEach { (k, v) -> if (v != null) put(k, v) } }
        fun <T> List<T>.page(session: NanoHTTPD.IHTTPSession, defaultLimit: Int = 10): List<T> {
            val limit = session.parms["limit"]?.toIntOrNull() ?: defaultLimit
            val page = session.parms["page"]?.toIntOrNull() ?: 1
            return drop((page - 1).coerceAtLeast(0) * limit).take(limit)
        }
    }
}
