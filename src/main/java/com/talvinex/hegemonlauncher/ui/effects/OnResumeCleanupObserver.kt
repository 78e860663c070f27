package com.talvinex.hegemonlauncher.ui.effects

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlin.jvm.internal.Ref

class OnResumeCleanupObserver : DefaultLifecycleObserver {
    lateinit var tag: String
    lateinit var cleanup: Ref.ObjectRef<Any?>
    var key: Any? = null
    var onPause: (() -> Unit)? = null
    lateinit var onResume: () -> (() -> Unit)?

    override fun onResume(owner: LifecycleOwner) {
        AppLogger.d(tag, "Lifecycle ON_RESUME, key: $key")
        // The cast throws ClassCastException if cleanup.element holds anything other than a function or
        // null. The previous cleanup runs before the new one is stored, so at most one is pending.
        // If onResume returns null, nothing runs next time.
        val previousCleanup = cleanup.element as (() -> Unit)?
        previousCleanup?.invoke()
        cleanup.element = onResume()
    }

    override fun onPause(owner: LifecycleOwner) {
        onPause?.let { pause ->
            AppLogger.d(tag, "Lifecycle ON_PAUSE, key: $key")
            pause()
        }
    }
}
