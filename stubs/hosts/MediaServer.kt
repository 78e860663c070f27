// Stand-in: a Jellyfin media server (and an Emby one under /emby), on the HTTP API that the app's media-server code
// calls: public info, sign-in by user and password (a wrong one refused with 401, as the server does) and every later
// call by its access token; the user's views, items with their filters, sorts and paging, latest, resume, next up,
// episodes, genres, collections and playlists, favourites and watched state, playback reports (start, progress,
// stop; printed), images and the video stream. Its library: the catalogue's released films and shows, each playing
// the film (Film.kt). It listens on 127.0.0.1:8096 (Jellyfin's port; another free port when that one is taken).
package hosts

import com.google.gson.Gson
import com.google.gson.JsonObject
import fi.iki.elonen.NanoHTTPD
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.UUID
import javax.imageio.ImageIO

class MediaServer(port: Int) : NanoHTTPD("127.0.0.1", port) {
    private val gson = Gson()
    private val tokens = mutableMapOf<String, String>()
    private val played = mutableSetOf<String>()
    private val favourites = mutableSetOf<String>()
    private val positions = mutableMapOf<String, Long>()
    private val lastPlayed = mutableMapOf<String, Long>()
    private val listMembers = mutableMapOf<String, MutableList<String>>()

    /** One item of the library: a film, a show or an episode, with its lists. */
    private class Item(val id: String, val type: String, val title: Library.Title, val episode: Library.Episode? = null,
                       val library: String, val name: String = episode?.name ?: title.name)

    private val items: List<Item> by lazy {
        Library.titles.flatMap { t ->
            if (t.movie) listOf(Item("m${t.tmdb}", "Movie", t, library = MOVIES))
            else listOf(Item("s${t.tmdb}", "Series", t, library = SHOWS)) +
                t.episodes.map { e -> Item("e${t.tmdb}-${e.season}-${e.number}", "Episode", t, e, SHOWS) }
        }
    }
    private val byId by lazy { items.associateBy { it.id } }

    /** Collections: the films of each genre that has two or more; a playlist: each show's first episode. */
    private val lists: List<Pair<Item, List<String>>> by lazy {
        val films = items.filter { it.type == "Movie" }
        films.flatMap { it.title.genres }.distinct().sorted().mapNotNull { g ->
            films.filter { g in it.title.genres }.takeIf { it.size >= 2 }
                ?.let { Item("c${g.lowercase().filter(Char::isLetterOrDigit)}", "BoxSet", it[0].title, library = "", name = "$g Collection") to it.map { i -> i.id } }
        } + listOfNotNull(items.filter { it.episode?.let { e -> e.season == 1 && e.number == 1 } == true }.takeIf { it.isNotEmpty() }
            ?.let { Item("pfirsts", "Playlist", it[0].title, library = "", name = "First episodes") to it.map { i -> i.id } })
    }

