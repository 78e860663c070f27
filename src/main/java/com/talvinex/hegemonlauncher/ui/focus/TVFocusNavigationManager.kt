/*
 * Turns a directional key press into a focus request. navigate first asks the optional resolver; a
 * Target or Blocked answer ends there, while Legacy or no resolver falls to an ordered chain of
 * fallbacks drawn from the three managers given to bindManagers: wrapping at the ends of a content
 * row, vertical stepping inside an area, row-spec lookup, per-focusable navigation rules, linked
 * neighbour areas, and finally grid stepping by span count. Each stage returns once it has acted,
 * so the stage order decides which rule wins. bindManagers must run before any method reaches a
 * manager, or the lateinit fields throw.
 */
package com.talvinex.hegemonlauncher.ui.focus

import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackNavigationHandler
import com.talvinex.hegemonlauncher.ui.navtree.NavLeaf
import com.talvinex.hegemonlauncher.ui.navtree.NavResult
import com.talvinex.hegemonlauncher.ui.navtree.NavTree
import com.talvinex.hegemonlauncher.ui.navtree.NavTreeVerifier
import com.talvinex.hegemonlauncher.ui.navtree.NavigationResolver
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlin.math.abs

/**
 * TV 焦点导航管理器
 *
 * 处理上下左右方向的焦点导航逻辑，委托给 NavigationResolver 进行解析。
 */
class TVFocusNavigationManager {

    private val TAG = "TVFocusNavigationManager"

    private lateinit var focusManager: TVFocusManager
    private lateinit var areaManager: TVFocusAreaManager
    private lateinit var focusableManager: TVFocusableManager

    /**
     * Volatile so that a resolver assigned on another thread is seen by the next navigate, which
     * reads it once per call.
     */
    @Volatile
    var resolver: NavigationResolver? = null

    fun bindManagers(
        focusManager: TVFocusManager,
        areaManager: TVFocusAreaManager,
        focusableManager: TVFocusableManager
    ) {
        this.focusManager = focusManager
        this.areaManager = areaManager
        this.focusableManager = focusableManager
    }

