/*
 * Runs logChannelsForPackage for one package on the IO dispatcher, turning any Exception into an
 * error log tagged with that package name.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.withContext

suspend fun AndroidChannelDebugLogger.runLogChannelsForPackage(packageName: String) {
    try {
        withContext(AppDispatchers.IO) {
            logChannelsForPackage(packageName)
        }
    } catch (e: Exception) {
        AppLogger.error("ChannelsFor($packageName) fail: ${e.message}")
    }
}
