package com.talvinex.hegemonlauncher.screensaver

import android.content.Context
import android.provider.Settings

/**
 * Estado del salvapantallas nativo de Android (no el de la app, ver
 * [ScreensaverConfig]).
 */
data class SystemScreensaver(val enabled: Boolean, val timeoutMs: Long?) {

    /** `true` solo si está activo y además su timeout es menor que [thresholdMinutes] minutos. */
    fun isTimeoutShorterThan(thresholdMinutes: Int): Boolean =
        enabled && timeoutMs != null && timeoutMs < thresholdMinutes * 60_000L

    companion object {
        /** Lee `screensaver_enabled` y `screen_off_timeout`; un error de lectura cuenta
         *  como desactivado, y un timeout no positivo como ausente (null). */
        fun fromSystemSettings(context: Context): SystemScreensaver {
            val resolver = context.contentResolver
            val enabled = runCatching {
                // Only an exact 1 counts as enabled; a missing key falls back to 0 (off).
                Settings.Secure.getInt(resolver, "screensaver_enabled", 0) == 1
            }.getOrDefault(false)
            val timeoutMs = runCatching {
                // -1 marks a missing key or failed read, and is turned into null below together
                // with 0.
                Settings.System.getInt(resolver, "screen_off_timeout", -1)
            }.getOrDefault(-1)
                .takeIf { it > 0 }
                ?.toLong()
            return SystemScreensaver(enabled = enabled, timeoutMs = timeoutMs)
        }
    }
}
