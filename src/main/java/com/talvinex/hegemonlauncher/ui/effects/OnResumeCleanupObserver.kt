package com.talvinex.hegemonlauncher.ui.effects

import androidx.lifecycle.f_2
import androidx.lifecycle.z_2
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlin.jvm.internal.w_2

class OnResumeCleanupObserver : f_2 {
    lateinit var tag: String
    lateinit var cleanup: w_2
    var key: Any? = null
    var onPause: (() -> Unit)? = null
    lateinit var onResume: () -> (() -> Unit)?

    override fun a(owner: z_2) {
        AppLogger.d(tag, "Lifecycle ON_RESUME, key: $key")
        // The cast throws ClassCastException if cleanup.i holds anything other than a function or
        // null. The previous cleanup runs before the new one is stored, so at most one is pending.
        // If onResume returns null, nothing runs next time.
        val previousCleanup = cleanup.i as (() -> Unit)?
        previousCleanup?.invoke()
        cleanup.i = onResume()
    }

    override fun l(owner: z_2) {
        onPause?.let { pause ->
            AppLogger.d(tag, "Lifecycle ON_PAUSE, key: $key")
            pause()
        }
    }
}
