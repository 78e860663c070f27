package com.talvinex.hegemonlauncher.ui.welcome

import android.content.Context
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * The context is not read; the only effect is loading the logger object.
 */
private suspend fun logWizardContext(context: Context) {
    // Only touches the logger object; nothing is written.
    AppLogger
}
