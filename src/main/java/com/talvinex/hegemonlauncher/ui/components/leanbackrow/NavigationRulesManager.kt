/*
 * Keeps a configuration for each registered Leanback row and turns it into directional focus rules
 * for item ids of the form prefix_rowIndex_item_n. Rows must be registered with registerRow before
 * any rules can be built; unknown rows yield no rules. Focus changes arrive through
 * onFocusChanged, which updates the focus border at once and, after a 50 ms debounce, rebuilds
 * rules for the focused row and its neighbours. Each rebuild computes rules on a background
 * dispatcher, then merges them over TVFocusManager's current rules on Main. onItemCountChanged
 * extends the rules when a row grows after loading. All calls share the row configs, the per-row
 * job map and the last focused row and prefix.
 */
package com.talvinex.hegemonlauncher.ui.components.leanbackrow

import com.talvinex.hegemonlauncher.ui.focus.FocusIdParser
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Centralizes navigation rule management for LeanbackRow components
 */
object NavigationRulesManager {
    private const val TAG = "NavigationRulesManager"
    
    // Row configurations for each row component
    private val rowConfigs = java.util.concurrent.ConcurrentHashMap<String, RowConfig>() // rowId -> RowConfig
    
    // Job management for debouncing
    private val rowUpdateJobs = mutableMapOf<String, Job>() // rowId -> Job
    /**
     * The single pending debounced focus job; each new focus change cancels it before launching
     * another.
     */
    private var updateJob: Job? = null
    
    // Focus tracking
    private var lastFocusedRowIndex: Int = -1
    /**
     * Together with lastFocusedRowIndex, records the row whose rules were last rebuilt; -1 and ""
     * mean no row, set when focus is cleared.
     */
    private var lastRowPrefix: String = ""
    
    // Track item counts for detecting count increases after async loading
    private val lastKnownItemCounts = mutableMapOf<String, Int>() // rowId -> lastKnownCount
    
    /**
     * totalRows is compared with rowIndex to decide whether a row is the last one, where
     * downNavigationId applies; setTotalRowsForPrefix replaces it later.
     */
    data class RowConfig(
        val rowId: String,
        val rowIndex: Int,
        val totalRows: Int,
        val rowPrefix: String,
        val upNavigationId: String?,
        val downNavigationId: String?
    )
    
    /**
     * Picks the adapter by prefix; a missing row or row adapter counts as 0 items, while any
     * exception returns 10 instead.
     */
    private fun getRowItemCount(rowIndex: Int, rowPrefix: String): Int {
        return try {
            val adapter = when (rowPrefix) {
                "vibecheck_row" -> {
                    LeanbackRowAdapter.getAdapterForScreen("vibecheck")
                }
                "content_row" -> {
                    LeanbackRowAdapter.getAdapterForScreen("home")
                }
                else -> {
                    LeanbackRowAdapter.getInstance()
                }
            }
            val row = adapter.getRow(rowIndex)
            val itemCount = row?.adapter?.size() ?: 0
            AppLogger.d("Row $rowIndex ($rowPrefix) has $itemCount items")
            itemCount
        } catch (e: Exception) {
            AppLogger.w("Could not get actual item count for row $rowIndex, using fallback")
            10 // Fallback to reasonable default
        }
    }
    
    /**
     * The centre is the item index taken from the current focus id only when that id belongs to
     * this row, otherwise 0. Example: focus "content_row_2_item_12" with 30 items gives 5..19;
     * with 0 items the end is -1 and the range is empty.
     */
    private fun computeVisibleRange(rowIndex: Int, rowPrefix: String, totalItems: Int): IntRange {
        val currentFocusState = TVFocusManager.getInstance().currentFocusState.value
        val currentActiveItem = currentFocusState?.takeIf { it.startsWith("${rowPrefix}_${rowIndex}_item_") }?.let {
            it.substringAfterLast("_").toIntOrNull() ?: 0
        } ?: 0
        
        val rangeSize = 7
        val start = maxOf(0, currentActiveItem - rangeSize)
        val end = minOf(totalItems - 1, currentActiveItem + rangeSize)
        
        AppLogger.d("Visible range for row $rowIndex ($rowPrefix): $start..$end")
        return start..end
    }
    
