package com.talvinex.hegemonlauncher.viewmodel.rows

import android.view.View
import androidx.compose.runtime.ProduceStateScope
import androidx.fragment.app.FragmentManager
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackRowsFragment
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/** 将正在刷新的行 ID 集合映射为当前行是否正在刷新 */
internal class RowRefreshingCollector(
    private val downstream: FlowCollector<Boolean>,
    private val row: ContentRow
) : FlowCollector<Set<String>> {
    override suspend fun emit(value: Set<String>) {
        downstream.emit(row.id in value)
    }
}

internal class RowRefreshingFlow(
    private val source: StateFlow<Set<String>>,
    private val row: ContentRow
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(RowRefreshingCollector(collector, row))
    }
}

internal suspend fun ProduceStateScope<Boolean>.collectRowRefreshing(
    viewModel: ContentRowViewModel,
    row: ContentRow
) {
    // Only flips reach the state. For row "a", sets {} → {a} → {a,b} → {b} emit false, true, true,
    // false, and collect false, true, false.
    RowRefreshingFlow(viewModel.refreshingRows, row).distinctUntilChanged().collect { value = it }
}

/** 优先使用非空的新列表，否则退回旧列表 */
internal fun <T> chooseNonEmptyList(fallback: List<T>, preferred: List<T>): List<T> {
    // An empty preferred list means no new data, so the fallback is kept. If both lists are empty,
    // the empty fallback is returned.
    return if (preferred.isNotEmpty()) preferred else fallback
}

/** 视图附加到窗口后再把 fragment 添加到该视图中 */
internal class FragmentAttachListener(
    private val frag: LeanbackRowsFragment,
    private val fragmentManager: FragmentManager,
    private val view: View
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        try {
            fragmentManager
                .beginTransaction()
                .add(view.id, frag, "leanback_content_rows_fragment")
                .commitAllowingStateLoss()
        } catch (e: Exception) {
            e.message
        } finally {
            // Removed in finally, so each listener tries the add at most once, even when the
            // transaction throws; re-attaching the view later adds nothing.
            v.removeOnAttachStateChangeListener(this)
        }
    }

    override fun onViewDetachedFromWindow(v: View) {}
}

internal class CurrentFragmentAttachListener(
    private val currentFragment: LeanbackRowsFragment,
    private val fragmentManager: FragmentManager,
    private val view: View
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        try {
            fragmentManager
                .beginTransaction()
                .add(view.id, currentFragment, "leanback_content_rows_fragment")
                .commitAllowingStateLoss()
        } catch (e: Exception) {
            e.message
        } finally {
            v.removeOnAttachStateChangeListener(this)
        }
    }

    override fun onViewDetachedFromWindow(v: View) {}
}
