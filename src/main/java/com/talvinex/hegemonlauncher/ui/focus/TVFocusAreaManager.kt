/*
 * Keeps a registry of focus areas keyed by area id and answers lookups about them: neighbor areas
 * per direction, the preferred focus id, ordered focus ids, grid span, row spec and vertical
 * chain. Lookups on an unknown or null id fall back to null, an empty list, 0 or 1 instead of
 * failing. addArea folds any different instance already stored under the same id into the new one
 * before replacing it, and areas can be dropped one by one or by id prefix.
 */
package com.talvinex.hegemonlauncher.ui.focus

import com.talvinex.hegemonlauncher.util.AppLogger

class TVFocusAreaManager {
    private val TAG = "TVFocusAreaManager"

    /**
     * Each area id maps to at most one area; registering again under an id replaces the entry
     * rather than adding a second one.
     */
    private val focusAreas = mutableMapOf<String, TVFocusArea>()

    fun getAreaPriority(areaId: String): Int = focusAreas[areaId]?.focusableCount ?: 0

    fun getNeighborFocusId(direction: NavigationDirection, areaId: String?): String? {
        // areaId may be null; a null or unknown id finds no area and yields null instead of a
        // neighbor id.
        val area = focusAreas[areaId] ?: return null
        return when (direction) {
            NavigationDirection.UP -> area.upAreaId
            NavigationDirection.DOWN -> area.downAreaId
            NavigationDirection.LEFT -> area.leftAreaId
            NavigationDirection.RIGHT -> area.rightAreaId
        }
    }

    fun getPreferredFocusId(areaId: String): String? {
        val area = focusAreas[areaId] ?: return null
        val defaultId = area.defaultFocusId
        // The default is used only while the area still contains it; otherwise the first ordered
        // id wins, or null if the area has none.
        if (defaultId != null && area.containsFocusable(defaultId)) {
            return defaultId
        }
        return area.orderedFocusIds.firstOrNull()
    }

    fun getFocusIds(areaId: String): List<String> {
        return focusAreas[areaId]?.orderedFocusIds ?: emptyList()
    }

    fun getSpanCount(areaId: String?): Int {
        // An unknown or null area is treated as a single column.
        return focusAreas[areaId]?.gridSize ?: 1
    }

    fun getOrCreateArea(areaId: String): TVFocusArea {
        // A missing area is created and stored, so later calls return this same instance.
        return focusAreas[areaId] ?: TVFocusArea(areaId).also {
            focusAreas[areaId] = it
            AppLogger.d(TAG, "为区域 $areaId 补创建焦点区域")
        }
    }

    fun getRowNavigationSpec(areaId: String?): RowNavigationSpec? = focusAreas[areaId]?.rowSpec

    fun getAreaItems(areaId: String?): List<String>? = focusAreas[areaId]?.verticalChain

    fun hasArea(areaId: String): Boolean = focusAreas.containsKey(areaId)

    fun containsFocusId(areaId: String?, focusId: String): Boolean =
        focusAreas[areaId]?.containsFocusable(focusId) == true

    fun addArea(area: TVFocusArea) {
        val existing = focusAreas[area.areaId]
        // Identity check: re-adding the same instance skips the merge, while a different instance
        // with the same id absorbs the old one through mergeFrom before it replaces it.
        if (existing != null && existing !== area) {
            area.mergeFrom(existing)
        }
        focusAreas[area.areaId] = area
        AppLogger.d(TAG, "添加焦点区域: ${area.areaId}")
        focusAreas.keys.forEachIndexed { index, key ->
            AppLogger.dApp(TAG, "当前管理焦点区域 $index: $key -> ${focusAreas[key]}")
        }
    }

    fun setLastFocusedId(areaId: String?, focusId: String) {
        focusAreas[areaId]?.removeFocusable(focusId)
    }

    fun removeArea(areaId: String) {
        focusAreas.remove(areaId)
        AppLogger.d(TAG, "移除焦点区域: $areaId")
    }

    fun removeAreasWithPrefix(prefix: String): Int {
        // Matching keys are copied into a list first, so removing them does not change the map
        // while its keys are being walked. With keys "row_1", "row_2" and "grid" and prefix
        // "row_", two areas are removed and 2 is returned.
        val areasToRemove = focusAreas.keys.filter { it.startsWith(prefix) }
        areasToRemove.forEach { focusAreas.remove(it) }
        AppLogger.d(TAG, "移除 ${areasToRemove.size} 个焦点区域 (prefix=$prefix)")
        return areasToRemove.size
    }
}