    /**
     * 处理焦点导航。
     *
     * 优先委托给 resolver（NavTree 或其他实现）；
     * resolver 为 null 或返回 NavResult.Legacy 时 fallback 到旧路径。
     * NavResult.Blocked → 仅阻止导航，不触发 fallback。
     */
    fun navigate(direction: NavigationDirection, currentFocusId: String) {
        // A null resolver yields null, which takes the same fallback path as NavResult.Legacy.
        val resolverResult = resolver?.resolve(direction, currentFocusId)
        when (val resolverResult = resolverResult) {
            is NavResult.Target -> {
                val targetId = resolverResult.focusId
                AppLogger.d(TAG) {
                    "Navigation: $currentFocusId -> $targetId ($direction) [via resolver]"
                }
                focusManager.requestFocus(focusId = targetId)
                return
            }
            is NavResult.Blocked -> {
                AppLogger.d(TAG) {
                    "Navigation blocked: $currentFocusId -> $direction [via resolver]"
                }
                return
            }
            is NavResult.Legacy, null -> {}
        }

        val currentAreaId = focusableManager.getAreaIdOf(currentFocusId)

        // Ids with no registered area skip every fallback stage, so the key press does nothing.
        if (currentAreaId != null) {
            // 3. 特殊处理：内容行项目的区域内左右导航
            val contentRowNavigation = if (currentFocusId.startsWith("content_row_")) {
                // Applies only to ids shaped content_row_<row>_item_<item>, and it only wraps:
                // LEFT from item 0 goes to the row's last entry, RIGHT from the last position goes
                // to its first. Any other position yields null and falls through. Example: row 2
                // holds items 0..4; RIGHT on content_row_2_item_4 matches size - 1 = 4 and gives
                // content_row_2_item_0.
                when (direction) {
                    NavigationDirection.LEFT, NavigationDirection.RIGHT -> {
                        // toInt throws on a non-numeric segment, both here and inside sortedBy;
                        // the catch logs the failure and treats it as no match.
                        try {
                            val parts = currentFocusId.split("_")
                            if (parts.size >= 5 &&
                                parts[0] == "content" &&
                                parts[1] == "row" &&
                                parts[3] == "item"
                            ) {
                                val rowIndex = parts[2].toInt()
                                val itemIndex = parts[4].toInt()

                                val contentRowAreaId = "content_row_area"
                                // Candidates come from the fixed area content_row_area, not from
                                // currentAreaId. They are limited to the same row and sorted by
                                // numeric item index, so item 10 follows item 2.
                                val contentRowFocusIds = areaManager.getFocusIds(contentRowAreaId)
                                    .filter { it.startsWith("content_row_${rowIndex}_item_") }
                                    .sortedBy {
                                        val parts2 = it.split("_")
                                        if (parts2.size >= 5) parts2[4].toInt() else 0
                                    }

                                if (contentRowFocusIds.isNotEmpty()) {
                                    when (direction) {
                                        NavigationDirection.LEFT -> {
                                            if (itemIndex == 0) contentRowFocusIds.last() else null
                                        }
                                        NavigationDirection.RIGHT -> {
                                            // The item number is compared with the list size, so
                                            // this matches the last entry only when the row's
                                            // items are numbered contiguously from 0.
                                            if (itemIndex == contentRowFocusIds.size - 1) contentRowFocusIds.first() else null
                                        }
                                        else -> null
                                    }
                                } else null
                            } else null
                        } catch (e: Exception) {
                            AppLogger.w(TAG, e) { "Content row optimization inline check failed" }
                            null
                        }
                    }
                    else -> null
                }
            } else null

            if (contentRowNavigation != null) {
                AppLogger.d(TAG) {
                    "Content row optimized navigation: $currentFocusId -> $contentRowNavigation ($direction)"
                }
                focusManager.requestFocus(focusId = contentRowNavigation)
                return
            }

            // 4. 区域内垂直导航
            val verticalNavigation = if (direction == NavigationDirection.UP || direction == NavigationDirection.DOWN) {
                // A null item list counts as empty, and an id not in the list gives indexOf -1, so
                // both cases fall through.
                val items = areaManager.getAreaItems(currentAreaId) ?: emptyList()
                val currentIndex = items.indexOf(currentFocusId)

                if (currentIndex >= 0) {
                    var nextId: String? = null
                    if (direction == NavigationDirection.DOWN) {
                        // DOWN scans forward and UP scans backward, skipping entries that are
                        // unregistered or invisible. The first hit wins, and neither direction
                        // wraps.
                        for (i in (currentIndex + 1) until items.size) {
                            val candidateId = items[i]
                            if (focusableManager.isRegistered(candidateId) &&
                                focusableManager.isVisible(candidateId)) {
                                nextId = candidateId
                                break
                            }
                        }
                    } else {
                        for (i in (currentIndex - 1) downTo 0) {
                            val candidateId = items[i]
                            if (focusableManager.isRegistered(candidateId) &&
                                focusableManager.isVisible(candidateId)) {
                                nextId = candidateId
                                break
                            }
                        }
                    }
                    nextId
                } else null
            } else null

            if (verticalNavigation != null) {
                AppLogger.d(TAG) {
                    "区域内上下导航: $currentFocusId -> $verticalNavigation ($direction)"
                }
                focusManager.requestFocus(focusId = verticalNavigation)
                return
            }

            // 5. 统一行项目 lookup
            val rowNav = areaManager.getRowNavigationSpec(currentAreaId)
            // The index is the text after the first "_item_". When that marker is absent,
            // substringAfter returns "", toIntOrNull gives null, and the row stage is skipped. It
            // is also skipped when itemCount is 0.
            val rowCurrentIndex = if (rowNav != null && rowNav.itemCount > 0)
                currentFocusId.substringAfter("_item_", "").toIntOrNull()
            else null

            val rowNavResult = if (rowNav != null && rowCurrentIndex != null) {
                val idx = rowCurrentIndex
                // LEFT and RIGHT step within itemCount and return EDGE at either end; for example,
                // with itemCount 6, RIGHT from index 5 gives EDGE. UP and DOWN move to the
                // adjacent row through resolveRowItemId.
                when (direction) {
                    NavigationDirection.LEFT ->
                        if (idx > 0) rowNav.buildFocusId(idx - 1) else EDGE
                    NavigationDirection.RIGHT ->
                        if (idx < rowNav.itemCount - 1) rowNav.buildFocusId(idx + 1) else EDGE
                    NavigationDirection.UP ->
                        resolveRowItemId(rowNav, rowNav.rowIndex - 1, rowNav.upNavigationId)
                    NavigationDirection.DOWN ->
                        resolveRowItemId(rowNav, rowNav.rowIndex + 1, rowNav.downNavigationId)
                }
            } else null

            // At an edge, a rule for this direction can wrap focus. With no rule or an empty one,
            // focus stays where it is and stages 6 to 8 never run.
            if (rowNavResult == EDGE) {
                val wrapTarget = focusableManager.getNavigationRules(currentFocusId)[direction]
                if (!wrapTarget.isNullOrEmpty()) {
                    AppLogger.d(TAG) {
                        "Row edge wrap: $currentFocusId -> $wrapTarget ($direction)"
                    }
                    focusManager.requestFocus(focusId = wrapTarget)
                } else {
                    AppLogger.d(TAG) {
                        "Row edge no wrap target, holding focus: $currentFocusId ($direction)"
                    }
                }
                return
            }
            // A null result means no item was found in the target row, so the press falls through
            // to the configured rules.
            if (rowNavResult != null) {
                AppLogger.d(TAG) {
                    "Row item navigation: $currentFocusId -> $rowNavResult ($direction)"
                }
                focusManager.requestFocus(focusId = rowNavResult)
                return
            }

            // 6. 配置化导航规则
            val navigationRules = focusableManager.getNavigationRules(currentFocusId)
            AppLogger.d(TAG) {
                "Checking navigation rules: rules=${navigationRules.keys}, direction=$direction, current=$currentFocusId"
            }
            // A key mapped to an empty id is an explicit block: navigation stops without moving.
            if (navigationRules.containsKey(direction)) {
                val targetId = navigationRules[direction]!!
                AppLogger.d(TAG) {
                    "Found navigation rule: $currentFocusId -> $targetId ($direction)"
                }

                if (targetId.isEmpty()) {
                    return
                }

                // A registered target gets focus directly.
                if (focusableManager.isRegistered(targetId)) {
                    AppLogger.d(TAG) {
                        "Navigation: $currentFocusId -> $targetId ($direction)"
                    }
                    focusManager.requestFocus(focusId = targetId)
                    return
                }

                if (targetId.startsWith("content_row") || targetId.startsWith("content_row") && currentFocusId.startsWith("spotlight")) {
                    // From a spotlight id, focus is not requested. Row and item numbers are parsed
                    // from the target and passed to LeanbackNavigationHandler, then listeners are
                    // notified. parts[2] and parts[4] must be numeric here, because this parse has
                    // no catch.
                    if (currentFocusId.startsWith("spotlight")) {
                        val parts = targetId.split("_")
                        if (parts.size >= 5) {
                            val rowIndex = parts[2].toInt()
                            val itemIndex = parts[4].toInt()
                            LeanbackNavigationHandler.onFocusGained(rowIndex, itemIndex)
                        }
                        focusManager.notifyFocusListeners(targetId)
                        return
                    }
                    // Other sources notify listeners first and then request focus on the
                    // unregistered row target.
                    focusManager.notifyFocusListeners(targetId)
                    focusManager.requestFocus(0, targetId)
                    return
                }

                // Any other unregistered target is still requested, leaving its handling to
                // focusManager.
                focusManager.requestFocus(focusId = targetId)
                return
            }

            // 7. 相邻区域导航
            val areaNeighborId = areaManager.getNeighborFocusId(direction, currentAreaId)
            // Neighbours come from the links set by linkAreaTarget. Focus is restored into that
            // area rather than sent to a specific id.
            if (areaNeighborId != null) {
                focusManager.restoreFocusToArea(areaNeighborId)
                return
            }

            // 8. 区域内顺序导航
            val items = areaManager.getFocusIds(currentAreaId)
            // Steps ±1 for LEFT/RIGHT and ±spanCount for UP/DOWN, keeping the index at the bounds.
            // Example: spanCount 4 with 10 items; DOWN from 7 gives 11, which is not below 10, so
            // it stays at 7. UP from 5 gives 1.
            if (items.isNotEmpty()) {
                val currentIndex = items.indexOf(currentFocusId)
                if (currentIndex >= 0) {
                    val spanCount = areaManager.getSpanCount(currentAreaId)
                    val nextIndex = when (direction) {
                        NavigationDirection.LEFT -> if (currentIndex > 0) currentIndex - 1 else currentIndex
                        NavigationDirection.RIGHT -> if (currentIndex < items.size - 1) currentIndex + 1 else currentIndex
                        NavigationDirection.UP -> if (currentIndex >= spanCount) currentIndex - spanCount else currentIndex
                        NavigationDirection.DOWN -> {
                            val next = currentIndex + spanCount
                            if (next < items.size) next else currentIndex
                        }
                    }

                    // An unchanged index means the edge was reached, so nothing moves. Only
                    // visible targets are requested, and they go through the retrying request.
                    if (nextIndex != currentIndex && nextIndex < items.size) {
                        val targetId = items[nextIndex]
                        if (focusableManager.isVisible(targetId)) {
                            focusManager.requestFocusWithRetry(focusId = targetId)
                        }
                    }
                }
            }
        }
    }

