/*
 * Ends a lifecycle-bound effect: dispose logs the key, removes observer from lifecycleOwner's
 * lifecycle, then runs any cleanup function still held in cleanup, so no cleanup stays pending.
 */
package com.talvinex.hegemonlauncher.ui.effects

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlin.jvm.internal.Ref

class OnResumeCleanupDisposable : DisposableEffectResult {
    /**
     * Every lateinit field must be assigned before dispose runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tag: String
    lateinit var cleanup: Ref.ObjectRef<Any?>
    var key: Any? = null
    lateinit var lifecycleOwner: LifecycleOwner
    lateinit var observer: OnResumeCleanupObserver

    override fun dispose() {
        AppLogger.d(tag, "Removing lifecycle observer, key: $key")
        lifecycleOwner.lifecycle.removeObserver(observer)
        // Any cleanup still held in cleanup.element runs after the observer is removed.
        val pendingCleanup = cleanup.element as (() -> Unit)?
        pendingCleanup?.invoke()
    }
}