    /**
     * The neighbour check counts registered configs with this prefix rather than reading
     * totalRows. Example: rows 0..3 registered and row 3 changed, so rows 3 and 2 are rebuilt.
     */
    private fun updateRowAndNeighbors(changedRowIndex: Int, rowPrefix: String) {
        AppLogger.d("Fast updating navigation rules for row $changedRowIndex and neighbors")
        
        updateNavigationRulesForRow(changedRowIndex, rowPrefix)
        
        if (changedRowIndex > 0) {
            updateNavigationRulesForRow(changedRowIndex - 1, rowPrefix)
        }
        
        val totalRowsForPrefix = rowConfigs.values.count { it.rowPrefix == rowPrefix }
        if (changedRowIndex < totalRowsForPrefix - 1) {
            updateNavigationRulesForRow(changedRowIndex + 1, rowPrefix)
        }
        
        AppLogger.d("Fast navigation update completed for row $changedRowIndex")
    }
    
    /**
     * Returns an empty map when the rowId is unregistered. LEFT and RIGHT stay inside the row, so
     * item 0 has no LEFT and the last item, or every item when totalItems is 1 or less, has no
     * RIGHT. UP and DOWN either leave the row group through the configured ids on the first or
     * last row or ask LeanbackRowHistoryManager for the adjacent row's item, and a null answer
     * leaves that direction unset.
     */
    fun buildNavigationRules(
        windowIndex: Int,
        rowId: String,
        totalItems: Int
    ): Map<NavigationDirection, String> {
        val config = rowConfigs[rowId] ?: run {
            AppLogger.w("No config found for rowId: $rowId")
            return emptyMap()
        }
        
        AppLogger.d("Building navigation rules for $rowId[$windowIndex] with config ${config.rowPrefix}_${config.rowIndex}_item_${windowIndex}")
        
        val rules = mutableMapOf<NavigationDirection, String>()
        
        if (windowIndex > 0) {
            rules[NavigationDirection.LEFT] = "${config.rowPrefix}_${config.rowIndex}_item_${windowIndex - 1}"
        }
        
        if (windowIndex < totalItems - 1) {
            rules[NavigationDirection.RIGHT] = "${config.rowPrefix}_${config.rowIndex}_item_${windowIndex + 1}"
        }
        
        // A first row without upNavigationId gets no UP rule at all, since neither branch applies.
        if (config.rowIndex == 0 && config.upNavigationId != null) {
            rules[NavigationDirection.UP] = config.upNavigationId
        } else if (config.rowIndex > 0) {
            val upRowId = LeanbackRowHistoryManager.getAdjacentRowItemId(
                config.rowIndex, NavigationDirection.UP, config.rowPrefix
            )
            if (upRowId != null) {
                rules[NavigationDirection.UP] = upRowId
            }
        }
        
        if (config.rowIndex == config.totalRows - 1 && config.downNavigationId != null) {
            rules[NavigationDirection.DOWN] = config.downNavigationId
        } else if (config.rowIndex < config.totalRows - 1) {
            val downRowId = LeanbackRowHistoryManager.getAdjacentRowItemId(
                config.rowIndex, NavigationDirection.DOWN, config.rowPrefix
            )
            if (downRowId != null) {
                rules[NavigationDirection.DOWN] = downRowId
            }
        }
        
        return rules
    }
    