    /**
     * 链接两个区域
     */
    fun linkAreaTarget(sourceAreaId: String, direction: NavigationDirection, targetAreaId: String) {
        // getOrCreateArea lets links be set before the area has items. A later link in the same
        // direction overwrites the earlier one.
        val area = areaManager.getOrCreateArea(sourceAreaId)

        when (direction) {
            NavigationDirection.LEFT -> area.leftAreaId = targetAreaId
            NavigationDirection.RIGHT -> area.rightAreaId = targetAreaId
            NavigationDirection.UP -> area.upAreaId = targetAreaId
            NavigationDirection.DOWN -> area.downAreaId = targetAreaId
        }

        AppLogger.d(TAG) {
            "Area linked: $sourceAreaId -> $targetAreaId ($direction)"
        }
    }

    /**
     * 验证 NavTree 结构（仅在 resolver 为 NavTree 时执行）。
     *
     * 返回死区/遗漏列表。
     * 仅在 scope 范围内的已注册 focusId 参与遗漏校验。
     */
    fun verifyNavTree(scope: (String) -> Boolean): NavTreeVerifier.Report? {
        // Returns null without touching any manager unless the resolver is a NavTree.
        val navTree = resolver as? NavTree ?: return null
        val registeredIds = focusableManager.getFocusIds()

        // Dead ends are available leaves whose focusId is not registered.
        val deadEnds = navTree.allNodes()
            .filterIsInstance<NavLeaf>()
            .filter { it.isAvailable && !registeredIds.contains(it.focusId) }
            .map { it.focusId }
        // Missing ids are registered ids that scope accepts but the tree cannot find. They are
        // sorted so reports compare stably.
        val missing = registeredIds
            .filter { scope.invoke(it) && navTree.root.findNode(it) == null }
            .sorted()

        return NavTreeVerifier.Report(ArrayList(deadEnds), missing)
    }

