package com.talvinex.hegemonlauncher.screensaver

import com.talvinex.hegemonlauncher.util.AppLogger

// Punto de registro del salvapantallas; cualquier fallo al acceder a AppLogger se ignora.
internal fun logMessage(msg: String) {
    // Catching Throwable also absorbs errors raised when AppLogger is first initialised, so
    // logging never throws to the caller.
    try {
        AppLogger
    } catch (_: Throwable) {
    }
}
