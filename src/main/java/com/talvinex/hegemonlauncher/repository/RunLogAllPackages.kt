/*
 * Runs logAllPackageSummary on the IO dispatcher and reports any Exception as one error log
 * instead of propagating it.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.withContext

suspend fun AndroidChannelDebugLogger.runLogAllPackages() {
    try {
        withContext(AppDispatchers.IO) {
            logAllPackageSummary()
        }
    } catch (e: Exception) {
        AppLogger.error("PackageSummary fail: ${e.message}")
    }
}
