/*
 * Adapts SharedPreferences to the registry's store, applying each putAll map as one editor batch.
 */
package com.talvinex.hegemonlauncher.profile

import android.content.SharedPreferences

/** Implementare [KeyValueStore] peste SharedPreferences; o valoare null șterge cheia. */
class SharedPrefsKeyValueStore(private val prefs: SharedPreferences) : KeyValueStore {
    override fun getValue(key: String): String? = prefs.getString(key, null)
    override fun putAll(changes: Map<String, String?>) {
        // commit() writes synchronously, so lockout and fail counters are stored before checkPin
        // returns.
        prefs.edit().apply { for ((key, value) in changes) { if (value == null) remove(key) else putString(key, value) } }.commit()
    }
}