    /**
     * An id that does not parse as valid is treated as cleared focus: the border hides, the
     * tracked row resets and any pending rebuild is cancelled.
     */
    fun onFocusChanged(focusId: String) {
        val (rowIndex, itemIndex, rowPrefix) = focusId.let {
            val parsed = FocusIdParser.parse(it)
            if (parsed.isValid) Triple(parsed.rowIndex, parsed.itemIndex, parsed.prefix) else null
        } ?: run {
            AppLogger.d("Focus cleared")
            LeanbackGlobalFocusBorder.getInstance()?.hide()
            lastFocusedRowIndex = -1
            lastRowPrefix = ""
            // Cancel any pending updates when focus is cleared
            updateJob?.cancel()
            return
        }
        
        // Only a change of row or prefix refreshes the border, using the card type and size of the
        // row's adapter when it is a LeanbackRowAdapterConfig. This happens before the debounce,
        // so the border follows focus without delay.
        if (rowIndex != lastFocusedRowIndex || rowPrefix != lastRowPrefix) {
            AppLogger.d("Row changed: $lastFocusedRowIndex -> $rowIndex (prefix: $lastRowPrefix -> $rowPrefix)")
            try {
                val adapter = when (rowPrefix) {
                    "vibecheck_row" -> {
                        LeanbackRowAdapter.getAdapterForScreen("vibecheck")
                    }
                    "content_row" -> {
                        LeanbackRowAdapter.getAdapterForScreen("home")
                    }
                    else -> {
                        LeanbackRowAdapter.getInstance()
                    }
                }
                val row = adapter.getRow(rowIndex)
                val adapterConfig = row?.adapter
                
                if (adapterConfig is LeanbackRowAdapterConfig) {
                    val updatedCardType = adapterConfig.cardType
                    val updatedCardSize = adapterConfig.cardSize
                    LeanbackGlobalFocusBorder.updateFocusBorder(rowIndex, updatedCardType, updatedCardSize)
                }
            } catch (e: Exception) {
                AppLogger.w("Could not get card config for row $rowIndex")
            }
        }
        
        // Cancel previous update job and schedule new one with debouncing
        updateJob?.cancel()
        // A fresh scope is made per change; only the stored updateJob reference lets the next
        // change cancel it.
        updateJob = CoroutineScope(Dispatchers.Main).launch {
            delay(50) // Debouncing delay
            AppLogger.d("Debounced focus change: $focusId (row=$rowIndex, item=$itemIndex)")
            // Checked again after the delay because the tracked row only changes inside these
            // jobs. Moving between items of the same row therefore rebuilds nothing once that row
            // has been handled.
            val hasActuallyChanged = (rowIndex != lastFocusedRowIndex || rowPrefix != lastRowPrefix)
            
            if (hasActuallyChanged) {
                updateRowAndNeighbors(rowIndex, rowPrefix)
                lastFocusedRowIndex = rowIndex
                lastRowPrefix = rowPrefix
            }
        }
    }
    
    /**
     * Called when an item's data count changes (e.g., after async loading)
     * This updates navigation rules for newly available items
     */
    fun onItemCountChanged(rowIndex: Int, rowPrefix: String, newItemCount: Int) {
        val rowId = "${rowPrefix}_${rowIndex}"
        // Rows never reported start from 0. The new count is stored before the config check, so a
        // count reported for an unregistered row is remembered, and a later equal report is
        // skipped.
        val previousCount = lastKnownItemCounts[rowId] ?: 0
        
        AppLogger.d("📈 onItemCountChanged: $rowId - previous: $previousCount, new: $newItemCount")
        
        // Only update if count actually increased
        if (newItemCount <= previousCount) {
            return
        }
        
        // Update tracked count
        lastKnownItemCounts[rowId] = newItemCount
        
        // Check if row config exists
        rowConfigs[rowId] ?: return
        
        // Cancel previous item-count update job for this row
        rowUpdateJobs["${rowId}#count"]?.cancel()
        
        // Schedule navigation rules update
        val updateJob = CoroutineScope(AppDispatchers.getDefault()).launch {
            try {
                // Rebuild rules from a few items before the previous end up to the new last item
                val updateStart = maxOf(0, previousCount - 5)
                val updateEnd = newItemCount - 1
                
                AppLogger.d("📊 onItemCountChanged: Building rules for $rowId, indices $updateStart..$updateEnd (previous=$previousCount, count=$newItemCount)")
                
                val updates = (updateStart..updateEnd).map { index ->
                    val itemId = "${rowId}_item_${index}"
                    val rules = buildNavigationRules(index, rowId, newItemCount)
                    Pair(itemId, rules)
                }
                
                withContext(Dispatchers.Main) {
                    val manager = TVFocusManager.getInstance()
                    
                    // Merged maps are collected first and applied afterwards; an item whose
                    // current rules cannot be read is left out.
                    val updatesToApply = LinkedHashMap<String, Map<NavigationDirection, String>>()
                    updates.forEach { (itemId, newRules) ->
                        try {
                            val currentRules = manager.focusableManager.getNavigationRules(itemId).toMutableMap()
                            // putAll overwrites only the directions present in the new rules, so
                            // directions the builder leaves out keep their previous targets.
                            val mergedRules = currentRules.apply { putAll(newRules) }
                            updatesToApply[itemId] = mergedRules
                        } catch (e: Throwable) {
                            AppLogger.w("onItemCountChanged: Could not merge navigation rules for $itemId")
                        }
                    }
                    
                    updatesToApply.forEach { (itemId, rules) ->
                        manager.setNavigationRules(itemId, rules)
                    }
                    
                    AppLogger.d("📋 onItemCountChanged: Applied ${updatesToApply.size} navigation rules for $rowId, indices $updateStart..$updateEnd")
                }
            } catch (e: Exception) {
                AppLogger.w("onItemCountChanged failed for $rowId")
            }
        }
        
        // Kept under the #count key so that updateNavigationRulesForRow cancelling rowId does not
        // cancel this job.
        rowUpdateJobs["${rowId}#count"] = updateJob
    }
    
