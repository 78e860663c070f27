/*
 * Merges two stores into one flat key space for device sync. readAll collects syncable string
 * entries from the encrypted preferences and the API-key entries of the settings store, and tags
 * each with a prefix naming its origin. apply strips those prefixes to send each incoming value
 * back to its store. Values travel as UTF-8 bytes, and a null value means delete. The settings
 * side is delegated to a PreferencesSyncAdapter limited to the API key names.
 */
package com.talvinex.hegemonlauncher.social

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.talvinex.hegemonlauncher.p2p.sync.PreferencesSyncAdapter
import com.talvinex.hegemonlauncher.p2p.sync.SyncAdapter
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.SecureStorage

/**
 * Syncs account data from [SecureStorage] and the settings store across devices.
 *
 * Wire keys are prefixed by storage origin:
 *   "ss:" = SecureStorage
 *   "ds:" = DataStore (settings)
 */
class AccountsSyncAdapter(
    private val secureStorage: SecureStorage,
    private val settings: DataStore<Preferences>,
) : SyncAdapter {

    override val section: String = SECTION

    /**
     * Only names in API_KEY_NAMES pass this filter, so no other setting is read or written through
     * this adapter.
     */
    private val dataStoreAdapter = PreferencesSyncAdapter(SECTION, settings) { it in API_KEY_NAMES }

    override suspend fun readAll(): Map<String, ByteArray> {
        val out = HashMap<String, ByteArray>()

        // SecureStorage entries
        val ssStrings: Map<String, String> = try {
            // Non-String values and keys rejected by isSyncableKey are skipped; an exception here
            // yields an empty map, so the settings half is still read and returned.
            secureStorage.encryptedPrefs.all.mapNotNull { (key, value) ->
                if (value is String && SecureStorage.isSyncableKey(key)) key to value else null
            }.toMap()
        } catch (e: Exception) {
            AppLogger.e("AccountsSyncAdapter", "pull secureStorage failed: ${e.message}")
            emptyMap()
        }
        for ((k, v) in ssStrings) {
            out["$SS$k"] = v.toByteArray(Charsets.UTF_8)
        }

        // DataStore (settings)
        val dsItems = dataStoreAdapter.readAll()
        for ((k, v) in dsItems) {
            out["$DS$k"] = v
        }

        return out
    }

    override suspend fun apply(items: Map<String, ByteArray?>) {
        val ssUpdates = HashMap<String, String?>()
        val dsUpdates = HashMap<String, ByteArray?>()

        // Keys with neither prefix match no branch and are dropped; for example "ss:token" routes
        // key "token" to the encrypted store, while "xx:token" is ignored.
        for ((wirePath, value) in items) {
            when {
                wirePath.startsWith(SS) -> {
                    val key = wirePath.removePrefix(SS)
                    ssUpdates[key] = value?.let { String(it, Charsets.UTF_8) }
                }
                wirePath.startsWith(DS) -> {
                    dsUpdates[wirePath.removePrefix(DS)] = value
                }
            }
        }

        if (ssUpdates.isNotEmpty()) {
            try {
                val editor = secureStorage.encryptedPrefs.edit()
                for ((key, value) in ssUpdates) {
                    // The key is checked again on the way in, so incoming keys outside the
                    // syncable set are skipped just as they are on export.
                    if (!SecureStorage.isSyncableKey(key)) continue
                    if (value != null) editor.putString(key, value) else editor.remove(key)
                }
                // All puts and removals are queued on one editor and committed together by this
                // single apply call.
                editor.apply()
                // Reset the cached calendar sync setting.
                com.talvinex.hegemonlauncher.calendar.CalendarSyncSetting.setEnabled(null)
            } catch (e: Exception) { AppLogger.e("AccountsSyncAdapter", "push secureStorage failed: ${e.message}") }
        }
        if (dsUpdates.isNotEmpty()) {
            dataStoreAdapter.apply(dsUpdates)
        }
    }

    override fun isEnabled(): Boolean = true

    companion object {
        const val SECTION = "accounts"
        private const val SS = "ss:"
        private const val DS = "ds:"

        /**
         * API key preference names, handed to [PreferencesSyncAdapter] as its key filter.
         */
        internal val API_KEY_NAMES: Set<String> = setOf("fanart_api_key", "omdb_api_key")
    }
}
