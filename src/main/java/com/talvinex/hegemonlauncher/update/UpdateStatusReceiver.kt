package com.talvinex.hegemonlauncher.update

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the installer's status broadcast for an update install and hands it to [AppUpdater].
 */
class UpdateStatusReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Uses the application context so AppUpdater never keeps the receiver's own context.
        AppUpdater.onInstallResult(context.applicationContext, intent)
    }
}
