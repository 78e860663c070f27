/*
 * Wraps a target PendingItem as a function object, so it can be handed to any call that takes a
 * (PendingItem) -> Boolean predicate.
 */
package com.talvinex.hegemonlauncher.service.traktservice

/** Predicate to match a PendingItem by id, sync type, season and episode. */
class PendingItemMatcher(
    val target: TraktPendingSyncManager.PendingItem,
    val mode: Int
) : (TraktPendingSyncManager.PendingItem) -> Boolean {
    /**
     * True only when the id, sync type, season and episode all equal the target's; both when
     * branches run this same four-field test.
     */
    override fun invoke(item: TraktPendingSyncManager.PendingItem): Boolean {
        return when (mode) {
            0 -> item.itemId == target.itemId && 
                 item.syncType == target.syncType && 
                 item.season == target.season && 
                 item.episode == target.episode
            else -> item.itemId == target.itemId && 
                   item.syncType == target.syncType && 
                   item.season == target.season && 
                   item.episode == target.episode
        }
    }
}
