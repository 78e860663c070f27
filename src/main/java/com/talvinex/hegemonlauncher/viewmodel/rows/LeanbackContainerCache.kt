/*
 * Keeps one process-wide FrameLayout for hosting content rows, tagged with the identity hash of
 * the Activity it was built for. A caller gets the cached view back while its owning Activity is
 * still alive; otherwise a fresh container replaces it. clearCache drops both references so the
 * next call builds anew.
 */
package com.talvinex.hegemonlauncher.viewmodel.rows

import android.content.Context

/** 缓存承载内容行 fragment 的容器，按所属 Activity 复用 */
internal object LeanbackContainerCache {
    private var cachedContainer: android.widget.FrameLayout? = null
    private var cachedContextHash: Int? = null

    /** 获取或创建容器 */
    fun getOrCreateContainer(context: Context): android.widget.FrameLayout {
        // The Activity branch must come first because an Activity is itself a ContextWrapper, and
        // wrappers are unwrapped only one level, so an Activity nested deeper gives null.
        val contextHash =
            when (context) {
                is android.app.Activity -> System.identityHashCode(context)
                is android.content.ContextWrapper -> {
                    val base = context.baseContext
                    if (base is android.app.Activity) System.identityHashCode(base) else null
                }
                else -> null
            }
        val container = cachedContainer
        // 检查是否可以重用缓存的容器
        if (container != null &&
            (contextHash == null || contextHash == cachedContextHash) &&
            container.context != null &&
            (container.context as? android.app.Activity)?.isDestroyed != true
        ) {
            return container
        }
        val uniqueId = com.talvinex.hegemonlauncher.R.id.content_rows_host_container
        val newContainer =
            android.widget.FrameLayout(context).apply {
                id = uniqueId
                layoutParams =
                    android.widget.FrameLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT
                    )
            }
        cachedContainer = newContainer
        cachedContextHash = contextHash
        return newContainer
    }

    @JvmStatic
    fun clearCache() {
        cachedContainer = null
        cachedContextHash = null
    }
}
