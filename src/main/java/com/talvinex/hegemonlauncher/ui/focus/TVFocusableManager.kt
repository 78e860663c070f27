/*
 * Keeps a record per focus id (area, priority, direction-to-id navigation rules, callbacks), two
 * separate requester maps and a set of visible ids. Records are created by addFocusableArea,
 * registerFocusable or updateFocusable. They are replaced, never mutated, whenever rules or
 * callbacks change. removeFocusable and removeByPrefix clear an id from all four collections
 * together. Requester lookups check the updateFocusable map before the registerFocusRequester map.
 */
package com.talvinex.hegemonlauncher.ui.focus

import androidx.compose.ui.focus.FocusRequester

class TVFocusableManager {
    private val TAG = "TVFocusableManager"

    /**
     * Immutable, so each change builds a new instance, and equality on it compares the rule maps
     * by content.
     */
    data class FocusableInfo(
        val focusId: String,
        val areaId: String,
        val priority: Int,
        val navigationRules: Map<NavigationDirection, String>,
        val onActivate: (() -> Unit)? = null,
        val onNavigateUp: (() -> Boolean)? = null
    )

    private val focusables = mutableMapOf<String, FocusableInfo>()
    private val focusRequesters = mutableMapOf<String, FocusRequester>()
    private val focusRequesterMap = mutableMapOf<String, FocusRequester>()
    private val visibleElements = mutableSetOf<String>()

    companion object {
        /**
         * Does nothing for a known id. Unlike addFocusableArea, it sets empty rules and leaves
         * visibility alone.
         */
        fun registerFocusable(manager: TVFocusableManager, focusId: String, activeArea: String, priority: Int = 0) {
            if (!manager.focusables.containsKey(focusId)) {
                manager.focusables[focusId] = FocusableInfo(
                    focusId = focusId,
                    areaId = activeArea,
                    priority = priority,
                    navigationRules = emptyMap()
                )
            }
        }
    }

    fun addFocusableArea(
        focusId: String,
        areaId: String,
        priority: Int = 0,
        navigationRules: Map<NavigationDirection, String> = emptyMap()
    ) {
        // A repeat registration is ignored: the first areaId, priority and rules stay.
        if (focusables.containsKey(focusId)) {
            return
        }
        focusables[focusId] = FocusableInfo(
            focusId = focusId,
            areaId = areaId,
            priority = priority,
            navigationRules = navigationRules.toMutableMap()
        )
        setVisible(focusId, true)
    }

    fun updateFocusable(
        focusId: String,
        areaId: String,
        focusRequester: FocusRequester,
        priority: Int,
        navigationRules: Map<NavigationDirection, String>,
        onActivate: (() -> Unit)?,
        onNavigateUp: (() -> Boolean)? = null
    ) {
        // Stored even when the record below is left unchanged.
        focusRequesters[focusId] = focusRequester
        val existing = focusables[focusId]
        // When the rules are equal, only new callbacks cause a rewrite, so a changed areaId or
        // priority is dropped. Lambdas compare by reference, so a fresh lambda on each call forces
        // a rewrite.
        if (existing != null && existing.navigationRules == navigationRules) {
            if (onActivate != existing.onActivate || onNavigateUp != existing.onNavigateUp) {
                focusables[focusId] = FocusableInfo(
                    focusId = focusId,
                    areaId = areaId,
                    priority = priority,
                    navigationRules = navigationRules,
                    onActivate = onActivate,
                    onNavigateUp = onNavigateUp
                )
            }
            return
        }
        // Also creates a record for an unknown id, but unlike addFocusableArea it doesn't mark it
        // visible.
        focusables[focusId] = FocusableInfo(
            focusId = focusId,
            areaId = areaId,
            priority = priority,
            navigationRules = navigationRules,
            onActivate = onActivate,
            onNavigateUp = onNavigateUp
        )
    }

    fun registerFocusRequester(focusId: String, focusRequester: FocusRequester) {
        focusRequesterMap[focusId] = focusRequester
    }

    fun removeFocusRequesterMapping(focusId: String) {
        focusRequesterMap.remove(focusId)
    }

    /**
     * Returns false only for an unknown id, and true both when the rules are unchanged and when
     * they are replaced.
     */
    fun updateNavigationRules(focusId: String, navigationRules: LinkedHashMap<NavigationDirection, String>): Boolean {
        val info = focusables[focusId] ?: return false
        if (info.navigationRules == navigationRules) {
            return true
        }
        focusables[focusId] = info.copy(navigationRules = navigationRules.toMap())
        return true
    }

    fun mergeNavigationRules(focusId: String, navigationRules: Map<NavigationDirection, String>): Boolean {
        val info = focusables[focusId] ?: return false
        val merged = info.navigationRules.toMutableMap()
        // An incoming rule replaces the existing one for the same direction, and other directions
        // are kept; {A->x, B->y} merged with {A->z} gives {A->z, B->y}.
        merged.putAll(navigationRules)
        focusables[focusId] = info.copy(navigationRules = merged)
        return true
    }

    fun removeFocusable(focusId: String) {
        focusables.remove(focusId)
        focusRequesters.remove(focusId)
        focusRequesterMap.remove(focusId)
        visibleElements.remove(focusId)
    }

    fun removeByPrefix(prefix: String) {
        // Keys are copied into a list first so the map isn't changed while its keys are iterated.
        // Only ids with a record are matched.
        val keysToRemove = focusables.keys.filter { it.startsWith(prefix) }
        keysToRemove.forEach { key ->
            focusables.remove(key)
            focusRequesters.remove(key)
            focusRequesterMap.remove(key)
            visibleElements.remove(key)
        }
    }

    fun getNavigationRules(focusId: String): Map<NavigationDirection, String> {
        return focusables[focusId]?.navigationRules ?: emptyMap()
    }

    fun setVisible(focusId: String, visible: Boolean) {
        if (visible) {
            visibleElements.add(focusId)
            return
        }
        visibleElements.remove(focusId)
    }

    fun isVisible(focusId: String): Boolean {
        // Ids starting with "content_row_" count as visible even if never added or after
        // setVisible(false).
        return focusId.startsWith("content_row_") || focusId in visibleElements
    }

    fun getAreaIdOf(focusId: String): String? {
        return focusables[focusId]?.areaId
    }

    fun hasFocusable(focusId: String): Boolean {
        return focusables.containsKey(focusId)
    }

    fun isRegistered(focusId: String): Boolean {
        return focusables.containsKey(focusId)
    }

    fun findFocusRequester(focusId: String): FocusRequester? {
        // When both maps have the id, the requester from updateFocusable wins.
        return focusRequesters[focusId] ?: focusRequesterMap[focusId]
    }

    fun getFocusables(): Map<String, FocusableInfo> {
        // Returns the live backing map, which reflects later registrations and removals.
        return focusables
    }

    fun getFocusIds(): Set<String> {
        // Unlike getFocusables, this is a copy that later changes don't affect.
        return focusables.keys.toSet()
    }
}
