/*
 * Maps each local list id to a remote list id, kept as a Long under the local id itself in the
 * preferences that profilePrefs returns. Keys with the "previous:" prefix hold an earlier remote
 * id for the same local list. Keys with the "localonly:" prefix hold string sets of items kept
 * only locally. Readers tell these three kinds apart by prefix and treat any id of zero or below
 * as unlinked.
 */
package com.talvinex.hegemonlauncher.service.wetrakrservice

import android.content.Context
import androidx.core.content.edit
import com.talvinex.hegemonlauncher.profile.profilePrefs

/** Remembers which local list is linked to which remote list. */
object WeTrakrListLinks {

    private const val PREFS_NAME = "wetrakr_list_links"
    private const val PREVIOUS_PREFIX = "previous:"
    private const val LOCAL_ONLY_PREFIX = "localonly:"

    fun getLinkedListIds(context: Context): Set<Long> {
        val prefs = context.profilePrefs(PREFS_NAME)
        // Only "previous:" keys are filtered out; "localonly:" entries hold string sets, so the
        // Long cast drops them instead.
        return prefs.all.entries
            .filter { !it.key.startsWith(PREVIOUS_PREFIX) }
            .mapNotNull { (it.value as? Long)?.takeIf { id -> id > 0 } }
            .toSet()
    }

    fun getLinkedLists(context: Context): Map<String, Long> {
        val prefs = context.profilePrefs(PREFS_NAME)
        // For example, {"a"=5, "previous:a"=3, "b"=0} yields {"a"=5}.
        return prefs.all
            .filterKeys { !it.startsWith(PREVIOUS_PREFIX) && !it.startsWith(LOCAL_ONLY_PREFIX) }
            .mapNotNull { (k, v) -> (v as? Long)?.takeIf { it > 0 }?.let { k to it } }
            .toMap()
    }

    fun getListId(context: Context, localListId: String): Long? {
        // The -1 default and the `<= 0` check make a missing key and a stored 0 both read as null.
        val id = context.profilePrefs(PREFS_NAME).getLong(localListId, -1L)
        return if (id <= 0) null else id
    }

    fun getPreviousListId(context: Context, localListId: String): Long? {
        val id = context.profilePrefs(PREFS_NAME).getLong("$PREVIOUS_PREFIX$localListId", -1L)
        return if (id <= 0) null else id
    }

    fun getLocalOnlyItems(context: Context, localListId: String): Set<String> {
        // Returns a copy, so callers never share the set held by the preferences; a missing key
        // gives an empty set.
        return context.profilePrefs(PREFS_NAME)
            .getStringSet("$LOCAL_ONLY_PREFIX$localListId", null)
            ?.toSet() ?: emptySet()
    }

    /**
     * Stores the local-only items of a list; an empty set removes the entry.
     */
    fun setLocalOnlyItems(context: Context, localListId: String, items: Set<String>) {
        context.profilePrefs(PREFS_NAME).edit {
            val key = "$LOCAL_ONLY_PREFIX$localListId"
            // The set is copied before storing, so later changes to the caller's set aren't
            // written.
            if (items.isEmpty()) remove(key) else putStringSet(key, items.toSet())
        }
    }
}
