/*
 * Keeps the web device secret and a cached account status in SecureStorage, all under one service
 * name. A secret is first stored as pending, and promotePendingSecret moves it into place. The
 * status is saved as one JSON string and read back into Cached.
 */
package com.talvinex.hegemonlauncher.billing

import android.content.Context
import com.talvinex.hegemonlauncher.util.SecureStorage
import org.json.JSONObject

/** Persistă secretul dispozitivului web și cache-ul statusului. */
class WebAccountStore(context: Context) {

    private val storage = SecureStorage.getInstance(context)

    fun readSetting(key: String): String? = storage.getToken(SERVICE, key)

    fun writeSetting(key: String, value: String) {
        storage.saveToken(SERVICE, key, value)
    }

    /**
     * Copies the pending secret over the main one only when a pending value exists, then always
     * removes the pending entry; with nothing pending, the current secret is kept.
     */
    fun promotePendingSecret() {
        readSetting(PENDING)?.let { writeSetting(SECRET, it) }
        storage.removeToken(SERVICE, PENDING)
    }

    fun hasSecret(): Boolean = readSetting(SECRET) != null

    data class Cached(
        val active: Boolean, val status: String, val validUntilMs: Long,
        val lastOkMs: Long, val graceDays: Int, val email: String,
    )

    fun loadCached(): Cached? {
        val s = readSetting(CACHE) ?: return null
        return try {
            val o = JSONObject(s)
            // getBoolean throws when "active" is missing, so the whole cache reads as null; the
            // other fields fall back to defaults, with graceDays at 7.
            Cached(
                active = o.getBoolean("active"),
                status = o.optString("status"),
                validUntilMs = o.optLong("validUntilMs"),
                lastOkMs = o.optLong("lastOkMs"),
                graceDays = o.optInt("graceDays", 7),
                email = o.optString("email"),
            )
        } catch (e: Exception) {
            null
        }
    }

    fun saveCached(cached: Cached) = writeSetting(CACHE, JSONObject().apply {
        put("active", cached.active)
        put("status", cached.status)
        put("validUntilMs", cached.validUntilMs)
        put("lastOkMs", cached.lastOkMs)
        put("graceDays", cached.graceDays)
        put("email", cached.email)
    }.toString())

    /**
     * Leaves any pending secret in storage.
     */
    fun clear() {
        storage.removeToken(SERVICE, SECRET)
        storage.removeToken(SERVICE, CACHE)
    }

    fun clearCached() = storage.removeToken(SERVICE, CACHE)

    companion object {
        private const val SERVICE = "billing"
        private const val DEVICE_ID = "web_device_id"
        private const val SECRET = "web_secret"
        private const val PENDING = "web_pending_secret"
        private const val CACHE = "web_status_cache"
    }
}
