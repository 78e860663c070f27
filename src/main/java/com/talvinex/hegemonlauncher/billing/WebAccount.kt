/*
 * Process-wide holder for the web-account window state, exposed read-only as a StateFlow, plus
 * single cancel and retry callbacks. Setting a callback replaces the previous one, and triggering
 * does nothing when none is set.
 */
package com.talvinex.hegemonlauncher.billing

import android.util.Log
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object WebAccount {

    /**
     * Volatile so a callback set on one thread is seen by a trigger on another.
     */
    @Volatile private var onCancel: (() -> Unit)? = null
    @Volatile private var onRetry: (() -> Unit)? = null
    fun setOnCancel(callback: (() -> Unit)?) {
        onCancel = callback
    }

    fun triggerCancel() {
        onCancel?.invoke()
    }
    fun setOnRetry(callback: (() -> Unit)?) {
        onRetry = callback
    }

    fun triggerRetry() {
        onRetry?.invoke()
    }
    
    private val _ui = MutableStateFlow<WebAccountUi>(WebAccountUi.Hidden)

    val ui: StateFlow<WebAccountUi> = _ui.asStateFlow()

    fun setUi(state: WebAccountUi) {
        // При скрытии окна логируем короткий стек вызова
        if (state is WebAccountUi.Hidden && _ui.value !is WebAccountUi.Hidden) {
            // drop(1) removes the Throwable header line, and trim plus removePrefix strip the tab
            // and "at " from each of up to eight frames.
            val trace = Log.getStackTraceString(Throwable()).lines()
                .drop(1).take(8)
                .joinToString(" | ") { it.trim().removePrefix("at ") }
            AppLogger.d("WebAccount", "setUi(Hidden) from: $trace")
        }
        // StateFlow ignores a value equal to the current one, so repeated states do not notify
        // collectors.
        _ui.value = state
    }
}
