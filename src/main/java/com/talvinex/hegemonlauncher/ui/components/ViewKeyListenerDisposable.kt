/*
 * Clears a View's key listener when the owning DisposableEffect ends, ignoring any exception
 * thrown while clearing it.
 */
package com.talvinex.hegemonlauncher.ui.components

import android.view.View
import androidx.compose.runtime.DisposableEffectResult

/**
 * View 按键监听器清理组件
 */
class ViewKeyListenerDisposable(private val view: View) : DisposableEffectResult {
    override fun dispose() {
        try {
            view.setOnKeyListener(null)
        } catch (_: Exception) {
        }
    }
}