    override fun serve(session: IHTTPSession): Response = synchronized(this) {
        val emby = session.uri.startsWith("/emby/")
        val path = session.uri.removePrefix("/emby").split('/').filter { it.isNotEmpty() }
        val q = session.parms
        val body = if (session.method == Method.POST) HashMap<String, String>().also { session.parseBody(it) }["postData"].orEmpty() else ""
        if (path == listOf("System", "Info", "Public")) return json(mapOf("Id" to SERVER_ID, "ServerName" to NAME,
            "Version" to if (emby) "4.8.10.0" else "10.9.11", "ProductName" to if (emby) "Emby Server" else "Jellyfin Server", "LocalAddress" to address()))
        if (path == listOf("Users", "AuthenticateByName") && session.method == Method.POST) {
            val sent = runCatching { gson.fromJson(body, JsonObject::class.java) }.getOrNull()
            if (sent?.get("Username")?.asString?.equals(USER, ignoreCase = true) != true || sent.get("Pw")?.asString != PASSWORD)
                return newFixedLengthResponse(Response.Status.UNAUTHORIZED, "text/plain", "Error processing request.")
            val token = UUID.randomUUID().toString().replace("-", "")
            tokens[token] = USER_ID
            return json(mapOf("User" to mapOf("Id" to USER_ID, "Name" to USER, "ServerId" to SERVER_ID), "AccessToken" to token, "ServerId" to SERVER_ID))
        }
        // Images and streams carry the token as api_key; everything else in the headers.
        val auth = session.headers["authorization"] ?: session.headers["x-emby-authorization"]
        val token = session.headers["x-emby-token"] ?: q["api_key"] ?: auth?.let { Regex("""Token="([^"]*)"""").find(it)?.groupValues?.get(1) }
        if (tokens[token] == null) return newFixedLengthResponse(Response.Status.UNAUTHORIZED, "text/plain", "")
        val users = path.getOrNull(0) == "Users" && path.getOrNull(1) == USER_ID
        return when {
            users && path.getOrNull(2) == "Views" -> json(mapOf("Items" to listOf(
                mapOf("Id" to MOVIES, "Name" to "Movies", "CollectionType" to "movies", "Type" to "CollectionFolder"),
                mapOf("Id" to SHOWS, "Name" to "Shows", "CollectionType" to "tvshows", "Type" to "CollectionFolder")), "TotalRecordCount" to 2))
            users && path.size == 4 && path[2] == "Items" && path[3] == "Latest" -> json(latest(q))
            users && path.size == 4 && path[2] == "Items" && path[3] == "Resume" -> page(items.filter { (positions[it.id] ?: 0) > 0 && it.id !in played }
                .sortedByDescending { lastPlayed[it.id] ?: 0 }, q, sources = false)
            users && path.size == 3 && path[2] == "Items" -> page(query(q), q, sources = "MediaSources" in q["Fields"].orEmpty())
            users && path.size == 4 && path[2] == "Items" -> (byId[path[3]] ?: lists.firstOrNull { it.first.id == path[3] }?.first)
                ?.let { json(dto(it, sources = true)) } ?: newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "")
            users && path.size == 4 && path[2] in setOf("FavoriteItems", "PlayedItems") -> mark(path[2], path[3], session.method == Method.POST)
            // Next up takes no filters here: SeriesId, ParentId and the like are ignored, whereas
            // Jellyfin narrows the list by them. Only StartIndex and Limit apply.
            path == listOf("Shows", "NextUp") -> page(nextUp(), q, sources = false)
            path.size == 3 && path[0] == "Shows" && path[2] == "Episodes" -> page(items.filter { it.type == "Episode" && "s${it.title.tmdb}" == path[1] &&
                (q["Season"] == null || "${it.episode!!.season}" == q["Season"]) }, q, sources = "MediaSources" in q["Fields"].orEmpty())
            // Genres carry their name as Id and come unpaged, whereas Jellyfin gives each genre
            // its own item id and honours StartIndex and Limit.
            path == listOf("Genres") -> json(mapOf("Items" to inLibrary(q["ParentId"]).filter { types(q).contains(it.type) }
                .flatMap { it.title.genres }.distinct().sorted().map { mapOf("Name" to it, "Id" to it, "Type" to "Genre") }))
            path.size == 3 && path[0] in setOf("Collections", "Playlists") && path[2] == "Items" && session.method == Method.POST -> {
                val members = listMembers.getOrPut(path[1]) { lists.firstOrNull { it.first.id == path[1] }?.second?.toMutableList() ?: return missing() }
                q["Ids"].orEmpty().split(',').filter { it in byId && it !in members }.forEach { members += it }
                newFixedLengthResponse(Response.Status.NO_CONTENT, "text/plain", "")
            }
            // Refresh only answers 204 here and nothing is rescanned, whereas Jellyfin queues a
            // metadata refresh of the item.
            path.size == 3 && path[0] == "Items" && path[2] == "Refresh" -> newFixedLengthResponse(Response.Status.NO_CONTENT, "text/plain", "")
            path.getOrNull(0) == "Sessions" && path.getOrNull(1) == "Playing" -> report(path.getOrNull(2) ?: "Start", body)
            // Any id and image type gets a picture, even an id not in the library, where Jellyfin
            // answers 404 for a missing image. Only maxWidth is read.
            path.size >= 4 && path[0] == "Items" && path[2] == "Images" -> image(path[1], path[3], q["maxWidth"]?.toIntOrNull() ?: 400)
            // Every playable item streams the same file, and transcoding and container parameters
            // are ignored, where Jellyfin may transcode.
            path.size == 3 && path[0] == "Videos" && path[2] == "stream" && path[1] in byId -> Film.serve(session)
            else -> missing()
        }
    }

    private fun types(q: Map<String, String>) = q["IncludeItemTypes"]?.split(',')?.toSet() ?: setOf("Movie", "Series", "Episode", "BoxSet", "Playlist")

    private fun inLibrary(parent: String?): List<Item> = when (parent) {
        null, "" -> items + lists.map { it.first }
        MOVIES, SHOWS -> items.filter { it.library == parent }
        else -> (listMembers[parent] ?: lists.firstOrNull { it.first.id == parent }?.second).orEmpty().mapNotNull { byId[it] }
    }

    /** /Users/{id}/Items: the parent's items of the asked types, filtered, searched and sorted. */
    private fun query(q: Map<String, String>): List<Item> {
        val filters = q["Filters"].orEmpty().split(',')
        val genres = q["Genres"]?.split('|')?.filter { it.isNotBlank() }
        val provider = q["AnyProviderIdEquals"]?.split('.', limit = 2)
        var found = inLibrary(q["ParentId"]).filter { it.type in types(q) }
            .filter { "IsPlayed" !in filters || it.id in played }
            .filter { "IsUnplayed" !in filters || it.id !in played }
            .filter { "IsFavorite" !in filters || it.id in favourites }
            .filter { "IsResumable" !in filters || (positions[it.id] ?: 0) > 0 }
            .filter { genres == null || it.title.genres.any { g -> g in genres } }
            .filter { q["SearchTerm"]?.let { s -> it.name.contains(s, ignoreCase = true) } ?: true }
            .filter { q["Is4K"] != "true" }
            .filter { provider == null || it.episode == null && when (provider[0].lowercase()) {
                "imdb" -> it.title.imdb.equals(provider[1], ignoreCase = true)
                "tmdb" -> "${it.title.tmdb}" == provider[1]
                else -> false } }
        val keys = q["SortBy"]?.split(',').orEmpty()
        if ("Random" in keys) return found.shuffled()
        // DateCreated sorts by release date here, whereas Jellyfin's DateCreated is when the item
        // was added to the library.
        val order = keys.map { key -> when (key) {
            "SortName", "Name" -> compareBy<Item> { it.name.lowercase().removePrefix("the ") }
            "DateCreated" -> compareBy { it.title.released }
            "ProductionYear", "PremiereDate" -> compareBy { it.title.year }
            "CommunityRating" -> compareBy { it.title.rating }
            "DatePlayed" -> compareBy { lastPlayed[it.id] ?: 0 }
            else -> compareBy { 0 }
        } }.reduceOrNull { a, b -> a.then(b) }
        if (order != null) found = found.sortedWith(if (q["SortOrder"]?.startsWith("Desc") == true) order.reversed() else order)
        return found
    }

    /** Latest: newest first; with GroupItems, a show's episodes as the show. */
    private fun latest(q: Map<String, String>): List<Map<String, Any?>> {
        // Newest means newest release here, not most recently added as in Jellyfin.
        val wanted = types(q)
        return inLibrary(q["ParentId"]).filter { it.type in wanted || it.type == "Series" && "Episode" in wanted && q["GroupItems"] == "true" }
            .filter { !(it.type == "Episode" && q["GroupItems"] == "true") }
            .sortedByDescending { it.title.released }.take(q["Limit"]?.toIntOrNull() ?: 20).map { dto(it, sources = false) }
    }

    /** Next up: for each show with a watched episode, the first unwatched one after the last watched. */
    private fun nextUp(): List<Item> = items.filter { it.type == "Series" }.mapNotNull { show ->
        val episodes = items.filter { it.type == "Episode" && it.title == show.title }
        val last = episodes.indexOfLast { it.id in played }.takeIf { it >= 0 } ?: return@mapNotNull null
        episodes.drop(last + 1).firstOrNull { it.id !in played }
    }

    private fun page(found: List<Item>, q: Map<String, String>, sources: Boolean): Response {
        val start = q["StartIndex"]?.toIntOrNull() ?: 0
        val limit = q["Limit"]?.toIntOrNull() ?: Int.MAX_VALUE
        return json(mapOf("Items" to found.drop(start).take(limit).map { dto(it, sources) }, "TotalRecordCount" to found.size, "StartIndex" to start))
    }

    /** An item as the server's BaseItemDto: ids, art tags, user data, and its one media source when asked. */
    private fun dto(item: Item, sources: Boolean): Map<String, Any?> {
        val t = item.title
        val e = item.episode
        val runtime = (if (e != null || t.movie) Film.SECONDS * 10_000_000L else null)
        val children = when (item.type) {
            "Series" -> items.count { it.type == "Episode" && it.title == t }
            "BoxSet", "Playlist" -> inLibrary(item.id).size
            else -> null
        }
        return mapOf("Id" to item.id, "Name" to item.name, "Type" to item.type, "ServerId" to SERVER_ID,
            "ProviderIds" to (if (e == null && item.type != "BoxSet" && item.type != "Playlist") mapOf("Tmdb" to "${t.tmdb}", "Imdb" to t.imdb)
                else mapOf("Imdb" to e?.imdb)).filterValues { it != null },
            "ProductionYear" to t.year, "CommunityRating" to t.rating, "Overview" to (e?.overview ?: t.overview),
            "DateCreated" to "${t.released}T00:00:00.0000000Z", "Genres" to t.genres, "RunTimeTicks" to runtime, "ChildCount" to children,
            "IndexNumber" to e?.number, "ParentIndexNumber" to e?.season, "SeriesId" to e?.let { "s${t.tmdb}" }, "SeriesName" to e?.let { t.name },
            "ImageTags" to mapOf("Primary" to tag(item.id, "Primary"), "Logo" to tag(item.id, "Logo")),
            "BackdropImageTags" to listOf(tag(item.id, "Backdrop")), "Width" to 1280,
            "UserData" to userData(item.id, runtime),
            "MediaSources" to if (sources && runtime != null) listOf(mapOf("Id" to "ms-${item.id}", "Name" to item.name, "Container" to "mp4",
                "Size" to Film.FILE.length(), "Bitrate" to Film.FILE.length() * 8 / Film.SECONDS, "Protocol" to "File",
                "MediaStreams" to Film.STREAMS.mapIndexed { i, (type, codec, lang) -> mapOf("Index" to i, "Type" to type, "Codec" to codec,
                    "Language" to lang, "IsDefault" to (i <= 1 || type == "Subtitle" && i == 3)) +
                    (if (type == "Video") mapOf("Width" to 1280, "Height" to 720, "VideoRange" to "SDR") else emptyMap()) +
                    (if (type == "Audio") mapOf("Channels" to 2) else emptyMap()) })) else null,
        ).filterValues { it != null }
    }

    private fun userData(id: String, runtime: Long?): Map<String, Any?> {
        val position = positions[id] ?: 0L
        return mapOf("PlaybackPositionTicks" to position, "Played" to (id in played), "IsFavorite" to (id in favourites),
            "PlayedPercentage" to runtime?.takeIf { position > 0 }?.let { position * 100.0 / it }, "Key" to id).filterValues { it != null }
    }

    private fun tag(id: String, type: String) = "%08x".format("$id/$type".hashCode())

    private fun mark(what: String, id: String, on: Boolean): Response {
        if (id !in byId) return missing()
        val set = if (what == "PlayedItems") played else favourites
        if (on) set += id else set -= id
        if (what == "PlayedItems" && on) { positions.remove(id); lastPlayed[id] = System.currentTimeMillis() }
        return json(userData(id, null))
    }

    /** Sessions/Playing[/Progress|/Stopped]: the item's position, kept for Resume and printed. */
    private fun report(kind: String, body: String): Response {
        // Reports only store the position: a Stopped report near the end never marks the item
        // played, unlike Jellyfin, which does so past its resume threshold.
        val sent = runCatching { gson.fromJson(body, JsonObject::class.java) }.getOrNull() ?: return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", "")
        val id = sent.get("ItemId")?.asString?.takeIf { it in byId } ?: return missing()
        val ticks = sent.get("PositionTicks")?.asLong ?: 0L
        positions[id] = ticks
        lastPlayed[id] = System.currentTimeMillis()
        println("[media server stand-in] playback $kind: ${byId.getValue(id).name} at ${ticks / 10_000_000} s${if (sent.get("IsPaused")?.asBoolean == true) " (paused)" else ""}")
        return newFixedLengthResponse(Response.Status.NO_CONTENT, "text/plain", "")
    }

    /** A plain picture of the asked width (16:9 for backdrops, 2:3 for posters), its colour from the item and type. */
    private fun image(id: String, type: String, width: Int): Response {
        val w = width.coerceIn(16, 1280)
        val h = if (type.equals("Primary", true)) w * 3 / 2 else w * 9 / 16
        val picture = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        picture.createGraphics().apply { color = Color(("$id/$type".hashCode() and 0xFFFFFF) or 0x202020); fillRect(0, 0, w, h); dispose() }
        val png = ByteArrayOutputStream().also { ImageIO.write(picture, "png", it) }.toByteArray()
        return newFixedLengthResponse(Response.Status.OK, "image/png", png.inputStream(), png.size.toLong())
    }

    private fun json(body: Any) = newFixedLengthResponse(Response.Status.OK, "application/json", gson.toJson(body))
    private fun missing() = newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "")

    /** The address a user types in Settings. */
    fun address() = "http://127.0.0.1:$listeningPort"

    companion object {
        const val NAME = "Den"
        const val USER = "demo"
        const val PASSWORD = "popcorn"
        val SERVER_ID: String = UUID.nameUUIDFromBytes("stand-in $NAME".toByteArray()).toString().replace("-", "")
        val USER_ID: String = UUID.nameUUIDFromBytes("stand-in $USER".toByteArray()).toString().replace("-", "")
        const val MOVIES = "movieslibrary"
        const val SHOWS = "showslibrary"
    }
}
