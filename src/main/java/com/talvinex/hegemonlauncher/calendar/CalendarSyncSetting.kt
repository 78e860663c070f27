/*
 * Loads the Trakt calendar sync flag from secure storage once, on a background coroutine, into
 * Compose state. Until loading finishes, `isEnabled` returns null. Any stored value other than
 * "true" reads as false.
 */
package com.talvinex.hegemonlauncher.calendar

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.SecureStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/** Trakt calendar sync opt-in, default off. Stored in SecureStorage. */
internal object CalendarSyncSetting {
    private const val KEY = "calendar_sync_enabled"
    /**
     * Null means not loaded yet, which `ensureLoaded` uses to skip further loads.
     */
    private val enabledState = mutableStateOf<Boolean?>(null)
    private val loading = AtomicBoolean(false)

    /** Load the persisted value once into the observable state. */
    fun ensureLoaded(context: Context) {
        if (isEnabled() != null) return
        // Blocks a second parallel load. The flag is reset in `finally`, so a failed read can be
        // retried.
        if (!loading.compareAndSet(false, true)) return
        val appCtx = context.applicationContext
        CoroutineScope(AppDispatchers.IO).launch {
            try {
                val v = SecureStorage.getInstance(appCtx).getToken("trakt", KEY)
                setEnabled(v == "true")
            } finally { loading.set(false) }
        }
    }

    fun isEnabled(): Boolean? = enabledState.value

    /**
     * Changes only the in-memory state; nothing here writes to storage.
     */
    fun setEnabled(enabled: Boolean?) { enabledState.value = enabled }
}
