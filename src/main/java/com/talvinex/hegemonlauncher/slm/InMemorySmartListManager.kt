/*
 * Keeps smart lists in process memory: each list id maps to a MutableStateFlow of item ids, plus
 * separate maps for its type and last save time. save, remove and findList all go through
 * computeIfAbsent, so they share one flow per id, and a flow returned by findList keeps showing
 * later saves and removals.
 */
package com.talvinex.hegemonlauncher.slm

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class InMemorySmartListManager : SmartListManager {
    private val store = ConcurrentHashMap<String, MutableStateFlow<List<String>>>()
    private val typeStore = ConcurrentHashMap<String, String>()
    private val timestampStore = ConcurrentHashMap<String, Long>()

    override fun save(listId: String, type: String?, items: List<String>) {
        val flow = store.computeIfAbsent(listId) { MutableStateFlow(emptyList()) }
        flow.value = items.toList()

        if (type != null) {
            typeStore[listId] = type
        }
        timestampStore[listId] = System.currentTimeMillis()
    }

    override fun remove(listId: String) {
        val flow = store.computeIfAbsent(listId) { MutableStateFlow(emptyList()) }
        // Empties the flow but leaves the id's type and timestamp in place.
        flow.value = emptyList()
    }

    override fun findList(listId: String): Flow<List<String>> {
        return store.computeIfAbsent(listId) { MutableStateFlow(emptyList()) }.asStateFlow()
    }

    override fun lookupName(listId: String): String? = typeStore[listId]

    // Reports whether the spotlight list is older than its TTL.
    override fun exists(listId: String): Boolean {
        val lastUpdated = timestampStore["spotlight"] ?: return false
        return ListTTLConfig.isExpired(lastUpdated, "spotlight")
    }

    /**
     * Joins the key sets with +, which gives a set, so an id found in several maps appears once.
     */
    override fun getAll(): List<String> = (store.keys + typeStore.keys + timestampStore.keys).toList()

    override fun getLastUpdated(listId: String): Long = timestampStore[listId] ?: 0L

    /**
     * Null for an id never touched; an empty list for an id that was only observed or removed.
     */
    override fun getItems(listId: String): List<String>? {
        val items = store[listId]
        return items?.value
    }
}
