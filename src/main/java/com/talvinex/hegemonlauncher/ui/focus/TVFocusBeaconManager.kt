/*
 * Tracks which focus ids are registered as active beacons and remembers a last focused beacon.
 * activateBeacon adds an id and tells the TVFocusManager singleton's pending requests that the id
 * is available. findNearestBeacon resolves an id to an exact beacon or to the closest item beacon
 * in the same content row. restoreLastFocus posts a focus request on the main dispatcher only
 * while the remembered beacon is still active.
 */
package com.talvinex.hegemonlauncher.ui.focus

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.abs

class TVFocusBeaconManager {
    private val TAG = "TVFocusBeaconManager"

    private val activeBeacons = mutableSetOf<String>()
    private var lastFocusedBeacon: String? = null

    fun clearBeacons() {
        activeBeacons.clear()
        AppLogger.dApp(TAG, "已清除所有注册信标根")
    }

    fun findNearestBeacon(focusId: String): String? {
        if (activeBeacons.contains(focusId)) {
            return focusId
        }

        if (focusId.startsWith("content_row_")) {
            try {
                val parts = focusId.split("_")
                // Only ids shaped like content_row_<row>_item_<item> go on; toInt throws on a
                // non-numeric part, which the catch below logs before the method returns null.
                if (parts.size >= 5 && parts[0] == "content" && parts[1] == "row" && parts[3] == "item") {
                    val rowIndex = parts[2].toInt()
                    val targetItemIndex = parts[4].toInt()

                    // The trailing underscore in the prefix keeps row 1 from also matching row 12.
                    val candidates = activeBeacons.filter { it.startsWith("content_row_${rowIndex}_item_") }
                    if (candidates.isNotEmpty()) {
                        // Keys whose item part is not a number are dropped by toIntOrNull. For
                        // target content_row_2_item_7 with beacons content_row_2_item_5 and
                        // content_row_2_item_9, both are 2 away; minByOrNull keeps the first one
                        // met in the set's order.
                        val nearest = candidates.mapNotNull { key ->
                            key.split("_").getOrNull(4)?.toIntOrNull()?.let { itemIndex ->
                                key to abs(itemIndex - targetItemIndex)
                            }
                        }.minByOrNull { it.second }?.first
                        if (nearest != null) {
                            AppLogger.dApp(TAG, "找到同行最近的注册信标 $nearest (目标 $focusId)")
                            return nearest
                        }
                    }
                }
            } catch (e: Exception) {
                AppLogger.e(TAG, "解析 focusId 失败: $focusId", e)
            }
        }
        return null
    }

    fun isBeaconActive(focusId: String): Boolean = activeBeacons.contains(focusId)

    /** 将焦点ID注册为活跃注册信标根，注册后 findNearestBeacon 可以打开此信标根 */
    fun activateBeacon(focusId: String) {
        // add returns false for an id that is already active, so the pending-request notice fires
        // only on first activation.
        if (activeBeacons.add(focusId)) {
            AppLogger.dApp(TAG, "注册信标根已激活 $focusId")
            TVFocusManager.getInstance().pendingRequests.onFocusAvailable(focusId)
        }
    }

    /** 打开上次焦点注册信标. 返回是否已设置 */
    fun restoreLastFocus(): Boolean {
        val targetId = lastFocusedBeacon
        return if (targetId != null && activeBeacons.contains(targetId)) {
            // The request runs later in a new scope; returning true means it was scheduled, not
            // that focus has moved.
            CoroutineScope(Dispatchers.Main).launch {
                TVFocusManager.getInstance().requestFocus(0, targetId)
            }
            AppLogger.dApp(TAG, "恢复上次焦点注册信标 $targetId")
            true
        } else {
            AppLogger.dApp(TAG, "没有找到上次注册信标")
            false
        }
    }

    /** 设置上次焦点注册信标根ID */
    fun setLastFocusedBeacon(focusId: String) {
        // The id is stored even if it is not active; restoreLastFocus checks activity when it
        // runs.
        lastFocusedBeacon = focusId
        AppLogger.dApp(TAG, "上次焦点已保存到注册信标 $focusId")
    }

    /** 移除焦点信标 */
    fun deactivateBeacon(focusId: String) {
        // lastFocusedBeacon is left as is, so restoring a removed beacon returns false until that
        // id is activated again.
        if (activeBeacons.remove(focusId)) {
            AppLogger.dApp(TAG, "注册信标已被删除 $focusId")
        }
    }
}
