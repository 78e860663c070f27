package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.State

/**
 * 内容预览聚焦检查副作用
 * 
 * @param hasFocus 是否有焦点（State）
 * @param currentFocusId 当前焦点 ID（State）
 */
fun spotlightFocusCheckEffect(
    hasFocus: State<Boolean>,
    currentFocusId: State<String?>
) {
    if (!hasFocus.value) {
        // 检查是否正在聚焦到内容行 - 如果是，则不要执行任何操作
        val currentFocus = currentFocusId.value
        // A null focus ID never counts as a content row.
        if (currentFocus != null && currentFocus.startsWith("content_row")) {
            return
        }
    }
}
