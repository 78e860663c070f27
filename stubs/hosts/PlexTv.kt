// Stand-in: plex.tv's sign-in by PIN, as the app calls it (api/v2/pins, api/v2/pins/{id}, api/v2/user,
// api/v2/resources): a new PIN gets a code; a polled PIN is approved at once, as if the user had entered its code at
// plex.tv/link, and carries an account token; the user and the resources answer only that token. The account owns
// no Plex servers (no Plex server is stood in), so its resource list is empty.
package hosts

import com.google.gson.Gson
import fi.iki.elonen.NanoHTTPD
import java.util.UUID

class PlexTv : NanoHTTPD("127.0.0.1", 0) {
    private val gson = Gson()
    private val pins = mutableMapOf<Long, String>()
    private val tokens = mutableSetOf<String>()

    override fun serve(session: IHTTPSession): Response = synchronized(this) {
        if (session.method == Method.POST) session.parseBody(HashMap())
        val path = session.uri.trimEnd('/')
        val token = session.headers["x-plex-token"] ?: session.parms["X-Plex-Token"]
        return when {
            path == "/api/v2/pins" && session.method == Method.POST -> {
                val id = pins.size + 1000L
                val code = UUID.nameUUIDFromBytes("$id".toByteArray()).toString().filter(Char::isLetter).uppercase().take(4)
                pins[id] = code
                json(mapOf("id" to id, "code" to code, "expiresIn" to 900, "authToken" to null))
            }
            path.startsWith("/api/v2/pins/") -> {
                val id = path.substringAfterLast('/').toLongOrNull()
                val code = pins[id] ?: return json(mapOf("errors" to listOf(mapOf("code" to 1020, "message" to "Not Found"))), Response.Status.NOT_FOUND)
                val issued = "plex-$id-" + UUID.nameUUIDFromBytes(code.toByteArray()).toString().take(8)
                tokens += issued
                json(mapOf("id" to id, "code" to code, "expiresIn" to 900, "authToken" to issued))
            }
            token !in tokens -> json(mapOf("errors" to listOf(mapOf("code" to 1001, "message" to "User could not be authenticated"))), Response.Status.UNAUTHORIZED)
            path == "/api/v2/user" -> json(mapOf("id" to 4242, "uuid" to token!!.removePrefix("plex-").substringBefore('-') + "-account",
                "username" to "demo", "title" to "demo", "email" to "demo@plex.invalid"))
            path == "/api/v2/resources" -> json(emptyList<Any>())
            else -> json(mapOf("errors" to listOf(mapOf("message" to "Not Found"))), Response.Status.NOT_FOUND)
        }
    }

    private fun json(body: Any, status: Response.Status = Response.Status.OK) = newFixedLengthResponse(status, "application/json", gson.toJson(body))
}