    /**
     * Replaces any config with the same rowId and builds no rules; rules appear only through later
     * focus or count updates.
     */
    fun registerRow(
        rowIndex: Int,
        totalRows: Int,
        rowId: String,
        rowPrefix: String,
        upNavigationId: String?,
        downNavigationId: String?
    ) {
        val config = RowConfig(
            rowIndex = rowIndex,
            totalRows = totalRows,
            rowId = rowId,
            rowPrefix = rowPrefix,
            upNavigationId = upNavigationId,
            downNavigationId = downNavigationId
        )
        rowConfigs[rowId] = config
        AppLogger.i("✅ Registered row: $rowId (index=$rowIndex, totalRows=$totalRows)")
    }
    
    /**
     * Cancels this row's previous rebuild, then rebuilds on a background dispatcher over the
     * focus-centred range, widened to include the item the history remembers. Returns at once with
     * a warning when the row is unregistered.
     */
    fun updateNavigationRulesForRow(rowIndex: Int, rowPrefix: String) {
        val rowId = "${rowPrefix}_${rowIndex}"
        
        // Verify row config exists
        val config = rowConfigs[rowId] ?: run {
            AppLogger.w("⚠️ updateNavigationRulesForRow: NO CONFIG for $rowId - skipping")
            return
        }
        
        AppLogger.d("🔄 updateNavigationRulesForRow starting for $rowId")
        
        // Cancel previous update job for this row
        rowUpdateJobs[rowId]?.cancel()
        
        // Schedule navigation rules update for this row
        val updateJob = CoroutineScope(AppDispatchers.getDefault()).launch {
            try {
                // Get current item count and visible range
                val totalItems = getRowItemCount(rowIndex, rowPrefix)
                val visibleRange = computeVisibleRange(rowIndex, rowPrefix, totalItems)
                
                // Get current focused item from history
                val currentFocusedIndex = LeanbackRowHistoryManager.getCurrentRowFocusedItemIndex(rowIndex) ?: 0
                
                // Update range to include currently focused item
                val updateStart = minOf(visibleRange.first, currentFocusedIndex)
                val updateEnd = maxOf(visibleRange.last, currentFocusedIndex)
                
                AppLogger.d("📊 updateNavigationRulesForRow: Building rules for $rowId, indices $updateStart..$updateEnd")
                
                val updates = (updateStart..updateEnd).map { index ->
                    val itemId = "${rowId}_item_${index}"
                    AppLogger.d("Building rules for $itemId")
                    val rules = buildNavigationRules(index, rowId, totalItems)
                    Pair(itemId, rules)
                }
                
                withContext(Dispatchers.Main) {
                    val manager = TVFocusManager.getInstance()
                    
                    // Each item is merged and applied on its own, so a failure on one item does
                    // not stop the rest.
                    updates.forEach { (itemId, newRules) ->
                        try {
                            val currentRules = manager.focusableManager.getNavigationRules(itemId).toMutableMap()
                            val mergedRules = currentRules.apply { putAll(newRules) }
                            manager.setNavigationRules(itemId, mergedRules)
                        } catch (e: Throwable) {
                            AppLogger.w("updateNavigationRulesForRow: Could not apply navigation rules for $itemId")
                        }
                    }
                    
                    AppLogger.d("📋 updateNavigationRulesForRow: Applied ${updates.size} navigation rules for $rowId")
                }
            } catch (e: Exception) {
                AppLogger.w("updateNavigationRulesForRow failed for $rowId")
            }
        }
        
        rowUpdateJobs[rowId] = updateJob
    }
    
    /**
     * Copies every config with this prefix with the new count, which moves the last-row decision
     * in buildNavigationRules; rows registered after this call keep their own totalRows.
     */
    fun setTotalRowsForPrefix(totalRows: Int, rowPrefix: String) {
        // Update totalRows for all rows with this prefix
        rowConfigs.values.filter { it.rowPrefix == rowPrefix }.forEach { config ->
            rowConfigs[config.rowId] = config.copy(totalRows = totalRows)
        }
        AppLogger.i("✅ Set totalRows=$totalRows for prefix: $rowPrefix")
    }
}
