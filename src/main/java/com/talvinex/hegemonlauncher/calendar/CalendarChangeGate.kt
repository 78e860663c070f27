package com.talvinex.hegemonlauncher.calendar

import android.content.Context
import com.google.gson.Gson
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.util.AppLogger
import java.security.MessageDigest

/**
 * Tells whether a provider's calendar change markers moved since the last
 * stored digest, so an unchanged calendar need not be fetched again.
 */
object CalendarChangeGate {
    private const val PREFS = "calendar_change_gate"
    private val gson = Gson()

    /**
     * Only compares; the digest is recorded only when storeValue is called.
     */
    fun hasChanged(context: Context, key: String?, digest: String?): Boolean {
        // A null digest means no signal, so it reports a change and the calendar is fetched.
        if (digest == null) return true
        val prefs = context.profilePrefs(PREFS)
        // With nothing stored yet, any digest counts as changed.
        val previous = prefs.getString(key, null)
        val changed = previous != digest
        // Only an 8-character prefix of each digest is logged.
        AppLogger.d("CalendarChangeGate", "previous=${previous?.take(8)}")
        AppLogger.d("CalendarChangeGate", "digest=${digest.take(8)}")
        return changed
    }

    fun storeValue(context: Context, key: String?, value: String?) {
        // A null value leaves the previous digest in place.
        if (value == null) return
        context.profilePrefs(PREFS).edit()
            .putString(key, value)
            .apply()
    }

    /**
     * Digest over the fields of [response] at the given field [paths]
     * (object → [leaf keys]). Non-object nodes are ignored; missing/null
     * leaves contribute nothing. Returns null when nothing matched, so
     * callers treat that as "no signal".
     */
    fun computeDigest(response: Any?, paths: Map<String, List<String>>): String? {
        if (response == null) return null
        val root = gson.toJsonTree(response)
        if (!root.isJsonObject) return null
        val obj = root.asJsonObject
        val parts = StringBuilder()
        // Iteration follows the map's insertion order, so the same response under the same paths
        // always yields the same digest.
        for ((objKey, keys) in paths) {
            val node = obj.get(objKey) ?: continue
            if (!node.isJsonObject) continue
            val inner = node.asJsonObject
            for (k in keys) {
                val v = inner.get(k)
                if (v == null || v.isJsonNull) continue
                // Prefixing each value with "object.field=" keeps equal values under different
                // fields from hashing alike.
                parts.append(objKey).append('.').append(k).append('=')
                    .append(v.asString).append(';')
            }
        }
        if (parts.isEmpty()) return null
        val sha = MessageDigest.getInstance("SHA-256")
            .digest(parts.toString().toByteArray())
        // Only the first 32 hex characters are kept.
        return sha.joinToString("") { "%02x".format(it) }.take(32)
    }

    /** Trakt fields hashed by [computeDigest]. */
    val TRAKT_PATHS = mapOf(
        "watchlist" to listOf("updated_at"),
        "shows" to listOf("watchlisted_at", "hidden_at"),
        "episodes" to listOf("watched_at", "watchlisted_at", "collected_at"),
    )

    /** Simkl fields hashed by [computeDigest]. */
    val SIMKL_PATHS = mapOf(
        "shows" to listOf(
            "all", "plantowatch", "watching", "hold", "completed", "dropped",
            "removed_from_list", "watchlisted_at",
        ),
        "anime" to listOf(
            "all", "plantowatch", "watching", "hold", "completed", "dropped",
            "removed_from_list", "watchlisted_at",
        ),
    )

    /** WeTrakr fields hashed by [computeDigest]. */
    val WETRAKR_PATHS = mapOf(
        "episodes" to listOf(
            "last_tracking_watched_at", "last_tracking_removed_at",
            "last_updated_at", "last_removed_at",
        ),
        "lists" to listOf("last_updated_at", "last_removed_at"),
    )

    const val TRAKT = "trakt"
    const val SIMKL = "simkl"
    const val WETRAKR = "wetrakr"
}
