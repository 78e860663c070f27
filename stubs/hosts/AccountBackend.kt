// Stand-in for the premium web account's backend (backend.example, index.php?option=com_hegemon&format=raw&task=api.X,
// the tasks the app posts): a plain sign-in and billing service. linkstart gives a device code for the proof (the
// SHA-256 of the device's secret), linkpoll reports it approved at the first poll after it was given (the visit to the
// portal.example link page that approves it is made by no one on this machine), status answers the account of a linked
// secret UNPAID (never active; an unknown secret gets 401), plans come from account.json. No purchase ever completes.
package hosts

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap

class AccountBackend : NanoHTTPD("127.0.0.1", 0) {
    private class Link(val deviceId: String, val deviceName: String, val proof: String, val expiresAt: Long, var polled: Boolean = false)

    private val gson = Gson()
    private val codes = ConcurrentHashMap<String, Link>()
    /** Approved devices: proof (hash of the secret) -> device name. */
    private val linked = ConcurrentHashMap<String, String>()
    private val plans by lazy { JsonParser.parseString(File("stubs/hosts/account.json").readText()).asJsonObject["plans"] }

    override fun serve(session: IHTTPSession): Response {
        val files = HashMap<String, String>()
        session.parseBody(files)
        val body = runCatching { JsonParser.parseString(files["postData"].orEmpty()).asJsonObject }.getOrNull() ?: JsonObject()
        fun text(key: String) = body[key]?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
        val task = session.parms["task"].orEmpty().removePrefix("api.")
        if (session.parms["option"] != "com_hegemon") return reply(Response.Status.NOT_FOUND, mapOf("ok" to false, "error" to "not_found"))
        return when (task) {
            "linkstart" -> {
                if (text("device_id").isBlank() || !text("proof").matches(Regex("[0-9a-f]{64}"))) return reply(Response.Status.BAD_REQUEST, mapOf("ok" to false, "error" to "bad_request"))
                val code = code(text("device_id") + text("proof"))
                codes[code] = Link(text("device_id"), text("device_name"), text("proof"), System.currentTimeMillis() + 600_000)
                reply(Response.Status.OK, mapOf("ok" to true, "code" to code, "url" to "https://portal.example/link?code=$code",
                    "pageUrl" to "https://portal.example/link", "expiresIn" to 600, "interval" to 3))
            }
            "linkpoll" -> {
                val link = codes[text("code")]?.takeIf { it.deviceId == text("device_id") }
                    ?: return reply(Response.Status.NOT_FOUND, mapOf("ok" to false, "error" to "unknown_code"))
                val state = when {
                    System.currentTimeMillis() > link.expiresAt -> "expired"
                    link.polled -> "approved".also { linked[link.proof] = link.deviceName; codes.remove(text("code")) }
                    else -> "pending".also { link.polled = true }
                }
                reply(Response.Status.OK, mapOf("ok" to true, "state" to state))
            }
            "status" -> {
                val device = linked[sha256(text("token"))] ?: return reply(Response.Status.UNAUTHORIZED, mapOf("ok" to false, "error" to "unauthorized"))
                reply(Response.Status.OK, mapOf("ok" to true, "active" to false, "status" to "none", "validUntil" to "", "graceDays" to 7,
                    "email" to device.lowercase().replace(Regex("[^a-z0-9]+"), ".").trim('.') + "@portal.example"))
            }
            "plans" -> reply(Response.Status.OK, mapOf("ok" to true, "plans" to plans))
            else -> reply(Response.Status.NOT_FOUND, mapOf("ok" to false, "error" to "unknown_task"))
        }
    }

    private fun reply(status: Response.Status, body: Any) = newFixedLengthResponse(status, "application/json", gson.toJson(body))

    private fun sha256(s: String) = MessageDigest.getInstance("SHA-256").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

    /** An 8-letter code, as a person types it: from the device and its proof. */
    private fun code(seed: String): String {
        val letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
        return sha256(seed).chunked(2).take(8).joinToString("") { letters[it.toInt(16) % letters.length].toString() }
    }
}
