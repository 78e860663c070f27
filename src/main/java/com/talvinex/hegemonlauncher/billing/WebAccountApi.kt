package com.talvinex.hegemonlauncher.billing

import com.talvinex.hegemonlauncher.service.HttpClientProvider
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.IOException

/**
 * Comunicare cu backend-ul contului web
 * (`index.php?option=com_hegemon&format=raw&task=api.X`). Fiecare apel:
 *  - returnează un răspuns cu corp JSON și cu statusul HTTP;
 *  - eșecul de rețea (timeout, fără internet) => Reply(code = -1, json = null),
 *    separat de un răspuns HTTP cu corp invalid (JSON null).
 */
class WebAccountApi {

    class Reply(val code: Int, val json: JSONObject?) {
        // code = -1 doar din WebAccountApi.call(), la eșec de rețea.
        val isTransportError: Boolean get() = code < 0
        /**
         * Success needs both a 2xx status and "ok": true in the body, so a 200 without "ok" counts
         * as a failure.
         */
        val isSuccess: Boolean get() = code in 200..299 && json?.optBoolean("ok", false) == true
        // Codul de eroare raportat de backend, dacă există.
        fun checkError(): String? = json?.optString("error")
    }

    class LinkStart(
        val expiresInSec: Int, val intervalMs: Long,
        val code: String, val url: String, val pageUrl: String,
    )

    private val client: OkHttpClient = HttpClientProvider.client

    suspend fun call(task: String, body: JSONObject): Reply = withContext(Dispatchers.IO) {
        try {
            val req = Request.Builder()
                .url("https://backend.example/index.php?option=com_hegemon&format=raw&task=api.$task")
                .post(body.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
                .build()
            client.newCall(req).execute().use { resp ->
                val text = resp.body?.string().orEmpty()
                // A body that is not JSON gives json = null but keeps the real HTTP code, so it
                // stays distinct from the -1 transport error.
                val json = try {
                    JSONObject(text)
                } catch (e: Exception) {
                    null
                }
                Reply(resp.code, json)
            }
        } catch (e: IOException) {
            // Only IOException becomes Reply(-1, null). Other exceptions propagate to the caller.
            AppLogger.w(TAG, "call $task: ${e.javaClass.simpleName}: ${e.message}")
            Reply(-1, null)
        }
    }

    /** Pornește legarea dispozitivului prin cod. */
    suspend fun linkStart(deviceId: String, deviceName: String, proof: String):
        Pair<Reply, LinkStart?> {
        val reply = call("linkstart", JSONObject()
            .put("device_id", deviceId).put("device_name", deviceName).put("proof", proof))
        val j = reply.json
        // On failure the Reply is still returned so the caller can read its code and checkError().
        if (!reply.isSuccess || j == null) return reply to null
        val code = j.optString("code")
        val url = j.optString("url")
        val start = LinkStart(
            expiresInSec = j.optInt("expiresIn", 600),
            intervalMs = (j.optInt("interval", 3) * 1000L).coerceAtLeast(3000L),
            code = code,
            url = url,
            pageUrl = j.optString("pageUrl"),
        )
        // Acceptăm doar un cod nevid și un `url` care începe cu https://.
        if (code.isBlank() || !url.startsWith("https://")) return reply to null
        return reply to start
    }

    /** @return starea legării sau null dacă apelul nu reușește. */
    suspend fun linkPoll(deviceId: String, code: String): String? {
        val reply = call("linkpoll", JSONObject().put("device_id", deviceId).put("code", code))
        // Returns null when the call does not succeed. A success without "state" yields an empty
        // string.
        return if (reply.isSuccess) reply.json?.optString("state") else null
    }

    data class PlanInfo(
        val plan: String, val price: String, val label: String, val labelRo: String, val days: Int,
    )

    /** Lista planurilor disponibile. */
    suspend fun plans(): List<PlanInfo> {
        val reply = call("plans", JSONObject())
        val arr = (if (reply.isSuccess) reply.json?.optJSONArray("plans") else null)
            ?: return emptyList()
        return buildList {
            for (i in 0 until arr.length()) {
                val p = arr.optJSONObject(i) ?: continue
                // Entries that are not objects or have a blank "plan" are skipped. A missing
                // "days" becomes 0.
                val plan = p.optString("plan").takeIf { it.isNotBlank() } ?: continue
                add(PlanInfo(
                    plan, p.optString("price"),
                    p.optString("label"), p.optString("label_ro"), p.optInt("days", 0),
                ))
            }
        }
    }

    companion object {
        /** Timestamps ISO-8601 UTC ("yyyy-MM-dd'T'HH:mm:ss'Z'"); 0 dacă lipsesc sau sunt invalide. */
        fun parseTimestamp(s: String?): Long {
            if (s.isNullOrBlank()) return 0
            return try {
                // The pattern has a literal 'Z', so UTC must be set explicitly or the time would
                // be read in the device's zone. A new formatter is made per call, so none is
                // shared across threads.
                java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US).apply {
                    timeZone = java.util.TimeZone.getTimeZone("UTC")
                }.parse(s)?.time ?: 0L
            } catch (e: Exception) {
                0L
            }
        }
        private const val TAG = "WebAccountApi"
    }
}
