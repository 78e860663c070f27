package com.talvinex.hegemonlauncher.jobs

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Emits job events to registered listeners.
 */
internal class JobEventEmitter(
    private val manager: UnifiedJobManager,
    private val event: JobEvent,
    private val listener: (JobEvent) -> Unit,
) {
    /**
     * Emits the event to the listener.
     */
    fun emit() {
        // Exceptions from the listener are logged and swallowed. Errors still propagate to the
        // caller.
        try {
            AppLogger.v(manager.tag, "EVENT: Emitting $event")
            listener(event)
        } catch (e: Exception) {
            AppLogger.e(manager.tag, "EVENT: Error in listener - ${e.message}")
        }
    }
}
