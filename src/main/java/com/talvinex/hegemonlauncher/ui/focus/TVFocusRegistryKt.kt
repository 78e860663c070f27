/*
 * Suspend entry point that logs, then runs TVFocusRegistry's one-time area registration.
 */
package com.talvinex.hegemonlauncher.ui.focus

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * 初始化焦点区域注册。
 */
suspend fun TVFocusInitializer() {
    AppLogger.d("TVFocusRegistryKt") { "Initialize TV focus registry" }
    TVFocusRegistry.registerAreas()
}
