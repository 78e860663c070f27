/*
 * Groups focus IDs that belong together, with the IDs of neighbouring areas and optional row and
 * vertical-chain data. Each focusable has a priority. orderedFocusIds sorts by that priority and
 * caches the result until an add, merge or remove clears the cache.
 */
package com.talvinex.hegemonlauncher.ui.focus

/**
 * 表示了一组具有邻接关系的焦点
 */
data class TVFocusArea(
    val areaId: String,

    /**
     * 上一级区域ID
     */
    var parentAreaId: String? = null,

    /**
     * 上方区域ID
     */
    var upAreaId: String? = null,

    /**
     * 下方区域ID
     */
    var downAreaId: String? = null,

    /**
     * 左一级区域ID
     */
    var leftAreaId: String? = null,

    /**
     * 右一级区域ID
     */
    var rightAreaId: String? = null,

    /**
     * 默认焦点id
     */
    val defaultFocusId: String? = null,

    /**
     * 网格数
     */
    var gridSize: Int = 5
) {
    private val focusableSet = LinkedHashSet<String>()

    private var navigationRules: Map<NavigationDirection, String> = LinkedHashMap()

    private val focusablePriorities = LinkedHashMap<String, Int>()

    private var orderedCache: List<String>? = null

    val focusableCount: Int get() = focusableSet.size

    /**
     * sortedBy is stable, so IDs with equal priority keep their insertion order. For example,
     * adding a, b and c with priorities 2, 1 and 1 yields b, c, a.
     */
    val orderedFocusIds: List<String>
        get() = orderedCache ?: focusableSet.sortedBy { focusablePriorities[it] ?: 0 }
            .also { orderedCache = it }

    var rowSpec: RowNavigationSpec? = null

    var verticalChain: List<String>? = null

    fun addFocusable(priority: Int, focusId: String) {
        // A duplicate ID is ignored and keeps its first priority.
        if (!focusableSet.add(focusId)) return
        focusablePriorities[focusId] = priority
        orderedCache = null
    }

    /**
     * rowSpec and verticalChain are copied from the other area only when they are unset here. IDs
     * already present keep their own priority.
     */
    fun mergeFrom(area: TVFocusArea) {
        if (this.rowSpec == null) this.rowSpec = area.rowSpec
        if (this.verticalChain == null) this.verticalChain = area.verticalChain
        if (area.focusableSet.isEmpty()) return
        for (id in area.focusableSet) {
            if (focusableSet.add(id)) {
                focusablePriorities[id] = area.focusablePriorities[id] ?: 0
            }
        }
        orderedCache = null
    }

    fun containsFocusable(focusId: String): Boolean = focusId in focusableSet

    fun removeFocusable(focusId: String) {
        if (focusableSet.remove(focusId)) {
            focusablePriorities.remove(focusId)
            orderedCache = null
        }
    }

    /**
     * Lists only the constructor fields. The focusables, rowSpec and verticalChain are left out,
     * just as they are from the data-class equals and hashCode.
     */
    override fun toString(): String {
        return "TVFocusArea(areaId=$areaId, parentAreaId=$parentAreaId, upAreaId=$upAreaId, downAreaId=$downAreaId, leftAreaId=$leftAreaId, rightAreaId=$rightAreaId, defaultFocusId=$defaultFocusId, gridSize=$gridSize)"
    }
}
