package com.talvinex.hegemonlauncher.ui.welcome

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Neither list is read; the only effect is loading the logger object.
 */
private suspend fun logWizardApps(apps: List<AppInfo>, allApps: State<List<AppInfo>>) {
    // Only touches the logger object; nothing is written.
    AppLogger
}
