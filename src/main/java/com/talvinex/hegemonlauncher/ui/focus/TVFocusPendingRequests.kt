package com.talvinex.hegemonlauncher.ui.focus

import android.os.SystemClock
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

/**
 * 焦点等待队列：
 * - 管理因目标未就绪而需重试的焦点请求
 * - 暴露 pendingRequests 的只读访问（只读消费者可订阅 pendingAdded 解除耦合）
 * - 提供超时清理与逐条分派（避免重entrancy）
 */
class TVFocusPendingRequests {
    private val TAG = "TVFocusPendingRequests"
    /**
     * An id sits in processingRequests only while its dispatch runs. requestFocus, queueRequest
     * and dispatchRequest skip it during that window, so re-entrant calls from requestFocusNow do
     * not queue or dispatch it twice.
     */
    private val pendingRequests = mutableSetOf<String>()
    private val processingRequests = mutableSetOf<String>()
    private val addedAtMs = mutableMapOf<String, Long>() // 记录入队时间戳，用于按 age 清理 stale pending

    /**
     * The extra buffer lets tryEmit return without suspending. If a slow subscriber fills it, the
     * event is dropped but the id still stays pending.
     */
    private val _pendingAdded = MutableSharedFlow<String?>(
        extraBufferCapacity = 8
    )
    val pendingAdded: SharedFlow<String?> = _pendingAdded

    init {
        AppLogger.d(TAG) { "独立 pendingRequests 管理已创建" }
    }

    /**
     * Scrolls a list to each id asked for while off the screen (not composed, so its request waits here): the item then
     * registers and takes the waiting request. [focused] ids are scrolled to the same way. [indexOf] is the list's own
     * lookup (null: not in the list). Each [scrollTo] is launched apart, so a scroll cut short by the next one does not
     * end the collecting.
     */
    suspend fun scrollToWaiting(focused: Flow<String?> = emptyFlow(), indexOf: (String) -> Int?, scrollTo: suspend (Int) -> Unit) =
        coroutineScope { merge(focused, pendingAdded).collect { id -> id?.let(indexOf)?.let { launch { scrollTo(it) } } } }

    /**
     * 请求焦点；目标不可用时加入等待列表
     */
    fun requestFocus(focusId: String) {
        // A target that is unregistered or hidden is parked. Otherwise it is dispatched at once.
        if (!TVFocusManager.getInstance().isFocusable(focusId) || !TVFocusManager.getInstance().focusableManager.isVisible(focusId)) {
            if (!processingRequests.contains(focusId)) {
                pendingRequests.add(focusId)
                // Asking again for an id that is already pending resets its timestamp, which
                // restarts its TTL.
                addedAtMs[focusId] = SystemClock.uptimeMillis()
                AppLogger.d(TAG) { "目标不可用，已经加入到等待列表: $focusId" }
                _pendingAdded.tryEmit(focusId)
            } else {
                AppLogger.d(TAG) { "目标不可用，正在处理中: $focusId" }
            }
            return
        }
        dispatchRequest(focusId)
    }

    /**
     * 将焦点请求直接入队。
     */
    fun queueRequest(focusId: String) {
        // Unlike requestFocus, this emits nothing on pendingAdded and keeps the original timestamp
        // of an entry that is already queued.
        if (pendingRequests.contains(focusId) || processingRequests.contains(focusId)) {
            AppLogger.d(TAG) { "目标已在待处理队列: $focusId" }
            return
        }
        pendingRequests.add(focusId)
        addedAtMs[focusId] = SystemClock.uptimeMillis()
        AppLogger.d(TAG) { "暂缓离开，已经加入等待队列：$focusId" }
    }

    /**
     * 当 view 被挂载或 tag 注册时，直接派发待处理的焦点请求。
     */
    fun onFocusAttached(focusId: String) {
        // Dispatches without a visibility check, unlike onFocusUpdated.
        if (pendingRequests.contains(focusId)) {
            AppLogger.d(TAG) { "目标已贴出，并且放到等待区域: $focusId" }
            if (!processingRequests.contains(focusId)) {
                dispatchRequest(focusId)
            }
        }
    }

    /**
     * 当 View 创建或可见性信息已更新时，重新检查待处理请求。
     */
    fun onFocusUpdated(focusId: String) {
        if (pendingRequests.contains(focusId)) {
            val focusableManager = TVFocusManager.getInstance().focusableManager
            if (focusableManager.isVisible(focusId)) {
                dispatchRequest(focusId)
            }
        }
    }

    /**
     * View 就绪事件的处理入口。
     */
    fun onFocusAvailable(focusId: String) {
        if (pendingRequests.contains(focusId)) {
            dispatchRequest(focusId)
        }
    }

    /**
     * 清理所有待处理焦点请求（包括处理中的队列）
     */
    fun clearPending() {
        val count = pendingRequests.size
        pendingRequests.clear()
        processingRequests.clear()
        addedAtMs.clear()
        AppLogger.i(TAG) { "已清理 $count 个待处理焦点请求" }
    }

    fun clear() = clearPending()

    /**
     * 移除超过指定 TTL 的待处理焦点请求（按入队 age 判定）。
     * @param ttlMs 过期阈值（毫秒）
     * @return 被清理的 focusId 集合
     */
    fun removeExpiredRequests(ttlMs: Long): LinkedHashSet<String> {
        val now = SystemClock.uptimeMillis()
        // Entries without a timestamp count as added at 0 and so expire. With ttlMs 500, an entry
        // added at 1000 survives until 1500 and is dropped at 1600. processingRequests is left
        // untouched.
        val keep = pendingRequests.filterTo(LinkedHashSet()) { (now - (addedAtMs[it] ?: 0L)) <= ttlMs }
        val expired = pendingRequests.filterTo(LinkedHashSet()) { !keep.contains(it) }
        expired.forEach {
            pendingRequests.remove(it)
            addedAtMs.remove(it)
        }
        return expired
    }

    /**
     * 只读访问当前待处理列表
     */
    fun getPendingRequests(): Set<String> = pendingRequests.toSet()

    /** Drops one id from the queue (its request is no longer wanted). */
    fun remove(focusId: String) {
        pendingRequests.remove(focusId)
        addedAtMs.remove(focusId)
    }

    /**
     * 返回当前待处理数量
     */
    fun getPendingCount(): Int = pendingRequests.size

    /**
     * 判断是否有指定 id 的待处理请求
     */
    fun isPending(focusId: String): Boolean = pendingRequests.contains(focusId)

    fun dispatchRequest(focusId: String) {
        if (processingRequests.contains(focusId)) {
            AppLogger.d(TAG) { "目标正在处理队列: $focusId" }
            return
        }
        try {
            // The id leaves pending before requestFocusNow runs, so a dispatch that throws is not
            // retried. finally still clears processing.
            processingRequests.add(focusId)
            pendingRequests.remove(focusId)
            addedAtMs.remove(focusId)
            AppLogger.i(TAG) { "处理成功: $focusId" }
            TVFocusManager.getInstance().requestFocusNow(focusId)
        } finally {
            processingRequests.remove(focusId)
        }
    }

    fun dispatchReadyRequests() {
        // Works on a copy because dispatchRequest removes ids from pendingRequests while the loop
        // runs.
        val snapshot = pendingRequests.toSet()
        snapshot.forEach { focusId ->
            if (TVFocusManager.getInstance().isBeaconActive(focusId)) {
                dispatchRequest(focusId)
            }
        }
    }
}