    /**
     * 解析目标行中的项目 id：优先使用 override，否则取记录的列位置，
     * 未注册时取该行中列位置最接近的项目。
     */
    private fun resolveRowItemId(
        spec: RowNavigationSpec,
        targetRowIndex: Int,
        override: String?
    ): String? {
        // An override wins: an empty one means edge, and a non-empty one is returned without
        // checking that it is registered.
        if (override != null) {
            return if (override.isEmpty()) EDGE else override
        }
        // Valid rows are 0 through totalRows - 1; anything outside that range is an edge.
        if (targetRowIndex < 0 || targetRowIndex > spec.totalRows - 1) {
            return EDGE
        }
        // The column remembered for the target row is used, defaulting to 0.
        val storedIndex = spec.historyLookup(targetRowIndex) ?: 0
        val exactId = "${spec.rowPrefix}_${targetRowIndex}_item_$storedIndex"
        if (focusableManager.isRegistered(exactId)) return exactId
        val rowAreaId = "${spec.rowPrefix}_${targetRowIndex}_area"
        val rowPrefix = "${spec.rowPrefix}_${targetRowIndex}_item_"
        // Falls back to the nearest column among that row area's items; minByOrNull keeps the
        // first of any ties and returns null for an empty row. Example: stored column 5 with items
        // 0..3 picks item 3. Ids with fewer than five segments, or a non-numeric fifth segment,
        // count as column 0.
        return areaManager.getFocusIds(rowAreaId)
            .filter { it.startsWith(rowPrefix) }
            .minByOrNull { id ->
                val idx = id.split("_").takeIf { it.size >= 5 }?.get(4)?.toIntOrNull() ?: 0
                abs(idx - storedIndex)
            }
    }

    private companion object {

        /**
         * The empty string marks a row edge. It stays distinct from null, which means the row
         * stage has no answer, so callers can tell "stop here" from "try later stages".
         */
        const val EDGE = ""
    }
}
