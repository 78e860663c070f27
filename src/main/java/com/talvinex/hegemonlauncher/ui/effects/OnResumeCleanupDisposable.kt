package com.talvinex.hegemonlauncher.ui.effects

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.z_2
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlin.jvm.internal.w_2

class OnResumeCleanupDisposable : DisposableEffectResult {
    lateinit var tag: String
    lateinit var cleanup: w_2
    var key: Any? = null
    lateinit var lifecycleOwner: z_2
    lateinit var observer: OnResumeCleanupObserver

    /**
     * Every lateinit field must be set before this runs, or it throws
     * UninitializedPropertyAccessException.
     */
    override fun dispose() {
        AppLogger.d(tag, "Removing lifecycle observer, key: $key")
        lifecycleOwner.q().f(observer)
        // Any cleanup still held in cleanup.i runs after the f call on observer.
        val pendingCleanup = cleanup.i as (() -> Unit)?
        pendingCleanup?.invoke()
    }
}
