package com.talvinex.hegemonlauncher.repository

import android.content.Context
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrApi
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrAuthManager
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.sync.WeTrakrSyncEngine
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * The user's own ("Hegemon") lists: smart lists named with [LIST_PREFIX], shown by the list
 * manager through the saved list prefixes. Per-list state (shown on home, WeTrakr link, hidden
 * discovery lists) is kept in a small prefs file. A linked list mirrors a WeTrakr list.
 */
class HegemonListRepository(context: Context) {
    private val appContext: Context = context.applicationContext ?: context
    private val prefs by lazy { appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) }
    private val settingsStore by lazy { SettingsDataStore.getInstance(appContext) }
    private val syncEngine by lazy {
        WeTrakrSyncEngine(appContext, WeTrakrApi.getInstance(), WeTrakrAuthManager.getInstance(appContext), WETRAKR_CLIENT_ID)
    }

    private fun slm() = SmartListManagerProvider.getInstance()

    /** (list id, display name) of every user list. */
    suspend fun loadLists(): List<Pair<String, String>> = withContext(AppDispatchers.IO) {
        slm().getAll().filter { it.startsWith(LIST_PREFIX) }
            .map { id -> id to (slm().lookupName(id)?.takeIf { it.isNotBlank() } ?: id.removePrefix(LIST_PREFIX)) }
    }

    suspend fun getListNames(): List<String> = loadLists().map { it.second }

    /** Creates an empty list and makes its prefix visible to the list manager. */
    suspend fun createList(name: String): Pair<String, String> = withContext(AppDispatchers.IO) {
        val slug = name.trim().lowercase().replace(Regex("[^a-z0-9]+"), "_").trim('_').ifEmpty { "list" }
        var id = LIST_PREFIX + slug
        var n = 2
        while (slm().exists(id)) id = LIST_PREFIX + slug + "_" + n++
        slm().save(id, name.trim(), emptyList())
        val prefixes = settingsStore.hegemonListPrefixes.first()
        if (LIST_PREFIX !in prefixes) settingsStore.setHegemonListPrefixes(prefixes + LIST_PREFIX)
        AppLogger.d(TAG, "createList: $id")
        id to name.trim()
    }

    suspend fun deleteList(listId: String) = withContext(AppDispatchers.IO) {
        slm().remove(listId)
        prefs.edit().remove(KEY_ENABLED + listId).remove(KEY_LINK + listId).apply()
        AppLogger.d(TAG, "deleteList: $listId")
    }

    /** A list shows on the home screen unless switched off. */
    fun isEnabled(listId: String): Boolean = prefs.getBoolean(KEY_ENABLED + listId, true)

    suspend fun setEnabled(listId: String, listName: String, enabled: Boolean) = withContext(AppDispatchers.IO) {
        prefs.edit().putBoolean(KEY_ENABLED + listId, enabled).apply()
        AppLogger.d(TAG, "setEnabled: $listId ($listName) = $enabled")
    }

    /** Discovery lists the user has not hidden, as (id, title). */
    suspend fun loadDiscoveryLists(): List<Pair<String, String>> = withContext(AppDispatchers.IO) {
        val hidden = prefs.getStringSet(KEY_HIDDEN_DISCOVERY, emptySet()).orEmpty()
        slm().getAll().filter { it.startsWith(DISCOVERY_PREFIX) && it !in hidden }
            .map { id -> id to (slm().lookupName(id)?.takeIf { it.isNotBlank() } ?: id.removePrefix(DISCOVERY_PREFIX)) }
    }

    fun hideDiscoveryList(listId: String) {
        val hidden = prefs.getStringSet(KEY_HIDDEN_DISCOVERY, emptySet()).orEmpty()
        prefs.edit().putStringSet(KEY_HIDDEN_DISCOVERY, hidden + listId).apply()
    }

    fun isListLinked(listId: String): Boolean = prefs.getLong(KEY_LINK + listId, 0L) > 0L

    /** Creates the WeTrakr list, pushes the local items to it and remembers the link. */
    suspend fun linkListToWeTrakr(listId: String, displayName: String): Boolean = withContext(AppDispatchers.IO) {
        val remote = syncEngine.createList(displayName) ?: return@withContext false
        prefs.edit().putLong(KEY_LINK + listId, remote.id).apply()
        val items = slm().getItems(listId).orEmpty().mapNotNull { id ->
            val isMovie = !id.startsWith("tv_")
            id.removePrefix("tv_").toIntOrNull()?.let { it to isMovie }
        }
        if (items.isNotEmpty()) syncEngine.pushListItems(remote.id, items, true)
        AppLogger.d(TAG, "linkListToWeTrakr: $listId -> ${remote.id} (${items.size} items)")
        true
    }

    fun unlinkListFromWeTrakr(listId: String) {
        prefs.edit().remove(KEY_LINK + listId).apply()
    }

    /**
     * Replaces each linked list's items by its WeTrakr list. Local items keep their form ("tv_"
     * for shows); new remote ids are added as movies. False when any pull fails.
     */
    suspend fun pullLinkedListsFromWeTrakr(): Boolean = withContext(AppDispatchers.IO) {
        var ok = true
        for ((listId, name) in loadLists()) {
            val remoteId = prefs.getLong(KEY_LINK + listId, 0L)
            if (remoteId <= 0L) continue
            val remoteIds = syncEngine.pullListTmdbIds(remoteId)
            if (remoteIds == null) { ok = false; continue }
            val local = slm().getItems(listId).orEmpty()
            val byTmdb = local.associateBy { it.removePrefix("tv_") }
            val merged = remoteIds.map { byTmdb[it.toString()] ?: it.toString() }
            slm().save(listId, name, merged)
        }
        ok
    }

    companion object {
        private const val TAG = "HegemonListRepository"
        const val LIST_PREFIX = "hegemon_list_"
        private const val DISCOVERY_PREFIX = "discovery_"
        private const val PREFS_NAME = "hegemon_lists"
        private const val KEY_ENABLED = "enabled_"
        private const val KEY_LINK = "wetrakr_link_"
        private const val KEY_HIDDEN_DISCOVERY = "hidden_discovery"
        private const val WETRAKR_CLIENT_ID = "YOUR_WETRAKR_CLIENT_ID"
    }
}
