/*
 * Asks for a theme sync only while the screensaver is enabled.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.screensaver.job.ScreensaverScheduler

/** [ScreensaverScheduler.syncIfThemesMissing] when on. */
suspend fun syncIfEnabled(context: Context, enabled: State<Boolean>) {
    // The scheduler decides whether any themes are missing.
    if (enabled.value) ScreensaverScheduler.syncIfThemesMissing(context)
}
